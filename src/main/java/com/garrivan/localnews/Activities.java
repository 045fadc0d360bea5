package com.garrivan.localnews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.collect.Maps;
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

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Node;

/**
 * Static helper class for the creation of Activity Intents for use in launching Activities.
 */
public class Activities {

    /**
     * Extra name under which every intent built here carries its int store key. Only the key
     * crosses the Intent. The ActivityParam stays in the static sParamStore, so its value is never
     * parceled and can only be reached in the same process while the entry is stored.
     */
    private static final String PARAM_TAG = "com.garrivan.localnews.mParamTag";

    /**
     * Create an Activity Intent with a site domain param for {@link com.garrivan.localnews.settings.SettingsActivity}.
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.settings.SettingsActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createSettingsActivityWithSiteDomain(this, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the param will be {@code null}.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createSettingsActivityWithSiteDomain(final Activity inParentActivity,
            final String inSiteDomain) {
        // The VOID param gives the receiver only getSiteDomain(), and hasParam() reports false.
        final Intent intent = new Intent(inParentActivity, SettingsActivity.class);
        // The store entry is created when the intent is built, whether or not it is ever started.
        // It stays until a removal scheduled through removeActivityParam runs.
        putActivityParam(intent, ActivityParam.createWithSiteDomain(inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a STATIONS param for {@link
     * com.garrivan.localnews.settings.StationsViewActivity}.
     * 
     * The value placed initially in the STATIONS param will be the given {@link List} of stations.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inStations
     *            {@link List} of stations.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createStationsViewActivityWithStations(
            final Activity inParentActivity, final List<Map<String, Object>> inStations,
            final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, StationsViewActivity.class);
        // The list is stored by reference, so changes the caller makes to it after this call are
        // seen by the receiver.
        putActivityParam(intent, ActivityParam.createWithStations(inStations, inSiteDomain));
        return intent;
    }
    
    /**
     * Create an Activity Intent with a {@link String} FEED param for a {@link
     * com.garrivan.localnews.settings.SelectCityViewActivity}.
     * 
     * The value placed in the FEED param will be the given {@link String} feed URL.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inFeed
     *            {@link String} feed URL.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createSelectCityViewActivityWithFeed(
            final Activity inParentActivity, final String inFeed, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, SelectCityViewActivity.class);
        // Stored as FEED, so the receiver reads it with getFeed(). getNodes() or getCategory() on
        // this param return null and log a warning.
        putActivityParam(intent, ActivityParam.createWithFeed(inFeed, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a SITE_DOMAIN param for a {@link
     * com.garrivan.localnews.settings.SelectStateViewActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.settings.SelectStateViewActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createSelectStateViewActivity(this, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the SITE_DOMAIN param will be {@link String} site domain.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inSiteDomain {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createSelectStateViewActivity(final Activity inParentActivity,
            final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, SelectStateViewActivity.class);
        // This is the same VOID param as createSettingsActivityWithSiteDomain; only the target
        // class differs.
        putActivityParam(intent, ActivityParam.createWithSiteDomain(inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a SITE_DOMAIN param for a {@link
     * com.garrivan.localnews.settings.VisitedStationsViewActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.settings.VisitedStationsViewActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createVisitedStationsViewActivity(this, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the SITE_DOMAIN param will be {@link String} site domain.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inSiteDomain {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createVisitedStationsViewActivity(final Activity inParentActivity,
            final String inSiteDomain) {
    	// Each call creates a new Intent and therefore a new store key, even for the same site
    	// domain.
    	final Intent intent = new Intent(inParentActivity, VisitedStationsViewActivity.class);
        putActivityParam(intent, ActivityParam.createWithSiteDomain(inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link String} URL param for a {@link com.garrivan.localnews.news.MovieViewActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.news.MovieViewActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createMovieViewActivityWithFeed(this, movieLink, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the FEED param will be {@link String} URL.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inURL
     *            {@link String} movie URL.
     * @param inSiteDomain {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createMovieViewActivityWithFeed(final Activity inParentActivity,
            final String inURL, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, MovieViewActivity.class);
        // The movie URL travels in the FEED slot, so the receiver must use hasFeed() and
        // getFeed().
        putActivityParam(intent, ActivityParam.createWithFeed(inURL, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a NODES param of {@link Node} objects for a {@link
     * com.garrivan.localnews.slideshow.SlideshowActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.slideshow.SlideshowActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createSlideshowActivityWithNodes(this, theNodes, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the NODES param will be a {@link List} of {@link Node} slideshow objects.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inNodes
     *            {@link List} of ({@link Node}) slideshow objects.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createSlideshowActivityWithNodes(final Activity inParentActivity,
            final List<Node> inNodes, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, SlideshowActivity.class);
        // NODES holds the whole List<Node>. A null or empty list is stored as given, and
        // getNodes() returns it unchanged.
        putActivityParam(intent, ActivityParam.createWithNodes(inNodes, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * PhotoShareActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link PhotoShareActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createPhotoShareActivityWithCategory(this, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category}.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createPhotoShareActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, PhotoShareActivity.class);
        // PhotoShareActivity can be started with either a CATEGORY param (here) or a FEED param
        // (createPhotoShareActivityWithFeed). It must check hasCategory() or hasFeed() before
        // reading.
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link String} FEED param for a {@link
     * PhotoShareActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link PhotoShareActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createPhotoShareActivityWithFeed(this, url, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the FEED param will be {@link String} URL.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inURL
     *            {@link String} photoshare URL.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createPhotoShareActivityWithFeed(
        final Activity inParentActivity, final String inURL, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, PhotoShareActivity.class);
        // This is the FEED shape of the PhotoShareActivity intent. See
        // createPhotoShareActivityWithCategory for the other shape.
        putActivityParam(intent, ActivityParam.createWithFeed(inURL, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link String} FEED param for a {@link
     * LinkViewActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link LinkViewActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createLinkViewActivityWithFeed(this, url, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the FEED param will be {@link String} URL.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inURL
     *            {@link String} url for the WebView.
     * @param inSiteDomain {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createLinkViewActivityWithFeed(final Activity inParentActivity,
            final String inURL, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, LinkViewActivity.class);
        // The WebView URL is stored as FEED. A null URL is kept: hasFeed() is still true and
        // getFeed() returns null.
        putActivityParam(intent, ActivityParam.createWithFeed(inURL, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * ArticleShareFBActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link ArticleShareFBActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createArticleShareFBActivityWithCategory(this, article, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category}.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inArticle
     *            {@link Category} current article.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createArticleShareFBActivityWithCategory(
        final Activity inParentActivity, final Category inArticle, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, ArticleShareFBActivity.class);
        // Although the argument is named inArticle, it is a Category and is stored as CATEGORY, so
        // the receiver reads it with getCategory().
        putActivityParam(intent, ActivityParam.createWithCategory(inArticle, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * ArticleShareTwitterActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link ArticleShareTwitterActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createArticleShareTwitterActivityWithCategory(this, article, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category}.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inArticle
     *            {@link Category} current article.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createArticleShareTwitterActivityWithCategory(
        final Activity inParentActivity, final Category inArticle, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, ArticleShareTwitterActivity.class);
        // This is the same CATEGORY shape as the Facebook share intent; only the target class
        // differs.
        putActivityParam(intent, ActivityParam.createWithCategory(inArticle, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * com.garrivan.localnews.weather.FiveDayForecastActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.weather.FiveDayForecastActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createFiveDayForecastActivityWithCategory(this, category, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category} for 5 day forecast.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createFiveDayForecastActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, FiveDayForecastActivity.class);
        // For a null category, hasCategory() is still true and getCategory() returns null, so the
        // receiver cannot rely on the type check alone.
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link KickappsActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link KickappsActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createKickappsActivityWithCategory(
     *     this, category, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the given {@link Category}.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createKickappsActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, KickappsActivity.class);
        // CATEGORY param. The type is fixed at creation, so asking this param for a feed or node
        // yields null.
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link CategoryListActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link CategoryListActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createCategoryListActivityWithCategory(
     *     this, category, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the given {@link Category}.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createCategoryListActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        // CategoryListActivity.onCreate dereferences its category param right after an assertion,
        // so pass a non-null category.
        final Intent intent = new Intent(inParentActivity, CategoryListActivity.class);
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Node} param for a {@link
     * com.garrivan.localnews.weather.RadarViewActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.weather.RadarViewActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createRadarViewActivityWithNode(this, imgNode, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the NODE param will be a {@link Node} image object.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inNode
     *            {@link Node} image object.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createRadarViewActivityWithNode(
        final Activity inParentActivity, final Node inNode, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, RadarViewActivity.class);
        // NODE holds a single Node. getNodes() on this param returns null, so the receiver must
        // use getNode().
        putActivityParam(intent, ActivityParam.createWithNode(inNode, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Node} param for a {@link
     * com.garrivan.localnews.weather.WeatherRadarActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.weather.WeatherRadarActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createWeatherRadarActivityWithNode(this, imgNode, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the NODE param will be a {@link Node} image object.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inNode
     *            {@link Node} image object.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createWeatherRadarActivityWithNode(
        final Activity inParentActivity, final Node inNode, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, WeatherRadarActivity.class);
        // This is the same NODE shape as the RadarViewActivity intent; only the target class
        // differs.
        putActivityParam(intent, ActivityParam.createWithNode(inNode, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * com.garrivan.localnews.news.ArticleViewActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link com.garrivan.localnews.news.ArticleViewActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createArticleViewActivityWithCategory(this, selectedCategory, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category}.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createArticleViewActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, ArticleViewActivity.class);
        // CATEGORY param. The Category is held by reference, not copied, so the receiver sees the
        // same object the caller passed.
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * TrackByCityActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link TrackByCityActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createTrackByCityActivityWithCategory(this,
     *                                                                selectedCategory, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category} for the intent.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createTrackByCityActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, TrackByCityActivity.class);
        // TrackByCity, TrackByNumber and FlightResults all take the same CATEGORY shape. They
        // differ only in the target class.
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * TrackByNumberActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link TrackByNumberActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createTrackByNumberActivityWithCategory(this,
     *                                                                selectedCategory, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category} for the intent.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createTrackByNumberActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, TrackByNumberActivity.class);
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Create an Activity Intent with a {@link Category} param for a {@link
     * FlightResultsActivity}.
     * 
     * IMPORTANT: This method should ONLY be used to start the {@link FlightResultsActivity}
     * like so:
     * 
     * <pre>
     * startActivity(Activities.createFlightResultsActivityWithCategory(this,
     *                                                                  selectedCategory, inSiteDomain));
     * </pre>
     * 
     * The value placed initially in the CATEGORY param will be the current {@link Category} for the intent.
     * 
     * @param inParentActivity
     *            {@link Activity} which will serve as the parent of the new Activity (should be the current Activity).
     * @param inCategory
     *            {@link Category} current category.
     * @param inSiteDomain
     *            {@link String} site domain.
     * @return {@link Intent} with uid param for use with new Activity.
     */
    public static Intent createFlightResultsActivityWithCategory(
        final Activity inParentActivity, final Category inCategory, final String inSiteDomain) {
        final Intent intent = new Intent(inParentActivity, FlightResultsActivity.class);
        putActivityParam(intent, ActivityParam.createWithCategory(inCategory, inSiteDomain));
        return intent;
    }

