/*
 * Robolectric tests of the camera screen. The DeviceCamera shadow makes takePicture pass a
 * prepared JPEG to the callback at once; the setup registers two cameras, lets AsyncTasks run on
 * the calling thread, builds the activity and fires surfaceCreated on the fake holder so the
 * preview starts. takePicture draws a landscape picture with a red top-left quarter, clicks the
 * button and checks the started preview and the saved file. The tests then read the corners to
 * check orientation.
 */
package com.cyririx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.*;
import android.widget.RelativeLayout;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.DeviceCamera.class)
public class CameraActivityTest {

    // Hands the JPEG callback a picture, as a device does.
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Set by each test before it clicks, read by the shadow.
         */
        static byte[] jpeg;
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Runs inside the click on the same thread; the shutter and raw callbacks are not
            // called.
            jpegCallback.onPictureTaken(jpeg, camera);
        }
    }

    private CameraActivity activity;

    @Before
    public void startCamera() {
        // Each test begins on camera 0.
        CameraActivity.currentCameraId = 0;
        // Two entries make Camera.getNumberOfCameras return 2, so the switch button is visible.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        // AsyncTasks started from here on run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(CameraActivity.cameraPreview).getFakeSurfaceHolder();
        // Called here for every registered callback, which gives the activity its holder and
        // starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
    }

    // Takes a landscape picture, its top left quarter red, and checks the saved one and its preview.
    private Bitmap takePicture() {
        Bitmap landscape = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        landscape.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // A 40 by 30 rectangle on an 80 by 60 picture: the top-left quarter.
        new Canvas(landscape).drawRect(0, 0, 40, 30, red);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        landscape.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        DeviceCamera.jpeg = jpeg.toByteArray();
        // The asserts below expect the preview activity to be started and photoPath set by the
        // time the click returns.
        activity.findViewById(R.id.btnTakePicture).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("camera", intent.getStringExtra("activity"));
        assertEquals(CameraActivity.photoPath, intent.getStringExtra("photoPath"));
        // photoPath holds a Uri string; getPath gives the file path.
        File saved = new File(Uri.parse(CameraActivity.photoPath).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoCamera"), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        int width = CameraActivity.cameraPreview.getWidth(), height = CameraActivity.cameraPreview.getHeight();
        // The saved picture must be portrait and exactly the size of the preview surface.
        assertTrue(height > width && width == picture.getWidth() && height == picture.getHeight());
        assertEquals(height, GalleryActivityTest.photoShown(intent).getIntrinsicHeight());
        return picture;
    }

    private static boolean red(Bitmap picture, int x, int y) {
        // Negative coordinates count from the far edge: x -5 on a width of 60 reads column 55. Red
        // means red above 200 and blue below 60, leaving room for JPEG error.
        int color = picture.getPixel(x < 0 ? picture.getWidth() + x : x, y < 0 ? picture.getHeight() + y : y);
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    @Test
    public void screenStartsWithThePreview() {
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(activity, "camera"));
        assertTrue(camera.isPreviewing() && camera.getPreviewDisplay() == CameraActivity.cameraPreview.getHolder());
        activity.findViewById(R.id.btnGallery).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureIsTurnedToPortraitAndMirroredForTheFrontCamera() {
        Bitmap back = takePicture();
        // The red corner ends top right, so the back-camera picture was turned a quarter
        // clockwise.
        assertTrue(red(back, -5, 5) && !red(back, 5, 5));
        View switchCamera = activity.findViewById(R.id.btnSwitchCamera);
        assertEquals(View.VISIBLE, switchCamera.getVisibility());
        switchCamera.performClick();
        Bitmap front = takePicture();
        // For the front camera the red corner must be bottom right instead.
        assertTrue(red(front, -5, -5) && !red(front, 5, -5));
    }

    @Test
    public void aPictureThatDoesNotDecodeIsNotShown() {
        // An empty array cannot decode as a picture.
        DeviceCamera.jpeg = new byte[0];
        activity.findViewById(R.id.btnTakePicture).performClick();
        // mergePhoto is given a file that does not exist; neither attempt may start an activity.
        new PhotoHandler(activity, activity).mergePhoto("file:/lost.jpg");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savePicSavesTheLayoutOrReturnsEmptyWhenTheFolderCannotBeMade() {
        RelativeLayout layout = new RelativeLayout(activity);
        // Laid out at 20 by 10 so it has a size to draw.
        layout.layout(0, 0, 20, 10);
        File folder = new File(activity.getCacheDir(), "shots");
        File saved = new File(PhotoHandler.SavePic(folder.getPath(), layout, activity));
        // The name is IMG_, eight digits, an underscore, six digits and .jpg, and the shots
        // folder, not made by the test, is created.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg") && saved.length() > 0 && saved.getParentFile().equals(folder));
        // With two missing levels, no/shots, SavePic returns an empty string instead of a path.
        assertEquals("", PhotoHandler.SavePic(new File(activity.getCacheDir(), "no/shots").getPath(), layout, activity));
    }
}
