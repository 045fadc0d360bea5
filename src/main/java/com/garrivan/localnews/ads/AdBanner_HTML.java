/*
 * Shows an ad inside a web view, either by loading a link through the app's network helper or by
 * rendering the ad's content as HTML against the site's base URL. The web view client calls show
 * when a page finishes, which reveals the container and marks the banner loaded. setBannerZone
 * reshows a loaded banner in a new container. Links inside the ad that contain the site domain
 * open in the app's own link viewer.
 */
package com.garrivan.localnews.ads;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telvarix.apex.diagnostics.Log;
import com.garrivan.localnews.Activities;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LSNWebViewClient;
import com.garrivan.localnews.LocalWireless;
import com.garrivan.localnews.analytics.Analytics;

public class AdBanner_HTML extends WebView implements AdBanner {
  private final LSNActivity mActivity;
  private Ad mAd;
  private Analytics mAnalytics;
  private LinearLayout mBannerZone;
  private boolean mAdLoaded;

  public AdBanner_HTML(LSNActivity inActivity, Ad inAd, Analytics inAnalytics, LinearLayout inBannerZone) {
    super(inActivity);

    mActivity = inActivity;
    mAd = inAd;
    mAnalytics = inAnalytics;
    mBannerZone = inBannerZone;

    int height = mAd.getHeight();
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
    setWebViewClient(new AdWebViewClient(inActivity, this));
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void setBannerZone(LinearLayout inBannerZone) {
    mBannerZone = inBannerZone;
    if (mAdLoaded) { show(); }
  }

  @Override
  public void refreshAd(Ad inAd, Analytics inAnalytics) {
    mAd = inAd;
    mAnalytics = inAnalytics;
    mAdLoaded = false;
    load();
  }

  @Override
  public void load() {
    LocalWireless lw = LocalWireless.getInstance();

    // Only link ads set the analytics page and tab here; inline HTML leaves analytics untouched.
    if (LocalWireless.isLink(mAd.getContent())) {
      mAnalytics.setPageURL(mAd.getContent());
      mAnalytics.setTabName("ad");
      lw.readLink(mActivity.getSiteDomain(), mAd.getContent(), this);

    } else {
      String baseUrl = lw.getBaseURL(mActivity.getSiteDomain());
      // The base URL lets relative references in the ad resolve against the site.
      loadDataWithBaseURL(baseUrl, mAd.getContent(), "text/html", "latin-1", null);
    }
  }

  @Override
  public void show() {
    mBannerZone.setVisibility(View.VISIBLE);
    mAdLoaded = true;
  }

  private static class AdWebViewClient extends LSNWebViewClient {
    private final AdBanner mAdBanner;

    public AdWebViewClient(LSNActivity activity, AdBanner inAdBanner) {
      super(activity);
      mAdBanner = inAdBanner;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      mAdBanner.show();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
      Log.error("LSN-WebViewClient", description + " : URL = " + failingUrl);
      super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // This is a substring test, so any URL with the domain text anywhere in it counts as
      // internal.
      if (url.contains(mActivity.getSiteDomain())) {
        Log.debug("LSN-WebViewClient", "Launching INTERNAL AD %s", url);
        Intent intent = Activities.createLinkViewActivityWithFeed(mActivity, url, mActivity.getSiteDomain());
        intent.putExtra("hierarchy", mActivity.getAnalytics().getHierarchy());
        intent.putExtra("tabName", "ad");
        getActivity().startActivity(intent);

      } else {
        return super.shouldOverrideUrlLoading(view, url);
      }

      // True tells the web view not to load the URL itself, since the app's activity handles it.
      return true;
    }
  }
}
