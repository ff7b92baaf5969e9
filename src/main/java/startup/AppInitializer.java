package startup;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Start-up work for the application class: the ads SDK is initialised once per process start.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application app) {
        MobileAds.initialize(app);
    }
}
