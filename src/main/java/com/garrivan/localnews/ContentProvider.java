package com.garrivan.localnews;

import com.garrivan.localnews.ads.Advertisements;

import org.dom4j.Document;

/**
 * What the site's main feed says about the whole app: its theme, its ads and its home list.
 */
public class ContentProvider {
    private static final String MAIN_FEED = "main.xml";

    private final Theme mTheme;
    private final Category mHomeCategory;

    ContentProvider(String inSiteDomain) {
        Document doc = LocalWireless.getInstance().readFeed(inSiteDomain, MAIN_FEED, null);
        if (doc != null) {
            mTheme = new Theme(doc.getRootElement());
            Advertisements.configureWithNode(doc.getRootElement());
            mHomeCategory = new Category(doc.getRootElement(), inSiteDomain);
        } else {
            mTheme = new Theme();
            mHomeCategory = null;
        }
    }

    public Theme getTheme() {
        return mTheme;
    }

    /**
     * The site's home list, or null when the main feed can't be read.
     */
    public Category getHomeCategory() {
        return mHomeCategory;
    }
}
