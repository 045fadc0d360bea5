/*
 * Robolectric tests for MovieViewActivity, opened from home-screen row 2. The first test checks
 * that the VideoView is given the movie URL and started, and that an "Analytics" entry names the
 * title and the URL. The second test checks that pausing and resuming puts the video back where it
 * was.
 */
package com.garrivan.localnews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.garrivan.localnews.R;
import com.garrivan.localnews.TestSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MovieViewTest {
    /**
     * The URL that the movie row's Intent leads the player to, on the test site's port 8765.
     */
    private static final String MOVIE = "http://localhost:8765/newscast.mp4";

    private static ActivityController<MovieViewActivity> openMovieRow() throws Exception {
        Intent intent = TestSite.tap(TestSite.launchHome(), 2);
        assertEquals(MovieViewActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned before setup so that a caller can clear the log first and
        // count only the entries logged while the movie opens.
        return Robolectric.buildActivity(MovieViewActivity.class, intent);
    }

    @Test
    public void movieRowPlaysItsURLUnderItsTitle() throws Exception {
        ActivityController<MovieViewActivity> controller = openMovieRow();
        ShadowLog.clear();
        VideoView video = (VideoView) controller.setup().get().findViewById(R.id.movie);

        assertEquals(MOVIE, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        String hit = ShadowLog.getLogsForTag("Analytics").get(0).msg;
        // Both checks end in a space, so each field must be followed by more text; only the
        // field's start is fixed.
        assertTrue(hit, hit.startsWith("title=Video - Evening Newscast "));
        assertTrue(hit, hit.contains("page=" + MOVIE + " "));
    }

    @Test
    public void resumeSeeksToWherePauseLeftIt() throws Exception {
        ActivityController<MovieViewActivity> controller = openMovieRow().setup();
        VideoView video = (VideoView) controller.get().findViewById(R.id.movie);
        video.seekTo(4200);

        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        // The position is reset after pause, so the 4200 seen after resume proves that the
        // activity seeks back to the position it saved at pause.
        video.seekTo(0);

        controller.resume();
        assertEquals(4200, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
