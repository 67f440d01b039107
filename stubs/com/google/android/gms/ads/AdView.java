// Stand-in for the Google Mobile Ads SDK, not rebuilt: loads a blank test banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> adListener.onAdClicked());
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Always reports loaded, skipping the real size and unit checks.
        new Handler(Looper.getMainLooper()).post(adListener::onAdLoaded);
    }
}
