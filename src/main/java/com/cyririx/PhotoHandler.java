package com.cyririx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.cyririx.helpers.Constants;
import com.cyririx.helpers.SavePictureHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * PhotoHandler implements Camera.PictureCallback
 * Class for handling taken photo: it is rotated, mirrored for the front camera, scaled and saved.
 * Implements Camera.PictureCallback.
 */
public class PhotoHandler implements Camera.PictureCallback {

    private final Context context;
    public PhotoSavedListener photoSavedListener;
    public PhotoHandlerListener photoHandlerListener;
    private static int orientation;
    private static ExifInterface exif;
    Bitmap bottomImage;

    public interface PhotoSavedListener {
        void onPhotoSaved();
    }

    /***
     * Interface for starting preview of photo.
     */
    public interface PhotoHandlerListener {
        void startPreview(String photoPreviewPath);
    }



    /***
     * PhotoHandler constructor.
     * @param context Context
     * @param activity activity implementing both listener interfaces
     */
    public PhotoHandler(Context context, Activity activity) {
        this.context = context;
        // The activity must implement both PhotoSavedListener and PhotoHandlerListener, or these
        // casts throw ClassCastException at construction.
        photoSavedListener = (PhotoSavedListener) activity;
        photoHandlerListener = (PhotoHandlerListener) activity;
    }

