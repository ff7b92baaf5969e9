/*
 * Shows the premium offer screen with three price rows made from the rupee string resource and
 * fixed amounts. It marks the premium screen as shown as soon as it opens, and both the skip and
 * continue rows go through AdManager.showInterstitialIn, then open the start screen from its
 * onComplete callback. Back shows the simple exit prompt instead of closing.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import utils.ExitDialogHelper;
import utils.PrefsHelper;

import app.binding.PremiumBinding;

public class CSGPG3198_3198_Init_PremiummActivity extends androidx.appcompat.app.AppCompatActivity {

    public PremiumBinding binding;


    @Override
    public void onBackPressed() {

        ExitDialogHelper.showSimpleExit(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PremiumBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.csgpg3198_3198_native_container), findViewById(R.id.native_space_img), 1);
        // This screen's banner goes into the native_container1 view rather than the banner
        // container id used by the other screens.
        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_container1));

        binding.tvMonthlyPrice.setText(getResources().getString(R.string.csgpg3198_3198_rupee) + " 100.00");
        binding.tvWeeklyPrice.setText(getResources().getString(R.string.csgpg3198_3198_rupee) + " 300.00");
        binding.tvLifetimePrice.setText(getResources().getString(R.string.csgpg3198_3198_rupee) + " 500.00");
        // Stored on open, before any button is pressed, so it holds even if the user leaves
        // through the exit prompt.
        new PrefsHelper(this).setShowPremium(false);

        binding.lytSkip.setOnClickListener(v -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_Init_PremiummActivity.this, CSGPG3198_3198_Init_StartActivity.class));
                }
            }, AdManager.adVisibleFlag);
        });

        // Continue does the same as skip here: interstitial, then the start screen, with this
        // activity left unfinished.
        binding.lytContinue.setOnClickListener(v -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(CSGPG3198_3198_Init_PremiummActivity.this, CSGPG3198_3198_Init_StartActivity.class));
                }
            }, AdManager.adVisibleFlag);
        });

    }


}
