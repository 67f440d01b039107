/*
 * Robolectric tests of the gallery screen against the MediaStoreProvider stub. The setup writes
 * seven 40 by 30 JPEGs under the public Pictures folder and queues every AsyncTask in background
 * instead of running it, so each test picks when the pictures are read. finishReading runs the
 * queued work and idles the main looper to deliver the results. The tests cover the listed
 * pictures, taps on pictures and ads, cancelling on stop, the banner and the ad cells.
 */
package com.cyririx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.cyririx.stubs.MediaStoreProvider;
import com.gallery.model.Photo;
import com.google.android.gms.ads.nativead.NativeAd;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    private final List<Runnable> background = new ArrayList<>();
    /**
     * pictures holds the written paths, listed the paths the grid shows.
     */
    private final Set<String> pictures = new HashSet<>(), listed = new HashSet<>();
    private ActivityController<GalleryActivity> controller;
    private GridView grid;
    private ListAdapter cells;

    /**
     * Also used by CameraActivityTest: opens PhotoShowActivity with the intent and returns what it
     * shows.
     */
    static Drawable photoShown(Intent intent) {
        return ((ImageView) Robolectric.buildActivity(PhotoShowActivity.class, intent).setup().get().findViewById(R.id.photoView)).getDrawable();
    }

    @Before
    public void startGallery() throws IOException {
        // Registered under the media authority, so media-store queries reach the stub.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int i = 0; i < 7; i++) {
            // Even i go into trip (p0, p2, p4, p6) and odd i to the top level, so subfolders are
            // covered.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (i % 2 == 0 ? "trip/p" : "p") + i + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            pictures.add(file.getPath());
        }
        // Tasks are only queued here; nothing runs until finishReading.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        grid = controller.get().findViewById(R.id.gridGallery);
        cells = grid.getAdapter();
    }

    private void finishReading() {
        background.forEach(Runnable::run);
        // onPostExecute is posted to the main looper, so idling delivers it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsThePicturesAsThumbnails() {
        finishReading();
        // Ad cells are skipped; only Photo paths are compared.
        for (int i = 0; i < cells.getCount(); i++)
            if (cells.getItem(i) instanceof Photo)
                listed.add(((Photo) cells.getItem(i)).getPath());
        assertEquals(pictures, listed);
        assertEquals(4, grid.getNumColumns());
        // Position 1 is the first picture, position 0 being an ad; its thumbnail is expected at
        // the 40-pixel width of the written files.
        assertEquals(40, ((ImageView) cells.getView(1, null, grid)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void tapOnAPictureShowsItOnceAndTapOnAnAdNothing() {
        finishReading();
        // Position 0 is an ad and 1 and 2 are pictures, yet only one start is expected, for the
        // picture at 1.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(PhotoShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(((Photo) cells.getItem(1)).getUri().toString(), intent.getStringExtra("photoUri"));
        assertEquals("gallery", intent.getStringExtra("activity"));
        // 30, the height of the written pictures.
        assertEquals(30, photoShown(intent).getIntrinsicHeight());
    }

    @Test
    public void goingToTheBackgroundStopsTheReading() {
        // Stopping before the queued read runs cancels it, so neither photos nor ad markers reach
        // the adapter.
        controller.pause().stop();
        finishReading();
        assertEquals(0, cells.getCount());
    }

    @Test
    public void bannerShowsOnceLoadedAndAClickBringsANewOne() {
        ViewGroup holder = controller.get().findViewById(R.id.bannerHolder);
        // The banner shows right after setup; a click replaces it with one hidden until the looper
        // runs its load.
        assertEquals(View.VISIBLE, holder.getChildAt(0).getVisibility());
        holder.getChildAt(0).performClick();
        assertEquals(1, holder.getChildCount());
        assertEquals(View.GONE, holder.getChildAt(0).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, holder.getChildAt(0).getVisibility());
    }

    @Test
    public void nativeAdCellsArePlacedPaintedAndRefreshed() {
        finishReading();
        // 7 pictures and 2 ad cells, at 0 and 7.
        assertEquals(9, cells.getCount());
        assertTrue(cells.getItem(0) instanceof NativeAd && cells.getItem(7) instanceof NativeAd);
        ViewGroup cell = (ViewGroup) cells.getView(7, null, grid);
        View callToAction = cell.getChildAt(1);
        assertEquals(controller.get().getColor(R.color.nAdGalleryBgdColor), ((ColorDrawable) cell.getBackground()).getColor());
        assertEquals(controller.get().getColor(R.color.nAdGalleryCtaBgdColor), ((GradientDrawable) callToAction.getBackground()).getColor().getDefaultColor());
        Object ad = cells.getItem(0);
        // Pausing and stopping requests fresh ads, so after idling slot 0 holds a different
        // NativeAd.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cells.getItem(0) instanceof NativeAd && cells.getItem(0) != ad);
    }
}
