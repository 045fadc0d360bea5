/*
 * Collects the fields of one screen's analytics hit through setters, and track logs their current
 * values on each call.
 */
package com.garrivan.localnews.analytics;

import com.telvarix.apex.diagnostics.Log;

/**
 * What one screen reports about itself. No analytics service exists here: track() writes the
 * hit to the log.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static final String LEVEL_SEPARATOR = "/";

    /**
     * Set either directly or from the hierarchy; whichever call comes last wins.
     */
    private String mContentType;
    private String mHierarchy;
    private String mImpressionTitle;
    private String mPageURL;
    private String mSponsorNameBottom;
    private String mSponsorNameTop;
    private String mTabName;

    public void setContentType(String inContentType) {
        mContentType = inContentType;
    }

    public String getHierarchy() {
        return mHierarchy;
    }

    public void setHierarchy(String inHierarchy) {
        mHierarchy = inHierarchy;
    }

    /**
     * The content type is the first level of the hierarchy, such as "News" for "News/Local".
     */
    public void setTypeFromHierarchy(String inHierarchy) {
        // The split is on "/", so a hierarchy without a separator becomes the type whole. For
        // example, "Weather" gives "Weather".
        mContentType = inHierarchy.split(LEVEL_SEPARATOR)[0];
    }

    public void setImpressionTitle(String inImpressionTitle) {
        mImpressionTitle = inImpressionTitle;
    }

    public void setPageURL(String inPageURL) {
        mPageURL = inPageURL;
    }

    public void setSponsorNameBottom(String inSponsorName) {
        mSponsorNameBottom = inSponsorName;
    }

    public void setSponsorNameTop(String inSponsorName) {
        mSponsorNameTop = inSponsorName;
    }

    public void setTabName(String inTabName) {
        mTabName = inTabName;
    }

    /**
     * Fields are read at call time, so setters take effect from the next hit. ArticleView relies
     * on this, setting each article's title before it tracks.
     */
    public void track() {
        Log.info(TAG, "title=%s type=%s hierarchy=%s page=%s tab=%s sponsorTop=%s sponsorBottom=%s",
                mImpressionTitle, mContentType, mHierarchy, mPageURL, mTabName,
                mSponsorNameTop, mSponsorNameBottom);
    }
}
