/*
 * Keeps one AdsHelper, made on the first getInstance call, whose listener receives the banner
 * events. initBanner builds a fresh AdView for an activity, puts it alone into that activity's
 * bannerHolder view and starts loading it; the load and click events then go to whichever listener
 * was set last.
 */
package com.cyririx.helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyririx.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/***
 * Loads the app's banner and reports it to the AdsHelperListener.
 */
public class AdsHelper {

    private static AdsHelper instance;
    /**
     * Read by the banner callbacks at event time without a null check, so setAdsHelperListener
     * must come before a banner loads or is clicked.
     */
    private AdsHelperListener adsHelperListener;

    /**
     * Only onBannerLoaded and onBannerClicked are called in this class.
     */
    public interface AdsHelperListener {
        void onInterstitialFailed(String placementName);
        void onInterstitialLoaded(String placementName);
        void onNativeLoaded(NativeAd nativeAd, NativeAdView adView);
        void onNativeFailedToLoad();
        void onNativeClicked();
        void onBannerLoaded(AdView bannerView);
        void onBannerClicked();
        void onInterstitialClosed(String placementName);
        void onRewardVideoLoaded(String placementName);
        void onRewardVideoCompleted(String placementName);
        void onRewardVideoAmount(String placementName, int amount);
        void onRewardVideoClosed(String placementName);
        void onLoadingSplashClose();
    }

    public static AdsHelper getInstance() {
        if (instance == null)
            instance = new AdsHelper();
        return instance;
    }

    public void setAdsHelperListener(AdsHelperListener adsHelperListener) {
        this.adsHelperListener = adsHelperListener;
    }

    /***
     * Puts a new banner, hidden until it loads, into the activity's banner holder and loads it.
     */
    public void initBanner(Activity activity) {
        AdView adView = new AdView(activity);
        // The AdView stays hidden here; it is handed to the listener on load, and showing it is
        // left to that listener's onBannerLoaded.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adsHelperListener.onBannerLoaded(adView);
            }

            @Override
            public void onAdClicked() {
                adsHelperListener.onBannerClicked();
            }
        });
        ViewGroup bannerHolder = activity.findViewById(R.id.bannerHolder);
        // Emptying the holder first keeps a single banner in it when initBanner runs again for the
        // same activity.
        bannerHolder.removeAllViews();
        bannerHolder.addView(adView);
        adView.loadAd();
    }
}
