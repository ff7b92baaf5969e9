package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store for the lock: the PIN, the security answer and the
 * question-set flag, in plain SharedPreferences. A missing string reads as null.
 */
public class PreferenceHelper {

    private static final String FILE = "PreferenceHelper";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
