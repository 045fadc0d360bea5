/*
 * Robolectric tests for ArticleViewActivity. Each test taps home-screen row 0 to get the Intent
 * that row fires, then builds the article activity from that Intent, copied and given extras where
 * needed. The tests check the title and body shown, the previous and next buttons, the "Analytics"
 * log entries and the refresh menu item. The refresh test rewrites the shared articles.xml feed,
 * so the @After step restores that file after every test; otherwise a later test would see the
 * rewritten titles.
 */
package com.garrivan.localnews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrivan.localnews.R;
import com.garrivan.localnews.TestSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest {

    @After
    public void restoreFeeds() throws Exception {
        TestSite.restore("articles.xml");
    }

    private static Intent tapNewsRow() throws Exception {
        // Row 0 of the home screen is the news row; tap returns the Intent it starts rather than a
        // running activity.
        return TestSite.tap(TestSite.launchHome(), 0);
    }

    private static String title(ArticleViewActivity inActivity) {
        return ((TextView) inActivity.findViewById(R.id.article_title)).getText().toString();
    }

    @Test
    public void newsRowOpensItsFirstArticle() throws Exception {
        Intent intent = tapNewsRow();
        assertEquals(ArticleViewActivity.class.getName(), intent.getComponent().getClassName());
        // The log is cleared only after the home screen has run, so the single "Analytics" entry
        // counted below comes from opening the article.
        ShadowLog.clear();
        ArticleViewActivity article = Robolectric.buildActivity(ArticleViewActivity.class, intent).setup().get();

        assertEquals("Bridge Reopens After Repairs", title(article));
        assertEquals(0xFF8FB8E8, ((TextView) article.findViewById(R.id.article_title)).getCurrentTextColor());
        WebView body = (WebView) article.findViewById(R.id.article_body);
        // The body goes in through loadDataWithBaseURL, and the base URL is the site root, so
        // relative links in the article resolve against localhost:8765.
        assertEquals("http://localhost:8765/", shadowOf(body).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("river bridge"));
        // The Intent carries no useNextPrev extra here, and navigation is visible; with
        // useNextPrev false it is GONE, as the id test below shows.
        assertEquals(View.VISIBLE, article.findViewById(R.id.navigation).getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
    }

    @Test
    public void previousAndNextMoveThroughTheFeedAndStopAtItsEnds() throws Exception {
        ArticleViewActivity article = Robolectric.buildActivity(ArticleViewActivity.class, tapNewsRow()).setup().get();
        View previous = article.findViewById(R.id.previous);
        View next = article.findViewById(R.id.next);
        // The feed's first article opens first, so there is nothing before it.
        assertFalse(previous.isEnabled());

        ShadowLog.clear();
        // Clearing the log after setup means each next click adds one "Analytics" entry: two
        // clicks give the 2 counted below.
        next.performClick();
        assertEquals("Library Extends Weekend Hours", title(article));
        assertTrue(previous.isEnabled());
        next.performClick();
        assertEquals("Farmers Market Moves Downtown", title(article));
        // The third article, id 103 in the id test, is the feed's last, so next turns off there.
        assertFalse(next.isEnabled());
        assertEquals(2, ShadowLog.getLogsForTag("Analytics").size());

        previous.performClick();
        assertEquals("Library Extends Weekend Hours", title(article));
    }

    @Test
    public void idSelectsItsArticleAndAnUnknownIdTheFirst() throws Exception {
        Intent intent = tapNewsRow();
        // Each variant copies the tapped Intent so that extras put on one do not leak into the
        // other.
        ArticleViewActivity chosen = Robolectric.buildActivity(ArticleViewActivity.class,
                new Intent(intent).putExtra("id", 103)).setup().get();
        assertEquals("Farmers Market Moves Downtown", title(chosen));

        ArticleViewActivity unknown = Robolectric.buildActivity(ArticleViewActivity.class,
                new Intent(intent).putExtra("id", 999).putExtra("useNextPrev", false)).setup().get();
        assertEquals("Bridge Reopens After Repairs", title(unknown));
        assertEquals(View.GONE, unknown.findViewById(R.id.navigation).getVisibility());
    }

    @Test
    public void refreshShowsTheSameArticleWithItsNewText() throws Exception {
        ArticleViewActivity article = Robolectric.buildActivity(ArticleViewActivity.class, tapNewsRow()).setup().get();
        // This moves to the second article. In the rewritten feed the second entry is "Library
        // Closed" under id 102, so the refreshed screen must show that entry.
        article.findViewById(R.id.next).performClick();

        TestSite.write("articles.xml", "<lsn><article id='101'><title>A</title><body>a</body></article>"
                + "<article id='102'><title>Library Closed</title><body>Closed today.</body></article></lsn>");
        RoboMenu menu = new RoboMenu(article);
        article.onPrepareOptionsMenu(menu);
        // Preparing twice and still finding one item checks that repeated prepares do not add the
        // refresh item again.
        article.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        article.onOptionsItemSelected(menu.getItem(0));

        assertEquals("Library Closed", title(article));
        WebView body = (WebView) article.findViewById(R.id.article_body);
        // The body is loaded exactly as the feed's body text, with nothing wrapped around it.
        assertEquals("Closed today.", shadowOf(body).getLastLoadDataWithBaseURL().data);
    }
}
