package com.personal.adsdk;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import a5.c_2;
import app.ads.AdManager;
import app.ads.SplashCallback;
import d5.o_2;
import h4.j7_2;

/**
 * Base class of the app's splash: loads the remote app config into AdManager, then hands over to
 * the splash through its callback. It sets no content view, so a subclass can still request
 * window features before its own setContentView.
 */
public class ADS_SplashActivity extends AppCompatActivity {

    /** System property that overrides the config URL resource (tests point it at their server). */
    public static final String CONFIG_URL_PROPERTY = "app.config.url";

    /**
     * Fetches the config JSON from the URL setting. Each key names the AdManager field it sets;
     * "AppAds" goes to parseAppAds and "MORE_APP_SPLASH" to parseMoreApps. A non-empty updateText
     * shows the update dialog, else a non-empty installText the redirect dialog, and the splash
     * stays there. Otherwise the callback runs: after the splash interstitial when ads are on, at
     * once otherwise or on any failure.
     */
    public void loadAppConfig(Activity activity, int appVersionCode, SplashCallback callback) {
        String url = System.getProperty(CONFIG_URL_PROPERTY, activity.getString(R.string.start_config_url));
        try {
            Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET, url,
                    response -> {
                        try {
                            applyConfig(activity, new JSONObject(response));
                        } catch (Exception e) {
                            Log.e("ADS_Splash", "config: " + e);
                            callback.onSplashFinished();
                            return;
                        }
                        if (!AdManager.updateText.isEmpty()) {
                            AdManager.getInstance(activity).showUpdateDialog(AdManager.updateText, activity);
                        } else if (!AdManager.installText.isEmpty()) {
                            AdManager.getInstance(activity).showInstallDialog(AdManager.installText, activity);
                        } else if (AdManager.adsEnabled == 1 && AdManager.interstitialFlag == 1
                                && !AdManager.adIdsInterBackup[0].isEmpty()) {
                            AdManager.getInstance(activity).loadInterstitialSplashAd(activity, callback::onSplashFinished);
                        } else {
                            callback.onSplashFinished();
                        }
                    },
                    error -> {
                        Log.e("ADS_Splash", "config: " + error);
                        callback.onSplashFinished();
                    }));
        } catch (Exception e) {
            Log.e("ADS_Splash", "config: " + e);
            callback.onSplashFinished();
        }
    }

    static void applyConfig(Activity activity, JSONObject config) throws Exception {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("AppAds")) {
                AdManager.getInstance(activity).parseAppAds(config.getJSONArray(key));
                continue;
            }
            if (key.equals("MORE_APP_SPLASH")) {
                AdManager.parseMoreApps(config, activity);
                continue;
            }
            Field field;
            try {
                field = AdManager.class.getField(key);
            } catch (NoSuchFieldException e) {
                continue;
            }
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (field.getType() == int.class) {
                field.setInt(null, config.getInt(key));
            } else if (field.getType() == String.class) {
                field.set(null, config.getString(key));
            } else if (field.getType() == String[].class) {
                JSONArray values = config.getJSONArray(key);
                String[] ids = new String[values.length()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = values.getString(i);
                }
                field.set(null, ids);
            }
        }
    }

    /**
     * Stops the VPN the way VPNService does when the task is removed.
     */
    public void subscribeVpnEvents() {
        j7_2.a().a().b("m_ui", new c_2() {
            @Override
            public void a(o_2 error) {
            }

            @Override
            public void b() {
                Log.e("TAG", "disconnected");
            }
        });
    }
}
