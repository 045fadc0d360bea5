/*
 * Drives the home list and a category sub-list through the served sample feeds, as a user would:
 * launch, tap, refresh. One test rewrites sports.xml, so restoreFeeds copies the sample back after
 * each test to keep the others on the stock feed.
 */
package com.garrivan.localnews;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @After
    public void restoreFeeds() throws Exception {
        TestSite.restore("sports.xml");
    }

    @Test
    public void launcherShowsTheHomeListWithTheSiteTheme() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        ListView list = (ListView) home.findViewById(R.id.categoryList);

        // Both sections' categories, in feed order; the ad row has no title.
        assertEquals(6, list.getCount());
        // Only the five titled rows are checked; position 5 is the ad row that AdsTest also reads.
        String[] titles = { "Headlines & Updates", "Sports", "Evening Newscast", "Share a Story", "Traffic" };
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], TestSite.rowTitle(home, i));
        }

        // Row 1 is Sports; its title text is expected in white.
        TextView row = (TextView) TestSite.row(home, 1).findViewById(R.id.title);
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        GradientDrawable rowBackground = (GradientDrawable) TestSite.row(home, 1).getBackground();
        // Index 1 is the middle gradient stop, which ThemeTest shows is the feed's bgcolor itself.
        assertEquals(0xFF1F4E79, rowBackground.getColors()[1]);

        TextView titleBar = (TextView) home.findViewById(R.id.title_bar);
        assertEquals("Local News", titleBar.getText().toString());
        assertEquals(Color.WHITE, titleBar.getCurrentTextColor());
        assertEquals(0xFF102A43, ((GradientDrawable) titleBar.getBackground()).getColors()[0]);
    }

    @Test
    public void plainCategoryOpensItsSubListAndRefreshReadsItAgain() throws Exception {
        // Tapping Sports, a plain category, must open another CategoryListActivity rather than a
        // content screen.
        Intent intent = TestSite.tap(TestSite.launchHome(), 1);
        assertEquals(CategoryListActivity.class.getName(), intent.getComponent().getClassName());
        CategoryListActivity sports = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        assertEquals("Sports", TestSite.titleBar(sports));
        assertEquals("High School", TestSite.rowTitle(sports, 0));
        assertEquals("Scores", TestSite.rowTitle(sports, 1));

        // Serves a one-category sports.xml; restoreFeeds undoes it.
        TestSite.write("sports.xml", "<lsn><section><category title='Playoffs' feed='scores.xml'/></section></lsn>");
        RoboMenu menu = new RoboMenu(sports);
        sports.onPrepareOptionsMenu(menu);
        // Preparing the menu twice must still leave one item, so preparation does not add a
        // Refresh item on every call.
        sports.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        MenuItem refresh = menu.getItem(0);
        assertEquals("Refresh", refresh.getTitle().toString());
        // Selecting Refresh reads the rewritten feed again, so the list drops to the single
        // Playoffs row.
        sports.onOptionsItemSelected(refresh);

        ListView sportsList = (ListView) sports.findViewById(R.id.categoryList);
        assertEquals(1, sportsList.getCount());
        assertEquals("Playoffs", TestSite.rowTitle(sports, 0));
    }

    @Test
    public void unreadableFeedLeavesAnEmptyList() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        Category missing = new Category(org.dom4j.DocumentHelper.parseText(
                "<category title='Gone' feed='missing.xml'/>").getRootElement(), home.getSiteDomain());
        CategoryListActivity screen = Robolectric.buildActivity(CategoryListActivity.class,
                Activities.createCategoryListActivityWithCategory(home, missing, home.getSiteDomain())).setup().get();

        // An unreadable feed leaves zero rows, but the title bar still shows the category's title.
        assertEquals(0, ((ListView) screen.findViewById(R.id.categoryList)).getCount());
        assertEquals("Gone", TestSite.titleBar(screen));
    }
}
