package com.garrivan.localnews;

import android.webkit.WebViewClient;

/**
 * The web view client of the app's screens.
 */
public class LSNWebViewClient extends WebViewClient {
    protected final LSNActivity mActivity;

    public LSNWebViewClient(LSNActivity inActivity) {
        mActivity = inActivity;
    }

    public LSNActivity getActivity() {
        return mActivity;
    }
}
