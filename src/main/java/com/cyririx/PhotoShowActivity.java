/*
 * Shows one picture: the intent's "activity" extra picks the source, "photoUri" when it is
 * "gallery" and "photoPath" in every other case, and the string goes through Uri.parse into the
 * ImageView.
 */
package com.cyririx;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/***
 * PhotoShowActivity extends AppCompatActivity
 * Shows the picture picked in the gallery ("photoUri") or taken by the camera ("photoPath").
 */
public class PhotoShowActivity extends AppCompatActivity {

    /**
     * A missing "activity" extra also selects photoPath, since equals is called on the constant
     * and accepts null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);

        // A Uri string, or below API 24 a gallery picture's file path, which ImageView opens as a path.
        String photo = "gallery".equals(getIntent().getStringExtra("activity"))
                ? getIntent().getStringExtra("photoUri") : getIntent().getStringExtra("photoPath");
        ((ImageView) findViewById(R.id.photoView)).setImageURI(Uri.parse(photo));
    }
}
