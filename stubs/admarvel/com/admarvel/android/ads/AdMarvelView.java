/*
 * STAND-IN for the AdMarvel ad SDK, which can't be had here. It is a plain view: it answers every
 * ad request at once with one line of text and never calls an ad service.
 */
package com.admarvel.android.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class AdMarvelView extends LinearLayout {

    public interface AdMarvelViewListener {
        void onClickAd(AdMarvelView adMarvelView, String uri);
        void onClose();
        void onExpand();
        void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, Utils.ErrorReason errorReason);
        void onReceiveAd(AdMarvelView adMarvelView);
        void onRequestAd(AdMarvelView adMarvelView);
    }

    private AdMarvelViewListener mListener;
    private int mTextBackgroundColor;
    private int mTextFontColor;

    public AdMarvelView(Context context) {
        super(context);
    }

    public void setListener(AdMarvelViewListener listener) {
        mListener = listener;
    }

    public void setTextBackgroundColor(int color) {
        mTextBackgroundColor = color;
    }

    public void setTextFontColor(int color) {
        mTextFontColor = color;
    }

    public void setTextBorderColor(int color) {
    }

    public void setEnableClickRedirect(boolean enable) {
    }

    public void setDisableAnimation(boolean disable) {
    }

    public void setEnableInAppBrowser(boolean enable) {
    }

    public void setDisableAutoScaling(boolean disable) {
    }

    /**
     * Reports the request, shows the ad's one line of text and reports it received.
     */
    public void requestNewAd(Map<String, String> targetParams, String partnerId, String siteId) {
        mListener.onRequestAd(this);
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText("Ad for partner " + partnerId + ", site " + siteId);
        text.setTextColor(mTextFontColor);
        text.setBackgroundColor(mTextBackgroundColor);
        addView(text);
        mListener.onReceiveAd(this);
    }
}
