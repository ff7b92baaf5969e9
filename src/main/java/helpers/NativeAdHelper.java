package helpers;

import android.app.Activity;

/**
 * Held by the Downloads video tab for its screen; the tab's ads go through AdManager, so nothing
 * else is called on it.
 */
public class NativeAdHelper {
    public final Activity activity;

    public NativeAdHelper(Activity activity) {
        this.activity = activity;
    }
}
