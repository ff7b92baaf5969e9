package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import utils.PermissionUtils;
import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingScreensTest extends StartScreensBase {

    @Test
    public void privacyNeedsTheBoxThenGoesOnAndOpensMoreLink() {
        AdManager.adSlotInterstitial = "1";
        AdManager.textM = "https://example.org/privacy-policy";
        CSGPG3198_3198_Init_PrivacyPolicyActivity privacy = launch(CSGPG3198_3198_Init_PrivacyPolicyActivity.class);

        privacy.binding.btnAgree.performClick();
        assertEquals("Please agree with terms and condition", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(privacy));

        privacy.binding.tvMorePrivacy.performClick();
        Intent link = next(privacy);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/privacy-policy", link.getDataString());

        privacy.binding.chkTerms.setChecked(true);
        privacy.binding.btnAgree.performClick();
        assertEquals("CSGPG3198_3198_Init_IntroActivity", screenOf(next(privacy)));
        assertTrue(privacy.isFinishing());
        assertFalse(new PrefsHelper(privacy).isPrivacyAccepted());
    }

    @Test
    public void introPagesToStartThenPermission() {
        AdManager.adSlotPermission = "1";
        CSGPG3198_3198_Init_IntroActivity intro = launch(CSGPG3198_3198_Init_IntroActivity.class);
        assertEquals(4, intro.binding.viewPager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Next", intro.binding.nextButton.getText().toString());
            intro.binding.nextButton.performClick();
        }
        assertEquals(3, intro.binding.viewPager.getCurrentItem());
        assertEquals("Start", intro.binding.nextButton.getText().toString());

        intro.binding.nextButton.performClick();
        assertEquals("CSGPG3198_3198_Init_PermissionActivity", screenOf(next(intro)));
        assertFalse(new PrefsHelper(intro).isIntroCompleted());
    }

    @Test
    public void introSkipGoesToStartWhenNoSlotIsOn() {
        CSGPG3198_3198_Init_IntroActivity intro = launch(CSGPG3198_3198_Init_IntroActivity.class);
        intro.binding.skipLayout.performClick();
        assertEquals("CSGPG3198_3198_Init_StartActivity", screenOf(next(intro)));
    }

    @Test
    public void permissionRowsAskThenDoneGoesToSkip() {
        AdManager.adSlotBanner = "1";
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<CSGPG3198_3198_Init_PermissionActivity> controller =
                Robolectric.buildActivity(CSGPG3198_3198_Init_PermissionActivity.class).setup();
        CSGPG3198_3198_Init_PermissionActivity permission = controller.get();
        assertEquals(View.GONE, permission.binding.grantPermissionDoneButton.getVisibility());

        permission.binding.overlayPermissionLayout.performClick();
        permission.binding.storagePermissionLayout.performClick();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        controller.pause().resume();

        assertEquals(View.VISIBLE, permission.binding.grantPermissionDoneButton.getVisibility());
        permission.binding.grantPermissionDoneButton.performClick();
        assertEquals("CSGPG3198_3198_Init_SkipActivity", screenOf(next(permission)));
        assertFalse(new PrefsHelper(permission).isPermissionRequired());
    }

    @Test
    public void permissionGrantAllAsksStorageThenOverlay() {
        CSGPG3198_3198_Init_PermissionActivity permission = launch(CSGPG3198_3198_Init_PermissionActivity.class);
        permission.binding.grantPermissionButton.performClick();
        Intent dexter = next(permission);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();

        Intent overlay = next(permission);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(permission).receiveResult(overlay, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, permission.binding.grantPermissionDoneButton.getVisibility());
    }

    @Test
    public void premiumShowsPricesAndBothButtonsGoToStart() {
        CSGPG3198_3198_Init_PremiummActivity premium = launch(CSGPG3198_3198_Init_PremiummActivity.class);
        assertEquals("₹ 500.00", premium.binding.tvLifetimePrice.getText().toString());
        assertFalse(new PrefsHelper(premium).isPremiumUser());
        premium.binding.lytSkip.performClick();
        assertEquals("CSGPG3198_3198_Init_StartActivity", screenOf(next(premium)));
        premium.binding.lytContinue.performClick();
        assertEquals("CSGPG3198_3198_Init_StartActivity", screenOf(next(premium)));
    }

    @Test
    public void startOpensMain() {
        CSGPG3198_3198_Init_StartActivity start = launch(CSGPG3198_3198_Init_StartActivity.class);
        assertEquals("CSGPG3198_3198_Init_MainActivity", screenOf(next(start)));
    }
}
