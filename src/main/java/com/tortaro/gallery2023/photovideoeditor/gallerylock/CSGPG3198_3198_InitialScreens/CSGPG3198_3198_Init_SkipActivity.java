/*
 * Runs an intermediate screen with a native ad and four actions. Skip runs an interstitial, then
 * records skip state 1 and moves on to either the premium or the start screen. More apps opens
 * another screen after an interstitial and keeps this one. Rate opens the store listing. Share
 * writes the launcher icon to a cache file and sends it with the store link through a chooser,
 * storing the resulting URI in a static field.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.io.File;
import java.io.FileOutputStream;

import utils.PrefsHelper;

import app.binding.SkipBinding;

public class CSGPG3198_3198_Init_SkipActivity extends AppCompatActivity {
    /**
     * Overwritten on every share, so it only holds the URI from the latest `shareImage` call.
     */
    public static Uri sharedImageUri;
    public SkipBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SkipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

       AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.csgpg3198_3198_native_container), findViewById(R.id.native_space_img),1);

        findViewById(R.id.csgpg3198_3198_llSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_Init_SkipActivity.this).showInterstitialIn(CSGPG3198_3198_Init_SkipActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // Splash and privacy routing only send users here while `getSkipState()`
                        // is 0, so storing 1 keeps this screen from reappearing.
                        new PrefsHelper(CSGPG3198_3198_Init_SkipActivity.this).setSkipState(1);
                        Intent intent;
                        // Unlike the splash chain, this branch checks only the remote flag and not
                        // `shouldShowPremium()`.
                        if (AdManager.adColorBackground.equals("1")) {
                            intent = new Intent(CSGPG3198_3198_Init_SkipActivity.this, CSGPG3198_3198_Init_PremiummActivity.class);
                        } else {
                            intent = new Intent(CSGPG3198_3198_Init_SkipActivity.this, CSGPG3198_3198_Init_StartActivity.class);
                        }

                        startActivity(intent);
                        finish();
                    }


                },AdManager.adVisibleFlag);
            }
        });


        findViewById(R.id.csgpg3198_3198_iv_moreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_Init_SkipActivity.this).showInterstitialIn(CSGPG3198_3198_Init_SkipActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // This screen is not finished, so back from the more-apps screen returns
                        // here.
                        Intent intent = new Intent(CSGPG3198_3198_Init_SkipActivity.this, CSGPG3198_3198_Init_MoreAppsActivity.class);
                        startActivity(intent);
                    }

                },AdManager.adVisibleFlag);
            }
        });

        findViewById(R.id.csgpg3198_3198_iv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        findViewById(R.id.csgpg3198_3198_iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

    }

    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public final void shareImage() {
        // The same cache file `image.png` is rewritten on each share. PNG is lossless, so the
        // quality value 100 has no effect. A write failure is rethrown as a `RuntimeException` and
        // stops the share.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ad_ic_launcher);
        File f = new File(getExternalCacheDir() + "/" + "image.png");
        try (FileOutputStream outStream = new FileOutputStream(f)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
        } catch (Exception e) { throw new RuntimeException(e); }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, appLink);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sharedImageUri = FileProvider.getUriForFile(
                    CSGPG3198_3198_Init_SkipActivity.this,CSGPG3198_3198_Init_SkipActivity.this.getPackageName() + ".provider", f);
        } else {
            sharedImageUri = Uri.fromFile(f);
        }

        intent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);

        startActivity(Intent.createChooser(intent, "Share Image using"));
    }


    /**
     * Back only closes this screen. It neither records a skip state nor opens the next screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
