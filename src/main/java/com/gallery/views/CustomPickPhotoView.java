/*
 * Grid of the device's pictures: setup makes a ThumbPhotoAdapter with the ad placement, starts its
 * ad requests and, for GALLERY_WITH_IMAGES, starts a PhotoLoader on the thread pool. The loader
 * brackets its work with the IProgressSetter calls, queries the media store newest first in the
 * background and hands the photos to the adapter on the UI thread. A tap on a Photo in single-pick
 * mode goes to the context, which must implement IItemsListener; stop cancels a load in progress.
 */
package com.gallery.views;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gallery.PickConfig;
import com.gallery.adapter.ThumbPhotoAdapter;
import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;

import java.util.ArrayList;
import java.util.List;

/***
 * CustomPickPhotoView extends GridView
 * Grid of the device's pictures; a tap on one reaches the IItemsListener holding the grid.
 */
public class CustomPickPhotoView extends GridView implements AdapterView.OnItemClickListener {

    public enum TYPE {
        GALLERY_WITH_IMAGES
    }

    public interface IProgressSetter {
        void startProgressBar();
        void stopProgressBar();
        void dataReady();
    }

    /**
     * Must be set before setup with GALLERY_WITH_IMAGES, because executeOnExecutor runs
     * onPreExecute at once on the calling thread, and that calls startProgressBar.
     */
    private IProgressSetter progressSetter;
    private ThumbPhotoAdapter adapter;
    private int pickMode;
    private PhotoLoader photoLoader;

    public CustomPickPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressSetter(IProgressSetter progressSetter) {
        this.progressSetter = progressSetter;
    }

    // nativeAdCount ad cells, the first at firstNativeAd, then one every nativeAdInterval.
    public void setup(TYPE type, Object resources, int selected, int columns, int pickMode, int maxPick, boolean showCheck,
                      int width, int height, int firstNativeAd, int nativeAdInterval, int nativeAdCount) {
        setNumColumns(columns);
        this.pickMode = pickMode;
        // The adapter exists only from here on, so setNativeSettings and refreshNativeAds must
        // come after setup.
        adapter = new ThumbPhotoAdapter(getContext(), firstNativeAd, nativeAdInterval, nativeAdCount);
        setAdapter(adapter);
        setOnItemClickListener(this);
        // Ads are requested before any photo is read; their cells join the list only when
        // setPhotos runs.
        adapter.loadNativeAds();
        // The task returned by executeOnExecutor is kept so stop can cancel it.
        if (type == TYPE.GALLERY_WITH_IMAGES)
            photoLoader = (PhotoLoader) new PhotoLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setNativeSettings(NativeSettings nativeSettings) {
        adapter.setNativeSettings(nativeSettings);
    }

    /**
     * immediately and listener are not read; every slot is reloaded.
     */
    public void refreshNativeAds(boolean immediately, Object listener) {
        adapter.loadNativeAds();
    }

    public void stop() {
        // cancel(true) makes isCancelled true, which ends the row loop, and a cancelled AsyncTask
        // skips onPostExecute, so the grid gets no photos.
        if (photoLoader != null)
            photoLoader.cancel(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // getItem gives null for an ad still loading, so the instanceof test skips those too; the
        // context must implement IItemsListener or the cast fails.
        if (item instanceof Photo && pickMode == PickConfig.MODE_SINGLE_PICK)
            ((ThumbPhotoAdapter.IItemsListener) getContext()).itemSingleClicked(item);
    }

    class PhotoLoader extends AsyncTask<Void, Void, List<Photo>> {
        @Override
        protected void onPreExecute() {
            progressSetter.startProgressBar();
        }

        @Override
        protected List<Photo> doInBackground(Void... params) {
            List<Photo> photos = new ArrayList<>();
            // The projection order fixes the column indices read below, 0 for the id and 1 for the
            // path; the cursor closes even when the loop stops early.
            try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (!isCancelled() && cursor.moveToNext())
                    photos.add(new Photo(cursor.getLong(0), cursor.getString(1)));
            }
            return photos;
        }

        @Override
        protected void onPostExecute(List<Photo> photos) {
            adapter.setPhotos(photos);
            progressSetter.stopProgressBar();
            progressSetter.dataReady();
        }
    }
}
