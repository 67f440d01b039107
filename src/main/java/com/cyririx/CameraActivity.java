/*
 * Runs the camera screen: onResume opens the camera numbered by the static currentCameraId and
 * onPause releases it, while the SurfaceHolder callbacks keep the preview surface, so the preview
 * starts once both an open camera and a surface exist, in either order. The take-picture button
 * gives a new PhotoHandler to Camera.takePicture as its JPEG callback, with this activity as its
 * listener. startPreview, reached from another thread, moves back to the UI thread to open the
 * picture preview. Static fields such as photoPath and cameraPreview are read from outside, for
 * instance by the tests.
 */
package com.cyririx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/***
 * CameraActivity extends AppCompatActivity
 * Controller for camera screen: live preview, taking a picture, switching camera, opening the gallery.
 */
public class CameraActivity extends AppCompatActivity implements PhotoHandler.PhotoSavedListener, PhotoHandler.PhotoHandlerListener, SurfaceHolder.Callback {

    /**
     * True from onPause until the next onResume; static, so it reflects the last instance to pause
     * or resume.
     */
    public static boolean isPaused;
    public static ProgressDialog pDialog;
    /**
     * Toggled between 0 and 1 by the switch button; static, so a new instance of the activity
     * opens the camera last chosen.
     */
    public static int currentCameraId;
    public static SurfaceView cameraPreview;
    public static String photoPath;
    public static int currentIdSkin;
    /**
     * Null after releaseCamera until openCamera runs again; surfaceCreated checks it so no preview
     * is attached to a released camera.
     */
    private Camera camera;
    /**
     * Kept from surfaceCreated so openCamera can attach a reopened camera to a surface that
     * already exists; null once the surface is gone.
     */
    private SurfaceHolder previewHolder;
    private PhotoHandler photoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        cameraPreview = findViewById(R.id.cameraPreview);
        cameraPreview.getHolder().addCallback(this);

        // Needs an open camera, which holds between onResume and onPause; a new dialog and handler
        // are made per click, and the shutter and raw callbacks are null, so only the JPEG is
        // delivered.
        findViewById(R.id.btnTakePicture).setOnClickListener(v -> {
            pDialog = new ProgressDialog(this);
            photoHandler = new PhotoHandler(this, this);
            camera.takePicture(null, null, photoHandler);
        });
        View switchCamera = findViewById(R.id.btnSwitchCamera);
        // Shown only when the device reports more than one camera.
        switchCamera.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        switchCamera.setOnClickListener(v -> {
            releaseCamera();
            // 1 - id swaps 0 and 1 (0 becomes 1, 1 becomes 0), so only camera ids 0 and 1 are ever
            // opened.
            currentCameraId = 1 - currentCameraId;
            openCamera();
        });
        findViewById(R.id.btnGallery).setOnClickListener(v -> startActivity(new Intent(this, GalleryActivity.class)));
    }

    private void openCamera() {
        camera = Camera.open(currentCameraId);
        // Turns the preview by 90 degrees for a portrait screen.
        camera.setDisplayOrientation(90);
        // Reuses surfaceCreated to start the preview; on the first onResume the surface may not
        // exist yet, previewHolder is null and nothing happens until the real surfaceCreated call.
        surfaceCreated(previewHolder);
    }

    private void releaseCamera() {
        // The field is then set to null so surfaceCreated skips the camera until it is reopened.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored before the null checks so a surface created while the camera is closed is still
        // known to openCamera.
        previewHolder = holder;
        if (camera == null || holder == null)
            return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // On failure the preview simply does not start.
            Log.e("CameraActivity", e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so openCamera does not attach a camera to a surface that no longer exists.
        previewHolder = null;
    }

    /**
     * Uses the handler made by the latest take-picture click; the path argument is not read.
     */
    @Override
    public void startPreview(String photoPreviewPath) {
        // Called from the processing thread.
        runOnUiThread(() -> photoHandler.openPicturePreview());
    }

    @Override
    public void onPhotoSaved() {
    }
}
