/*
 * Runs the whole start path in one test, from the launcher intent to Main, with the stub chosen by
 * the config system property. The launcher screen gets time to fetch the config and route. Each
 * following screen is built from the intent before it, recorded in the path, and moved on by goOn
 * until it starts nothing more. The last screen is drawn to a PNG under target and must be Main.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import utils.PermissionUtils;

/**
 * The start command: {@code mvn -q test -Dtest=StartAppTest -Dconfig=on|off}. Launches the app from
 * the manifest's launcher with the config stand-in serving stubs/config-server/config-<config>.json,
 * lets the splash route, takes each onboarding screen's way on as a new user would, prints the
 * screens and writes a PNG of the one it lands on to target/start-<config>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends StartScreensBase {

    /** A new user's way past each onboarding screen. */
    private static void goOn(Activity screen) {
        // Screens not matched here, Main among them, get no action, and the walk stops at the
        // first screen that starts nothing.
        if (screen instanceof CSGPG3198_3198_Init_PrivacyPolicyActivity) {
            CSGPG3198_3198_Init_PrivacyPolicyActivity privacy = (CSGPG3198_3198_Init_PrivacyPolicyActivity) screen;
            privacy.binding.chkTerms.setChecked(true);
            privacy.binding.btnAgree.performClick();
        } else if (screen instanceof CSGPG3198_3198_Init_IntroActivity) {
            ((CSGPG3198_3198_Init_IntroActivity) screen).binding.skipLayout.performClick();
        } else if (screen instanceof CSGPG3198_3198_Init_PermissionActivity) {
            CSGPG3198_3198_Init_PermissionActivity permission = (CSGPG3198_3198_Init_PermissionActivity) screen;
            // Storage and overlay are both granted before grant all and done are pressed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storagePermissions());
            ShadowSettings.setCanDrawOverlays(true);
            permission.binding.grantPermissionButton.performClick();
            permission.binding.grantPermissionDoneButton.performClick();
        } else if (screen instanceof CSGPG3198_3198_Init_SkipActivity) {
            ((CSGPG3198_3198_Init_SkipActivity) screen).binding.tvSkip.performClick();
        } else if (screen instanceof CSGPG3198_3198_Init_PremiummActivity) {
            ((CSGPG3198_3198_Init_PremiummActivity) screen).binding.lytContinue.performClick();
        }
    }

    @Test
    public void startLandsOnMain() throws Exception {
        // Defaults to the on config when no config property is set. The same value names the stub
        // file and the PNG.
        String config = System.getProperty("config", "on");
        serveConfig(stubConfig(config));

        // The first screen comes from the manifest's launcher entry, not from a fixed class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> path = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        path.add(screen.getClass().getSimpleName());
        // Only the launcher screen waits in real time for the config. Later screens act at once,
        // so next() with a single idle reads what they start.
        Intent next = waitForNextStarted(screen);
        // A null intent ends the walk. If waitForNextStarted gave up after its 500 rounds, the
        // launcher screen is the last one and the final assert fails.
        while (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            path.add(screen.getClass().getSimpleName());
            goOn(screen);
            next = next(screen);
        }
        System.out.println("Start (config " + config + "): " + String.join(" -> ", path));
        System.out.println("Landed on: " + path.get(path.size() - 1));

        View root = screen.getWindow().getDecorView();
        // Native graphics mode makes the decor view draw real pixels. The bitmap is sized from the
        // laid-out view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + config + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
        // The check comes after the screenshot, so a wrong landing screen is still written to
        // disk.
        assertEquals(CSGPG3198_3198_Init_MainActivity.class, screen.getClass());
    }
}
