/*
 * Plays the video at the feed URL full screen, without a title bar and with a media controller,
 * and reports a "video - title" impression plus an analytics page URL built from the feed. onPause
 * saves the playback position and then pauses, or stops when the player cannot pause. onResume
 * reopens a stopped stream, seeks to the saved position and starts. The two handlers share
 * mCurrentPosition and mStopped, so the position survives the activity going to the background.
 */
package com.garrivan.localnews.news;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telvarix.apex.diagnostics.Assert;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LocalWireless;
import com.garrivan.localnews.R;

public class MovieViewActivity extends LSNActivity
{
    private VideoView mVideoView;
    /**
     * Playback position in milliseconds from VideoView.getCurrentPosition; 0 means start from the
     * beginning without seeking.
     */
    private int mCurrentPosition;
    /**
     * Set when onPause had to stop playback rather than pause it; onResume clears it once the
     * stream has been reopened.
     */
    private boolean mStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LocalWireless localWireless = LocalWireless.getInstance();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String feed = getFeedParam();
        Assert.condition(feed != null, "expected a feed param!");

        String type = getString(R.string.video);
        // The title falls back to the type string only when the intent carries no extras at all.
        String title = type;

        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            title = extras.getString("title");
        }

        setContentView(R.layout.movie_view);

        setImpressionTitle(String.format("%s - %s", type, title));

        String pageURL = localWireless.getURLStringForAnalytics(feed);
        getAnalytics().setPageURL(pageURL);

        mVideoView = (VideoView)findViewById(R.id.movie);
        mVideoView.setVideoURI(Uri.parse(feed));

        mVideoView.setMediaController(new MediaController(this));
        mVideoView.requestFocus();

        // Starting at 0 makes the first onResume, which follows onCreate, call start without a
        // seek.
        mCurrentPosition = 0;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Seek before start so playback resumes where onPause left it; a stopped stream is
        // opened again first.
        if (!mVideoView.isPlaying())
        {
            if (mStopped)
            {
                mVideoView.resume();
                mStopped = false;
            }

            if (mCurrentPosition != 0)
            {
                mVideoView.seekTo(mCurrentPosition);
            }

            mVideoView.start();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (mVideoView.isPlaying())
        {
            // Position is saved only if the video was playing when paused, and before a stop
            // releases the player.
            mCurrentPosition = mVideoView.getCurrentPosition();

            if (mVideoView.canPause())
            {
                mVideoView.pause();
            }
            else
            {
                mVideoView.stopPlayback();
                mStopped = true;
            }
        }
    }
}