    /***
     * Saves the taken photo and starts processing it.
     * @param data Created photo is passed as byte array
     * @param camera camera whose preview is restarted
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        this.onPictureTakenMerge(data, camera);
    }

    public void onPictureTakenMerge(byte[] data, Camera camera) {
        String fileName = "Picture_" +
                new SimpleDateFormat("yyyyMMddHHmmss").
                        format(new Date());
        // Decodes the JPEG bytes at full size. The string from saveImage is later parsed back as a
        // Uri in mergePhoto.
        Bitmap toSave = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (toSave == null) {
            camera.startPreview();
            return;
        }

        String photoPath = SavePictureHelper.INSTANCE.saveImage(context, context.getString(R.string.app_name), fileName, toSave, true).toString();
        try {
            // Rotation, mirroring and scaling run on the thread pool, off the camera callback
            // thread. A failure to start is only logged.
            new PhotoProcess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoPath);
        } catch (Exception e) {
            Log.e("merge photo", e.toString());
        }
        // The Camera API stops the preview after a picture is taken, so it is restarted here
        // whether or not processing started.
        camera.startPreview();
    }

    class PhotoProcess extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            mergePhoto(params[0]);
            params[0] = "";

            return null;
        }

        @Override
        protected void onPreExecute() {
            // showing progress dialog while the photo is processed
            if (!CameraActivity.isPaused) {
                CameraActivity.pDialog.setMessage(context.getString(R.string.processingDialogMessage));
                CameraActivity.pDialog.setCancelable(false);
                CameraActivity.pDialog.setIndeterminate(true);
                CameraActivity.pDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // dismissing progress dialog
            if (CameraActivity.pDialog != null) {
                if (CameraActivity.pDialog.isShowing())
                    CameraActivity.pDialog.dismiss();
                CameraActivity.pDialog = null;
            }
        }
    }

    private Uri getImageFileUri() {
        String fileName = "Picture_" +
                new SimpleDateFormat("yyyyMMddHHmmss").
                        format(new Date());
        File storageDir = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            imageFile = File.createTempFile(
                    fileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".provider".
        return FileProvider.getUriForFile(
                context.getApplicationContext(),
                context.getApplicationContext().getPackageName() + ".provider",
                imageFile);
    }


    /***
     * Loads the photo saved from the camera, rotates it to portrait, mirrors it for the
     * front camera and scales it to the camera preview size.
     * The result is saved and its preview is started.
     *
     * @param photoPath String
     */
    public void mergePhoto(String photoPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Frees the bitmap left by the previous capture before decoding a new one.
            if (bottomImage != null)
                bottomImage.recycle();
            // photoPath is parsed as a Uri, so it must be a Uri string such as the one
            // saveImage returns.
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(photoPath))) {
                bottomImage = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The decoded bitmap may be immutable, so it is copied as mutable ARGB_8888.
            if (!bottomImage.isMutable()) {
                bottomImage = bottomImage.copy(Bitmap.Config.ARGB_8888, true);
            }

            Matrix mtx = new Matrix();
            // Landscape images are turned to portrait: 270 degrees for camera id 1, 90 for the
            // others. Portrait images are not rotated.
            if (bottomImage.getWidth() > bottomImage.getHeight()) {
                if (CameraActivity.currentCameraId == 1)
                    mtx.setRotate(270);
                else
                    mtx.setRotate(90);
            }
            if (CameraActivity.currentCameraId == 1) {
                // This matrix negates x, which flips the image horizontally. postConcat applies
                // the flip after the rotation.
                float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
                Matrix matrixMirrorY = new Matrix();
                matrixMirrorY.setValues(mirrorY);

                mtx.postConcat(matrixMirrorY);
            }

            // The preview's sides are ordered so width is the smaller one. For a 1080x1920 or a
            // 1920x1080 preview, the result is scaled to 1080 wide by 1920 tall.
            int width = CameraActivity.cameraPreview.getWidth();
            int height = CameraActivity.cameraPreview.getHeight();

            if (width > height) {
                int temp = width;
                width = height;
                height = temp;
            }

            bottomImage = Bitmap.createBitmap(bottomImage, 0, 0, bottomImage.getWidth(), bottomImage.getHeight(), mtx, true);
            bottomImage = Bitmap.createScaledBitmap(bottomImage, width, height,true);
        } catch (Exception e) {
            Log.e("merge photo", e.toString());
            return;
        }
        Log.d("PhotoHandler", "spremam se da sacuvam fotku");
        String fileName = "Picture_" +
                new SimpleDateFormat("yyyyMMddHHmmss").
                        format(new Date());
        String previewPhotoPath = SavePictureHelper.INSTANCE.saveImage(context, context.getString(R.string.app_name), fileName, bottomImage, true).toString();
        if (photoPath != null)
            CameraActivity.photoPath = previewPhotoPath;

        // The preview always gets the newly saved image's path.
        photoHandlerListener.startPreview(previewPhotoPath);
    }

    /***
     * Open saved picture
     * Starting PhotoShowActivity with the right data.
     */
    protected void openPicturePreview() {
        Intent intent = new Intent(context, PhotoShowActivity.class);
        // NEW_TASK is required because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("activity", "camera");
        intent.putExtra("photoPath", CameraActivity.photoPath);
        // The current skin is stored in Constants before PhotoShowActivity starts.
        Constants.getInstance().currSkin = CameraActivity.currentIdSkin;
        context.startActivity(intent);
    }

    /***
     * Saves a snapshot of the layout as an image in the given directory.
     * @param path String
     * @param relativeLayout RelativeLayout
     * @param context Context
     * @return path of the saved file, or an empty string on failure
     */
    public static String SavePic(String path,
                                 RelativeLayout relativeLayout, Context context) {

        String savedPath = "";

        // The drawing cache supplies a bitmap of the layout as currently drawn.
        relativeLayout.setDrawingCacheEnabled(true);

        Bitmap b = relativeLayout.getDrawingCache();


        String fileName = createFileName();
        File sd = new File(path);
        boolean success = true;
        if (!sd.exists()) {
            // mkdir creates only the last directory, so the parent must already exist. If it
            // fails, nothing is written.
            success = sd.mkdir();
        }
        if (success) {

            File dest = new File(sd, fileName);


            try {
                try (FileOutputStream out = new FileOutputStream(dest)) {
                    // JPEG, as the .jpg name says, so the EXIF orientation below can be written.
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }

                try {
                    exif = new ExifInterface(dest.toString());
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
                    exif.saveAttributes();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The scan registers the new file with the media store so galleries can list it.
                MediaScannerConnection.scanFile(context, new String[]{dest.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {

                    }
                });

                savedPath = dest.getAbsolutePath();

                relativeLayout.setDrawingCacheEnabled(false);


                b.recycle();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The result is empty when the directory cannot be created or the write fails.
        return savedPath;
    }

    public static String createFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "IMG_" + timeStamp + ".jpg";
    }

    public void onPhotoSaved() {
        photoSavedListener.onPhotoSaved();
    }

    /**
     * Pixels are spilled to a memory-mapped file so the source can be recycled before the mutable
     * copy is allocated. The map holds width*height*4 bytes for ARGB_8888, for example 1000x800
     * gives 3,200,000 bytes.
     */
    private Bitmap convertToMutable(Bitmap imgIn) {

        try {
            //this is the file going to use temporally to save the bytes.
            // This file will not be a image, it will store the raw image data.
            File file = new File("/mnt/sdcard/sample/temp.txt");
            file.getParentFile().mkdirs();

            //Open an RandomAccessFile
            //Make sure you have added uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"
            //into AndroidManifest.xml file
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

            // get the width and height of the source bitmap.
            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            FileChannel channel = randomAccessFile.getChannel();
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, width * height * 4);

            //copy the bitmap's pixels into the specified buffer
            imgIn.copyPixelsToBuffer(map);

            //recycle the source bitmap, this will be no longer used.
            imgIn.recycle();

            //create a new bitmap to load the bitmap again. Probably the memory will be available.
            imgIn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Rewinds the buffer after writing so the pixels are read back from the start.
            map.position(0);
            //load it back from temporary
            imgIn.copyPixelsFromBuffer(map);

            //close the temporary file and channel
            channel.close();
            randomAccessFile.close();


        } catch (Exception e) {
            Log.i("convertToMutable", "::onActivityResult:" + Log.getStackTraceString(e));
            return imgIn;
        }

        return imgIn;
    }
}
