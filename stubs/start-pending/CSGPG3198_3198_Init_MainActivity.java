// TEMPORARY stand-in for the home screen, so that the start screens compile and run while the real
// src/main/java/.../CSGPG3198_3198_Init_MainActivity.java waits in the pom's excludes list for
// issues 3 and 5 (it opens GalleryPhotoMainActivity, VideoDownloaderMainActivity and
// DownloadsImageActivity). It sits outside the package folders so the exclude line does not catch it.
// Delete this file when the real one leaves the excludes list.
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.InitMainBinding;

/** Shows the home layout; none of its entries work here. */
public class CSGPG3198_3198_Init_MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(InitMainBinding.inflate(getLayoutInflater()).getRoot());
    }
}
