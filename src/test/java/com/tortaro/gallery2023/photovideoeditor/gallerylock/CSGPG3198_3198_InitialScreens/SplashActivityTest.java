package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;
import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StartScreensBase {

    private String routeFromSplash() throws Exception {
        CSGPG3198_3198_Init_SplashActivity splash = Robolectric.buildActivity(CSGPG3198_3198_Init_SplashActivity.class).setup().get();
        assertEquals("14", splash.binding.tvTimer.getText().toString());
        String screen = screenOf(waitForNextStarted(splash));
        assertTrue(splash.isFinishing());
        return screen;
    }

    @Test
    public void configOnFillsAdManagerAndRoutesToPrivacy() throws Exception {
        serveConfig(stubConfig("on"));
        assertEquals("CSGPG3198_3198_Init_PrivacyPolicyActivity", routeFromSplash());
        assertEquals("https://example.org/privacy-policy", AdManager.textM);
        assertEquals(1, AdManager.AppAds.size());
        assertEquals(2, AdManager.moreAppArrayList.size());
    }

    @Test
    public void configOnRoutesByOnboardingFlagsFirstMatchWins() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        new PrefsHelper(context).setFirstLaunchDone(false);
        new PrefsHelper(context).setIntroShown(false);
        serveConfig(stubConfig("on"));
        assertEquals("CSGPG3198_3198_Init_PermissionActivity", routeFromSplash());
    }

    @Test
    public void skipScreenShownWhenPrivacySlotIsOff() throws Exception {
        serveConfig(stubConfig("on").replace("\"adSlotPrimary\": \"1\"", "\"adSlotPrimary\": \"0\"")
                .replace("\"adSlotInterstitial\": \"1\"", "\"adSlotInterstitial\": \"0\"")
                .replace("\"adSlotPermission\": \"1\"", "\"adSlotPermission\": \"0\""));
        assertEquals("CSGPG3198_3198_Init_SkipActivity", routeFromSplash());
    }

    @Test
    public void withAdsOnRoutesAfterTheSplashInterstitialFails() throws Exception {
        serveConfig(stubConfig("off").replace("\"adsEnabled\": 0", "\"adsEnabled\": 1, \"adIdsInterBackup\": [\"unit\"]")
                .replace("\"interstitialFlag\": 0", "\"interstitialFlag\": 1"));
        assertEquals("CSGPG3198_3198_Init_StartActivity", routeFromSplash());
        assertEquals("fail", AdManager.loadingState);
    }

    @Test
    public void configOffRoutesToStart() throws Exception {
        serveConfig(stubConfig("off"));
        assertEquals("CSGPG3198_3198_Init_StartActivity", routeFromSplash());
    }

    @Test
    public void unreachableConfigStillRoutesToStart() throws Exception {
        System.setProperty(com.personal.adsdk.ADS_SplashActivity.CONFIG_URL_PROPERTY, "http://127.0.0.1:1/config.json");
        assertEquals("CSGPG3198_3198_Init_StartActivity", routeFromSplash());
    }
}
