/*
 * Picks the banner class from the ad's type: AdMarvel ads get an AdMarvel view, and every other
 * type gets an HTML web view. When a container is given, the new view is added to it.
 */
package com.garrivan.localnews.ads;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvarix.apex.diagnostics.Log;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.analytics.Analytics;

public class AdBannerFactory {
  private final static String TAG = "AdBannerFactory";

  /**
   * Passes no container, so the banner is returned unattached to any view.
   */
  public static AdBanner createAdBanner(LSNActivity inActivity, Ad inAd, Analytics inAnalytics) {
    return createAdBanner(inActivity, inAd, inAnalytics, null);
  }

  public static AdBanner createAdBanner(LSNActivity inActivity, Ad inAd, Analytics inAnalytics, LinearLayout inBannerZone) {
    Log.info(TAG, "Creating new AdBanner of type %s", inAd.getType());

    ViewGroup viewGroup = null;
    AdBanner banner = null;

    switch (inAd.getType())
    {
    case ADMARVEL:
      // Construction can throw; the error is logged, null is returned and nothing is added to the
      // container.
      try {
        AdBanner_AdMarvel admarvelBanner = new AdBanner_AdMarvel(inActivity, inAd, inAnalytics, inBannerZone);
        viewGroup = admarvelBanner;
        banner = admarvelBanner;
      } catch (Exception e) {
        Log.error(TAG, "Could not create AdMarvel ad banner because %s", e.getMessage());
      }
      if (inBannerZone != null && viewGroup != null) { inBannerZone.addView(viewGroup); }
      break;

    default:
      AdBanner_HTML richMediaBanner = new AdBanner_HTML(inActivity, inAd, inAnalytics, inBannerZone);
      viewGroup = richMediaBanner;
      banner = richMediaBanner;
      if (inBannerZone != null) { inBannerZone.addView(viewGroup); }
      break;
    }

    return banner;
  }
}
