/*
 * Stand-in for AdFit's AdListener: the AdFit SDK is not served, and ads are not rebuilt here.
 */
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
