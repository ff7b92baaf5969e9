/*
 * Runs the permission step of the first-run flow, with one row for storage and one for the overlay
 * permission. Tapping a row sets its static flag in PermissionUtils to 1 and asks for that
 * permission if it is missing; the grant button asks for storage through Dexter and then may chain
 * the overlay request. updatePermissionIcons reads only those two flags to tick the rows and to
 * swap the grant button for the done button, and it runs on create, on resume and on every
 * activity result. The done button clears the permission preference and, after the interstitial
 * callback, opens the next first-run screen.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import java.util.List;

import utils.PermissionUtils;
import utils.PrefsHelper;

import app.binding.InitPermissionBinding;

public class CSGPG3198_3198_Init_PermissionActivity extends androidx.appcompat.app.AppCompatActivity {

    public InitPermissionBinding binding;


    /**
     * Rows are ticked from the static flags, not from the granted state, and this method never
     * clears a tick; both flags at 1 is the only case that shows the done button.
     */
    public final void updatePermissionIcons() {
        if (PermissionUtils.storageFlag == 1) {
            binding.storagePermissionImage.setImageResource(R.drawable.csgpg3198_3198_init_check);
        }
        if (PermissionUtils.overlayFlag == 1) {
            binding.overlayPermissionImage.setImageResource(R.drawable.csgpg3198_3198_init_check);
        }

        if (PermissionUtils.storageFlag == 1 && PermissionUtils.overlayFlag == 1) {
            binding.grantPermissionButton.setVisibility(View.GONE);
            binding.grantPermissionDoneButton.setVisibility(View.VISIBLE);
        } else {
            binding.grantPermissionButton.setVisibility(View.VISIBLE);
            binding.grantPermissionDoneButton.setVisibility(View.GONE);
        }
    }

    public final void setupClickListeners() {
        binding.grantPermissionButton.setOnClickListener(v -> {
            // When every permission is already held, the done button appears directly without
            // touching the flags.
            if (PermissionUtils.hasAllPermissions(this)) {
                binding.grantPermissionButton.setVisibility(View.GONE);
                binding.grantPermissionDoneButton.setVisibility(View.VISIBLE);
            } else {
                // Below API 23 the tap does nothing, since runtime permissions do not exist there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissionsFrom(this);
                }
            }
        });

        binding.grantPermissionDoneButton.setOnClickListener(v -> {
            // Stored on tap, before the interstitial, so it is saved even if the callback never
            // completes.
            new PrefsHelper(CSGPG3198_3198_Init_PermissionActivity.this).setShowPermission(false);
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    // Uses the same order as the intro's startNextScreen minus the permission
                    // branch: skip screen first, then premium, otherwise the start screen.
                    Intent intent = AdManager.adSlotBanner.equals("1") && !new PrefsHelper(CSGPG3198_3198_Init_PermissionActivity.this).hasSkipped() && new PrefsHelper(CSGPG3198_3198_Init_PermissionActivity.this).getSkipState() == 0
                            ?
                            new Intent(CSGPG3198_3198_Init_PermissionActivity.this, CSGPG3198_3198_Init_SkipActivity.class)
                            : AdManager.adColorBackground.equals("1") && new PrefsHelper(CSGPG3198_3198_Init_PermissionActivity.this).shouldShowPremium()
                            ?
                            new Intent(CSGPG3198_3198_Init_PermissionActivity.this, CSGPG3198_3198_Init_PremiummActivity.class)
                    :
                            new Intent(CSGPG3198_3198_Init_PermissionActivity.this, CSGPG3198_3198_Init_StartActivity.class);

                    startActivity(intent);
                    finish();
                }
            }, AdManager.adVisibleFlag);
        });

        binding.storagePermissionLayout.setOnClickListener(v -> {
            // The flag is set before the check, so a row whose permission is already granted still
            // gets its tick.
            PermissionUtils.storageFlag = 1;
            if (!PermissionUtils.hasStoragePermissions(this)) {
                PermissionUtils.requestStoragePermission(this, 1001);
            }
        });

        binding.overlayPermissionLayout.setOnClickListener(v -> {
            PermissionUtils.overlayFlag = 1;
            if (!PermissionUtils.isOverlayPermissionGranted(this)) {
                PermissionUtils.requestOverlayPermission(this, 1001, true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InitPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.csgpg3198_3198_native_container), findViewById(R.id.native_space_img), 1);
        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
        setupClickListeners();
        updatePermissionIcons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A runtime permission dialog returns here, not through onActivityResult.
        updatePermissionIcons();
    }

    public final void requestStoragePermissions() {
        // Asks for the whole storage set at once; continuePermissionRequest lets the system dialog
        // go ahead without a rationale screen of its own.
        Dexter.withContext(this)
                .withPermissions(PermissionUtils.storagePermissions())
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        boolean allGranted = report.areAllPermissionsGranted();

                        // Ask for the overlay permission next if it is still missing
                        if (allGranted
                                ? !PermissionUtils.isOverlayPermissionGranted(CSGPG3198_3198_Init_PermissionActivity.this)
                                : !report.isAnyPermissionPermanentlyDenied()
                                && !PermissionUtils.isOverlayPermissionGranted(CSGPG3198_3198_Init_PermissionActivity.this)) {
                            // Both flags are set before the overlay request returns, so both rows
                            // show ticked and the done button appears at once.
                            PermissionUtils.storageFlag = 1;
                            PermissionUtils.overlayFlag = 1;
                            PermissionUtils.requestOverlayPermission(CSGPG3198_3198_Init_PermissionActivity.this, 1001, true);
                            refreshPermissionStatusFrom(CSGPG3198_3198_Init_PermissionActivity.this);
                        } else {
                            // Storage was answered, even if refused for good: its row is done, and the
                            // overlay row too when it is already allowed, so the done button can show.
                            PermissionUtils.storageFlag = 1;
                            if (PermissionUtils.isOverlayPermissionGranted(CSGPG3198_3198_Init_PermissionActivity.this))
                                PermissionUtils.overlayFlag = 1;
                            refreshPermissionStatusFrom(CSGPG3198_3198_Init_PermissionActivity.this);
                        }
                    }
                })
                .withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result refreshes the rows, whatever the request or result code.
        updatePermissionIcons();
    }

    /**
     * Static wrappers that just forward to the instance methods.
     */
    public static void requestPermissionsFrom(CSGPG3198_3198_Init_PermissionActivity activity) {
        activity.requestStoragePermissions();
    }

    public static void refreshPermissionStatusFrom(CSGPG3198_3198_Init_PermissionActivity activity) {
        activity.updatePermissionIcons();
    }
}
