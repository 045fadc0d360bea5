package com.garrivan.localnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

import localsite.SiteServer;

import org.robolectric.Robolectric;

/**
 * Test helpers: the site stand-in serving a copy of stubs/site/feeds from target/site, and the app
 * started as a user starts it.
 */
public class TestSite {
    public static final File FEEDS = new File("stubs/site/feeds");
    public static final File ROOT = new File("target/site");
    public static final File UPLOADS = new File("target/site-uploads");
    private static boolean sStarted;

    public static synchronized void start() throws IOException {
        if (!sStarted) {
            ROOT.mkdirs();
            for (File feed : FEEDS.listFiles()) {
                Files.copy(feed, new File(ROOT, feed.getName()));
            }
            try {
                SiteServer.start(SiteServer.PORT, ROOT, UPLOADS);
            } catch (BindException e) {
                // Already serving target/site for another sandbox of this run.
            }
            sStarted = true;
        }
    }

    /** Replaces a served feed; restore() puts the sample back. */
    public static void write(String inName, String inContent) throws IOException {
        Files.asCharSink(new File(ROOT, inName), com.google.common.base.Charsets.UTF_8).write(inContent);
    }

    public static void restore(String inName) throws IOException {
        Files.copy(new File(FEEDS, inName), new File(ROOT, inName));
    }

    /** Runs the launcher and opens the screen it starts: the home list. */
    public static CategoryListActivity launchHome() throws IOException {
        start();
        LocalNewsActivity launcher = Robolectric.buildActivity(LocalNewsActivity.class).setup().get();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryListActivity.class, home).setup().get();
    }

    /** What the list's row at a position shows. */
    public static View row(LSNActivity inActivity, int inPosition) {
        ListView list = (ListView) inActivity.findViewById(R.id.categoryList);
        return list.getAdapter().getView(inPosition, null, list);
    }

    /** Taps the row at a position and gives the intent of the screen it starts, if any. */
    public static Intent tap(LSNActivity inActivity, int inPosition) {
        ListView list = (ListView) inActivity.findViewById(R.id.categoryList);
        list.performItemClick(row(inActivity, inPosition), inPosition, inPosition);
        return shadowOf(inActivity).getNextStartedActivity();
    }

    public static String rowTitle(LSNActivity inActivity, int inPosition) {
        TextView title = (TextView) row(inActivity, inPosition).findViewById(R.id.title);
        return title != null ? title.getText().toString() : null;
    }

    public static String titleBar(LSNActivity inActivity) {
        return ((TextView) inActivity.findViewById(R.id.title_bar)).getText().toString();
    }
}
