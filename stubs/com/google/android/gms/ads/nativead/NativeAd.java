// Stand-in for the Google Mobile Ads SDK, not rebuilt.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * Returns fixed text, not the served asset.
     */
    public String getHeadline() {
        return "Test ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }
}
