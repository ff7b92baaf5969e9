package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapters.MediaGridAdapter;
import app.ads.AdManager;
import app.binding.GetVideosBinding;
import base.BaseActivity;
import storage.StoragePaths;

/**
 * Status saver, opened from Main. The images and videos tabs list the statuses in
 * StoragePaths.statusPath (a tap opens ImageViewActivity / VideoViewActivity to save or share
 * one); the saved tab lists what was saved into StoragePaths.imagesPath and videosPath.
 */
public class CSGPG3198_3198_VideoDownloaderMainActivity extends BaseActivity {

    public GetVideosBinding binding;
    public View currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GetVideosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdManager.getInstance(this).showNativeBannerAd(this, binding.nativeContainer);
        ((TextView) findViewById(R.id.csgpg3198_3198_title)).setText("Status Saver");
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(v -> onBackPressed());
        binding.imagesLayout.setOnClickListener(this::showTab);
        binding.videosLayout.setOnClickListener(this::showTab);
        binding.savedLayout.setOnClickListener(this::showTab);
        binding.videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        currentTab = binding.imagesLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a status saved in a viewer shows in the saved tab.
        showTab(currentTab);
    }

    public void showTab(View tab) {
        currentTab = tab;
        binding.imagesLayout.setSelected(tab == binding.imagesLayout);
        binding.videosLayout.setSelected(tab == binding.videosLayout);
        binding.savedLayout.setSelected(tab == binding.savedLayout);

        List<File> files = new ArrayList<>();
        if (tab == binding.savedLayout) {
            addFiles(files, StoragePaths.imagesPath, null);
            addFiles(files, StoragePaths.videosPath, null);
        } else {
            addFiles(files, StoragePaths.statusPath, tab == binding.videosLayout);
        }
        binding.noDataText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        binding.videoRecyclerView.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        binding.videoRecyclerView.setAdapter(new MediaGridAdapter(files,
                this, tab == binding.savedLayout ? "saved" : "status", new MediaGridAdapter.Listener() {
        }));
    }

    /** Adds the files of a folder; videos only, images only (no hidden files), or all when null. */
    public static void addFiles(List<File> files, String folder, Boolean videos) {
        File[] list = new File(folder).listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            if (file.isFile() && (videos == null
                    || (videos ? MediaGridAdapter.isVideo(file) : !MediaGridAdapter.isVideo(file) && !file.getName().startsWith(".")))) {
                files.add(file);
            }
        }
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, this::finish, AdManager.adVisibleFlag);
    }
}
