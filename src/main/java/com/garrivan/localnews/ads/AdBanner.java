/*
 * Common contract for ad views: load or refresh an ad, expose the view, attach a container and
 * reveal it.
 */
package com.garrivan.localnews.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.garrivan.localnews.analytics.Analytics;

public interface AdBanner {
  public void setBannerZone(LinearLayout inBannerZone);
  public void refreshAd(Ad inAd, Analytics inAnalytics);
  public void load();
  public View getView();
  public void show();
}
