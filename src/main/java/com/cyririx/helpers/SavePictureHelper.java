/*
 * Writes a bitmap as a quality-100 JPEG into a subfolder of the public Pictures folder, can ask
 * the media scanner to index it, and returns the file's Uri.
 */
package com.cyririx.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public enum SavePictureHelper {
    INSTANCE;

    /***
     * Saves Pictures/folderName/fileName.jpg, scanned for galleries when scan is true, and returns its Uri.
     */
    public Uri saveImage(Context context, String folderName, String fileName, Bitmap bitmap, boolean scan) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName + "/" + fileName + ".jpg");
        // The mkdirs result is not checked; if the folder or file cannot be made, the IOException
        // from opening the stream is only logged and the Uri of the unwritten file is still
        // returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("SavePictureHelper", e.toString());
        }
        if (scan)
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return Uri.fromFile(file);
    }
}
