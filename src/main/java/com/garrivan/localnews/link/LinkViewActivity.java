/*
 * Shows the page named by the FEED param in a web view. onCreate fills analytics from the
 * hierarchy and tabName extras and the URL, then readLink fetches the page and loads it.
 */
package com.garrivan.localnews.link;

import android.os.Bundle;
import android.webkit.WebView;

import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LSNWebViewClient;
import com.garrivan.localnews.LocalWireless;

/**
 * Shows the page of its FEED link in a web view.
 */
public class LinkViewActivity extends LSNActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feed may be a full http(s) link or a path that LocalWireless appends to the site's
        // base URL.
        String url = getFeedParam();
        Bundle extras = getIntent().getExtras();
        getAnalytics().setHierarchy(extras.getString("hierarchy"));
        getAnalytics().setTabName(extras.getString("tabName"));
        getAnalytics().setPageURL(url);

        WebView webView = new WebView(this);
        webView.setWebViewClient(new LSNWebViewClient(this));
        setContentView(webView);
        LocalWireless.getInstance().readLink(getSiteDomain(), url, webView);
    }
}
