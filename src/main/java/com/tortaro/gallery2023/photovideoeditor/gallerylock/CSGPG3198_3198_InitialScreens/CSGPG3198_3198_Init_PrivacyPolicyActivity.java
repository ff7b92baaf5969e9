/*
 * Runs the privacy and terms screen, which shows native ads, renders two HTML strings and offers a
 * tappable link whose address comes from `AdManager.textM`. The user must tick the terms box.
 * Tapping agree then runs an interstitial, and only its `onComplete` callback calls
 * `proceedToNextScreen`. That method clears the privacy flag and starts the first screen whose
 * remote slot flag and saved preference both allow it, then finishes this one.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import utils.PermissionUtils;
import utils.PrefsHelper;

import app.binding.PrivacyPolicyBinding;

public class CSGPG3198_3198_Init_PrivacyPolicyActivity extends AppCompatActivity {

    public PrivacyPolicyBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.csgpg3198_3198_native_container), findViewById(R.id.native_space_img),2);

        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_containerbanner));
        // The two-argument `Html.fromHtml` with a mode flag does not exist below API 24, so older
        // devices take the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For Android N (API level 24) and above
            binding.tvMainContent.setText(Html.fromHtml(getResources().getString(R.string.csgpg3198_3198_dissclaimer), Html.FROM_HTML_MODE_COMPACT));
            binding.tvMorePrivacy.setText(Html.fromHtml(getResources().getString(R.string.csgpg3198_3198_more_info), Html.FROM_HTML_MODE_COMPACT));
        } else {
            // For Android versions below N
            binding.tvMainContent.setText(Html.fromHtml(getResources().getString(R.string.csgpg3198_3198_dissclaimer)));
            binding.tvMorePrivacy.setText(Html.fromHtml(getResources().getString(R.string.csgpg3198_3198_more_info)));
        }
        binding.tvMorePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link address is read from a static field at tap time. When it is null or
                    // empty the tap does nothing. Any exception from `startActivity`, such as no
                    // app being able to open the address, is caught and logged so the tap cannot
                    // crash the screen.
                    if (AdManager.textM != null && !AdManager.textM.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.textM));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        binding.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick a toast is shown and the screen stays. With it, navigation
                // waits for the interstitial flow to report completion.
                if (binding.chkTerms.isChecked()) {
                    AdManager.getInstance(CSGPG3198_3198_Init_PrivacyPolicyActivity.this).showInterstitialIn(CSGPG3198_3198_Init_PrivacyPolicyActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            proceedToNextScreen();
                        }
                    },AdManager.adVisibleFlag);

                } else {
                    Toast.makeText(CSGPG3198_3198_Init_PrivacyPolicyActivity.this, "Please agree with terms and condition", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void proceedToNextScreen() {
        Intent intent;
        // Clearing this flag first matters because the splash's first branch only routes here
        // while `shouldShowPrivacy()` is true, so the next launch skips this screen.
        new PrefsHelper(this).setShowPrivacy(false);

        // The first branch that matches wins, in this order: intro, permission, skip, premium,
        // start. This is the splash chain without its privacy step. For example, with
        // `adSlotInterstitial` "0", `adSlotPermission` "1", storage permission missing and
        // `isPermissionRequired()` true, the user goes to the permission screen. Each slot field
        // must be non-null because `equals` is called on it.
        if (AdManager.adSlotInterstitial.
                equals("1") && new PrefsHelper(CSGPG3198_3198_Init_PrivacyPolicyActivity.this).shouldShowIntro()) {
            intent = new Intent(CSGPG3198_3198_Init_PrivacyPolicyActivity.this, CSGPG3198_3198_Init_IntroActivity.class);
        } else if (AdManager.adSlotPermission.equals("1") && !PermissionUtils.hasStoragePermissions(this)
                &&new PrefsHelper(this).isPermissionRequired()) {
            intent = new Intent(CSGPG3198_3198_Init_PrivacyPolicyActivity.this, CSGPG3198_3198_Init_PermissionActivity.class);
        } else  if (AdManager.adSlotBanner.
                equals("1") &&  !new PrefsHelper(CSGPG3198_3198_Init_PrivacyPolicyActivity.this).hasSkipped()
                &&  new PrefsHelper(CSGPG3198_3198_Init_PrivacyPolicyActivity.this).getSkipState() == 0) {
            intent = new Intent(CSGPG3198_3198_Init_PrivacyPolicyActivity.this, CSGPG3198_3198_Init_SkipActivity.class);
        } else if (AdManager.adColorBackground.equals("1") && new PrefsHelper(CSGPG3198_3198_Init_PrivacyPolicyActivity.this).shouldShowPremium()) {
           intent = new Intent(CSGPG3198_3198_Init_PrivacyPolicyActivity.this, CSGPG3198_3198_Init_PremiummActivity.class);
        } else {
            intent = new Intent(CSGPG3198_3198_Init_PrivacyPolicyActivity.this, CSGPG3198_3198_Init_StartActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
