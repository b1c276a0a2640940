/*
 * Posted after a successful manuscript save; each registered ManusListFragment reloads when it
 * receives it.
 */
package com.ixnevex.matrixnum.event;

public class EventManusRefresh {
}
