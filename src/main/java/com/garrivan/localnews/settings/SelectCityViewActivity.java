package com.garrivan.localnews.settings;

import com.garrivan.localnews.LSNActivity;

/**
 * A screen that Activities can start; it shows nothing of its own yet.
 */
public class SelectCityViewActivity extends LSNActivity {
}
