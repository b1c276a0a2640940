package com.pelnelix.ventures.tm_qing_news.common;

import com.ixnevex.matisse.engine.ImageEngine;

/** The news module's picture engine for the picker. */
public class NewsGlide4Engine implements ImageEngine {
}
