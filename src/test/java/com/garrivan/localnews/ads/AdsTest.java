/*
 * Checks ad loading under Robolectric against the served sample site: the home list's top and
 * bottom zones, the ad row, link handling in HTML banners, parsing of ad elements, and the order
 * of AdMarvel requests. WebView page loads are finished by hand through the shadow's
 * WebViewClient, and queued work by idling the main looper, so each test controls when a banner
 * becomes visible or the next request runs. FailingBanner and SuppressingLocalNews put the code on
 * its failure and suppression paths.
 */
package com.garrivan.localnews.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admarvel.android.ads.Utils;
import com.garrivan.localnews.CategoryListActivity;
import com.garrivan.localnews.LocalNews;
import com.garrivan.localnews.R;
import com.garrivan.localnews.TestSite;
import com.garrivan.localnews.analytics.Analytics;
import com.garrivan.localnews.link.LinkViewActivity;

import java.util.Map;

import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The app with its ad banners turned off. */
    public static class SuppressingLocalNews extends LocalNews {
        @Override
        public boolean getSuppressAdBanners() {
            return true;
        }
    }

    /**
     * Builds an Ad straight from an element literal, with no feed.
     */
    private static Ad ad(String inXml) throws Exception {
        return new Ad(DocumentHelper.parseText(inXml).getRootElement());
    }

    @Test
    public void homeListShowsItsBannersOnceLoaded() throws Exception {
        // Clears earlier log lines so the Analytics check below sees only this launch.
        ShadowLog.clear();
        CategoryListActivity home = TestSite.launchHome();

        LinearLayout bottom = (LinearLayout) home.findViewById(R.id.bottom_ad);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The bottom zone's banner shows a text naming the partner and site ids the test expects.
        TextView admarvel = (TextView) ((ViewGroup) bottom.getChildAt(0)).getChildAt(0);
        assertEquals("Ad for partner sample-partner, site sample-site", admarvel.getText().toString());

        LinearLayout top = (LinearLayout) home.findViewById(R.id.top_ad);
        // The top zone stays GONE until its HTML banner reports the page finished.
        assertEquals(View.GONE, top.getVisibility());
        WebView html = (WebView) top.getChildAt(0);
        // The HTML is loaded with the served site's root as base URL.
        assertEquals("http://localhost:8765/", shadowOf(html).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Main Street Bakery"));
        // Finishing the load by hand through the WebViewClient is what makes the zone visible.
        shadowOf(html).getWebViewClient().onPageFinished(html, null);
        assertEquals(View.VISIBLE, top.getVisibility());

        // The AdMarvel banner's hit, with the sponsor names of both zones.
        String hits = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(hits, hits.contains("page=(admarvel) tab=ad sponsorTop=Main Street Bakery sponsorBottom="));
    }

    @Test
    public void adRowShowsItsAd() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        // Position 5 is the ad row of the sample home list.
        LinearLayout adView = (LinearLayout) TestSite.row(home, 5).findViewById(R.id.ad_view);
        WebView banner = (WebView) adView.getChildAt(0);
        assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("Hardware Store"));
        shadowOf(banner).getWebViewClient().onPageFinished(banner, null);
        assertEquals(View.VISIBLE, adView.getVisibility());

        // A row whose ad feed can't be read is left out of the list.
        AdCategory empty = new AdCategory(DocumentHelper.parseText("<category type='ad' adfeed='none.xml'/>")
                .getRootElement(), 0, home.getSiteDomain());
        assertFalse(empty.hasContent());
    }

    @Test
    public void internalAdLinkOpensInTheLinkScreenAndOtherLinksLoadAsUsual() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        WebView html = (WebView) ((LinearLayout) home.findViewById(R.id.top_ad)).getChildAt(0);
        String link = "http://localhost:8765/sponsor.html";

        // A link to another host is left to the WebView and starts no screen.
        assertFalse(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "http://elsewhere.example/"));
        assertNull(shadowOf(home).getNextStartedActivity());
        // A link on the served site is taken over and opens LinkViewActivity.
        assertTrue(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, link));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LinkViewActivity.class.getName(), intent.getComponent().getClassName());

        // Cleared so that get(0) below is the link screen's own hit.
        ShadowLog.clear();
        LinkViewActivity linkView = Robolectric.buildActivity(LinkViewActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) linkView.findViewById(android.R.id.content)).getChildAt(0);
        // The link screen loads the page with the link itself as base URL.
        assertEquals(link, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Fresh bread"));
        String hit = ShadowLog.getLogsForTag("Analytics").get(0).msg;
        assertTrue(hit, hit.contains("hierarchy=Home page=" + link + " tab=ad "));
    }

    @Test
    public void adParsing() throws Exception {
        // Position values are matched case-sensitively: 'Top' gives UNKNOWN, and no attribute
        // gives UNSPECIFIED.
        assertEquals(Ad.Position.TOP, ad("<ad position='top'>x</ad>").getPosition());
        assertEquals(Ad.Position.BOTTOM, ad("<ad position='bottom'>x</ad>").getPosition());
        assertEquals(Ad.Position.UNSPECIFIED, ad("<ad>x</ad>").getPosition());
        assertEquals(Ad.Position.UNKNOWN, ad("<ad position='Top'>x</ad>").getPosition());

        // An unknown type falls back to HTML, the text's entities are unescaped into markup, and a
        // missing height reads as 0.
        Ad html = ad("<ad type='other' title='T' height='60'>&lt;b&gt;hi&lt;/b&gt;</ad>");
        assertEquals(Ad.Type.HTML, html.getType());
        assertEquals("<b>hi</b>", html.getContent());
        assertEquals(60, html.getHeight());
        assertEquals(0, ad("<ad>x</ad>").getHeight());
        // Type html becomes RICHMEDIA for this content URL.
        assertEquals(Ad.Type.RICHMEDIA, ad("<ad type='html'>http://cdn.celtra.com/a</ad>").getType());

        // Traced: the later a=4 overrides a=1, b without '=' and c with two are dropped, empty d
        // is dropped, ORIENTATION is forced to Portrait, and the escaped separator in the x entry
        // splits into x=5 and y=6 once unescaped, leaving four entries; an AdMarvel ad with no
        // height reads as 50.
        Ad admarvel = ad("<ad type='adm' params='a=1;b;c=2=3;d=;a=4;ORIENTATION=Landscape;x=5&amp;#59;y=6'/>");
        assertEquals(Ad.Type.ADMARVEL, admarvel.getType());
        assertEquals(50, admarvel.getHeight());
        Map<String, String> params = admarvel.getProperties();
        assertEquals("4", params.get("a"));
        assertEquals("Portrait", params.get("ORIENTATION"));
        assertEquals("5", params.get("x"));
        assertEquals("6", params.get("y"));
        assertEquals(4, params.size());
    }

    @Test
    public void secondAdMarvelRequestWaitsForTheFirstAd() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        Ad ad = ad("<ad type='adm'/>");
        // Both banners share one zone and the same ad.
        LinearLayout zone = new LinearLayout(home);
        AdBanner first = AdBannerFactory.createAdBanner(home, ad, home.getAnalytics(), zone);
        AdBanner second = AdBannerFactory.createAdBanner(home, ad, home.getAnalytics(), zone);

        first.load();
        second.load();
        // Only the first request runs at once; the second banner stays empty until the main looper
        // runs its queued work.
        assertEquals(1, ((ViewGroup) first.getView()).getChildCount());
        assertEquals(0, ((ViewGroup) second.getView()).getChildCount());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) second.getView()).getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A banner whose ad request fails, as with no fill or no network. */
    static class FailingBanner extends AdBanner_AdMarvel {
        private AdMarvelViewListener mListener;

        FailingBanner(Context inContext, Ad inAd, Analytics inAnalytics) throws Exception {
            super(inContext, inAd, inAnalytics, new LinearLayout(inContext));
        }

        /**
         * Keeps the listener the superclass is given so requestNewAd can call it directly.
         */
        @Override
        public void setListener(AdMarvelViewListener inListener) {
            mListener = inListener;
            super.setListener(inListener);
        }

        @Override
        public void requestNewAd(Map<String, String> inParams, String inPartnerId, String inSiteId) {
            // Fails synchronously, before any ad arrives, with code 204 and NO_AD_FOUND.
            mListener.onFailedToReceiveAd(this, 204, Utils.ErrorReason.NO_AD_FOUND);
        }
    }

    @Test
    public void failedAdMarvelRequestLetsTheNextOneRun() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        Ad ad = ad("<ad type='adm'/>");
        new FailingBanner(home, ad, home.getAnalytics()).load();
        AdBanner next = AdBannerFactory.createAdBanner(home, ad, home.getAnalytics(), new LinearLayout(home));
        next.load();

        shadowOf(Looper.getMainLooper()).idle();
        // After the failure, the waiting banner still gets its view once the looper idles, so a
        // failed request does not block later ones.
        assertEquals(1, ((ViewGroup) next.getView()).getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(application = SuppressingLocalNews.class)
    public void suppressedBannersStayHidden() throws Exception {
        CategoryListActivity home = TestSite.launchHome();
        // With banners suppressed, neither zone gets a child and the bottom zone stays GONE.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.top_ad)).getChildCount());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.bottom_ad)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.bottom_ad).getVisibility());
    }
}
