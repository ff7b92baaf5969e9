/*
 * Serves as the home screen: it loads a native and a native-banner ad, may show a one-time media
 * access prompt, hides the toolbar's select and menu items, and shows the web search and download
 * rows only when AdManager.browserFlag is not "0". Each of the three tiles goes through
 * AdManager.showInterstitialIn and opens its activity from the onComplete callback with no
 * transition animation. Back, from the key or the toolbar arrow, opens the exit dialog instead of
 * closing the screen.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_DownloadsImageActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_VideoDownloaderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import app.binding.InitMainBinding;

import utils.ExitDialogHelper;
import utils.PermissionUtils;

public class CSGPG3198_3198_Init_MainActivity extends androidx.appcompat.app.AppCompatActivity {
    public ImageView backButton;

    public InitMainBinding binding;

    public final void loadAds() {

        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
        AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.csgpg3198_3198_native_container), findViewById(R.id.native_space_img), 1);
    }

    @Override
    public void onBackPressed()
    {

        // Replaces the default back action; the toolbar arrow calls onBackPressed too, so both
        // routes end in this dialog.
        ExitDialogHelper.showExitDialog(this,this,true,null);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InitMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        loadAds();

        if (AdManager.adSlotSplash.equals("1"))
        {
            // mainOpenCount is a static AdManager field, so it lives as long as the process; only
            // a creation that finds it at 1 can show the prompt.
            if (AdManager.mainOpenCount == 1)
            {
                // Incremented before the version and permission checks, so the prompt is offered
                // at most once per process even when storage is granted. For example, the first
                // creation sees 1, maybe prompts, and leaves 2; a recreated screen then sees 2 and
                // skips the block.
                AdManager.mainOpenCount++;
                // Runtime permissions only exist from API 23, so older devices never reach the
                // storage check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (!PermissionUtils.hasStoragePermissions(this))
                    {
                        ExitDialogHelper.showMediaAccessPrompt(this, 0);
                    }
                }
            }
        }

        findViewById(R.id.csgpg3198_3198_itm_select).setVisibility(View.GONE);
        findViewById(R.id.csgpg3198_3198_menu).setVisibility(View.GONE);
        backButton = findViewById(R.id.csgpg3198_3198_image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only the exact string "0" hides the browser rows; any other value, including "1", shows
        // them.
        if (AdManager.browserFlag.equals("0"))
        {
            binding.webSearchLayout.setVisibility(View.GONE);
            binding.downloadLayout.setVisibility(View.GONE);

        }
        else
        {
            binding.webSearchLayout.setVisibility(View.VISIBLE);
            binding.downloadLayout.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.csgpg3198_3198_ll_web_search).setOnClickListener(v -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_Init_MainActivity.this, CSGPG3198_3198_VideoDownloaderMainActivity.class));
                    // Passing 0 for both animations opens the new screen without a transition.
                    overridePendingTransition(0, 0);
                }
            }, AdManager.adVisibleFlag);
        });

        findViewById(R.id.csgpg3198_3198_ll_download).setOnClickListener(v -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_Init_MainActivity.this, CSGPG3198_3198_DownloadsImageActivity.class));
                    overridePendingTransition(0, 0);
                }
            }, AdManager.adVisibleFlag);
        });

        findViewById(R.id.csgpg3198_3198_ll_gallery_btn).setOnClickListener(v -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_Init_MainActivity.this, CSGPG3198_3198_GalleryPhotoMainActivity.class));
                    overridePendingTransition(0, 0);
                }
            }, AdManager.adVisibleFlag);
        });
    }

}
