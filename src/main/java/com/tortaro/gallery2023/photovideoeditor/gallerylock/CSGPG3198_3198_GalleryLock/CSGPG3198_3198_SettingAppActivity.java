/*
 * Routes the three entries on this screen to other activities, gating each on values read through
 * PreferenceHelper. The vault entry needs both the issecurityquestionset flag and a non-null
 * passwordpin, forgot-password needs only the flag, and change-password needs only the PIN. The
 * vault and forgot-password checks run inside an interstitial's completion callback.
 * Change-password checks and opens at once, with no ad. Back opens the initial main activity after
 * an interstitial and then finishes this screen.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens.CSGPG3198_3198_Init_MainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import util.PreferenceHelper;

/**
 * Security settings screen. It offers setting up the vault lock and opening the forgot-password
 * flow, each behind an interstitial, and changing the PIN.
 */
public class CSGPG3198_3198_SettingAppActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set to "Security" in onCreate.
     */
    public TextView titleText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.csgpg3198_3198_setting_app);

        findViewById(R.id.csgpg3198_3198_itm_select).setVisibility(View.GONE);
        findViewById(R.id.csgpg3198_3198_menu).setVisibility(View.GONE);

        titleText = findViewById(R.id.csgpg3198_3198_title);
        titleText.setText("Security");

        // Listeners and ads are set up after setContentView, since both look up views in that
        // layout.
        setupClickListeners();

        loadNativeAds();

        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public final void setupClickListeners() {
        findViewById(R.id.csgpg3198_3198_secure_vault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_SettingAppActivity.this).showInterstitialIn(CSGPG3198_3198_SettingAppActivity.this,
                        new AdCallback() {
                            @Override
                            public void onComplete() {
                                // Read inside the callback rather than at click time, so the check
                                // uses the values current when the ad completes.
                                boolean isSecurityQuestionSet = PreferenceHelper.getBoolean(getApplicationContext(),"issecurityquestionset");
                                String storedPin = PreferenceHelper.getString(CSGPG3198_3198_SettingAppActivity.this,"passwordpin");
                                // Both the question flag and a PIN are needed for setup to count
                                // as done; if either is missing, the user is asked to start setup.
                                if (isSecurityQuestionSet && storedPin != null) {
                                    Intent intent = new Intent(CSGPG3198_3198_SettingAppActivity.this, CSGPG3198_3198_PinInstructionActivity.class);
                                    startActivity(intent);
                                } else {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CSGPG3198_3198_SettingAppActivity.this);
                                    builder.setMessage("Set your security lock for hide photos !");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            Intent intent = new Intent(CSGPG3198_3198_SettingAppActivity.this, CSGPG3198_3198_SecurityQuestion.class);
                                            // set_secure_pin makes the question screen go on into
                                            // PIN creation after saving, so one pass sets both the
                                            // question and the PIN.
                                            intent.putExtra("set_secure_pin", true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Opened with request code 1002.
                                            startActivityForResult(intent, 1002);

                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // Declining only closes the dialog and stays on this
                                            // screen.
                                            dialogInterface.cancel();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        }, AdManager.adVisibleFlag);
            }
        });

        findViewById(R.id.csgpg3198_3198_security ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_SettingAppActivity.this).showInterstitialIn(CSGPG3198_3198_SettingAppActivity.this,
                        new AdCallback() {
                            @Override
                            public void onComplete() {

                                // Forgot-password needs only the question flag, not a stored PIN.
                                if (PreferenceHelper.getBoolean(getApplicationContext(),"issecurityquestionset")) {
                                    Intent intent = new Intent(CSGPG3198_3198_SettingAppActivity.this, CSGPG3198_3198_ForgotPassword.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(CSGPG3198_3198_SettingAppActivity.this, "First Set Security Lock", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }, AdManager.adVisibleFlag);
            }
        });

        findViewById(R.id.csgpg3198_3198_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change-password checks only for a stored PIN and opens the PIN screen in
                // "changepassword" mode, without an interstitial.
                if (PreferenceHelper.getString(CSGPG3198_3198_SettingAppActivity.this, "passwordpin") != null) {
                    startActivity(new Intent(CSGPG3198_3198_SettingAppActivity.this, CSGPG3198_3198_PinLockActivity.class).putExtra("type", "changepassword"));
                } else {
                    Toast.makeText(CSGPG3198_3198_SettingAppActivity.this, "First Set Security Lock", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the banner and native ads.
     **/
    public final void loadNativeAds() {
//        Banner Ad
        AdManager.getInstance(this).showNativeBannerAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_containerbanner));

//       Native Ad
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_container), (ImageView) findViewById(R.id.native_space_img), 1);
    }

    @Override
    public void onBackPressed() {
        // Back doesn't return to the previous screen. After the back interstitial completes, it
        // opens the initial main activity and then closes this one.
        AdManager.getInstance(this).showInterstitialBack(CSGPG3198_3198_SettingAppActivity.this,
                new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(CSGPG3198_3198_SettingAppActivity.this, CSGPG3198_3198_Init_MainActivity.class));
                        finish();
                    }
                }, AdManager.adVisibleFlag);
    }


}
