package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.personal.adsdk.CustomIntAds_Activity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ExitAndHouseAdTest extends StartScreensBase {

    private static void pressDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backOnStartExitsThroughThankYou() {
        CSGPG3198_3198_Init_StartActivity start = launch(CSGPG3198_3198_Init_StartActivity.class);
        next(start);
        start.onBackPressed();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("CSGPG3198_3198_Init_ThankyouActivity", screenOf(next(start)));
        assertTrue(start.isFinishing());
    }

    @Test
    public void thankYouAgainGoesToStartAndExitLeavesWithVpnStop() {
        AdManager.adSlotExtra = "1";
        CSGPG3198_3198_Init_ThankyouActivity thanks = launch(CSGPG3198_3198_Init_ThankyouActivity.class);
        thanks.binding.aginBtn.performClick();
        assertEquals("CSGPG3198_3198_Init_StartActivity", screenOf(next(thanks)));
        thanks.binding.aginBtn1.performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void premiumBackAsksThenLeaves() {
        CSGPG3198_3198_Init_PremiummActivity premium = launch(CSGPG3198_3198_Init_PremiummActivity.class);
        premium.onBackPressed();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(premium.isFinishing());
    }

    @Test
    public void houseAdShowsOnInterstitialOpensStoreAndCloseContinues() throws Exception {
        AdManager.adsEnabled = 1;
        AdManager.interstitialFlag = 1;
        AdManager.AppATag = 1;
        AdManager.getInstance(Robolectric.buildActivity(android.app.Activity.class).get())
                .parseAppAds(new JSONObject(stubConfig("on")).getJSONArray("AppAds"));
        CSGPG3198_3198_Init_PrivacyPolicyActivity privacy = launch(CSGPG3198_3198_Init_PrivacyPolicyActivity.class);
        privacy.binding.chkTerms.setChecked(true);
        privacy.binding.btnAgree.performClick();
        assertEquals("CustomIntAds_Activity", screenOf(next(privacy)));

        CustomIntAds_Activity ad = launch(CustomIntAds_Activity.class);
        ad.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals("market://details?id=org.example.notes", next(ad).getDataString());

        ad.findViewById(R.id.ImgClose).performClick();
        assertTrue(ad.isFinishing());
        assertEquals("CSGPG3198_3198_Init_StartActivity", screenOf(next(privacy)));
    }
}
