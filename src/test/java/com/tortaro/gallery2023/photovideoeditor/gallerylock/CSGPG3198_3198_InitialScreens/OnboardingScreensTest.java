/*
 * Walks each onboarding screen on its own under Robolectric: privacy, intro, permission, premium,
 * and the house interstitial shown between privacy and Start. Screens are opened with launch().
 * next() returns the intent a screen started, or null when it started none, and screenOf turns
 * that intent into the target class. Flags the screens persist are checked through PrefsHelper.
 * Where a test needs ads or permissions, it sets AdManager statics, Robolectric settings or
 * granted permissions before the screen is created.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;
import com.personal.adsdk.CustomIntAds_Activity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import utils.PermissionUtils;
import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingScreensTest extends StartScreensBase {

    @Test
    public void privacyNeedsTheBoxThenGoesOnAndOpensMoreLink() throws Exception {
        AdManager.adSlotInterstitial = "1";
        AdManager.textM = "https://example.org/privacy-policy";
        CSGPG3198_3198_Init_PrivacyPolicyActivity privacy = launch(CSGPG3198_3198_Init_PrivacyPolicyActivity.class);

        // Without the box ticked, Agree only shows a toast and starts nothing.
        privacy.binding.btnAgree.performClick();
        assertEquals("Please agree with terms and condition", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(privacy));

        // The more link opens the textM URL in a view intent.
        privacy.binding.tvMorePrivacy.performClick();
        Intent link = next(privacy);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/privacy-policy", link.getDataString());

        // With the box ticked, Agree goes to Intro, finishes privacy and clears the show-privacy
        // flag.
        privacy.binding.chkTerms.setChecked(true);
        privacy.binding.btnAgree.performClick();
        assertEquals(CSGPG3198_3198_Init_IntroActivity.class, screenOf(next(privacy)));
        assertTrue(privacy.isFinishing());
        assertFalse(new PrefsHelper(privacy).shouldShowPrivacy());
    }

    @Test
    public void introPagesToStartOrSkipThenPermission() throws Exception {
        AdManager.adSlotPermission = "1";
        CSGPG3198_3198_Init_IntroActivity intro = launch(CSGPG3198_3198_Init_IntroActivity.class);
        // There are four pages. The button reads Next on pages 0 to 2 and Start on page 3, so
        // three clicks reach the last page.
        assertEquals(4, intro.binding.viewPager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Next", intro.binding.nextButton.getText().toString());
            intro.binding.nextButton.performClick();
        }
        assertEquals(3, intro.binding.viewPager.getCurrentItem());
        assertEquals("Start", intro.binding.nextButton.getText().toString());

        // Start on the last page goes to the permission screen and clears the show-intro flag.
        // Skip goes there too.
        intro.binding.nextButton.performClick();
        assertEquals(CSGPG3198_3198_Init_PermissionActivity.class, screenOf(next(intro)));
        assertFalse(new PrefsHelper(intro).shouldShowIntro());

        intro.binding.skipLayout.performClick();
        assertEquals(CSGPG3198_3198_Init_PermissionActivity.class, screenOf(next(intro)));
    }

    @Test
    public void permissionRowsAskThenDoneGoesToSkip() throws Exception {
        AdManager.adSlotBanner = "1";
        // Overlay drawing is granted up front, so only storage is left once the requested
        // permissions are granted.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<CSGPG3198_3198_Init_PermissionActivity> controller =
                Robolectric.buildActivity(CSGPG3198_3198_Init_PermissionActivity.class).setup();
        CSGPG3198_3198_Init_PermissionActivity permission = controller.get();
        // The done button stays hidden until both permissions are held.
        assertEquals(View.GONE, permission.binding.grantPermissionDoneButton.getVisibility());

        permission.binding.overlayPermissionLayout.performClick();
        permission.binding.storagePermissionLayout.performClick();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        // The done button appears only after the granted permissions are followed by a pause and
        // resume, so the screen rechecks permissions on resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        controller.pause().resume();

        assertEquals(View.VISIBLE, permission.binding.grantPermissionDoneButton.getVisibility());
        permission.binding.grantPermissionDoneButton.performClick();
        assertEquals(CSGPG3198_3198_Init_SkipActivity.class, screenOf(next(permission)));
        assertFalse(new PrefsHelper(permission).isPermissionRequired());
    }

    @Test
    public void permissionGrantAllAsksStorageThenOverlay() {
        CSGPG3198_3198_Init_PermissionActivity permission = launch(CSGPG3198_3198_Init_PermissionActivity.class);
        // Grant all first starts the Dexter permission activity. Running it with storage already
        // granted lets it report back, after which the screen starts the overlay settings intent.
        permission.binding.grantPermissionButton.performClick();
        Intent dexter = next(permission);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();

        Intent overlay = next(permission);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Returning RESULT_OK from overlay settings, with overlays now allowed, shows the done
        // button.
        shadowOf(permission).receiveResult(overlay, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, permission.binding.grantPermissionDoneButton.getVisibility());
    }

    @Test
    public void premiumShowsPricesBothButtonsGoToStartBackAsksThenLeaves() throws Exception {
        CSGPG3198_3198_Init_PremiummActivity premium = launch(CSGPG3198_3198_Init_PremiummActivity.class);
        // The lifetime price must read "₹ 500.00". Merely opening premium clears the show-premium
        // flag.
        assertEquals("₹ 500.00", premium.binding.tvLifetimePrice.getText().toString());
        assertFalse(new PrefsHelper(premium).shouldShowPremium());
        // Skip and continue both lead to Start.
        premium.binding.lytSkip.performClick();
        assertEquals(CSGPG3198_3198_Init_StartActivity.class, screenOf(next(premium)));
        premium.binding.lytContinue.performClick();
        assertEquals(CSGPG3198_3198_Init_StartActivity.class, screenOf(next(premium)));

        // Back asks before leaving. Confirming and then draining the looper finishes premium.
        premium.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void houseAdShowsOnInterstitialOpensStoreAndCloseContinues() throws Exception {
        // Ads, interstitials and AppATag are on, and house ads are parsed from the on stub's
        // AppAds array, so Agree shows the custom interstitial before Start.
        AdManager.adsEnabled = 1;
        AdManager.interstitialFlag = 1;
        AdManager.AppATag = 1;
        AdManager.getInstance(Robolectric.buildActivity(Activity.class).get())
                .parseAppAds(new JSONObject(stubConfig("on")).getJSONArray("AppAds"));
        CSGPG3198_3198_Init_PrivacyPolicyActivity privacy = launch(CSGPG3198_3198_Init_PrivacyPolicyActivity.class);
        privacy.binding.chkTerms.setChecked(true);
        privacy.binding.btnAgree.performClick();
        CustomIntAds_Activity ad = AppWalk.follow(privacy, CustomIntAds_Activity.class);
        // The call-to-action first opens a market link for the ad's package.
        ad.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals("market://details?id=org.example.notes", next(ad).getDataString());
        // No store app for market: links, a browser only: the store's web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The expected web URL comes from buildPlayStoreUrl itself, so the test follows that
        // method instead of a fixed string.
        String web = AdManager.buildPlayStoreUrl("org.example.notes");
        shadowOf(ad.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        ad.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals(web, next(ad).getDataString());

        // Closing the ad finishes it, and the next screen privacy started is Start.
        ad.findViewById(R.id.ImgClose).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(CSGPG3198_3198_Init_StartActivity.class, screenOf(next(privacy)));
    }
}
