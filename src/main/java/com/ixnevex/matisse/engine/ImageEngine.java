package com.ixnevex.matisse.engine;

/** How the picker loads pictures; the system's picker draws its own, so nothing is asked of it. */
public interface ImageEngine {
}
