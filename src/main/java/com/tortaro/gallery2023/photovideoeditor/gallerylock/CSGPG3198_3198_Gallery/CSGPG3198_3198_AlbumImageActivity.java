/*
 * The album comes from the static FileCopier.selectedAlbum; its name becomes the title and its
 * items go into a three-column grid. With no album or no items, a no-data layout shows instead. A
 * tap on a MediaItem goes through openPhoto on the Photos screen, which shows an interstitial
 * before opening the editor.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdCallback;
import app.ads.AdManager;
import gallerylist.MediaItem;
import ob.Album;
import ob.FileCopier;

/**
 * The photos of the album picked on the Albums screen (handed over in FileCopier.selectedAlbum).
 * A tap opens the photo in the editor.
 */
public class CSGPG3198_3198_AlbumImageActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; adapter positions index this list directly.
     */
    public List<Object> items = new ArrayList<>();
    public CSGPG3198_3198_PhotoAlbumAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_album_image);
        // A static handoff: the Albums screen must set it before starting this activity. A null
        // leaves the title unchanged and the grid empty.
        Album album = FileCopier.selectedAlbum;
        TextView title = findViewById(R.id.csgpg3198_3198_title);
        RecyclerView recyclerView = findViewById(R.id.csgpg3198_3198_recyclerView);
        LinearLayout noDataLayout = findViewById(R.id.csgpg3198_3198_lout_no_data);
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(v -> onBackPressed());
        if (album != null) {
            title.setText(album.getName());
            // A null item list is treated like an empty album.
            if (album.getItems() != null) {
                items.addAll(album.getItems());
            }
        }
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new CSGPG3198_3198_PhotoAlbumAdapter(this, items);
            adapter.setOnItemClickListener((position, view) -> {
                // Taps on entries that are not MediaItem do nothing.
                if (items.get(position) instanceof MediaItem) {
                    CSGPG3198_3198_GalleryPhotoMainActivity.openPhoto(this, ((MediaItem) items.get(position)).getPath());
                }
            });
            recyclerView.setAdapter(adapter);
        }
        // The banner is requested in both the empty and the filled case.
        AdManager.getInstance(this).showNativeBannerAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_containerbanner));
    }

    @Override
    public void onBackPressed() {
        // The screen finishes only from the ad callback.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.adVisibleFlag);
    }
}
