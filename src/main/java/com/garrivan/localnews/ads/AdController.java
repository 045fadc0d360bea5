package com.garrivan.localnews.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.telvarix.apex.diagnostics.Log;
import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews.LSNActivity;
import com.garrivan.localnews.LocalNews;
import com.garrivan.localnews.LocalWireless;
import com.garrivan.localnews.R;
import com.garrivan.localnews.ads.Ad.Position;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Owns the ads and banners for one activity and places banners into its top_ad and bottom_ad
 * zones.
 */
public class AdController {

	/** The log tag for the class. */
	private static final String TAG = "Ad-Controller";

	/**
	 * The list containing the ads.
	 */
	private final List<Ad> mAds = Lists.newArrayList();

	/**
	 * The list containing the banners.
	 */
	private final List<AdBanner> mBanners = Lists.newArrayList();

	/**
	 * The activity managing the banner zones.
	 */
	private final LSNActivity mActivity;

	/**
	 * The constructor.
	 * 
	 * @param inActivity The activity to bind to.
	 */
	public AdController(LSNActivity inActivity) {
		mActivity = inActivity;
	}

	/**
	 * Sets up the top and bottom banners, which will include details specified in the given
	 * node.
	 * 
	 * @param inNode The node to use for banner configuration.
	 */
	public void setupBanners(Node inNode) {
		
		Log.info(TAG, "Setting up ad banners!");
		
		// Clear the Admarvel ad queue.
		AdBanner_AdMarvel.clearQueue();
		
		LocalNews ln = LocalNews.getInstance();
		
		// When banners are suppressed, nothing is hidden or cleared, so banners already shown stay
		// in place. The AdMarvel queue is still cleared first.
		if (!ln.getSuppressAdBanners()) {
		
			// First hide the banners.
			hideBanners();
	
			// Next read the ads.
			readAds(inNode);
	
			// Next create the banners.
			createBanners();
	
			// Reveal the banners.
			revealBanners();
			
		}
		
	}

	/**
	 * Returns the top banner zone.
	 * 
	 * @return The linear layout used for the top banner zone.
	 */
	private LinearLayout getTopBannerZone() {
		// This is null when the activity's layout has no such view, so every caller checks the
		// zone before using it.
		return ((LinearLayout) mActivity.findViewById(R.id.top_ad));
	}

	/**
	 * Returns the bottom banner zone.
	 * 
	 * @return The linear layout used for the bottom banner zone.
	 */
	private LinearLayout getBottomBannerZone() {
		return ((LinearLayout) mActivity.findViewById(R.id.bottom_ad));
	}

	/**
	 * Hides the banners and clears any ads and banner collections.
	 */
	private void hideBanners() {
		// Get the banner zones.
		LinearLayout topZone = getTopBannerZone();
		LinearLayout bottomZone = getBottomBannerZone();
		
		if (topZone != null) {
			Log.info(TAG, "Hiding top ad banner zone!");
			// Hide the top zone.
			topZone.setVisibility(View.GONE);
			// Remove all child views.
			topZone.removeAllViews();
		}
		
		if (bottomZone != null) {
			Log.info(TAG, "Hiding bottom ad banner zone!");
			// Hide the bottom zone.
			bottomZone.setVisibility(View.GONE);
			// Remove all child views.
			bottomZone.removeAllViews();
		}

		// Clear the ads and banners.
		Log.info(TAG, "Clearing ads and banners!");
		// Emptying both lists is what lets readAds and createBanners run again, since each of them
		// does nothing while its list is non-empty.
		mAds.clear();
		mBanners.clear();
	}

	/**
	 * Reads the supported ads from the XML feed.
	 * 
	 * @param inNode The node configured with the appropriate ad details.
	 */
	private void readAds(Node inNode) {
		// Check whether we need to read the ads.
		if (mAds.isEmpty()) {
			
			Log.info(TAG, "Reading ads!");
			
			// Read the ad feed.
			String feed = inNode.valueOf("@adfeed");
			// Without an adfeed attribute, no ads are read, so no banners are created and both
			// zones stay hidden.
			if (StringUtils.isValidString(feed)) {
				
				// Read the site name.
				String siteDomain = inNode.valueOf("@site");
				// A missing site attribute falls back to the activity's own site domain.
				if (!StringUtils.isValidString(siteDomain)) {
					siteDomain = mActivity.getSiteDomain();
				}
				
				// Read the document to extract the ads.
				Document doc = LocalWireless.getInstance().readFeed(siteDomain, feed, null);
				// If the feed can't be read, the ad list stays empty and no banners are made.
				if (doc != null) {
					
					// Select the ad nodes.
					List<Node> nodes = doc.selectNodes("/lsn/ad");
					for (Node node : nodes) {
						// Generate an ad from the node.
						Ad ad = new Ad(node);
						// Add the ad to the collection.
						mAds.add(ad);	
					}
					
				}
	
			}
		}
	}

	/**
	 * Creates the banners configured with the specified ads.
	 */
	private void createBanners() {
		
		if (mBanners.isEmpty()) {
			
			Log.info(TAG, "Creating ad banners!");
			
			// Get the banner zones.
			LinearLayout topZone = getTopBannerZone();
			LinearLayout bottomZone = getBottomBannerZone();
			
			// Check whether either zone is valid.
			if (topZone != null || bottomZone != null) {
				// Create the banners.
				for (Ad ad : mAds) {
					// Ads with no content, or with an UNKNOWN or UNSPECIFIED position, are
					// skipped.
					if (StringUtils.isValidString(ad.getContent())
							&& ad.getPosition() != Position.UNKNOWN
							&& ad.getPosition() != Position.UNSPECIFIED) {
						
						// Attempt to find the correct zone for the banner.
						LinearLayout bannerZone = null;
						// Only TOP and BOTTOM map to a zone. An ad whose zone is absent gets no
						// banner, and with several ads for one zone the last title wins as the
						// sponsor name.
						if (ad.getPosition() == Position.TOP && topZone != null) {
							bannerZone = topZone;
							mActivity.getAnalytics().setSponsorNameTop(ad.getTitle());
						}
						else if (ad.getPosition() == Position.BOTTOM && bottomZone != null) {
							bannerZone = bottomZone;
							mActivity.getAnalytics().setSponsorNameBottom(ad.getTitle());
						}
						
						// Check whether the zone is valid.
						if (bannerZone != null) {
							// Generate the banner for the ad.
							AdBanner adBanner = AdBannerFactory.createAdBanner(mActivity, ad,
									mActivity.getAnalytics(), bannerZone);
							// Add the new banner.
							mBanners.add(adBanner);
						}
						
					}
				}
			}
		}
		
	}

	/**
	 * Reveals the banner zones and the corresponding banners.
	 */
	private void revealBanners() {
		Log.info(TAG, "Revealing ad banners!");
		// Reveal the banners.
		for (AdBanner banner : mBanners) {
			// Banners load in feed order.
			banner.load();
		}
	}
}
