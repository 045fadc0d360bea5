package com.garrivan.localnews.weather;

import com.garrivan.localnews.LSNActivity;

/**
 * A screen that Activities can start; it shows nothing of its own yet.
 */
public class RadarViewActivity extends LSNActivity {
}
