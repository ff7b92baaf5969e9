/*
 * Runs the launch screen on an ad SDK splash base class. It goes fullscreen, forces light mode,
 * and passes the app version code to `loadAppConfig`. That call's `onSplashFinished` callback is
 * the only path here that leaves the screen. In parallel, a 14-second countdown updates a timer
 * label and then switches to a loading label. `openNextScreen` starts the first screen allowed by
 * the remote slot flags and saved preferences, then finishes.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.personal.adsdk.ADS_SplashActivity;

import app.ads.AdManager;
import app.ads.SplashCallback;

import utils.PermissionUtils;
import utils.PrefsHelper;

import app.binding.SplashBinding;

public class CSGPG3198_3198_Init_SplashActivity extends ADS_SplashActivity {

    public SplashBinding binding;
    /**
     * Seconds shown in `tvTimer`, rounded up while ticking and set to 0 when the countdown
     * finishes.
     */
    public long remainingSeconds;
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `requestWindowFeature` must run before `setContentView`, or Android throws
        // `AndroidRuntimeException`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = SplashBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        // This sets the night mode for the whole app, not just this screen, so every later
        // activity is forced to the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        loadAppConfig(CSGPG3198_3198_Init_SplashActivity.this,   getAppVersionCode(), new SplashCallback() {
            @Override
            public void onSplashFinished() {
                // Handle the splash screen finished callback
                openNextScreen();
            }
        });
        startCountdown();
    }

    /**
     * `versionCode` is the int form of the app's version code. The method returns 0 only if the
     * package lookup throws `NameNotFoundException`.
     */
    public int getAppVersionCode() {
        PackageManager packageManager = getPackageManager();
        try {
            android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final void openNextScreen() {
        Intent intent;
        // The priority order is privacy, intro, permission, skip, premium, then start as the
        // fallback. For example, `adSlotPrimary` "1" with `shouldShowPrivacy()` false, which
        // happens after agreeing on the privacy screen, falls through to the intro check.
        if (AdManager.adSlotPrimary.
                equals("1") && new PrefsHelper(CSGPG3198_3198_Init_SplashActivity.this).shouldShowPrivacy() ) {
            intent = new Intent(CSGPG3198_3198_Init_SplashActivity.this, CSGPG3198_3198_Init_PrivacyPolicyActivity.class);
        } else if (AdManager.adSlotInterstitial.
                equals("1") && new PrefsHelper(CSGPG3198_3198_Init_SplashActivity.this).shouldShowIntro()) {
            intent = new Intent(CSGPG3198_3198_Init_SplashActivity.this, CSGPG3198_3198_Init_IntroActivity.class);
        } else if (AdManager.adSlotPermission.equals("1")
                && !PermissionUtils.hasStoragePermissions(this) &&
                new PrefsHelper(CSGPG3198_3198_Init_SplashActivity.this).isPermissionRequired()) {
            intent = new Intent(CSGPG3198_3198_Init_SplashActivity.this, CSGPG3198_3198_Init_PermissionActivity.class);
        } else  if (AdManager.adSlotBanner.
                equals("1") &&  !new PrefsHelper(CSGPG3198_3198_Init_SplashActivity.this).hasSkipped()
                &&  new PrefsHelper(CSGPG3198_3198_Init_SplashActivity.this).getSkipState() == 0) {
            intent = new Intent(CSGPG3198_3198_Init_SplashActivity.this, CSGPG3198_3198_Init_SkipActivity.class);
        } else if (AdManager.adColorBackground.equals("1") && new PrefsHelper(CSGPG3198_3198_Init_SplashActivity.this).shouldShowPremium()) {
            intent = new Intent(CSGPG3198_3198_Init_SplashActivity.this, CSGPG3198_3198_Init_PremiummActivity.class);
        }else {
            intent = new Intent(CSGPG3198_3198_Init_SplashActivity.this, CSGPG3198_3198_Init_StartActivity.class);
        }

        startActivity(intent);
        finish();
    }


    public final void startCountdown() {
        AdManager.adSlotExtra.equals("1");
        // The countdown runs 14000 ms with a 1000 ms interval. It only updates labels and never
        // navigates.
        countDownTimer = new CountDownTimer(14000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds up, so the label never shows 0 before `onFinish`. For example,
                // 2500 ms left gives 2 + 1 = 3, and 999 ms gives 0 + 1 = 1.
                remainingSeconds = millisUntilFinished / 1000 + 1;
                binding.tvTimer.setText("" + remainingSeconds);
                // The loading label stays hidden while seconds are counting. `onFinish` swaps it
                // back in and hides the timer.
                binding.tvLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
                binding.tvTimer.setText("0");
                binding.tvTimer.setVisibility(View.INVISIBLE); // Hide the timer text view
                binding.tvLoading.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // The countdown would otherwise keep ticking into this screen's views after it is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
