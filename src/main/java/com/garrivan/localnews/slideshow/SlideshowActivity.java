package com.garrivan.localnews.slideshow;

import com.garrivan.localnews.LSNActivity;

/**
 * A screen that Activities can start; it shows nothing of its own yet.
 */
public class SlideshowActivity extends LSNActivity {
}
