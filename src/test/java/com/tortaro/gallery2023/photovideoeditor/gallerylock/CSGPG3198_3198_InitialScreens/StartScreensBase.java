/*
 * Gives the start-screen tests a common reset, a loopback config server, and helpers to open
 * screens and read what each one starts next. resetAppState runs before each test and puts
 * AdManager's and PermissionUtils' statics back, since static values outlive each test's
 * activities. stopConfigServer runs after each test and undoes serveConfig. The helpers idle the
 * main looper before reading, so work posted by the screen has run first.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.personal.adsdk.ADS_SplashActivity;
import com.personal.adsdk.CustomIntAds_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.ads.AdManager;
import utils.PermissionUtils;

/** Shared set-up of the start-screen tests: AdManager's statics back to their defaults, the config stand-in. */
public abstract class StartScreensBase {
    /**
     * Set by serveConfig. It stays null in tests that never serve a config.
     */
    private HttpServer server;

    @Before
    public void resetAppState() {
        AdManager.adsEnabled = 0;
        AdManager.adIdsInterBackup[0] = "";
        AdManager.interstitialFlag = 0;
        AdManager.AppATag = 0;
        AdManager.adVisibleFlag = 0;
        AdManager.adSlotPrimary = AdManager.adSlotInterstitial = AdManager.adSlotPermission = "0";
        AdManager.adSlotBanner = AdManager.adColorBackground = AdManager.adSlotSplash = AdManager.adSlotExtra = "0";
        AdManager.browserFlag = "";
        AdManager.mainOpenCount = 1;
        AdManager.textM = "";
        AdManager.updateText = AdManager.installText = "";
        AdManager.AppAds.clear();
        AdManager.moreAppArrayList.clear();
        // Dropping the instance keeps an AdManager object from a previous test from carrying over.
        AdManager.instance = null;
        CustomIntAds_Activity.layoutType = 0;
        PermissionUtils.storageFlag = 0;
        PermissionUtils.overlayFlag = 0;
    }

    @After
    public void stopConfigServer() {
        if (server != null) {
            server.stop(0);
        }
        // The property is cleared even when no server ran, so a URL a test set directly does not
        // leak into the next test.
        System.clearProperty(ADS_SplashActivity.CONFIG_URL_PROPERTY);
    }

    static String stubConfig(String which) throws IOException {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        return new String(Files.readAllBytes(Paths.get("stubs/config-server/config-" + which + ".json")), "UTF-8");
    }

    /** Serves body as /config.json on loopback (ephemeral port) and points the splash's setting at it. */
    void serveConfig(String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // Port 0 asks the OS for a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config.json", exchange -> {
            // The length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(ADS_SplashActivity.CONFIG_URL_PROPERTY, "http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/config.json");
    }

    /** Runs the main looper until the activity starts another one (the config arrives on a Volley thread). */
    static Intent waitForNextStarted(Activity activity) throws InterruptedException {
        // Up to 500 rounds of 100 ms looper time plus a 20 ms real sleep give the background fetch
        // time to post its result. The method returns null if nothing starts.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static <T extends Activity> T launch(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Idling lets work posted during setup run before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen class an intent opens. */
    static Class<?> screenOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    static Intent next(Activity activity) {
        // Each call consumes the started intent, so a second call without a new start returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
