// Stand-in for the device's media store, which Robolectric lacks: lists and opens the files under
// the public Pictures folder.
package com.cyririx.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static List<File> pictures(File folder, List<File> found) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files)
            if (file.isDirectory())
                pictures(file, found);
            else
                found.add(file);
        return found;
    }

    private static List<File> pictures() {
        return pictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new ArrayList<>());
    }

    /**
     * Projection, selection and sort order are ignored in this stub: it always gives the _id and
     * _data columns, with ids numbered in path order, whereas the device's media store applies the
     * requested order, such as the newest-first order CustomPickPhotoView asks for.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        List<File> pictures = pictures();
        for (int id = 0; id < pictures.size(); id++)
            cursor.addRow(new Object[]{id, pictures.get(id).getPath()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(pictures().get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
