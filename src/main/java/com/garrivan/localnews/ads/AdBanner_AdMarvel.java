/*
 * Shows AdMarvel network ads inside a container layout and reports each showing to analytics. load
 * and refreshAd hand a request to a static queue; the first request runs at once and marks its
 * banner as loading, and later ones wait. When the listener reports a received or failed ad,
 * adFinishedLoading posts to a shared handler. That handler shows a received ad, then starts the
 * next waiting request or clears the loading marker. A banner shows only after its ad arrives, and
 * setBannerZone reshows it in a new container once it has one.
 */
package com.garrivan.localnews.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.Utils;
import com.google.common.collect.Lists;
import com.telvarix.apex.diagnostics.Assert;
import com.telvarix.apex.diagnostics.Log;
import com.garrivan.localnews.analytics.Analytics;

import java.util.Map;
import java.util.Queue;

/**
 * Ad requests from all instances pass through one static queue. Only one banner loads at a time,
 * and the next starts after the current one reports a received ad or a failure.
 */
public class AdBanner_AdMarvel extends AdMarvelView implements AdBanner {
  private final static String TAG = "AdBanner_AdMarvel";

  /**
   * Created when the class is first initialized, so it posts to that thread's looper; all showing
   * and queue advancing run there.
   */
  private final static Handler sHandler = new Handler();
  private final static Queue<Runnable> sRequestQueue = Lists.newLinkedList();
  /**
   * Non-null while a request is in flight; while it is set, new requests queue instead of running.
   */
  private static AdBanner_AdMarvel sCurrentlyLoadingBanner;

  /**
   * Reset by each load so that a reattached container is not shown until the new ad arrives.
   */
  private boolean mAdLoaded;
  private Ad mAd;
  private Analytics mAnalytics;
  private LinearLayout mBannerZone;
  private final AdMarvelViewListener mListener;

  public AdBanner_AdMarvel(Context inContext, Ad inAd, Analytics inAnalytics, LinearLayout inBannerZone)
      throws Exception {
    super(inContext);

    mAd = inAd;
    mAnalytics = inAnalytics;
    mBannerZone = inBannerZone;
    mListener = new AdMarvelViewListenerImpl();

    int height = mAd.getHeight();

    // Height comes from the ad, which is 50 for adm-type ads.
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
    setBackgroundColor(Color.parseColor("#726D6D"));
    setTextBackgroundColor(Color.parseColor("#726D6D"));
    setTextFontColor(Color.parseColor("#00FF00"));
    setTextBorderColor(Color.parseColor("#000000"));
    setEnableClickRedirect(true);
    setDisableAnimation(false);
    setEnableInAppBrowser(true);
    setDisableAutoScaling(true);
    setListener(mListener);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void setBannerZone(LinearLayout inBannerZone) {
    mBannerZone = inBannerZone;
    // Each show call also tracks, so reattaching a loaded banner records another view.
    if (mAdLoaded) { show(); }
  }

  @Override
  public void refreshAd(Ad inAd, Analytics inAnalytics) {
    mAd = inAd;
    mAnalytics = inAnalytics;
    load();
  }

  @Override
  public void load() {
    mAdLoaded = false;
    AdBanner_AdMarvel.requestAd(this);
  }

  @Override
  public void show() {
    if (mBannerZone != null) {
      mBannerZone.setVisibility(View.VISIBLE);
      // Records the ad content as the page URL under tab name ad; for adm-type ads that content is
      // the fixed placeholder set by Ad.
      track();
    }
  }

  private String getPartnerID() {
    return Advertisements.getPartnerID();
  }

  private String getSiteID() {
    return Advertisements.getSiteID();
  }

  private Map<String, String> getTargetParams() {
    return mAd.getProperties();
  }

  private void track() {
    mAnalytics.setPageURL(mAd.getContent());
    mAnalytics.setTabName("ad");
    mAnalytics.track();
  }

  private static void requestAd(final AdBanner_AdMarvel inBanner) {
    Log.info(TAG, "New ad requested!");

    Runnable request = new Runnable() {
      @Override
      public void run() {
        Log.info(TAG, "Requesting ad from AdMarvel!");
        // Marked before the request is sent, so requests arriving in the meantime go to the queue.
        sCurrentlyLoadingBanner = inBanner;
        inBanner.requestNewAd(inBanner.getTargetParams(), inBanner.getPartnerID(), inBanner.getSiteID());
      }
    };

    // Only the marker is checked; requests are queued only while it is set, and it is cleared only
    // when the queue is empty.
    if (sCurrentlyLoadingBanner == null) {
      Log.info(TAG, "No requests are pending: Process ad request now!");
      request.run();

    } else {
      Log.info(TAG, "Requests are currenlty pending: Adding request to queue!");
      sRequestQueue.add(request);
    }
  }

  /**
   * Drops only waiting requests. A request already in flight still blocks new ones until its ad is
   * received or fails.
   */
  static void clearQueue() {
    sRequestQueue.clear();
  }

  /**
   * The banner must be an AdBanner_AdMarvel, since only this class installs the listener that
   * calls here. Only a received ad is shown; either way the queue advances.
   */
  private static void adFinishedLoading(AdMarvelView inBanner, final boolean inReceived) {
    Assert.condition(inBanner instanceof AdBanner_AdMarvel, "Parameter:inBanner must be of Type:AdBanner_AdMarvel!");

    final AdBanner_AdMarvel adBanner = (AdBanner_AdMarvel) inBanner;

    sHandler.post(new Runnable() {
      @Override
      public void run() {
        if (inReceived) {
          adBanner.mAdLoaded = true;
          adBanner.show();
        }

        // Running the next request replaces the marker with that request's banner, so the queue
        // drains one request per finished ad.
        Runnable nextRequest = sRequestQueue.poll();
        if (nextRequest == null) {
          Log.info(TAG, "Queue Empty: Completed all requests!");
          sCurrentlyLoadingBanner = null;

        } else {
          Log.info(TAG, "Requests are pending: Processing next request!");
          nextRequest.run();
        }
      }
    });
  }

  private class AdMarvelViewListenerImpl implements AdMarvelViewListener {
    public void onClickAd(AdMarvelView adMarvelView, String uri) {
      Log.info(TAG, "AdMarvel: Ad was clicked: %s", uri);
    }

    public void onClose() {
      Log.info(TAG, "AdMarvel: Ad was closed!");
    }

    public void onExpand() {
      Log.info(TAG, "AdMarvel: Ad was expanded!");
    }

    /**
     * A failure advances the queue as a received ad does, but shows nothing.
     */
    public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, Utils.ErrorReason errorReason) {
      Log.error(TAG, "AdMarvel: Failed to receive ad: errorCode = %d, errorReason = %s", errorCode, errorReason);
      adFinishedLoading(adMarvelView, false);
    }

    public void onReceiveAd(AdMarvelView adMarvelView) {
      Log.info(TAG, "AdMarvel: Ad was received!");
      adFinishedLoading(adMarvelView, true);
    }

    public void onRequestAd(AdMarvelView adMarvelView) {
      Log.info(TAG, "AdMarvel: Ad was requested!");
    }
  }
}
