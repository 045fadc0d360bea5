/*
 * Launch screen that never shows itself: onCreate starts a category list for the site's home
 * category and then finishes. It also keeps statics for its latest instance and for the activity
 * most recently resumed.
 */
package com.garrivan.localnews;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: opens the site's home list and keeps track of the screen in front.
 */
public class LocalNewsActivity extends LSNActivity {
    private static LocalNewsActivity sInstance;
    private static Activity sCurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;

        Category home = LocalWireless.getInstance().getContentProvider().getHomeCategory();
        if (home != null) {
            startActivity(Activities.createCategoryListActivityWithCategory(this, home, getSiteDomain()));
        }
        // finish runs even when the main feed failed and nothing was started.
        finish();
    }

    public static LocalNewsActivity getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    static void setCurrentActivity(Activity inActivity) {
        sCurrentActivity = inActivity;
    }
}
