/*
 * Lists the files in the folder at StoragePaths.imagesPath as a three-column grid with null ad
 * slots mixed in, and moves to the video or audio download screen after an interstitial. onCreate
 * wires the tabs, the back button, the title and the native banner once. onResume empties both
 * lists and calls loadImages, so the grid is rebuilt from disk each time the screen comes to the
 * front. loadImages reads the folder, reverses its order, fills gridItems and hands it to a new
 * MediaGridAdapter and GridLayoutManager.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.binding.ImageDownloadsBinding;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import adapters.MediaGridAdapter;

import base.BaseActivity;

import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class CSGPG3198_3198_DownloadsImageActivity extends BaseActivity {

    /**
     * Inflated in onCreate, which runs before onResume, so loadImages can always reach its
     * recyclerView.
     */
    public ImageDownloadsBinding binding;
    public TextView titleView;
    /**
     * Replaced by a new list on every successful folder read, so the clear in onResume only
     * matters when the folder is missing.
     */
    public ArrayList<File> imageFiles;
    public ArrayList<File> gridItems;   // photos + ads

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageDownloadsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        imageFiles = new ArrayList<>();
        gridItems  = new ArrayList<>();

        // Sends the header back button through onBackPressed, so it gets the same "From" and
        // interstitial handling as the system back key.
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(v -> {
            onBackPressed();
        });


        // The tab switch runs only from onComplete; finishing with no transition animation
        // makes it read as a tab change rather than a new screen.
        binding.videoTab.setOnClickListener(view -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(CSGPG3198_3198_DownloadsImageActivity.this, CSGPG3198_3198_DownloadsVideoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });

        // Uses the same ad-then-swap pattern as the video tab, but opens the audio list screen.
        binding.audioTab.setOnClickListener(view -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(CSGPG3198_3198_DownloadsImageActivity.this, CSGPG3198_3198_MyAudioListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });

        // Hides the select and menu controls, since nothing on this screen wires them up.
        findViewById(R.id.csgpg3198_3198_itm_select).setVisibility(View.GONE);
        findViewById(R.id.csgpg3198_3198_menu).setVisibility(View.GONE);

        titleView = findViewById(R.id.csgpg3198_3198_title);
        titleView.setText("Download");

        loadBannerAd();
    }

    /**
     * Passes the banner container to AdManager to fill. It is called only from onCreate after
     * setContentView, so findViewById can already find the container.
     */
    public final void loadBannerAd() {

        ViewGroup adContainer1 = findViewById(R.id.csgpg3198_3198_native_containerbanner);
        AdManager.getInstance(this).showNativeBannerAd(this, adContainer1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar home arrow through the back path, and super is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Main, which opened this screen, is still under it, so closing returns to it. With a
        // "From" extra this screen closes at once, otherwise only after the back interstitial.
        if (getIntent().hasExtra("From"))
            finish();
        else
            AdManager.getInstance(CSGPG3198_3198_DownloadsImageActivity.this).showInterstitialBack(this, new AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, AdManager.adVisibleFlag);


    }

    @Override
    public void onResume() {
        super.onResume();
        imageFiles.clear();
        // gridItems must be emptied here because loadImages only appends to it, so without this
        // clear every return to the screen would add the whole folder again after the old entries.
        gridItems.clear();
        loadImages();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    public void loadImages() {

        File folder = new File(StoragePaths.imagesPath);

        // When the folder does not exist (or can't be read) nothing is rebuilt, and the list and
        // empty-text views keep their current visibility.
        if (folder.exists() && folder.listFiles() != null) {

            imageFiles = new ArrayList<>(
                    Arrays.asList(folder.listFiles())
            );

            // Reverses whatever order listFiles returned, and listFiles itself promises no
            // particular order.
            Collections.reverse(imageFiles);

            // An existing but empty folder hides the grid and shows the empty-state text instead.
            if (imageFiles.isEmpty()) {

                binding.recyclerView.setVisibility(View.GONE);

                findViewById(R.id.csgpg3198_3198_text_view)
                        .setVisibility(View.VISIBLE);

            } else {

                findViewById(R.id.csgpg3198_3198_text_view)
                        .setVisibility(View.GONE);

                binding.recyclerView.setVisibility(View.VISIBLE);

                // ================= BUILD GRID =================

                int indexAd = 3;

                // A null slot goes in before file i when i is a multiple of the current step (3,
                // then 12, 21…). For example, 5 files give 6 items with a null at position 3, and
                // 13 files give 15 items with nulls at 3 and 13. With ads off, gridItems is a
                // plain copy of imageFiles.
                for (int i = 0; i < imageFiles.size(); i++) {

                    // Add ad placeholder
                    if (AdManager.adsEnabled == 1 && AdManager.nativeUnitIds[1] != null
                            && i % indexAd == 0 && i != 0) {

                        gridItems.add(null);
                        indexAd += 9;
                    }

                    gridItems.add(imageFiles.get(i));
                }


                // The adapter receives gridItems itself, null entries included, together with the
                // "image" string.
                MediaGridAdapter adapter = new MediaGridAdapter(gridItems, CSGPG3198_3198_DownloadsImageActivity.this, "image", new MediaGridAdapter.Listener() {


                });


                GridLayoutManager layoutManager =
                        new GridLayoutManager(this, 3);
                // A view type of 0 fills all 3 columns, so it takes a full row, and type 1 fills a
                // single cell. For example, the three files before a full-row item at position 3
                // make up the first row.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (adapter.getItemViewType(position)) {
                            case 0:
                                return layoutManager.getSpanCount();
                            case 1:
                                return 1;
                            default:
                                return -1;
                        }
                    }
                });

                // A new manager and adapter are attached on every resume, replacing the ones from
                // the last load.
                binding.recyclerView.setLayoutManager(layoutManager);
                binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
                binding.recyclerView.setAdapter(adapter);

            }
        }
    }


}
