/*
 * Lists the photos and videos in the camera folder, newest first, in a three-column grid, with
 * empty cells set aside for native ads. Each onResume rescans the folder with findMediaFiles and
 * keeps the sorted result in FileStore.fileList. It then rebuilds recentFiles from that list,
 * adding a null after some files when ads are on, and binds it to a new MediaAdapter. onCreate
 * must run first, because it looks up recyclerView and noDataLayout. The back, folder, video and
 * photo actions act only from an interstitial's onComplete callback.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import data.FileStore;

import gallery.MediaAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CSGPG3198_3198_RecentMainActivity extends AppCompatActivity {

    public MediaAdapter adapter;
    public String cameraPath;
    public File cameraDir;
    /**
     * Static, so every instance shares one list; onResume clears it before refilling, and its null
     * entries mark ad cells for MediaAdapter.
     */
    public static List<File> recentFiles = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;

    /**
     * Walks dir breadth-first and collects files whose names end in ".jpg", ".gif" or ".mp4". The
     * match is case-sensitive, so ".JPG" is skipped. A subfolder that cannot be listed is skipped.
     * Any exception, such as listFiles returning null for a missing or unreadable dir, ends the
     * walk and returns only the files matched so far.
     */
    public final List<File> findMediaFiles(File dir) {
        List<File> matchedFiles = new ArrayList<>();
        try {
            LinkedList<File> queue = new LinkedList<>(Arrays.asList(dir.listFiles()));
            while (!queue.isEmpty()) {
                File file = queue.remove();
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        queue.addAll(Arrays.asList(children));
                    }
                } else {
                    String name = file.getName();
                    // Matching is on the name suffix alone, so "clip.mp4" is kept while
                    // "shot.jpeg" and "anim.GIF" are not.
                    if (name.endsWith(".jpg") || name.endsWith(".gif") || name.endsWith(".mp4")) {
                        matchedFiles.add(file);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return matchedFiles;
    }

    public final void loadBanner() {
        // Puts a native banner ad into the container view from this screen's layout; it runs once,
        // from onCreate.
        AdManager.getInstance(this).showNativeBannerAd(CSGPG3198_3198_RecentMainActivity.this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when onComplete is called, not directly on the back press.
        AdManager.getInstance(CSGPG3198_3198_RecentMainActivity.this).showInterstitialBack(CSGPG3198_3198_RecentMainActivity.this, new AdCallback() {
            @Override
            public void onComplete() {
                CSGPG3198_3198_RecentMainActivity.this.finish();
            }
        }, AdManager.adVisibleFlag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_activity_recent_main);
        findViewById(R.id.csgpg3198_3198_rl1).setVisibility(View.GONE);
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar back button through onBackPressed, so it shows the same
                // interstitial before finishing.
                onBackPressed();
            }
        });
        findViewById(R.id.csgpg3198_3198_ll_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen opens only from onComplete. finish() removes this screen from
                // the back stack, and the zero transitions turn off the switch animation.
                AdManager.getInstance(CSGPG3198_3198_RecentMainActivity.this).showInterstitialIn(CSGPG3198_3198_RecentMainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CSGPG3198_3198_RecentMainActivity.this, CSGPG3198_3198_GalleryFolderMainActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });
        findViewById(R.id.csgpg3198_3198_ll_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_RecentMainActivity.this).showInterstitialIn(CSGPG3198_3198_RecentMainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CSGPG3198_3198_RecentMainActivity.this, CSGPG3198_3198_VideoMainActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });
        findViewById(R.id.csgpg3198_3198_ll_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(CSGPG3198_3198_RecentMainActivity.this).showInterstitialIn(CSGPG3198_3198_RecentMainActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CSGPG3198_3198_RecentMainActivity.this, CSGPG3198_3198_GalleryPhotoMainActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });
        // Called after setContentView, because it looks up its container view in the inflated
        // layout.
        loadBanner();
        recyclerView = findViewById(R.id.csgpg3198_3198_recyclerView);
        noDataLayout = findViewById(R.id.csgpg3198_3198_lout_no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The doubled slash is harmless: java.io.File collapses repeated separators and drops
            // the trailing one when the path is built.
            cameraPath = Environment.getExternalStorageDirectory() + "//DCIM/Camera/";
            cameraDir = new File(cameraPath);
            // The old list object is emptied before being replaced, so anything still holding it
            // also sees it empty.
            FileStore.fileList.clear();
            // Without this clear, each resume would append another copy of every file to the
            // static list.
            recentFiles.clear();
            FileStore.fileList = findMediaFiles(cameraDir);
            // Newest first.
            Collections.sort(FileStore.fileList, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            // Installs a VM policy with no checks enabled, replacing whatever VM policy was in
            // force before.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            if (FileStore.fileList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // offset grows by 12 after each ad, which puts nulls before file indices 3, 15,
                // 27, 39 and so on. For example, i=3 gives 3%3==0, so a null goes in and offset
                // becomes 15; the next match is i=15, and offset becomes 27. With 20 files,
                // recentFiles holds files 0-2, a null, files 3-14, a null and files 15-19, which
                // is 22 entries.
                int offset = 3;
                for (int i = 0; i < FileStore.fileList.size(); i++) {
                    // a null entry reserves a slot for a native ad
                    if (AdManager.adsEnabled == 1 && AdManager.nativeUnitIds[1] != null && (i % offset) == 0 && i != 0) {
                        recentFiles.add(null);
                        offset += 12;
                    }
                    recentFiles.add(FileStore.fileList.get(i));
                }
                adapter = new MediaAdapter(recentFiles, 10, this);

                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                // A type-0 cell takes all three columns, so an ad fills its row. Any view type
                // other than 0 or 1 gets -1.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // view type 0 spans the full row, view type 1 takes a single cell
                        switch (adapter.getItemViewType(position)) {
                            case 0:
                                return layoutManager.getSpanCount();
                            case 1:
                                return 1;
                        }
                        return -1;
                    }
                });

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                // A new adapter and layout manager are attached on every resume, replacing those
                // from the previous one.
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }
}
