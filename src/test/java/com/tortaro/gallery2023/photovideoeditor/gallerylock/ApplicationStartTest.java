/*
 * Checks start-up and the app-open path: the application instance and its app-open manager exist,
 * then one activity is sent to the background and brought back with ads on, and the test expects
 * the return to show no ad. The finally block sets the ad switch and unit id back, so later tests
 * run with ads off.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.personal.adsdk.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsAndAppOpenReturnsWithoutAdAfterBackground() {
        assertSame(RuntimeEnvironment.getApplication(), CSGPG3198_3198_Init_MyApplication.instance);
        assertNotNull(MyApplication.appOpenManager);

        // Starts the process lifecycle provider under its package-derived authority, so
        // process-wide foreground and background changes are reported.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".lifecycle-process");
        AdManager.adsEnabled = 1;
        AdManager.interstitialUnitIds[0] = "app-open-unit";
        try {
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
            controller.pause().stop();
            // Waits a simulated second so delayed callbacks posted on pause and stop run before
            // inBackground is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(true, MyApplication.inBackground);

            controller.start().resume();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(false, MyApplication.inBackground);
            // After resume the test expects no app-open ad: the state reads "fail" and appOpenAd
            // stays null.
            assertEquals(2, MyApplication.resumeState);
            assertEquals("fail", MyApplication.adState);
            assertNull(MyApplication.appOpenManager.appOpenAd);
        } finally {
            AdManager.adsEnabled = 0;
            AdManager.interstitialUnitIds[0] = "";
        }
    }
}