    /**
     * Using this method is the only way to get an {@link ActivityParam}.
     * 
     * If the given Bundle references a param key, any pending timed removal of that param
     * from the store is cancelled before the param is looked up.
     * 
     * IMPORTANT: The caller will need to determine if the param returned is null.
     * 
     * @param inBundle {@link Bundle} containing the params tag key.
     * @return {@link com.garrivan.localnews.ActivityParam}.
     */
    public static ActivityParam getActivityParam(final Bundle inBundle) {
        ActivityParam retVal = null;
        final Integer parmTag = getActivityParamKey(inBundle);
        if (null != parmTag) {
            // Reading cancels any pending removal but leaves the param in the store. It is dropped
            // only when a removal scheduled through removeActivityParam later runs.
            removeAndCancelRemovalTask(parmTag);
            // Yields null when nothing is stored under the key, including after a scheduled
            // removal has run.
            retVal = sParamStore.get(parmTag);
        }
        return retVal;
    }

    /**
     * Use this method to get the Key to the param referenced by the given {@link Bundle}.
     * 
     * The Key can be passed to {@link #removeActivityParam(Integer) removeActivityParam()} to
     * schedule the timed removal of the param, or saved and put back into a {@link Bundle} using
     * {@link #putActivityParam(Bundle, Integer) putActivityParam()}.
     * 
     * @param inBundle {@link Bundle} containing the params tag key.
     * @return {@link Integer} used as the key to the param in the cache.
     */
    public static Integer getActivityParamKey(final Bundle inBundle) {
        Integer retVal = null;
        if (null != inBundle) {
            // Bundle.getInt returns 0 when PARAM_TAG is absent. So a non-null bundle always gives
            // a non-null key, and null comes only from a null bundle.
            retVal = inBundle.getInt(PARAM_TAG);
        }
        return retVal;
    }

