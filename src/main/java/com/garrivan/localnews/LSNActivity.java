/*
 * Base activity for the app's screens. onCreate looks up the screen's ActivityParam by the key
 * found in the saved state or the intent, onSaveInstanceState writes that key back so a re-created
 * screen finds it, and onDestroy removes it. onResume records the screen as current in
 * LocalNewsActivity and fires the analytics hit, which setTrackWhenViewAppears can turn off.
 */
package com.garrivan.localnews;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.telvarix.apex.util.StringUtils;
import com.garrivan.localnews.analytics.Analytics;

/**
 * Base of every screen: its ActivityParam, its site, its title bar and its analytics.
 */
public class LSNActivity extends Activity {
    private ActivityParam mParam;
    private Integer mParamKey;
    private final Analytics mAnalytics = new Analytics();
    /**
     * True by default, so every resume tracks until a screen turns tracking off.
     */
    private boolean mTrackWhenViewAppears = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created screen finds its key in the saved state, a new one in its intent.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        mParamKey = Activities.getActivityParamKey(bundle);
        mParam = Activities.getActivityParam(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalNewsActivity.setCurrentActivity(this);
        viewDidAppear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is null when neither bundle carried one; then nothing is saved.
        if (mParamKey != null) {
            Activities.putActivityParam(outState, mParamKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Activities.removeActivityParam(mParamKey);
    }

    public Category getCategoryParam() {
        // Null when there is no param or the param has no category.
        return mParam != null && mParam.hasCategory() ? mParam.getCategory() : null;
    }

    public String getFeedParam() {
        return mParam != null && mParam.hasFeed() ? mParam.getFeed() : null;
    }

    /**
     * The param's site domain, else the site_domain setting.
     */
    public String getSiteDomain() {
        String siteDomain = mParam != null ? mParam.getSiteDomain() : null;
        // When no param gives a site domain, the R.string.site_domain resource is used.
        return StringUtils.isValidString(siteDomain) ? siteDomain : getString(R.string.site_domain);
    }

    /**
     * Shows the content under a title bar of our own, coloured by the site's theme.
     */
    public void setContentView(int inContentLayout, int inTitleBarLayout) {
        // Android requires window features to be requested before content is added, so this must
        // come first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(inContentLayout);
        // The title bar layout can only be set once the custom title feature is on and the content
        // is in place.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, inTitleBarLayout);

        Theme theme = LocalWireless.getInstance().getContentProvider().getTheme();
        TextView title = (TextView) findViewById(R.id.title_bar);
        title.setBackgroundDrawable(theme.newLocationBarBackground());
        title.setTextColor(theme.getLocationBarTextColor());
        title.setShadowLayer(1, 0, 1, theme.getLocationBarShadowColor());
        // This copies the title set before the bar existed.
        title.setText(getTitle());
    }

    @Override
    public void setTitle(CharSequence inTitle) {
        super.setTitle(inTitle);
        TextView title = (TextView) findViewById(R.id.title_bar);
        // Before setContentView(int, int) runs, the bar does not exist, so only the window title
        // changes.
        if (title != null) {
            title.setText(inTitle);
        }
    }

    public Analytics getAnalytics() {
        return mAnalytics;
    }

    public void setImpressionTitle(String inTitle) {
        mAnalytics.setImpressionTitle(inTitle);
    }

    public void setTrackWhenViewAppears(boolean inTrack) {
        mTrackWhenViewAppears = inTrack;
    }

    /**
     * Called by onResume and by controllers such as CategoryListController.
     */
    public void viewDidAppear() {
        if (mTrackWhenViewAppears) {
            mAnalytics.track();
        }
    }
}
