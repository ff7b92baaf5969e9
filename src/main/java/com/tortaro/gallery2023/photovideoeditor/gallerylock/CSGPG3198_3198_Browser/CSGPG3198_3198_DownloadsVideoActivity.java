/*
 * Shows the files in StoragePaths.videosPath as a three-column grid with null ad slots, mirroring
 * the image tab, and moves to the image or audio screen after an interstitial. onCreate sets up
 * the header, tabs and native banner. Each onResume empties files and gridItems and calls
 * loadVideos, which reads the folder again, reverses it, builds the grid list and attaches a new
 * adapter and layout manager. Back either finishes at once or waits for a back interstitial.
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
import app.binding.VideoDownloadsBinding;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import adapters.MediaGridAdapter;

import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import helpers.NativeAdHelper;

import base.BaseActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class CSGPG3198_3198_DownloadsVideoActivity extends BaseActivity {

    public VideoDownloadsBinding binding;
    /**
     * files holds the folder listing, and gridItems holds that listing with null ad slots, and it
     * is the list the adapter draws from.
     */
    public ArrayList<File> files, gridItems;
    public TextView titleView;
    public NativeAdHelper nativeAdHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoDownloadsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        nativeAdHelper=new NativeAdHelper(this);


        files = new ArrayList<>();
        gridItems  = new ArrayList<>();
        // Hides the select and menu controls, which this screen never wires.
        findViewById(R.id.csgpg3198_3198_itm_select).setVisibility(View.GONE);
        findViewById(R.id.csgpg3198_3198_menu).setVisibility(View.GONE);
        titleView = findViewById(R.id.csgpg3198_3198_title);
        // Sets the same "Download" title as the image tab, so switching tabs keeps the header
        // unchanged.
        titleView.setText("Download");

        // Sends the header back button through onBackPressed, so the "From" check and the
        // interstitial apply to it as well.
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(v -> {
            onBackPressed();
        });

        // The tab switch happens only in onComplete. Finishing with a zero transition keeps the
        // swap looking like a tab change.
        binding.imageTab.setOnClickListener(view -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(CSGPG3198_3198_DownloadsVideoActivity.this, CSGPG3198_3198_DownloadsImageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });

        // Uses the same ad-then-swap as the image tab, but targets the audio list screen.
        binding.audioTab.setOnClickListener(view -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(CSGPG3198_3198_DownloadsVideoActivity.this, CSGPG3198_3198_MyAudioListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });

        // Runs after setContentView, so the banner container is already in the layout.
        loadBannerAd();

    }



    @Override
    public void onResume() {
        super.onResume();
        // loadVideos appends to gridItems, so clearing it here stops each resume from stacking a
        // second copy of the folder's entries.
        files.clear();
        gridItems.clear();
        loadVideos();

    }

    public void loadVideos() {
        // Rebuilds the grid from disk every time it is called, with no caching between resumes.
        File path = new File(StoragePaths.videosPath);
        // A missing (or unreadable) folder skips the rebuild entirely, and the views keep whatever
        // visibility they had.
        if (path.exists() && path.listFiles() != null) {
            files = new ArrayList<>(Arrays.asList(path.listFiles()));
            // Reverses the order that listFiles returned, and that order is not guaranteed by
            // listFiles.
            Collections.reverse(files);
            // An existing but empty folder shows the empty-state text in place of the grid.
            if (files.isEmpty()) {
                binding.recyclerView.setVisibility(View.GONE);
                findViewById(R.id.csgpg3198_3198_text_view).setVisibility(View.VISIBLE);
                } else {
                binding.recyclerView.setVisibility(View.VISIBLE);
                findViewById(R.id.csgpg3198_3198_text_view).setVisibility(View.GONE);

                // ================= BUILD GRID =================

                int indexAd = 3;

                // Ad slots (null entries) go before files 3, 12, 21, 30… (every 9 after the
                // first), only when adsEnabled is 1 and nativeUnitIds[1] is set. 10 files give 11
                // items, with a null at position 3 only.
                for (int i = 0; i < files.size(); i++) {

                    // Add ad placeholder
                    if (AdManager.adsEnabled == 1 && AdManager.nativeUnitIds[1] != null
                            && i % indexAd == 0 && i != 0) {

                        gridItems.add(null);
                        indexAd += 9;
                    }

                    gridItems.add(files.get(i));
                }


                // Passes gridItems itself, nulls included, with the "video" string to the shared
                // grid adapter.
                MediaGridAdapter adapter = new MediaGridAdapter(gridItems, CSGPG3198_3198_DownloadsVideoActivity.this, "video", new MediaGridAdapter.Listener() {


                });


                GridLayoutManager layoutManager =
                        new GridLayoutManager(this, 3);
                // View type 0 takes all 3 columns, so it gets a full row, and type 1 takes a
                // single cell. This means a full-row item at position 3 follows one complete row
                // of three videos.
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

                // Each call attaches a new layout manager and adapter, dropping the ones built on
                // the previous resume.
                binding.recyclerView.setLayoutManager(layoutManager);
                binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
                binding.recyclerView.setAdapter(adapter);

            }

        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Like the image tab, back does not start the main screen. It just closes, immediately with
     * a "From" extra, otherwise after the interstitial.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("From"))
            finish();
        else
            AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, AdManager.adVisibleFlag);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar home arrow to onBackPressed, and super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks AdManager to fill the banner container, and it is called once from onCreate.
     */
    public final void loadBannerAd() {

        ViewGroup adContainer1 = findViewById(R.id.csgpg3198_3198_native_containerbanner);
        AdManager.getInstance(this).showNativeBannerAd(this, adContainer1);
    }

}
