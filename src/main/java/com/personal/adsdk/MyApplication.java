/*
 * Watches activity and process lifecycles to show an AdMob app-open ad when the user returns to
 * the app. onActivityPaused records that a pause happened, and the process ON_STOP event marks the
 * app as backgrounded. The next onActivityResumed that sees both shows the ad through
 * AppOpenAdManager. AppOpenAdManager loads, holds and shows one ad at a time, and the static
 * adState string shared by its load and show paths decides when a new request may start. Showing
 * an ad immediately requests the next one.
 */
package com.personal.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AdLoadListener;
import app.ads.AdManager;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * The last started or resumed activity, used as the host for the app-open ad; it is set to
     * null when any activity is destroyed.
     */
    public Activity currentActivity;
    /**
     * The manager created in onCreate; it is static so other code can reach it.
     */
    public static AppOpenAdManager appOpenManager;
    /**
     * Unit id of the latest request, taken from the first entry of AdManager's interstitial unit
     * ids.
     */
    public String adUnitId = "";
    /**
     * adState holds "show", "fail", "loading" or "loaded". Loads start only from "show" or "fail",
     * so a load in flight or a held ad blocks further requests (loadAd counts one held past its 4
     * hours as failed).
     */
    public static String adState = "show";
    /**
     * Becomes 1 on any activity pause; onActivityResumed moves it to 2 when it shows an ad, and
     * the next pause sets it to 1 again.
     */
    public static int resumeState = 0;
    /**
     * True only from the process ON_STOP event until the next activity creation, pause, or resume
     * that shows an ad.
     */
    public boolean shouldShowAd = false;
    /**
     * True between the process ON_STOP and ON_START events; while it is set, a dismissed ad skips
     * its completion callback.
     */
    public static boolean inBackground = false;


    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenManager = new AppOpenAdManager();
    }

    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created activity clears the flag, so its first resume after backgrounding does
        // not show an app-open ad.
        shouldShowAd = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (!appOpenManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        Log.d("admobAppOpen", "log_10");
        // Return trace: the pause sets resumeState to 1 and clears the flag, the later process
        // ON_STOP sets the flag, and on return the first resume sees both and shows the ad.
        // Switching activities in the foreground pauses without a process stop, so the flag stays
        // false and no ad shows.
        if (shouldShowAd && resumeState == 1) {
            Log.d("admobAppOpen", "log_11");
            resumeState++;
            appOpenManager.showAd(currentActivity);
            shouldShowAd = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        shouldShowAd = false;
        resumeState = 1;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }


    /**
     * Process ON_STOP arrives after every activity has stopped, which is after their pauses, so
     * those pauses do not clear the flag set here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.e("admobAppOpen", "onAppBackgrounded: 6");
        shouldShowAd = true;
        inBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        inBackground = false;
    }

    /**
     * Called by showAdIfAvailable when it is done with an ad attempt; a dismissal while the app is
     * in the background does not call it.
     */
    public interface AdCompleteCallback {
        void onComplete();
    }

    public class AppOpenAdManager {

        public AppOpenAd appOpenAd = null;
        public boolean isLoading = false;
        public boolean isShowing = false;
        public long loadTime = 0;

        /**
         * Starts one app-open request when adState is "show" or "fail", adsEnabled is 1 and a unit
         * id is set; a null or empty id returns without touching adState. Success stores the ad,
         * its load time and "loaded", and failure sets "fail" so the next call retries.
         */
        public void loadAd(Context context) {

            // A held ad past its 4 hours counts as failed, so a new one is requested.
            if (adState.equals("loaded") && !isAdFresh(4)) {
                adState = "fail";
            }

            if (adState.equals("show") || adState.equals("fail")) {

                if (AdManager.adsEnabled == 1) {
                    adUnitId = AdManager.interstitialUnitIds[0];

                    Log.d("admobAppOpen", "log_2");

                    if (adUnitId == null || adUnitId.isEmpty()) {
                        return;
                    }

                    Log.d("admobAppOpen", "log_7");
                    isLoading = true;
                    adState = "loading";
                    Log.e("admobAppOpen", "appopen request" + adUnitId);
                    AdRequest request = new AdRequest.Builder().build();

                    AppOpenAd.load(context, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                            Log.d("admobAppOpen", "log_8");
                            adState = "loaded";
                            Log.e("admobAppOpen", "appopen onAdLoaded : " + adState);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoading = false;
                            Log.d("admobAppOpen", "log_9");
                            adState = "fail";
                            Log.e("admobAppOpen", "appopen onAdFailedToLoad : " + adState);
                        }
                    });
                } else {

                    Log.d("admobAppOpen", "log_3");
                }
            } else {
                Log.e("admobAppOpen", "appopen return" + adState);
            }
        }

        /**
         * Makes the same request as loadAd but reports to the listener, with 1 when an ad loads
         * and 0 when it fails. It does not age out a held ad or check the unit id first. When
         * adState or the ads switch blocks the request, the listener gets no call.
         */
        public void loadAdWithCallback(Context context, AdLoadListener listener) {

            if (adState.equals("show") || adState.equals("fail")) {

                if (AdManager.adsEnabled == 1) {
                    adUnitId = AdManager.interstitialUnitIds[0];


                    Log.d("admobAppOpen", "log_2");


                    Log.d("admobAppOpen", "log_7");
                    isLoading = true;
                    adState = "loading";
                    Log.e("admobAppOpen", "appopen first loading");
                    AdRequest request = new AdRequest.Builder().build();

                    AppOpenAd.load(context, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                            Log.d("admobAppOpen_", "log_8");
                            adState = "loaded";
                            Log.e("admobAppOpen", "appopen First onAdLoaded : " + adState);
                            if (listener != null) {
                                listener.onResult(1);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoading = false;
                            Log.d("admobAppOpen_", "log_9");
                            adState = "fail";
                            Log.e("admobAppOpen", "appopen First onAdFailedToLoad : " + adState);
                            if (listener != null) {
                                listener.onResult(0);
                            }
                        }
                    });
                } else {

                    Log.d("admobAppOpen", "log_3");
                }
            } else {
                Log.e("admobAppOpen", "appopen return" + adState);
            }
        }

        /**
         * An ad is available only while one is held and it was loaded less than 4 hours ago.
         */
        public final boolean isAdAvailable() {
            return appOpenAd != null && isAdFresh(4);
        }

        /**
         * Shows an ad if one is available, with a callback that does nothing.
         */
        public void showAd(Activity activity) {
            showAdIfAvailable(activity, new AdCompleteCallback() {
                @Override
                public void onComplete() {
                }
            });
        }

        /**
         * Returns without calling back if an ad is already on screen. With no usable ad, it calls
         * back at once and starts a load for next time. Otherwise it sets the full-screen
         * callbacks, sets isShowing before show so that overlapping calls return early, and shows
         * the ad on the activity.
         */
        public void showAdIfAvailable(final Activity activity, final AdCompleteCallback callback) {

            if (isShowing) {
                return;
            }

            if (!isAdAvailable()) {
                callback.onComplete();
                loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    AppOpenAdManager.this.isShowing = false;
                    // The completion callback runs only if the app is in the foreground when the
                    // ad is dismissed.
                    if (!MyApplication.inBackground) {
                        callback.onComplete();
                    }
                    Log.e("admobAppOpen", "onAdDismissedFullScreenContent: " + MyApplication.inBackground);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AppOpenAdManager.this.isShowing = false;
                    callback.onComplete();
                    // Dropping the ad and setting "fail" lets the next loadAd request a new one.
                    appOpenAd = null;
                    adState = "fail";
                    Log.e("admobAppOpen", "appopen  onAdFailedToShowFullScreenContent : " + adState);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Moving to "show" re-enables loading, so the next ad is requested while this
                    // one is on screen; the spent one no longer counts as available.
                    appOpenAd = null;
                    adState = "show";
                    Log.e("admobAppOpen", "appopen  onAdShowedFullScreenContent : " + adState);
                    loadAd(activity);
                }
            });
            isShowing = true;

            appOpenAd.show(activity);
        }

        /**
         * True when fewer than numHours hours have passed since loadTime. With 4 hours the limit
         * is 14,400,000 ms, so an ad loaded 3 h 59 min (14,340,000 ms) ago is fresh. While
         * loadTime is still 0, the difference is the whole current epoch time and the result is
         * false.
         */
        public final boolean isAdFresh(long numHours) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return dateDifference < (numMilliSecondsPerHour * numHours);
        }
    }
}
