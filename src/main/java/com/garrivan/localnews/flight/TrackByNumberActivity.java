package com.garrivan.localnews.flight;

import com.garrivan.localnews.LSNActivity;

/**
 * A screen that Activities can start; it shows nothing of its own yet.
 */
public class TrackByNumberActivity extends LSNActivity {
}
