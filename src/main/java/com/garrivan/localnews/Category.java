/*
 * Wraps one category element of a feed: the constructor copies its title, feed, type and hierarchy
 * attributes, and newViewWrapperForRow gives the list an ItemWrapper that writes the title into
 * the row in the theme's headline colour. mName and mFeed are protected, so subclasses can reach
 * them.
 */
package com.garrivan.localnews;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvarix.apex.util.StringUtils;

import org.dom4j.Node;

/**
 * One row of a category list, read from a category node: its type, title, feed and hierarchy.
 */
public class Category {
    protected String mName;
    protected String mFeed;
    private final String mType;
    private final String mHierarchy;
    private final String mSiteDomain;

    /**
     * dom4j's valueOf evaluates each XPath against the node, so a missing attribute gives an empty
     * string rather than null.
     */
    public Category(Node inNode, String inSiteDomain) {
        mName = inNode.valueOf("@title");
        mFeed = inNode.valueOf("@feed");
        mType = inNode.valueOf("@type");
        mHierarchy = inNode.valueOf("@hierarchy");
        mSiteDomain = inSiteDomain;
    }

    /**
     * inSuperContentType is not stored; the category is built exactly as the two-argument
     * constructor builds it.
     */
    public Category(Node inNode, int inSuperContentType, String inSiteDomain) {
        this(inNode, inSiteDomain);
    }

    public String getTitle() {
        return mName;
    }

    public String getFeed() {
        return mFeed;
    }

    public String getSiteDomain() {
        return mSiteDomain;
    }

    public String getType() {
        return mType;
    }

    /**
     * The hierarchy given in the feed, else the title.
     */
    public String getHierarchy() {
        // When the hierarchy attribute is absent, the title stands in as the hierarchy that
        // analytics receive.
        return StringUtils.isValidString(mHierarchy) ? mHierarchy : getTitle();
    }

    public int getLayoutResource() {
        return R.layout.category_item;
    }

    public ItemWrapper newViewWrapperForRow(View inRow, ListView inListView) {
        return new ItemWrapper(inRow, getClass().getName()) {
            @Override
            public void populate() {
                TextView title = (TextView) getItem().findViewById(R.id.title);
                title.setText(getTitle());
                // The colour is read from the theme each time the row is populated.
                title.setTextColor(
                        LocalWireless.getInstance().getContentProvider().getTheme().getHeadlineColor());
            }
        };
    }
}