    /**
     * Schedules the timed removal of the param stored under the given Key, replacing any
     * removal already pending for it.
     * 
     * @param inKey {@link Integer} referring to the Key used to store an {@link ActivityParam}.
     */
    public static void removeActivityParam(final Integer inKey) {
        // A null key is ignored and nothing is scheduled.
        if (null != inKey) {
            // Cancel any removal already pending for this key
            removeAndCancelRemovalTask(inKey);
            // Schedule the removal after the delay
            final TimerTask removalAttempt = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the sRemoveTimer thread 5 * 60 * 1000 = 300000 ms (5 minutes) after
                    // scheduling, unless cancelled first.
                    sParamStore.remove(inKey);
                }
            };
            // The task is recorded by key so that a later getActivityParam or removeActivityParam
            // for the same key can cancel it.
            sRemoveTaskMap.put(inKey, removalAttempt);
            sRemoveTimer.schedule(removalAttempt, sRemoveDelay);
        }
    }

    /**
     * This method puts the parm key to an Activities intent {@link Bundle}.
     * 
     * 
     * @param outBundle {@link Bundle} to receive the params tag key.
     * @param paramKey {@link Integer} key of the param.
     */
    public static void putActivityParam(final Bundle outBundle, final Integer paramKey) {
        // putInt unboxes paramKey, so a null key throws NullPointerException. Pass a key from
        // getActivityParamKey so the receiver can read the same stored param again.
        outBundle.putInt(PARAM_TAG, paramKey);
    }

    //PRIVATE CONSTANTS
    private static final int sRemoveDelay = (5 * 60 * 1000);

    //PRIVATE VALUES
    /** Shared with the sRemoveTimer thread, whose removal tasks run beside the UI thread. */
    private static final Map<Integer, ActivityParam> sParamStore = Maps.newConcurrentMap();
    /**
     * Holds at most one pending removal task per key, because every scheduling path cancels the
     * existing task first.
     */
    private static final Map<Integer, TimerTask> sRemoveTaskMap = Maps.newHashMap();

    //PRIVATE OBJECTS

    /** Timer containing the scheduled removal tasks for an activities parameters. */
    private static final Timer sRemoveTimer = new Timer();

    /**
     * Add the given {@link ActivityParam} to the cache.
     * 
     * NOTE: To access the stored parameter use the method
     * {@link #getActivityParam(Bundle) getActivityParam()}.
     * 
     * @param inIntent {@link Intent}.
     * @param inActivityParam {@link ActivityParam}.
     */
    private static void putActivityParam(
            final Intent inIntent, final ActivityParam inActivityParam) {
        // The Intent's hashCode() serves as the key. The same int goes into the extra and into the
        // store, so the receiver can find the param from its extras Bundle.
        final int hash = inIntent.hashCode();
        inIntent.putExtra(PARAM_TAG, hash);
        // put replaces any param already stored under an equal key.
        sParamStore.put(hash, inActivityParam);
    }

    /**
     * Removes the pending removal {@link TimerTask} for the given key, if any, and cancels it.
     * The stored parameter itself is left in place.
     * 
     * @param inEntryKey {@link Integer} key of the stored parameter.
     */
    private static void removeAndCancelRemovalTask(final int inEntryKey) {
        // The parameter is an int, so callers unbox their Integer keys. Both callers check for
        // null before calling.
        final TimerTask attempt = sRemoveTaskMap.remove(inEntryKey);
        if (null != attempt) {
            // cancel() stops a task that has not run yet. If it already ran, the param is already
            // gone from the store.
            attempt.cancel();
        }
    }
}
