/*
 * Shows a single-pick photo grid and sends the first tapped photo to PhotoShowActivity, then
 * closes itself. onCreate sets up the grid and the colours of its native ads. onResume makes this
 * activity the listener of the shared AdsHelper and asks it for a banner. onStop refreshes the
 * grid's native ads and stops the grid, unless the activity is finishing. Most adapter, progress
 * and ad callbacks are empty; only itemSingleClicked and the two banner callbacks act.
 */
package com.cyririx;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gallery.PickConfig;
import com.gallery.adapter.ThumbPhotoAdapter;
import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;
import com.gallery.views.CustomPickPhotoView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyririx.helpers.AdsHelper;

/***
 * GalleryActivity extends AppCompatActivity
 * Controller for gallery screen.
 */
public class GalleryActivity extends AppCompatActivity implements ThumbPhotoAdapter.IItemsListener, CustomPickPhotoView.IProgressSetter, AdsHelper.AdsHelperListener {

    private CustomPickPhotoView gridGallery;
    /**
     * Set on the first single click and never reset, so quick repeated taps before finish() takes
     * effect start PhotoShowActivity only once.
     */
    boolean clicked=false;

    private void findViews() {
        gridGallery = findViewById(R.id.gridGallery);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        findViews();

        // findViewById returns null when the layout has no view with that id; the guard then skips
        // all grid and native ad setup.
        if (gridGallery != null) {
            gridGallery.setProgressSetter(this);
            gridGallery.setup(CustomPickPhotoView.TYPE.GALLERY_WITH_IMAGES, null, 0, 4, PickConfig.MODE_SINGLE_PICK, 1, true, -1, -1, 0, 7, 2);

            // Native ad colours are read from gallery-specific colour resources and given to the
            // grid as one settings object.
            NativeSettings nativeSettings = new NativeSettings(this);
            nativeSettings.setNativeBgdColor(ContextCompat.getColor(this, R.color.nAdGalleryBgdColor));
            nativeSettings.setNativeTitleColor(ContextCompat.getColor(this, R.color.nAdGalleryTitleColor));
            nativeSettings.setNativeCtaTextColor(ContextCompat.getColor(this, R.color.nAdGalleryCtaTextColor));
            nativeSettings.setNativeCtaBgdColor(ContextCompat.getColor(this, R.color.nAdGalleryCtaBgdColor));
            nativeSettings.setNativeCtaStrokeColor(ContextCompat.getColor(this, R.color.nAdGalleryCtaStrokeColor));
            gridGallery.setNativeSettings(nativeSettings);
        }
    }

    /***
     * Changes screens.
     * Redirection to PhotoShowActivity
     * @param object clicked item, a Photo or a path string
     */
    @Override
    public void itemSingleClicked(Object object) {
        if(!clicked){
            clicked=true;
            // Stays empty when the clicked object is neither a Photo nor a String;
            // PhotoShowActivity is still started, with an empty extra.
            String photoUri = "";

            if (object instanceof Photo){
                // On API 24 (N) and later the photo's Uri string is passed; older versions get its
                // file path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri  = ((Photo)object).getUri().toString();
                }else {
                    photoUri = ((Photo)object).getPath();
                }
            }
            else if (object instanceof String)
                photoUri = (String)object;

            Intent intent = new Intent(GalleryActivity.this,PhotoShowActivity.class);
            intent.putExtra("photoUri", photoUri);
            // Tells PhotoShowActivity which screen opened it; PhotoHandler puts "camera" under the
            // same key.
            intent.putExtra("activity", "gallery");
            startActivity(intent);
            // Removes the gallery from the back stack, so going back from the photo screen does
            // not return here.
            finish();
        }
    }

    @Override
    public void itemSelected(Object object) {

    }

    @Override
    public void itemDeselected(Object object) {

    }

    @Override
    public void itemMaxReached(Object object) {

    }

    @Override
    public void itemNumOverflow(Object object) {

    }

    @Override
    public void allSelected() {

    }

    @Override
    public void allSelectedFromGallery() {

    }

    @Override
    public void allSelectedFromResources() {

    }

    @Override
    public void itemClick(Object object) {

    }

    @Override
    public void startProgressBar() {

    }

    @Override
    public void stopProgressBar() {

    }

    @Override
    public void dataReady() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set again on every resume, so this activity becomes the helper's
        // listener each time it comes back to the front.
        if(AdsHelper.getInstance()!=null) {
            AdsHelper.getInstance().setAdsHelperListener(this);
            AdsHelper.getInstance().initBanner(GalleryActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When the activity is finishing, for example after a photo was picked, the grid is
        // neither refreshed nor stopped.
        if(gridGallery != null && !isFinishing()) {
            gridGallery.refreshNativeAds(false, null);
            gridGallery.stop();
        }
    }

    @Override
    public void onInterstitialFailed(String placementName) {
    }

    @Override
    public void onInterstitialLoaded(String placementName) {
    }

    @Override
    public void onNativeLoaded(NativeAd nativeAd, NativeAdView adView) {
    }

    @Override
    public void onNativeFailedToLoad() {
    }

    @Override
    public void onNativeClicked() {
    }

    @Override
    public void onBannerLoaded(AdView bannerView) {
        // The banner is shown only once it has loaded.
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerClicked() {
        // A click on the banner asks the helper for a new banner for this activity.
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onInterstitialClosed(String placementName) {
    }

    @Override
    public void onRewardVideoLoaded(String placementName) {
    }

    @Override
    public void onRewardVideoCompleted(String placementName) {
    }

    @Override
    public void onRewardVideoAmount(String placementName, int amount) {
    }

    @Override
    public void onRewardVideoClosed(String placementName) {
    }

    @Override
    public void onLoadingSplashClose() {
    }
}
