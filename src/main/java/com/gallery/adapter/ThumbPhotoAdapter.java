/*
 * Feeds the gallery grid a mixed list: setPhotos stores the Photo objects and inserts Integer
 * markers at the ad positions, getItem turns each marker into the NativeAd held in that slot of
 * nativeAds, and getView draws either a thumbnail or an ad cell. loadNativeAds fills the slots
 * asynchronously and calls notifyDataSetChanged as each ad arrives, so ad cells start empty and
 * fill in later. Every cell is square, its height set to the grid's column width.
 */
package com.gallery.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/***
 * ThumbPhotoAdapter extends BaseAdapter
 * Cells of the gallery grid: a thumbnail for each photo, with native ad cells among them.
 */
public class ThumbPhotoAdapter extends BaseAdapter {

    public interface IItemsListener {
        void itemSingleClicked(Object object);
        void itemSelected(Object object);
        void itemDeselected(Object object);
        void itemMaxReached(Object object);
        void itemNumOverflow(Object object);
        void allSelected();
        void allSelectedFromGallery();
        void allSelectedFromResources();
        void itemClick(Object object);
    }

    private final Context context;
    /**
     * Positions in the final list, counting ad cells as well as photos.
     */
    private final int firstNativeAd, nativeAdInterval;
    /**
     * One entry per ad slot; the length is fixed at construction.
     */
    private final NativeAd[] nativeAds;
    /**
     * getView reads it for every ad cell without a null check, so setNativeSettings must run
     * before the grid draws one.
     */
    private NativeSettings nativeSettings;
    // Photos, and the slot numbers of the ads among them.
    private final List<Object> items = new ArrayList<>();

    public ThumbPhotoAdapter(Context context, int firstNativeAd, int nativeAdInterval, int nativeAdCount) {
        this.context = context;
        this.firstNativeAd = firstNativeAd;
        this.nativeAdInterval = nativeAdInterval;
        nativeAds = new NativeAd[nativeAdCount];
    }

    public void setNativeSettings(NativeSettings nativeSettings) {
        this.nativeSettings = nativeSettings;
    }

    // Ad slot k goes to position firstNativeAd + k * nativeAdInterval, where the list reaches it.
    public void setPhotos(List<Photo> photos) {
        // Clearing first means a repeated setPhotos rebuilds the markers rather than adding a
        // second set.
        items.clear();
        items.addAll(photos);
        // Markers go in by increasing index and each insert shifts the rest, so the interval
        // counts earlier ad cells. Example with first 0, interval 7, two slots and 7 photos: slot
        // 0 goes in at 0 (size 8), then slot 1 at 7, as 7 ≤ 8, giving 9 cells with ads at 0 and 7;
        // with only 3 photos slot 1 would need 7 ≤ 4 and is left out.
        for (int slot = 0; slot < nativeAds.length; slot++)
            if (firstNativeAd + slot * nativeAdInterval <= items.size())
                items.add(firstNativeAd + slot * nativeAdInterval, slot);
        notifyDataSetChanged();
    }

    // Drops the cells' ads and loads fresh ones.
    public void loadNativeAds() {
        // Each slot gets its own AdLoader request; the previous ad is destroyed before the request
        // goes out.
        for (int slot = 0; slot < nativeAds.length; slot++) {
            if (nativeAds[slot] != null)
                nativeAds[slot].destroy();
            // The loop counter keeps changing, so the lambda needs this fixed copy to store its
            // result in the right slot.
            final int loadingSlot = slot;
            new AdLoader(context, nativeAd -> {
                nativeAds[loadingSlot] = nativeAd;
                // Redraws so a cell that showed an empty ad view now shows the ad.
                notifyDataSetChanged();
            }).loadAd();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    // A Photo, or an ad cell's NativeAd (null until it loads).
    @Override
    public Object getItem(int position) {
        Object item = items.get(position);
        // Callers that test instanceof Photo therefore skip ad cells whether their ad has loaded
        // or not.
        return item instanceof Integer ? nativeAds[(Integer) item] : item;
    }

    @Override
    public long getItemId(int position) {
        // The position itself, so ids shift whenever setPhotos rebuilds the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View cell;
        if (item instanceof Photo) {
            // Only ImageView cells are recycled; ad cells are NativeAdViews and are always built
            // afresh below.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is fetched from the media store on the calling thread every time the
            // cell is drawn.
            image.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), ((Photo) item).getId(), MediaStore.Images.Thumbnails.MINI_KIND, null));
            cell = image;
        } else {
            NativeAdView adView = new NativeAdView(context);
            adView.setBackgroundColor(nativeSettings.nativeBgdColor);
            TextView headline = new TextView(context);
            headline.setTextColor(nativeSettings.nativeTitleColor);
            TextView callToAction = new TextView(context);
            callToAction.setTextColor(nativeSettings.nativeCtaTextColor);
            GradientDrawable ctaBackground = new GradientDrawable();
            ctaBackground.setColor(nativeSettings.nativeCtaBgdColor);
            ctaBackground.setStroke(2, nativeSettings.nativeCtaStrokeColor);
            callToAction.setBackground(ctaBackground);
            adView.addView(headline);
            // -2 is WRAP_CONTENT for both sides; the call to action sits at the bottom of the ad
            // view, the headline at its top.
            adView.addView(callToAction, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM));
            // Before the ad loads the cell shows only the colours, with empty texts.
            if (item != null) {
                headline.setText(((NativeAd) item).getHeadline());
                callToAction.setText(((NativeAd) item).getCallToAction());
                adView.setNativeAd((NativeAd) item);
            }
            cell = adView;
        }
        // The parent must be a GridView; a height equal to the column width makes cells square.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((GridView) parent).getColumnWidth()));
        return cell;
    }
}
