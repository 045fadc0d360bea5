package com.garrivan.localnews.kickapps;

import com.garrivan.localnews.LSNActivity;

/**
 * A screen that Activities can start; it shows nothing of its own yet.
 */
public class KickappsActivity extends LSNActivity {
}
