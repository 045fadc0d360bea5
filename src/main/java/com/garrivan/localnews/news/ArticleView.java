/*
 * Layout for an article screen. setup binds the child views and the button listeners, then
 * showCurrentArticle reads the category's feed into the list of article nodes and picks the
 * article by id. showArticleAt fills the title and body, enables previous and next by position,
 * and tracks one hit per article shown. setup must run first, because the other methods use the
 * views it binds and the category it stores.
 */
package com.garrivan.localnews.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivan.localnews.Category;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LocalWireless;
import com.garrivan.localnews.R;

import java.util.Collections;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Shows one article of a category's article feed: its title and HTML body, with previous and
 * next buttons when asked for.
 */
public class ArticleView extends LinearLayout {
    private LSNActivity mActivity;
    private Category mCategory;
    /**
     * Updated on every article shown, so a reload stays on the same article.
     */
    private int mArticleId;
    private int mIndex;
    private List<Node> mArticles;

    private TextView mTitle;
    private WebView mBody;
    private Button mPrevious;
    private Button mNext;

    public ArticleView(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }

    /**
     * Shows the article whose id matches, or the first one for 0 or an id the feed lacks.
     */
    public void setup(LSNActivity inActivity, Category inCategory, int inId, boolean inUseNextPrev) {
        mActivity = inActivity;
        mCategory = inCategory;
        mArticleId = inId;

        mTitle = (TextView) findViewById(R.id.article_title);
        mBody = (WebView) findViewById(R.id.article_body);
        mPrevious = (Button) findViewById(R.id.previous);
        mNext = (Button) findViewById(R.id.next);
        // When hidden, the buttons still get their listeners.
        findViewById(R.id.navigation).setVisibility(inUseNextPrev ? View.VISIBLE : View.GONE);

        mPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Previous is disabled at index 0 and next at the last index, so the arrows stay
                // within the list.
                showArticleAt(mIndex - 1);
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showArticleAt(mIndex + 1);
            }
        });

        showCurrentArticle(true);
    }

    /**
     * Shows the current article again, reading the feed anew when asked to reload.
     */
    public void showCurrentArticle(boolean inReload) {
        // Without a reload, the cached nodes are reused.
        if (inReload || mArticles == null) {
            LocalWireless lw = LocalWireless.getInstance();
            Document doc = lw.readFeed(mCategory.getSiteDomain(), mCategory.getFeed(), mActivity.getAnalytics());
            // An unreadable feed gives an empty list, so showArticleAt disables both buttons and
            // shows nothing.
            mArticles = doc != null ? doc.selectNodes("/lsn/article") : Collections.<Node>emptyList();
        }

        int index = 0;
        // The loop does not stop at a match, so with repeated ids the last one wins. For example,
        // with ids 5, 7, 9 and mArticleId 7, the index is 1. An id of 0, or one not in the feed,
        // leaves the index at 0.
        for (int i = 0; i < mArticles.size(); i++) {
            if (mArticles.get(i).valueOf("@id").equals(String.valueOf(mArticleId))) {
                index = i;
            }
        }
        showArticleAt(index);
    }

    private void showArticleAt(int inIndex) {
        mIndex = inIndex;
        mPrevious.setEnabled(inIndex > 0);
        // With 3 articles at index 2, 2 < 2 is false, so next is disabled. With an empty list,
        // size - 1 is -1, so both buttons are disabled.
        mNext.setEnabled(inIndex < mArticles.size() - 1);
        if (mArticles.isEmpty()) {
            return;
        }

        Node article = mArticles.get(inIndex);
        // The id is read back so showCurrentArticle can find this article again. The cast
        // truncates a fractional id.
        mArticleId = (int) article.numberValueOf("@id").doubleValue();
        String title = article.valueOf("title");

        mTitle.setText(title);
        mTitle.setTextColor(LocalWireless.getInstance().getContentProvider().getTheme().getTitleColor());
        // The site root is the base URL, so relative links and images in the body resolve against
        // the site.
        mBody.loadDataWithBaseURL(LocalWireless.getInstance().getBaseURL(mCategory.getSiteDomain()),
                article.valueOf("body"), "text/html", "utf-8", null);

        mActivity.setImpressionTitle(title);
        mActivity.getAnalytics().track();
    }
}
