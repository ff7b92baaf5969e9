package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.personal.adsdk.ADS_SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import app.ads.AdManager;
import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StartScreensBase {

    private Class<?> routeFromSplash() throws Exception {
        CSGPG3198_3198_Init_SplashActivity splash = Robolectric.buildActivity(CSGPG3198_3198_Init_SplashActivity.class).setup().get();
        assertEquals("14", splash.binding.tvTimer.getText().toString());
        Class<?> screen = screenOf(waitForNextStarted(splash));
        assertTrue(splash.isFinishing());
        return screen;
    }

    @Test
    public void configOnFillsAdManagerAndRoutesByOnboardingFlagsFirstMatchWins() throws Exception {
        serveConfig(stubConfig("on"));
        assertEquals(CSGPG3198_3198_Init_PrivacyPolicyActivity.class, routeFromSplash());
        assertEquals("https://example.org/privacy-policy", AdManager.textM);
        assertEquals(1, AdManager.AppAds.size());
        assertEquals(2, AdManager.moreAppArrayList.size());

        PrefsHelper prefs = new PrefsHelper(Robolectric.buildActivity(Activity.class).get());
        prefs.setFirstLaunchDone(false);
        prefs.setIntroShown(false);
        assertEquals(CSGPG3198_3198_Init_PermissionActivity.class, routeFromSplash());

        // Skip reads its own flag, not the privacy one cleared above.
        prefs.setPermissionDone(false);
        assertEquals(CSGPG3198_3198_Init_SkipActivity.class, routeFromSplash());
    }

    @Test
    public void withAdsOnRoutesAfterTheSplashInterstitialFails() throws Exception {
        serveConfig(stubConfig("off").replace("\"adsEnabled\": 0", "\"adsEnabled\": 1, \"adIdsInterBackup\": [\"unit\"]")
                .replace("\"interstitialFlag\": 0", "\"interstitialFlag\": 1"));
        assertEquals(CSGPG3198_3198_Init_StartActivity.class, routeFromSplash());
        assertEquals("fail", AdManager.loadingState);
    }

    @Test
    public void unreachableConfigStillRoutesToStart() throws Exception {
        System.setProperty(ADS_SplashActivity.CONFIG_URL_PROPERTY,
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":1/config.json");
        assertEquals(CSGPG3198_3198_Init_StartActivity.class, routeFromSplash());
    }
}
