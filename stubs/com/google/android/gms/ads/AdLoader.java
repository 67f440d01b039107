// Stand-in for the Google Mobile Ads SDK, not rebuilt: loads a blank test native ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener listener;

    /**
     * The context is ignored in this stub.
     */
    public AdLoader(Context context, NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always succeeds with a blank ad and makes no network request.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new NativeAd()));
    }
}
