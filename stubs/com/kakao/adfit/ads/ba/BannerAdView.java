/*
 * Stand-in for AdFit's banner view: the AdFit SDK is not served, and ads are not rebuilt here.
 * It is an empty view; with no ad service, every loadAd reports onAdFailed.
 */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {

    /** The error code reported when no ad can be had. */
    public static final int NO_AD = 1;

    private AdListener mAdListener;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClientId(String clientId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        if (mAdListener != null) {
            mAdListener.onAdFailed(NO_AD);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
