/*
 * Checks the Activities intent factories and the process-wide param store behind them under
 * Robolectric. Each factory call is given the settings screen as parent, and screenFor rebuilds a
 * screen from the intent's extras alone to read back the category, feed and site domain that
 * LSNActivity exposes. Later tests follow one param key through recreate and destroy, reading the
 * private sRemoveTaskMap by reflection to see when its removal is scheduled and cancelled, and
 * check how keys are read from null, empty and saved bundles.
 */
package com.garrivan.localnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrivan.localnews.flight.FlightResultsActivity;
import com.garrivan.localnews.flight.TrackByCityActivity;
import com.garrivan.localnews.flight.TrackByNumberActivity;
import com.garrivan.localnews.kickapps.KickappsActivity;
import com.garrivan.localnews.link.LinkViewActivity;
import com.garrivan.localnews.news.ArticleShareFBActivity;
import com.garrivan.localnews.news.ArticleShareTwitterActivity;
import com.garrivan.localnews.news.ArticleViewActivity;
import com.garrivan.localnews.news.MovieViewActivity;
import com.garrivan.localnews.photoshare.PhotoShareActivity;
import com.garrivan.localnews.settings.SelectCityViewActivity;
import com.garrivan.localnews.settings.SelectStateViewActivity;
import com.garrivan.localnews.settings.SettingsActivity;
import com.garrivan.localnews.settings.StationsViewActivity;
import com.garrivan.localnews.settings.VisitedStationsViewActivity;
import com.garrivan.localnews.slideshow.SlideshowActivity;
import com.garrivan.localnews.weather.FiveDayForecastActivity;
import com.garrivan.localnews.weather.RadarViewActivity;
import com.garrivan.localnews.weather.WeatherRadarActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /**
     * Site domain given to every factory; the port is part of it, and every screen must report it
     * back unchanged.
     */
    private static final String SITE = "news.example:8080";

    /**
     * Parent for every factory call, built through setup; the tests cast it to LSNActivity, so the
     * settings screen must stay one.
     */
    private final Activity mParent = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    /**
     * Compared with assertSame later, so a screen must hand back this very object, not one rebuilt
     * from extras.
     */
    private final Category mCategory = new Category(node("<category title='Weather' feed='w.xml'/>"), SITE);

    /**
     * Parses a literal into its root element; the checked DocumentException becomes an
     * AssertionError so a bad literal fails the test at once.
     */
    private static Node node(String inXml) {
        try {
            return DocumentHelper.parseText(inXml).getRootElement();
        } catch (org.dom4j.DocumentException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the intent names, given only the intent's extras, as a re-launch would. */
    private static LSNActivity screenFor(Intent inIntent, Class<?> inExpected) {
        // The factory must aim the intent at the expected class.
        assertEquals(inExpected.getName(), inIntent.getComponent().getClassName());
        // A fresh intent with no component and only the copied extras, so whatever the screen
        // reports can come only from those extras.
        Intent plain = new Intent().putExtras(inIntent.getExtras());
        // A settings screen stands in for every target class, and only create() runs, so reading
        // params back must need nothing past onCreate.
        return Robolectric.buildActivity(SettingsActivity.class, plain).create().get();
    }

    @Test
    public void everyFactoryGivesAnIntentTheScreenReadsBack() {
        Intent[] categoryIntents = {
            Activities.createPhotoShareActivityWithCategory(mParent, mCategory, SITE),
            Activities.createArticleShareFBActivityWithCategory(mParent, mCategory, SITE),
            Activities.createArticleShareTwitterActivityWithCategory(mParent, mCategory, SITE),
            Activities.createFiveDayForecastActivityWithCategory(mParent, mCategory, SITE),
            Activities.createKickappsActivityWithCategory(mParent, mCategory, SITE),
            Activities.createCategoryListActivityWithCategory(mParent, mCategory, SITE),
            Activities.createArticleViewActivityWithCategory(mParent, mCategory, SITE),
            Activities.createTrackByCityActivityWithCategory(mParent, mCategory, SITE),
            Activities.createTrackByNumberActivityWithCategory(mParent, mCategory, SITE),
            Activities.createFlightResultsActivityWithCategory(mParent, mCategory, SITE),
        };
        // Parallel to categoryIntents: entry i is the class the i-th factory must target, so the
        // two arrays change together.
        Class<?>[] categoryScreens = { PhotoShareActivity.class, ArticleShareFBActivity.class,
            ArticleShareTwitterActivity.class, FiveDayForecastActivity.class, KickappsActivity.class,
            CategoryListActivity.class, ArticleViewActivity.class, TrackByCityActivity.class,
            TrackByNumberActivity.class, FlightResultsActivity.class };
        for (int i = 0; i < categoryIntents.length; i++) {
            LSNActivity screen = screenFor(categoryIntents[i], categoryScreens[i]);
            assertSame(mCategory, screen.getCategoryParam());
            assertNull(screen.getFeedParam());
            assertEquals(SITE, screen.getSiteDomain());
        }

        Intent[] feedIntents = {
            Activities.createSelectCityViewActivityWithFeed(mParent, "feed.xml", SITE),
            Activities.createMovieViewActivityWithFeed(mParent, "feed.xml", SITE),
            Activities.createPhotoShareActivityWithFeed(mParent, "feed.xml", SITE),
            Activities.createLinkViewActivityWithFeed(mParent, "feed.xml", SITE),
        };
        Class<?>[] feedScreens = { SelectCityViewActivity.class, MovieViewActivity.class,
            PhotoShareActivity.class, LinkViewActivity.class };
        for (int i = 0; i < feedIntents.length; i++) {
            LSNActivity screen = screenFor(feedIntents[i], feedScreens[i]);
            assertEquals("feed.xml", screen.getFeedParam());
            assertNull(screen.getCategoryParam());
            assertEquals(SITE, screen.getSiteDomain());
        }

        // These carry stations, nodes, a node or nothing; the test only demands that they expose
        // neither a category nor a feed and keep the site domain.
        Intent[] otherIntents = {
            Activities.createSettingsActivityWithSiteDomain(mParent, SITE),
            Activities.createSelectStateViewActivity(mParent, SITE),
            Activities.createVisitedStationsViewActivity(mParent, SITE),
            Activities.createStationsViewActivityWithStations(mParent, Collections.<Map<String, Object>>emptyList(), SITE),
            Activities.createSlideshowActivityWithNodes(mParent, Collections.<Node>emptyList(), SITE),
            Activities.createRadarViewActivityWithNode(mParent, node("<img/>"), SITE),
            Activities.createWeatherRadarActivityWithNode(mParent, node("<img/>"), SITE),
        };
        Class<?>[] otherScreens = { SettingsActivity.class, SelectStateViewActivity.class,
            VisitedStationsViewActivity.class, StationsViewActivity.class, SlideshowActivity.class,
            RadarViewActivity.class, WeatherRadarActivity.class };
        for (int i = 0; i < otherIntents.length; i++) {
            LSNActivity screen = screenFor(otherIntents[i], otherScreens[i]);
            assertNull(screen.getCategoryParam());
            assertNull(screen.getFeedParam());
            assertEquals(SITE, screen.getSiteDomain());
        }
    }

    @Test
    public void withoutAParamTheScreenUsesTheSiteDomainSetting() {
        // The parent was built with no intent, so no param is found, and the test expects
        // localhost:8765 as its domain.
        assertEquals("localhost:8765", ((LSNActivity) mParent).getSiteDomain());
        assertNull(((LSNActivity) mParent).getCategoryParam());
    }

    @Test
    public void paramSurvivesARecreatedScreenAndItsRemovalIsScheduledOnDestroy() throws Exception {
        Intent intent = Activities.createKickappsActivityWithCategory(mParent, mCategory, SITE);
        ActivityController<KickappsActivity> controller =
                Robolectric.buildActivity(KickappsActivity.class, intent).setup();
        // Recreating the screen must still find the same category object through the key left in
        // its extras.
        controller.recreate();
        assertSame(mCategory, controller.get().getCategoryParam());

        // The integer key under which the factory stored its param in the intent extras.
        Integer key = Activities.getActivityParamKey(intent.getExtras());
        // While the screen lives, no removal of its param is pending.
        assertTrue(!removalTasks().containsKey(key));
        // Destroying the screen schedules the removal instead of dropping the param at once, so a
        // re-created screen can still read it.
        controller.pause().stop().destroy();
        assertTrue(removalTasks().containsKey(key));

        // Reading the param again, as a re-created screen does, cancels the pending removal.
        assertSame(mCategory, Activities.getActivityParam(intent.getExtras()).getCategory());
        assertTrue(!removalTasks().containsKey(key));
    }

    @Test
    public void paramStoreKeys() {
        // A null bundle yields neither key nor param.
        assertNull(Activities.getActivityParamKey(null));
        assertNull(Activities.getActivityParam(null));
        // An empty bundle yields key 0, and no param lives under 0.
        assertEquals(Integer.valueOf(0), Activities.getActivityParamKey(new Bundle()));
        assertNull(Activities.getActivityParam(new Bundle()));

        Intent intent = Activities.createMovieViewActivityWithFeed(mParent, "movie.mp4", SITE);
        Bundle saved = new Bundle();
        // Copies the intent's key into a fresh bundle, as saved instance state would hold it;
        // reading that bundle then returns the same feed.
        Activities.putActivityParam(saved, Activities.getActivityParamKey(intent.getExtras()));
        assertEquals("movie.mp4", Activities.getActivityParam(saved).getFeed());
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, ?> removalTasks() throws Exception {
        // Reflection on the private static field by its name; renaming sRemoveTaskMap breaks these
        // tests.
        Field field = Activities.class.getDeclaredField("sRemoveTaskMap");
        field.setAccessible(true);
        return (Map<Integer, ?>) field.get(null);
    }
}
