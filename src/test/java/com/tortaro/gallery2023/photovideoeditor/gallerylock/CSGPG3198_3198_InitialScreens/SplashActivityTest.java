/*
 * Runs the splash against config served over loopback and checks where it routes. routeFromSplash
 * builds a splash, waits for the screen it starts and checks that the splash finishes. The
 * onboarding flags in PrefsHelper pick the target, and the first one still set wins. Other tests
 * cover the ads-on path, the update and install dialogs that hold the splash, and an unreachable
 * config.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.personal.adsdk.ADS_SplashActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.time.Duration;

import app.ads.AdManager;
import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StartScreensBase {

    private Class<?> routeFromSplash() throws Exception {
        // The countdown reads "14" right after setup, before any looper time passes.
        CSGPG3198_3198_Init_SplashActivity splash = Robolectric.buildActivity(CSGPG3198_3198_Init_SplashActivity.class).setup().get();
        assertEquals("14", splash.binding.tvTimer.getText().toString());
        // The config is fetched off the main thread, so the wait polls both looper time and real
        // time.
        Class<?> screen = screenOf(waitForNextStarted(splash));
        assertTrue(splash.isFinishing());
        return screen;
    }

    @Test
    public void configOnFillsAdManagerAndRoutesByOnboardingFlagsFirstMatchWins() throws Exception {
        serveConfig(stubConfig("on"));
        assertEquals(CSGPG3198_3198_Init_PrivacyPolicyActivity.class, routeFromSplash());
        // A fetched on config fills textM, one house ad and two more-apps entries.
        assertEquals("https://example.org/privacy-policy", AdManager.textM);
        assertEquals(1, AdManager.AppAds.size());
        assertEquals(2, AdManager.moreAppArrayList.size());

        PrefsHelper prefs = new PrefsHelper(Robolectric.buildActivity(Activity.class).get());
        // With the privacy and intro flags off, permission is the first flag left set.
        prefs.setShowPrivacy(false);
        prefs.setShowIntro(false);
        assertEquals(CSGPG3198_3198_Init_PermissionActivity.class, routeFromSplash());

        // Skip reads its own flag, not the privacy one cleared above.
        prefs.setShowPermission(false);
        assertEquals(CSGPG3198_3198_Init_SkipActivity.class, routeFromSplash());
    }

    @Test
    public void withAdsOnRoutesAfterTheSplashInterstitialFails() throws Exception {
        // Starting from the off stub, the replace calls turn ads and interstitials on with a
        // backup unit. They only match if the stub spells those keys exactly this way.
        serveConfig(stubConfig("off").replace("\"adsEnabled\": 0", "\"adsEnabled\": 1, \"adIdsInterBackup\": [\"unit\"]")
                .replace("\"interstitialFlag\": 0", "\"interstitialFlag\": 1"));
        // The splash interstitial fails and the splash still routes to Start, leaving loadingState
        // at "fail".
        assertEquals(CSGPG3198_3198_Init_StartActivity.class, routeFromSplash());
        assertEquals("fail", AdManager.loadingState);
    }

    @Test
    public void anUpdateOrElseAnInstallLinkShowsItsDialogWhoseButtonOpensItAndTheSplashStays() throws Exception {
        // When both links are given, update wins and its artwork shows. Install alone shows the
        // redirect artwork.
        String[][] cases = {
                {"\"updateText\": \"https://example.org/update\", \"installText\": \"https://example.org/new\"", "https://example.org/update"},
                {"\"installText\": \"https://example.org/new\"", "https://example.org/new"}};
        int[] art = {R.drawable.sdk_update_text, R.drawable.sdk_redirect_text};
        for (int i = 0; i < cases.length; i++) {
            // Each round resets the statics and stops the previous round's server before serving
            // its own config.
            resetAppState();
            stopConfigServer();
            serveConfig(stubConfig("off").replace("\"textM\": \"\"", "\"textM\": \"\", " + cases[i][0]));
            CSGPG3198_3198_Init_SplashActivity splash = Robolectric.buildActivity(CSGPG3198_3198_Init_SplashActivity.class).setup().get();
            Dialog shown = ShadowDialog.getLatestDialog();
            // Polls for up to 500 rounds, about 50 s of looper time and 10 s of real time, until a
            // new dialog replaces whatever was latest before the config arrived.
            for (int n = 0; n < 500 && ShadowDialog.getLatestDialog() == shown; n++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            ImageView text = dialog.findViewById(R.id.update_redirect_text);
            assertEquals(art[i], shadowOf(text.getDrawable()).getCreatedFromResId());
            // Twenty more seconds of looper time must start nothing and leave the splash open
            // while the dialog is up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());

            // The dialog's button opens the chosen link in a view intent.
            dialog.findViewById(R.id.update).performClick();
            Intent open = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(cases[i][1], open.getDataString());
        }
    }

    @Test
    public void unreachableConfigStillRoutesToStart() throws Exception {
        // Port 1 on loopback is expected to refuse the connection, so the fetch fails and the
        // splash still routes to Start.
        System.setProperty(ADS_SplashActivity.CONFIG_URL_PROPERTY,
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":1/config.json");
        assertEquals(CSGPG3198_3198_Init_StartActivity.class, routeFromSplash());
    }
}
