package com.garrivan.localnews;

import android.app.Application;
import android.content.Context;

/**
 * The application: gives the rest of the app its context and settings.
 */
public class LocalNews extends Application {
    private static LocalNews sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static LocalNews getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return this;
    }

    /**
     * True when the top and bottom ad banners are turned off.
     */
    public boolean getSuppressAdBanners() {
        return getResources().getBoolean(R.bool.suppress_ad_banners);
    }
}
