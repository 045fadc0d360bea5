package com.garrivan.localnews;

import android.webkit.WebView;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;
import com.telvarix.apex.diagnostics.Log;
import com.garrivan.localnews.analytics.Analytics;

import java.io.IOException;
import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Reads the site's feeds and pages over HTTP.
 */
public class LocalWireless {
    private static final String TAG = "LocalWireless";
    private static LocalWireless sInstance;

    private ContentProvider mContentProvider;

    public static LocalWireless getInstance() {
        if (sInstance == null) {
            sInstance = new LocalWireless();
        }
        return sInstance;
    }

    /**
     * A link starts with http:// or https:// and is used as it is.
     */
    public static boolean isLink(String inFeed) {
        return inFeed.startsWith("http://") || inFeed.startsWith("https://");
    }

    public String getBaseURL(String inSiteDomain) {
        return "http://" + inSiteDomain + "/";
    }

    /**
     * The feed's full URL on the default site.
     */
    public String getURLStringForAnalytics(String inFeed) {
        return getURL(getDefaultSiteDomain(), inFeed);
    }

    public ContentProvider getContentProvider() {
        if (mContentProvider == null) {
            mContentProvider = new ContentProvider(getDefaultSiteDomain());
        }
        return mContentProvider;
    }

    /**
     * Returns the parsed feed, or null when it can't be read. The analytics, when given, get the
     * feed's URL as their page.
     */
    public Document readFeed(String inSiteDomain, String inFeed, Analytics inAnalytics) {
        String url = getURL(inSiteDomain, inFeed);
        if (inAnalytics != null) {
            inAnalytics.setPageURL(url);
        }

        Document doc = null;
        try {
            doc = new SAXReader().read(new URL(url));
        } catch (DocumentException | IOException e) {
            Log.error(TAG, "Could not read feed %s: %s", url, e.getMessage());
        }
        return doc;
    }

    /**
     * Fetches the page and shows it in the web view, with its URL as the base for what it links.
     */
    public void readLink(String inSiteDomain, String inURL, WebView inWebView) {
        String url = getURL(inSiteDomain, inURL);
        try {
            String page = Resources.toString(new URL(url), Charsets.UTF_8);
            inWebView.loadDataWithBaseURL(url, page, "text/html", "utf-8", null);
        } catch (IOException e) {
            Log.error(TAG, "Could not read link %s: %s", url, e.getMessage());
        }
    }

    private String getURL(String inSiteDomain, String inFeed) {
        return isLink(inFeed) ? inFeed : getBaseURL(inSiteDomain) + inFeed;
    }

    private String getDefaultSiteDomain() {
        return LocalNews.getInstance().getString(R.string.site_domain);
    }
}
