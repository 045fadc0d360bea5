/*
 * A list category that shows one ad row. Its constructor reads the feed named by the adfeed
 * attribute on the calling thread and builds an Ad from the first /lsn/ad element. The ad stays
 * null when the attribute, the feed or the element is missing. The banner is created and loaded
 * lazily on the first row population and is then reused, moving between recycled rows.
 */
package com.garrivan.localnews.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvarix.apex.diagnostics.Assert;
import com.telvarix.apex.diagnostics.Log;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews.Category;
import com.garrivan.localnews.ItemWrapper;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LocalNewsActivity;
import com.garrivan.localnews.LocalWireless;
import com.garrivan.localnews.R;

import org.dom4j.Document;
import org.dom4j.Node;

public class AdCategory extends Category {
  private static final String TAG = "AdCategory";

  private AdBanner mBanner;
  private Ad mAd;

  public AdCategory(Node inNode, int inSuperContentType, String inSiteDomain) {
    super(inNode, inSuperContentType, inSiteDomain);

    LocalWireless lw = LocalWireless.getInstance();
    String adFeedUrl = inNode.valueOf("@adfeed");

    if (StringUtils.isValidString(adFeedUrl)) {
      // Stores the ad feed as this category's feed.
      mFeed = adFeedUrl;
      Document doc = lw.readFeed(getSiteDomain(), mFeed, null);
      if (doc != null) {
        Node node = doc.selectSingleNode("/lsn/ad");
        if (node != null) {
          mAd = new Ad(node);
        }
      }
    }
  }

  public boolean hasContent() {
    return mAd != null ? StringUtils.isValidString(mAd.getContent()) : false;
  }

  @Override
  public int getLayoutResource() {
    return R.layout.ad_item;
  }

  @Override
  public ItemWrapper newViewWrapperForRow(View inRow, ListView inListView) {
    return new AdWrapper(inRow, this.getClass().getName());
  }

  /**
   * Built from whichever activity is current at the first call and loaded only once; later calls
   * return the same banner.
   */
  private AdBanner getAdBanner() {
    if (mBanner == null) {
      LocalNewsActivity lna = LocalNewsActivity.getInstance();
      Assert.condition(lna.getCurrentActivity() instanceof LSNActivity, "lna.getCurrentActivity must be of Type:LSNActivity!");

      LSNActivity activity = (LSNActivity) lna.getCurrentActivity();
      Log.info(TAG, "Creating ad banner!");
      mBanner = AdBannerFactory.createAdBanner(activity, mAd, activity.getAnalytics());
      mBanner.load();
    }

    return mBanner;
  }

  private class AdWrapper extends ItemWrapper {
    AdWrapper(View inItem, String inClassName) {
      super(inItem, inClassName);
    }

    @Override
    public void populate() {
      LinearLayout bannerZone = (LinearLayout) getItem().findViewById(R.id.ad_view);
      // The row may be recycled and still hold another view.
      bannerZone.removeAllViews();
      AdBanner adBanner = getAdBanner();

      // A view can have only one parent, so the banner is detached from its previous row first, or
      // addView would throw.
      ViewGroup viewGroup = (ViewGroup) adBanner.getView().getParent();
      if (viewGroup != null) {
        viewGroup.removeView(adBanner.getView());
      }

      bannerZone.addView(adBanner.getView());
      // Called after attaching so that an already loaded banner makes the new container visible.
      adBanner.setBannerZone(bannerZone);
    }
  }
}
