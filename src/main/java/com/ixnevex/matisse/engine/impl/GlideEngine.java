/*
 * An ImageEngine with no body, so callers can hand one to imageEngine, which ignores it.
 */
package com.ixnevex.matisse.engine.impl;

import com.ixnevex.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
