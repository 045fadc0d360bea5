/*
 * Shows one news story in an ArticleView, setting the analytics content type to "Story" and taking
 * the category, story id and next/previous flag from the launching intent. It also adds a refresh
 * menu item that shows the current story again.
 */
package com.garrivan.localnews.news;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.telvarix.apex.diagnostics.Assert;
import com.garrivan.localnews.Category;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.R;

public class ArticleViewActivity extends LSNActivity
{
    private ArticleView mArticleView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getAnalytics().setContentType("Story");

        Category category = getCategoryParam();
        Assert.condition(category != null, "expected category param!");

        // Without extras the view gets id 0 and no next/previous navigation; Bundle.getInt and
        // getBoolean also give 0 and false for absent keys.
        int id = 0;
        boolean useNextPrev = false;

        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            id = extras.getInt("id");
        }

        if (extras != null)
        {
            useNextPrev = extras.getBoolean("useNextPrev");
        }

        setContentView(R.layout.article_view, R.layout.leaf_titlebar);
        // View-appear tracking is switched off before the view is set up.
        setTrackWhenViewAppears(false);

        mArticleView = (ArticleView)findViewById(R.id.articleview);
        mArticleView.setup(this, category, id, useNextPrev);
    }

    /**
     * Menu item id 2 is matched by case 2 in onOptionsItemSelected; change both together. The
     * menu is kept between displays, so the item is added once.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean retVal = super.onPrepareOptionsMenu(menu);
        if (menu.findItem(2) == null)
        {
            menu.add(0, 2, 2, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
        }
        return retVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // True marks the item as handled here; any id other than 2 is passed to the base activity
        // and its result is returned.
        boolean retVal = true;

        switch (item.getItemId())
        {
        case 2:
            mArticleView.showCurrentArticle(true);
            break;
        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }

        return retVal;
    }
}
