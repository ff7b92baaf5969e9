/*
 * Stores the onboarding flags and a skip state in their own SharedPreferences file, "onboarding",
 * apart from the lock's store. Each setter writes one key with apply(), which updates memory at
 * once and writes to disk in the background, and each reader falls back to its default when the
 * key was never written.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Onboarding flags. Each screen's flag is "still to show": true on a fresh install, cleared when
 * the screen calls its setter with false. A true result from a reader opens that screen.
 */
public class PrefsHelper {
    private static final String PRIVACY = "show_privacy";
    private static final String INTRO = "show_intro";
    private static final String PERMISSION = "show_permission";
    private static final String PREMIUM = "show_premium";
    private static final String SKIP = "skip_state";

    /**
     * Fetched once in the constructor, so every call on this instance uses the same file.
     */
    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE);
    }

    public void setShowPrivacy(boolean show) {
        prefs.edit().putBoolean(PRIVACY, show).apply();
    }

    public boolean shouldShowPrivacy() {
        return prefs.getBoolean(PRIVACY, true);
    }

    public void setShowIntro(boolean show) {
        prefs.edit().putBoolean(INTRO, show).apply();
    }

    public boolean shouldShowIntro() {
        return prefs.getBoolean(INTRO, true);
    }

    public void setShowPermission(boolean show) {
        prefs.edit().putBoolean(PERMISSION, show).apply();
    }

    public boolean isPermissionRequired() {
        return prefs.getBoolean(PERMISSION, true);
    }

    /**
     * Delegates to isPermissionRequired, so both read the permission key and cannot disagree.
     */
    public boolean shouldShowPermission() {
        return isPermissionRequired();
    }

    public void setShowPremium(boolean show) {
        prefs.edit().putBoolean(PREMIUM, show).apply();
    }

    public boolean shouldShowPremium() {
        return prefs.getBoolean(PREMIUM, true);
    }

    public void setSkipState(int state) {
        prefs.edit().putInt(SKIP, state).apply();
    }

    public int getSkipState() {
        // 0 when never set; hasSkipped treats any other value as skipped, so setSkipState(2) and
        // setSkipState(-1) both make it true.
        return prefs.getInt(SKIP, 0);
    }

    public boolean hasSkipped() {
        return getSkipState() != 0;
    }
}
