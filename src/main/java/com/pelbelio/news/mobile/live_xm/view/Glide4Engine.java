package com.pelbelio.news.mobile.live_xm.view;

import com.ixnevex.matisse.engine.ImageEngine;

/** The picker's image engine for the live module (the picker draws its own pictures). */
public class Glide4Engine implements ImageEngine {
}
