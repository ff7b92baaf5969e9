/*
 * Coordinates ads for an Android app: it loads and shows interstitial, adaptive banner and native
 * ads through the Mobile Ads SDK, and falls back to in-house app promotions (AppAd) when no
 * network ad is ready. Switches, unit ids, colors and load states live in public static fields
 * that callers set before showing anything, while loaded ad objects sit in instance fields of the
 * object from getInstance. Each ad type runs a preload-then-show cycle: a state string ("show",
 * "loading", "loaded", "fail") gates new requests, a ready ad is attached and cleared, and showing
 * it starts the next preload. Ads older than four hours force a new request.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.personal.adsdk.CustomIntAds_Activity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields are shared by every instance, and instance fields hold the ads loaded by whichever
 * object a callback belongs to, so callers are expected to go through getInstance to keep one
 * object.
 */
public class AdManager {

    public static String adSlotPrimary = "0";
    public static String adSlotInterstitial = "0";
    public static SharedPreferences prefs;
    public static String adSlotPermission = "0";
    public static Activity activity;
    public static String adSlotBanner = "0";
    public static AdManager instance;
    public static String adColorBackground = "0";
    public static String adColorAdView = "0";
    public static String nativeLayoutFlag = "0";
    public static String adColorHeadline = "0";
    public static String adColorBody = "0";
    public static String adSlotNative = "0";
    public static String adSlotSplash = "0";
    public static String adSlotExtra = "0";
    public static String adSlotExtraTwo = "0";
    public static String adSlotReward = "0";
    public static String adSlotOther = "0";
    public static String adSlotLast = "0";
    /**
     * Null until fetchHeaderGifs runs. That call replaces it with an empty list, which fills only
     * when the response arrives.
     */
    public static ArrayList<String> arrListGif;
    public static String adSlotFallback = "0";
    public static String adSlotAlternate = "0";

    /**
     * In-house promotions, filled by parseAppAds and handed out in rotation by getAppAdFromList
     * using appAdIndex.
     */
    public static List<AppAd> AppAds = new ArrayList<>();

    public static String[] interstitialUnitIds = {"", ""};
    /**
     * Both interstitial loaders in this class read only index 0 of this array.
     */
    public static String[] adIdsInterBackup = {"", ""};
    /**
     * Every native and native-banner request reads index 0. showNativeAd also treats an empty
     * index 0 as "no network native unit".
     */
    public static String[] nativeUnitIds = {"", ""};
    /**
     * Both the preloaded and the on-demand adaptive banner read index 0 as their unit id.
     */
    public static String[] adIdsBanner = {"", ""};
    /**
     * Interstitial load state. Only "show" and "fail" let loadAppAdInterstitial send a request, so
     * "loading" and "loaded" block duplicates.
     */
    public static String loadingState = "show";
    /**
     * Native ad load state with the same meaning as loadingState, read by preLoadNativeAds and
     * showNativeAd.
     */
    public static String nativeState = "show";
    /**
     * Shared by the adaptive banner path and the native banner path. A load or failure in either
     * one changes whether the other may send a request.
     */
    public static String bannerState = "show";

    /**
     * Next AppAds position for getAppAdFromList. It wraps to 0 once it reaches the list size.
     */
    public static int appAdIndex = 0;
    public static int interstitialFlag = 0;
    public static int backInterstitialFlag = 0;
    public static int nativeFlag = 0;
    /**
     * Read by showNativeBannerAd: 0 turns the banner slot off, 2 selects the adaptive banner, and
     * other values use a native banner. Only 1 lets preLoadNativeBannerAds run and picks the small
     * native banner layout.
     */
    public static int nativeBannerType = 0;
    /**
     * When 1, promotions from AppAds are used as the fallback for native slots and interstitials.
     * Any other value skips them.
     */
    public static int AppATag = 0;
    /**
     * When 1, an "In" interstitial call that falls between counter multiples shows a promotion
     * through showInterstitialFallback instead of nothing.
     */
    public static int inFallbackFlag = 0;
    public static int backFallbackFlag = 0;
    /**
     * When 1, a native slot keeps its placeholder visible and its container is not hidden after a
     * failed or skipped load.
     */
    public static int nativeContainer = 0;
    /**
     * Banner-slot counterpart of nativeContainer: when 1, the banner container stays visible
     * instead of being hidden.
     */
    public static int flagBanner = 0;
    public static int adVisibleFlag = 0;
    public static int AD_TYPE = 0;
    /**
     * Master switch. 0 hides ad containers and makes the interstitial calls complete their
     * callback at once.
     */
    public static int adsEnabled = 0;
    /**
     * When 1 (and no splash failure is pending), showInterstitialWithDialog shows a progress
     * dialog before the interstitial.
     */
    public static int dialogInterAd = 0;
    public static int flagOnEnd = 0;
    public static int counterT = 0;
    public static String interSwitch = "off";
    public static String nativeSwitch = "off";
    public static String bannerSwitch = "off";
    public static int currentAppPosition = 0;
    public static int indexCountVal = 1;
    public static int mainOpenCount = 1;
    public static String installText = "";
    public static String updateText = "";
    public static String imagePopUp = "";
    public static String currentAppIcon = "";
    public static boolean loadTrueOrFalse = false;
    public static long totalTimeTaken = 10L;
    /**
     * Color strings are hex without '#', which is prefixed before Color.parseColor. An invalid
     * value makes parseColor throw IllegalArgumentException.
     */
    public static String adColorDefault = "000000";
    /**
     * Eight-digit values are read as ARGB, so a leading "00" gives a fully transparent color.
     */
    public static String adColorAdViewBg = "00ffffff";
    public static String adColorCardBg = "00ffffff";
    public static String adColorHeadlineText = "000000";
    public static String adColorBodyText = "000000";
    public static String browserFlag = "";
    public static String textM = "";
    public static String urlWeb = "";
    public static String urlImg = "";
    public static String base64 = "";
    public static String imgBase64 = "";
    public static int jdType = 0;
    public static int ocType = 0;
    public static int homeType = 0;
    public static int height = 0;
    public static List<?> ad_slot_cd = new ArrayList<>();
    /**
     * Filled by parseMoreApps with entries for every other app in the response.
     */
    public static ArrayList<MoreAppItem> moreAppArrayList = new ArrayList<>();
    /**
     * Set when the splash interstitial fails and cleared 1.8 s later. While set,
     * showInterstitialWithDialog skips its progress dialog.
     */
    public static boolean isSplashFail = false;
    /**
     * Epoch milliseconds of the last successful load. At 0 the four-hour check returns false, so
     * the first request is never blocked by a stale state.
     */
    public static long lastLoadedTimeInter = 0L;
    public static long lastLoadedTimeBanner = 0L;
    public static long lastLoadedTimeNative = 0L;
    public static long lastLoadedTimeNativeBanner = 0L;
    public static String sdktoken = "";

    /**
     * Created by showInterstitialWithDialog and read again by its timer to be dismissed.
     */
    public Dialog progressDialog;
    /**
     * Null means no network interstitial is ready. showInterstitialInternal then uses the
     * promotion path.
     */
    public InterstitialAd interstitialAd = null;
    /**
     * Filled by preLoadBannerAds as soon as a request starts, not only after it loads.
     * showBannerAds attaches it and resets it to null.
     */
    public AdView bannerAd = null;
    /**
     * Native ad preloaded for the next showNativeAd. It is cleared as soon as it is attached to a
     * view.
     */
    public NativeAd nativeAd = null;
    public NativeAd nativeAdMain = null;
    /**
     * Native banner ad preloaded for showNativeBannerAd, cleared once populated into a view.
     */
    public NativeAd nativeAdLess = null;
    /**
     * Counts interstitial calls that reach the end of showInterstitialInternal. With adInterLimit
     * 3, counts 0 and 3 show an ad and 1 and 2 do not.
     */
    public int counter = 0;
    // Seconds the progress dialog stays before the interstitial is shown
    public int dialogInterAdTime = 1;

    /**
     * Stores the activity in the static field, so the most recently passed activity is the one
     * Glide and some callbacks use.
     */
    public AdManager(Activity activity) {
        AdManager.activity = activity;
    }

    /**
     * Creates the instance on first use only, but always overwrites the static activity, even when
     * an instance already exists.
     */
    public static AdManager getInstance(Activity context) {
        activity = context;
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Appends the package name as the id query parameter of the store details page URL. The
     * install button uses it for links that are not web URLs.
     */
    public static String buildPlayStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Rebuilds moreAppArrayList from the MORE_APP_SPLASH array, skipping the entry whose package
     * matches this app. A JSONException, such as a missing key, is printed and stops the loop,
     * leaving the entries added so far.
     */
    public static void parseMoreApps(JSONObject response, Activity activity) {
        try {
            JSONArray contacts = response.getJSONArray("MORE_APP_SPLASH");
            if (moreAppArrayList != null) {
                moreAppArrayList.clear();
            }

            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);

                if (!c.getString("app_packageName").equals(activity.getPackageName())) {
                    // Rating and size are random rather than read from the response. With
                    // Math.random() at 0.5, the rating is 0.5 × about 0.79 + 4.3 = 4.695, cut to
                    // "4.6". The size is 0.5 × about 7.79 + 4.3 = 8.195, giving "8.1 MB". Values
                    // of 10 or more keep two digits and the dot, such as "11. MB".
                    MoreAppItem moreAppItem = new MoreAppItem(c.getString("app_id"), c.getString("app_name"),
                            c.getString("app_packageName"), c.getString("app_logo"),
                            c.getString("app_status"),
                            ("" + (Math.random() * 0.7899999618530273 + 4.300000190734863)).substring(0, 3),
                            ("" + (Math.random() * 7.789999961853027 + 4.300000190734863)).substring(0, 3) + " MB",
                            isPackageInstalled(activity, c.getString("app_packageName")));
                    moreAppArrayList.add(moreAppItem);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the lookup exception as the answer. getApplicationInfo throws NameNotFoundException
     * when the package manager cannot see the package, which yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which is treated as
     * offline, as is a network that exists but is not connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens a URL in a Custom Tab with a green toolbar and slide animations.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch it. Any exception, including no
     * handler for the URL, is printed and swallowed.
     */
    public static void openCustomTab(Context context, String url) {
        try {
            // The two branches differ only in pinning the intent to this browser package when it
            // is installed. Otherwise the system picks a handler.
            if (isPackageInstalled(context, "com.android.chrome")) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                int color = Color.parseColor("#66bb6a");
                builder.setToolbarColor(color);
                builder.setStartAnimations(context, AnimRes.sdk_slide_in_right, AnimRes.sdk_slide_out_left);
                builder.setExitAnimations(context, AnimRes.sdk_slide_in_left, AnimRes.sdk_slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } else {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                int color = Color.parseColor("#66bb6a");
                builder.setToolbarColor(color);
                builder.setStartAnimations(context, AnimRes.sdk_slide_in_right, AnimRes.sdk_slide_out_left);
                builder.setExitAnimations(context, AnimRes.sdk_slide_in_left, AnimRes.sdk_slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(context, Uri.parse(url));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static getters and setters give the anonymous callbacks access to a specific
     * instance's fields. Each setter returns the value it stored.
     */
    public static InterstitialAd getInterstitialAd(AdManager adManager) {
        return adManager.interstitialAd;
    }

    public static InterstitialAd setInterstitialAd(AdManager adManager, InterstitialAd interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        return interstitialAd;
    }

    public static void callShowInstApp(AdManager adManager, Activity activity, ViewGroup adContainer, int nativeType) {
        adManager.showInstApp(activity, adContainer, nativeType);
    }

    public static long setLastLoadedTimeInter(long time) {
        lastLoadedTimeInter = time;
        return time;
    }

    public static AdView getBannerAd(AdManager adManager) {
        return adManager.bannerAd;
    }

    public static AdView setBannerAd(AdManager adManager, AdView bannerAd) {
        adManager.bannerAd = bannerAd;
        return bannerAd;
    }

    public static long setLastLoadedTimeBanner(long time) {
        lastLoadedTimeBanner = time;
        return time;
    }

    public static Dialog getProgressDialog(AdManager adManager) {
        return adManager.progressDialog;
    }

    public static NativeAd getNativeAd(AdManager adManager) {
        return adManager.nativeAd;
    }

    public static NativeAd setNativeAd(AdManager adManager, NativeAd nativeAd) {
        adManager.nativeAd = nativeAd;
        return nativeAd;
    }

    public static long setLastLoadedTimeNative(long time) {
        lastLoadedTimeNative = time;
        return time;
    }

    public static void populateNativeAdView(AdManager adManager, ViewGroup adContainer, NativeAd nativeAd, View adUnit, int nativeType) {
        adManager.populateUnifiedNativeAdView(adContainer, nativeAd, adUnit, nativeType);
    }

    public static NativeAd getNativeAdLess(AdManager adManager) {
        return adManager.nativeAdLess;
    }

    public static NativeAd setNativeAdLess(AdManager adManager, NativeAd nativeAdLess) {
        adManager.nativeAdLess = nativeAdLess;
        return nativeAdLess;
    }

    public static void populateNativeBannerAdView(AdManager adManager, ViewGroup adContainer, NativeAd nativeAd, View adUnit, int nativeType) {
        adManager.populateUnifiedNativeAdViewNativeBanner(adContainer, nativeAd, adUnit, nativeType);
    }

    public static long setLastLoadedTimeNativeBanner(long lastLoadedTimeNativeBanner) {
        AdManager.lastLoadedTimeNativeBanner = lastLoadedTimeNativeBanner;
        return lastLoadedTimeNativeBanner;
    }

    // Fetches the list of header gif urls into arrListGif
    public static void fetchHeaderGifs(Activity activity) {
        // The list is replaced before the request, so it stays empty until a response arrives. It
        // also stays empty on error, since the error listener does nothing.
        arrListGif = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, "http://sdk.example/app/headergif/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each element of "data" is taken as a string with String.valueOf, so
                    // non-string elements are added as their JSON text. A parse error leaves
                    // whatever was added so far.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        String gifUrl = String.valueOf(data.get(i));
                        arrListGif.add(gifUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Each call builds a new Volley request queue for this one request.
        Volley.newRequestQueue(activity).add(request);
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing handles the URI.
     * showInstallDialog catches it, but other callers must handle it themselves.
     */
    public void openUrl(Activity activity, String url) {
        Uri webpage = Uri.parse(url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, webpage));
    }

    /**
     * Round-robin over AppAds. The wrap check runs before the read, so an index left over from a
     * longer list restarts at 0. For example, with 3 ads and appAdIndex 3, the method returns the
     * first ad and sets the index to 1. An empty list throws, so callers check the size first.
     */
    public AppAd getAppAdFromList() {
        if (appAdIndex >= AppAds.size()) {
            appAdIndex = 0;
        }
        AppAd ad = AppAds.get(appAdIndex);
        appAdIndex++;
        return ad;
    }

    public final View inflateAdViewByType(Activity activity, ViewGroup adContainer, int nativeType) {
        View adUnit;
        // Type 1 is the medium layout and type 2 the small one. Type 3 picks the small native
        // banner layout when nativeBannerType is 1, and otherwise the layout holding the adaptive
        // banner container.
        switch (nativeType) {
            case 1:
                adUnit = activity.getLayoutInflater().inflate(LayoutRes.ad_unit_admob_med, null);
                break;
            case 2:
                adUnit = activity.getLayoutInflater().inflate(LayoutRes.ad_unit_admob_small, null);
                break;
            case 3:
                if (nativeBannerType == 1) {
                    adUnit = activity.getLayoutInflater().inflate(LayoutRes.ad_unit_admob_small_banner, null);
                } else {
                    adUnit = activity.getLayoutInflater().inflate(LayoutRes.ad_unit_admob_bannerad, null);
                }
                break;
            // Unknown types fall back to the medium layout. The height call does nothing here,
            // because setLayoutParamsWithHeight only acts on type 1.
            default:
                adUnit = activity.getLayoutInflater().inflate(LayoutRes.ad_unit_admob_med, null);
                setLayoutParamsWithHeight(activity, adContainer, nativeType);
                break;
        }
        return adUnit;
    }

    public void loadAppAdInterstitial(Context context) {
        // A load older than four hours, or no load yet, forces the state to "fail". For example, a
        // load 5 hours ago is 18,000,000 ms old, past the 14,400,000 ms window, so a new request
        // is sent even though an ad is still held.
        if (!wasInterstitialLoadTimeLessThanNHoursAgo()) {
            Log.e("admobInt", "wasInterstitialLoadTimeLessThanNHoursAgo : " + wasInterstitialLoadTimeLessThanNHoursAgo());
            loadingState = "fail";
        }

        if (loadingState.equals("show") || loadingState.equals("fail")) {
            AdRequest adRequest = new AdRequest.Builder().build();

            Log.e("admobInt", "Send request");

            // Set before the request, so a second call made before the result arrives sees
            // "loading" and returns.
            loadingState = "loading";
            InterstitialAd.load(context, adIdsInterBackup[0], adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.e("admobInt", "load fail");
                            loadingState = "fail";
                            // A failed load drops any previously held interstitial, so
                            // showInterstitialInternal switches to promotions.
                            setInterstitialAd(AdManager.this, null);
                            Log.e("Kp_inter_load", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            loadingState = "loaded";
                            // Stamps the load time so the four-hour check measures from this load.
                            lastLoadedTimeInter = (new Date()).getTime();

                            Log.e("admobInt", "loaded");
                            setInterstitialAd(AdManager.this, interstitialAd);
                            Log.e("Kp_inter_load", "onAdLoaded: Done");
                        }
                    });
        } else {
            Log.e("admobInt", "admobInt return");
        }
    }

    /**
     * Unlike loadAppAdInterstitial, this ignores the current state and always sends a request. It
     * calls the callback once on either outcome. It does not update lastLoadedTimeInter.
     */
    public void loadInterstitialSplashAd(Context context, AdCallback callback) {
        Log.e("Kp_inter_load", "loadInterstitialAd");
        AdRequest adRequest = new AdRequest.Builder().build();
        loadingState = "loading";
        Log.e("admobInt", "splash request");
        InterstitialAd.load(context, adIdsInterBackup[0], adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        loadingState = "fail";
                        Log.e("admobInt", "splash onAdFailedToLoad");
                        isSplashFail = true;
                        setInterstitialAd(AdManager.this, null);

                        Log.e("admobInt", "onAdFailedToLoad: loadInterstitialSplashAd " + loadAdError.getMessage());
                        Log.e("admobInt", "onAdFailedToLoad next: " + isSplashFail);

                        // isSplashFail was set just above, so the callback is delayed 1800 ms on
                        // the main thread. Until the flag is cleared, showInterstitialWithDialog
                        // skips its progress dialog.
                        if (isSplashFail) {
                            // Continue after a short delay when the splash ad failed
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                    isSplashFail = false;
                                    Log.e("Kp_inter_load", "onAdFailedToLoad next: " + isSplashFail);
                                }
                            }, 1800);
                        } else if (callback != null) {
                            callback.onComplete();
                        }

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        loadingState = "loaded";
                        Log.e("admobInt", "splash loaded");

                        setInterstitialAd(AdManager.this, interstitialAd);

                        Log.e("admobInt", "onAdFailedToLoad next: " + isSplashFail);

                        Log.e("admobInt", "onAdLoaded loadInterstitialSplashAd: Done");
                        // The callback runs right after the ad is stored, so the caller can show
                        // it through showInterstitialIn or showInterstitialBack.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * While the native ad loads, the placeholder is shown only when nativeContainer and
     * adsEnabled are both 1. Otherwise the container is hidden only when adsEnabled is 0.
     */
    public final void showNativeAdsContainer(View adUnit, ViewGroup adContainer) {

        if (nativeContainer == 1 && adsEnabled == 1) {

            // The placeholder layout is optional. A unit without ll_space just gets added to the
            // container.
            if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
                ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space)).setVisibility(View.VISIBLE);
                ((CardView) adUnit.findViewById(ViewIdRes.ll_space_card)).setCardBackgroundColor(Color.parseColor("#" + adColorCardBg));
            }
            // The unit replaces the container's contents now, so the placeholder holds the slot
            // until populateUnifiedNativeAdView fills it.
            adContainer.removeAllViews();
            adContainer.addView(adUnit);
        } else {

            // With ads on but nativeContainer not 1, the container stays visible and only the
            // placeholder is hidden.
            if (adsEnabled == 0) {
                adContainer.setVisibility(View.GONE);
            }
            if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
                ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rules as showNativeAdsContainer, but for the banner slot, with flagBanner in place of
     * nativeContainer.
     */
    public final void showNativeAdsContainerLess(View adUnit, ViewGroup adContainer) {
        if (flagBanner == 1 && adsEnabled == 1) {
            if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
                ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space)).setVisibility(View.VISIBLE);
                ((CardView) adUnit.findViewById(ViewIdRes.ll_space_card)).setCardBackgroundColor(Color.parseColor("#" + adColorCardBg));
            }
            adContainer.removeAllViews();
            adContainer.addView(adUnit);
        } else {
            if (adsEnabled == 0) {
                adContainer.setVisibility(View.GONE);
            }
            if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
                ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the color fields, registers the asset views with the NativeAdView, fills or hides
     * each asset, binds the ad and puts the unit in the container. Any exception, such as a bad
     * color string or a layout without one of the ids, is logged, and the container keeps its
     * previous contents.
     */
    public final void populateUnifiedNativeAdView(ViewGroup adContainer, NativeAd nativeAd, View adUnit, int nativeType) {
        try {
            ((Button) adUnit.findViewById(ViewIdRes.ad_call_to_action)).setBackgroundColor(Color.parseColor("#" + adColorDefault));
            ((TextView) adUnit.findViewById(ViewIdRes.adText)).setBackgroundColor(Color.parseColor("#" + adColorDefault));
            ((TextView) adUnit.findViewById(ViewIdRes.ad_headline)).setTextColor(Color.parseColor("#" + adColorHeadlineText));
            ((TextView) adUnit.findViewById(ViewIdRes.ad_body)).setTextColor(Color.parseColor("#" + adColorBodyText));

            if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
                ((CardView) adUnit.findViewById(ViewIdRes.ll_space_card)).setCardBackgroundColor(Color.parseColor("#" + adColorCardBg));
            }
            ((CardView) adUnit.findViewById(ViewIdRes.adview_card)).setCardBackgroundColor(Color.parseColor("#" + adColorAdViewBg));

            // The asset views must be registered before setNativeAd at the end, so the SDK can
            // attach clicks and impressions to them.
            NativeAdView adView = (NativeAdView) adUnit.findViewById(ViewIdRes.adview);

            adView.setVisibility(View.VISIBLE);

            adView.setHeadlineView(adUnit.findViewById(ViewIdRes.ad_headline));
            adView.setBodyView(adUnit.findViewById(ViewIdRes.ad_body));
            adView.setCallToActionView(adUnit.findViewById(ViewIdRes.ad_call_to_action));
            adView.setIconView(adUnit.findViewById(ViewIdRes.ad_app_icon));
            adView.setPriceView(adUnit.findViewById(ViewIdRes.ad_price));
            adView.setStarRatingView(adUnit.findViewById(ViewIdRes.ad_stars));
            adView.setStoreView(adUnit.findViewById(ViewIdRes.ad_store));
            adView.setAdvertiserView(adUnit.findViewById(ViewIdRes.ad_advertiser));

            // Only type 1 gets a MediaView. Other types show no media, and their layouts are not
            // read for ad_media.
            if (nativeType == 1) {
                adView.setMediaView((MediaView) adUnit.findViewById(ViewIdRes.ad_media));
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                // The video end callback only calls super, so video ads play without extra
                // handling.
                if (videoController.hasVideoContent()) {
                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                }
            }

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                // For type 2 the icon gets its image, but its visibility is left as the layout
                // sets it.
                if (nativeType != 2)
                    adView.getIconView().setVisibility(View.VISIBLE);
            }


            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            // Stars show for type 2 when a rating exists and are always hidden for type 3. Type 1
            // and other types show them when a rating exists.
            if (nativeType == 2 || nativeType == 3) {
                if (nativeType == 2) {
                    if (nativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.GONE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                } else {
                    adView.getStarRatingView().setVisibility(View.GONE);
                }
            } else {
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }


            }


            // The advertiser text is filled when present, but the view ends up GONE in both
            // branches.
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.GONE);
            }

            adView.setNativeAd(nativeAd);

            // Clearing first keeps only this unit in the slot, replacing the placeholder from
            // showNativeAdsContainer.
            adContainer.removeAllViews();
            adContainer.addView(adUnit);
        } catch (Exception e) {
            Log.e("admobNative", "Populate Native: Status fail " + e);
        }
    }

    /**
     * Same filling as populateUnifiedNativeAdView, but with no media view and no try/catch, so a
     * bad color or missing view throws to the caller.
     */
    public final void populateUnifiedNativeAdViewNativeBanner(ViewGroup adContainer, NativeAd nativeAd, View adUnit, int nativeType) {
        ((Button) adUnit.findViewById(ViewIdRes.ad_call_to_action)).setBackgroundColor(Color.parseColor("#" + adColorDefault));
        ((TextView) adUnit.findViewById(ViewIdRes.adText)).setBackgroundColor(Color.parseColor("#" + adColorDefault));
        ((TextView) adUnit.findViewById(ViewIdRes.ad_headline)).setTextColor(Color.parseColor("#" + adColorHeadlineText));
        ((TextView) adUnit.findViewById(ViewIdRes.ad_body)).setTextColor(Color.parseColor("#" + adColorBodyText));

        if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
            ((CardView) adUnit.findViewById(ViewIdRes.ll_space_card)).setCardBackgroundColor(Color.parseColor("#" + adColorCardBg));
        }
        ((CardView) adUnit.findViewById(ViewIdRes.adview_card)).setCardBackgroundColor(Color.parseColor("#" + adColorAdViewBg));

        NativeAdView adView = (NativeAdView) adUnit.findViewById(ViewIdRes.adview);

        adView.setVisibility(View.VISIBLE);

        adView.setHeadlineView(adUnit.findViewById(ViewIdRes.ad_headline));
        adView.setBodyView(adUnit.findViewById(ViewIdRes.ad_body));
        adView.setCallToActionView(adUnit.findViewById(ViewIdRes.ad_call_to_action));
        adView.setIconView(adUnit.findViewById(ViewIdRes.ad_app_icon));
        adView.setPriceView(adUnit.findViewById(ViewIdRes.ad_price));
        adView.setStarRatingView(adUnit.findViewById(ViewIdRes.ad_stars));
        adView.setStoreView(adUnit.findViewById(ViewIdRes.ad_store));
        adView.setAdvertiserView(adUnit.findViewById(ViewIdRes.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            if (nativeType != 2)
                adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // Stars appear only for types other than 2 and 3. Both callers here pass 3, so the rating
        // view is hidden for them.
        if (nativeType != 2 && nativeType != 3 && nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        } else {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        // The advertiser view is hidden whether or not text was set.
        adView.getAdvertiserView().setVisibility(View.GONE);

        adView.setNativeAd(nativeAd);

        adContainer.removeAllViews();
        adContainer.addView(adUnit);
    }

    /**
     * Preloads into nativeAd for the next showNativeAd. This runs only when adsEnabled and
     * nativeFlag are both 1.
     */
    public void preLoadNativeAds(Activity activity, int nativeType) {
        // Nothing is preloaded while ads or native ads are off, so showNativeAd then loads on
        // demand.
        if (adsEnabled == 1 && nativeFlag == 1) {

            // A stale or never-made load resets the state to "fail", which lets the request below
            // go out.
            if (!wasNativeLoadTimeLessThanNHoursAgo()) {
                Log.e("admobNative_time", "wasNativeLoadTimeLessThanNHoursAgo : " + wasNativeLoadTimeLessThanNHoursAgo());
                nativeState = "fail";
            } else {
                Log.e("admobNative_else", "wasNativeLoadTimeLessThanNHoursAgo : " + wasNativeLoadTimeLessThanNHoursAgo());
            }

            // While a request is "loading" or an ad is "loaded", no second request is sent.
            if (nativeState.equals("show") || nativeState.equals("fail")) {
                Log.e("admobNative", "preLoadNativeAds request sent admobnativeloadingstatus  ::  " + nativeState);
                AdLoader.Builder builder = new AdLoader.Builder(activity, nativeUnitIds[0]);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The new ad replaces nativeAd directly.
                        nativeState = "loaded";
                        setNativeAd(AdManager.this, nativeAd);
                        lastLoadedTimeNative = (new Date()).getTime();
                        Log.e("admobNative", "preLoadNativeAds onNativeAdLoaded  admobnativeloadingstatus  ::  " + nativeState);
                    }
                });
                // Sends the request with a listener that only records failure. This preload has no
                // in-house fallback.
                requestPreloadNativeAd(builder, nativeType);
            }
        }
    }

    public void preLoadNativeBannerAds(Activity activity) {
        // Only nativeBannerType 1 preloads native banners. The adaptive banner (type 2) preloads
        // through preLoadBannerAds.
        if (adsEnabled == 1 && nativeBannerType == 1) {

            if (!wasNativeBannerLoadTimeLessThanNHoursAgo()) {
                Log.e("admobNativeBanner", "wasNativeBannerLoadTimeLessThanNHoursAgo : " + wasNativeBannerLoadTimeLessThanNHoursAgo());
                // This writes the same bannerState that the adaptive banner path uses.
                bannerState = "fail";
            }

            if (bannerState.equals("show") || bannerState.equals("fail")) {
                Log.e("admobNativeBanner", " preLoadNativeBannerAds Native Banner request sent  " + bannerState);

                AdLoader.Builder builder = new AdLoader.Builder(activity, nativeUnitIds[0]);

                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        setNativeAdLess(AdManager.this, nativeAd);
                        Log.e("admobNativeBanner", "loaded:  ");


                        bannerState = "loaded";
                        lastLoadedTimeNativeBanner = (new Date()).getTime();
                    }
                });

                // Adds the failure listener and sends the request, moving bannerState to
                // "loading".
                preLoadNativeBannerItem(builder);
            }
        }
    }

    @SuppressLint("LongLogTag")
    public void preLoadBannerAds(Activity activity) {
        // Unlike the native preloaders, this does not check adsEnabled or nativeBannerType before
        // requesting.
        if (!wasBannerLoadTimeLessThanNHoursAgo()) {
            Log.e("admobBanner-preloadBannerAds", "wasBannerLoadTimeLessThanNHoursAgo : " + wasBannerLoadTimeLessThanNHoursAgo());
            bannerState = "fail";
        }

        if (bannerState.equals("show") || bannerState.equals("fail")) {

            // The field takes the new view before it has loaded, so showBannerAds can attach it
            // while its request is still running.
            bannerAd = new AdView(activity);

            AdRequest adRequest = new AdRequest.Builder().build();

            Log.e("admobBanner-preloadBannerAds", "loading:  ");
            bannerState = "loading";
            bannerAd.setAdUnitId(adIdsBanner[0]);
            // The adaptive size is computed from the current screen width on every preload.
            AdSize adSize = buildAdSize(activity);
            bannerAd.setAdSize(adSize);
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("admobBanner-preloadBannerAds-onAdFailedToLoad", "fail:  ");
                    bannerState = "fail";
                    // On failure the field is cleared, so the next showBannerAds builds and loads
                    // its own view.
                    setBannerAd(AdManager.this, null);
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdLoaded() {
                    Log.e("admobBanner-preloadBannerAds-onAdLoaded", "loaded:  ");
                    bannerState = "loaded";
                    // Stamps the time so the four-hour check counts from this load.
                    lastLoadedTimeBanner = (new Date()).getTime();
                }

                @Override
                public void onAdOpened() {
                }
            });
        }
    }

    public final void setLayoutParamsWithHeight(Activity activity, ViewGroup adContainer, int nativeType) {
        switch (nativeType) {
            case 1:
                // The new FrameLayout.LayoutParams replace the container's own params. Height is
                // 40% of the screen height in pixels, so a 2000 px screen gives 800 px.
                adContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 40 / 100));
                break;
            default:
                break;
        }
    }

    public void showBannerAds(Activity activity, ViewGroup adContainer, View adUnit) {

        // This path serves only nativeBannerType 2. Other values hide the unit passed in.
        if (adsEnabled != 0 && nativeBannerType == 2) {

            // The adaptive banner goes inside banner_container within the unit, not directly into
            // adContainer.
            FrameLayout adViewTwo = (FrameLayout) adUnit.findViewById(ViewIdRes.banner_container);

            adContainer.removeAllViews();
            adContainer.addView(adUnit);

            // A preloaded banner is handed off and the field cleared, so the same view is never
            // added to two parents. The next banner is then preloaded.
            if (bannerAd != null) {

                adViewTwo.removeAllViews();
                adViewTwo.addView(bannerAd);
                bannerAd = null;

                Log.e("admobBanner-showBanner", "show:  ");
                if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
                    ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space)).setVisibility(View.GONE);
                }
                // Resetting to "show" lets the preLoadBannerAds call right after send a new
                // request.
                bannerState = "show";

                preLoadBannerAds(activity);

            } else {

                // This screen's own view, not the shared bannerAd, which another screen may take or
                // replace before this request returns.
                final AdView adView = new AdView(activity);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(adIdsBanner[0]);
                AdSize adSize = buildAdSize(activity);
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("admobBanner-showBanner-onAdFailedToLoad", "fail:  ");
                        bannerState = "fail";
                        // A failed on-demand banner hides the whole container regardless of
                        // flagBanner.
                        adContainer.setVisibility(View.GONE);
                    }


                    @Override
                    public void onAdImpression() {

                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdLoaded() {
                        Log.e("admobBanner-showBanner-onAdLoaded", "loaded:  ");
                        // The placeholder is hidden only once a banner is ready to replace it.
                        if ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space) != null) {
                            ((LinearLayout) adUnit.findViewById(ViewIdRes.ll_space)).setVisibility(View.GONE);
                        }
                        bannerState = "loaded";
                        lastLoadedTimeBanner = (new Date()).getTime();

                        adViewTwo.removeAllViews();
                        adViewTwo.addView(adView);
                        // The field is cleared, and preLoadBannerAds below puts a fresh view in it.
                        setBannerAd(AdManager.this, null);
                        Log.e("admobBanner-showBanner-onAdLoaded", "show:  ");
                        bannerState = "show";
                        preLoadBannerAds(activity);
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
            }
        } else {
            // Only the unit is hidden here. showNativeAdsContainerLess has already decided whether
            // the container stays.
            adUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Type-3 slot. nativeBannerType 2 uses the adaptive banner and other non-zero values use a
     * native banner. With adsEnabled or nativeBannerType at 0, the container is hidden unless
     * flagBanner is 1.
     */
    public void showNativeBannerAd(Activity activity, ViewGroup adContainer) {
        // Type 3 inflation picks the native banner or adaptive banner layout from
        // nativeBannerType.
        View adUnit = inflateAdViewByType(activity, adContainer, 3);
        // Puts the placeholder in place, or hides the container, before any ad is known.
        showNativeAdsContainerLess(adUnit, adContainer);
        if (adsEnabled != 0 && nativeBannerType != 0) {

            if (nativeBannerType == 2) {
                showBannerAds(activity, adContainer, adUnit);

            } else {
                // A preloaded native banner is shown at once, cleared and replaced by a new
                // preload.
                if (nativeAdLess != null) {

                    Log.e("admobNativeBanner", "showBannerAds Native Banner already Loaded so that Showing native Banner3");

                    populateUnifiedNativeAdViewNativeBanner(adContainer, nativeAdLess, adUnit, 3);
                    nativeAdLess = null;
                    Log.e("admobNativeBanner", "show:  ");
                    bannerState = "show";

                    preLoadNativeBannerAds(activity);
                } else {
                    // A request already loading or loaded returns without sending another, leaving
                    // the placeholder in place.
                    if (!(bannerState.equals("show") || bannerState.equals("fail"))) {
                        Log.e("admobNativeBanner", "showBannerAds Native Banner returned because it is already in state of" + bannerState);
                        return;
                    } else {
                        Log.e("admobNativeBanner", "showBannerAds Native Banner request sent  " + bannerState);
                        new AdLoader.Builder(activity, nativeUnitIds[0]).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                boolean isDestroyed = false;

                                // Activity.isDestroyed exists only from API 17, so older versions
                                // rely on isFinishing and isChangingConfigurations.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    isDestroyed = activity.isDestroyed();
                                }

                                // An ad arriving after the activity is finishing, destroyed or
                                // being recreated is destroyed and not attached.
                                if (isDestroyed || activity.isFinishing() || activity.isChangingConfigurations()) {
                                    nativeAd.destroy();
                                    return;
                                }

                                // Any native banner that was preloaded in the meantime is
                                // destroyed before the new ad takes its place.
                                if (getNativeAdLess(AdManager.this) != null) {
                                    getNativeAdLess(AdManager.this).destroy();
                                }

                                setNativeAdLess(AdManager.this, nativeAd);
                                Log.e("admobNativeBanner", "showBannerAds Native Banner onNativeAdLoaded  " + bannerState);

                                bannerState = "loaded";

                                Log.e("admobNativeBanner", " banner : Display3");
                                // The ad is put in the field only to populate the view, then
                                // cleared, so a later showNativeBannerAd does not reuse an ad that
                                // is already shown.
                                populateNativeBannerAdView(AdManager.this, adContainer, getNativeAdLess(AdManager.this), adUnit, 3);
                                setNativeAdLess(AdManager.this, null);
                                Log.e("admobNativeBanner", "show:  ");
                                bannerState = "show";
                                setLastLoadedTimeNativeBanner((new Date()).getTime());

                                // Starts the next native banner preload, which
                                // preLoadNativeBannerAds sends only when nativeBannerType is 1.
                                preLoadNativeBannerAds(activity);
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                bannerState = "fail";
                                // A failed load hides the container unless flagBanner keeps the
                                // placeholder visible.
                                if (flagBanner == 0) {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }
                        }).build().loadAd(new AdRequest.Builder().build());
                        // Set after loadAd returns. The result callbacks later replace it with
                        // "show" or "fail".
                        bannerState = "loading";
                        Log.e("Aks", "Banner 1st time: Request3");
                    }

                }
            }
        } else {
            if (flagBanner == 0) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    public void showInterstitialIn(Activity activity, AdCallback callback, int adInterLimit) {
        // With ads or interstitials off, no ad is shown and the callback completes at once, so the
        // caller's navigation still happens.
        if (adsEnabled != 0 && interstitialFlag != 0) {
            showInterstitialInternal(activity, callback, adInterLimit, "In");
            return;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Same as showInterstitialIn, but backInterstitialFlag must also be set, and the fallback uses
     * backFallbackFlag.
     */
    public void showInterstitialBack(Activity activity, AdCallback callback, int adInterLimit) {
        // All three switches must be non-zero. Otherwise the callback completes immediately.
        if (adsEnabled != 0 && interstitialFlag != 0 && backInterstitialFlag != 0) {
            showInterstitialInternal(activity, callback, adInterLimit, "Back");
            return;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    public final void showInstApp(Activity activity, ViewGroup adContainer, int nativeType) {
        // With no promotions, the method falls through to hide the container.
        if (AppAds.size() != 0) {

            // Getting AppAd (ad data contains icon,banner and etc) from List
            AppAd appAd = getAppAdFromList();

            // getAppAdFromList never returns null for lists built by parseAppAds, so this guard
            // only matters for lists filled elsewhere.
            if (appAd != null) {

                // Creating the custom view for the native type
                View appAdLayout = getCustomView(activity, adContainer, nativeType);

                // Ads and native ads enabled: show the app ad
                if (adsEnabled != 0 && nativeFlag != 0) {

                    ((Button) appAdLayout.findViewById(ViewIdRes.btn_install)).setBackgroundColor(Color.parseColor("#" + adColorDefault));
                    ((TextView) appAdLayout.findViewById(ViewIdRes.adText)).setBackgroundColor(Color.parseColor("#" + adColorDefault));
                    ((TextView) appAdLayout.findViewById(ViewIdRes.tv_appname)).setTextColor(Color.parseColor("#" + adColorHeadlineText));
                    ((TextView) appAdLayout.findViewById(ViewIdRes.tv_desc)).setTextColor(Color.parseColor("#" + adColorBodyText));
                    ((LinearLayout) appAdLayout.findViewById(ViewIdRes.adview)).setBackgroundColor(Color.parseColor("#" + adColorAdViewBg));

                    // Initializing views from the custom layout
                    final ImageView iv_banner = (ImageView) appAdLayout.findViewById(ViewIdRes.iv_banner);
                    final ImageView iv_logo = (ImageView) appAdLayout.findViewById(ViewIdRes.iv_logo);
                    final TextView tv_appname = (TextView) appAdLayout.findViewById(ViewIdRes.tv_appname);
                    final LinearLayout ll_app_panel = (LinearLayout) appAdLayout.findViewById(ViewIdRes.ll_app_panel);
                    final RatingBar rb = (RatingBar) appAdLayout.findViewById(ViewIdRes.ad_stars);
                    final TextView tv_rating = (TextView) appAdLayout.findViewById(ViewIdRes.tv_rating);
                    final TextView tv_download = (TextView) appAdLayout.findViewById(ViewIdRes.tv_download);
                    final TextView tv_desc = (TextView) appAdLayout.findViewById(ViewIdRes.tv_desc);
                    final Button btn_install = (Button) appAdLayout.findViewById(ViewIdRes.btn_install);

                    // Blinking animation, built but not started
                    Animation mAnimation = new AlphaAnimation(0.0f, 1.0f);
                    mAnimation.setDuration(500);
                    mAnimation.setStartOffset(20);
                    mAnimation.setRepeatMode(Animation.REVERSE);
                    mAnimation.setRepeatCount(Animation.INFINITE);

                    try {
                        // Glide is bound to the static activity rather than the parameter. Any
                        // exception from starting the loads is swallowed, and the views keep their
                        // layout defaults.
                        Glide.with(AdManager.activity).load(appAd.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Log.e("admobNative_cust", "onLoadFailed: ");
                                        // A failed icon load empties the container, removing the
                                        // promotion already added below.
                                        adContainer.removeAllViews();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.e("admobNative_cust", "onResourceReady: ");
                                        return false;
                                    }
                                })
                                .into(iv_logo);
                        Glide.with(AdManager.activity).load(appAd.getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_banner);
                    } catch (Exception e) {
                    }

                    // A link containing "http" is treated as a web page with a generic title and
                    // "Play Now". Any other link is treated as a package name.
                    if (appAd.getLink().contains("http")) {
                        tv_appname.setText("Play & Win Coins Daily.");
                        btn_install.setText("Play Now");
                    } else {
                        // Keeps the text before the first "/", trimmed, so "Name / Extra" shows
                        // "Name".
                        tv_appname.setText(appAd.getAppName().split("/")[0].trim());
                        btn_install.setText("Install");
                    }

                    // Float.parseFloat throws NumberFormatException for a non-numeric rating
                    // string. Nothing here catches it, so the promotion is not added.
                    rb.setRating(Float.parseFloat(appAd.getRating()));
                    tv_rating.setText("(" + appAd.getRating() + ")");
                    tv_download.setText(appAd.getDownloads() + " +");
                    tv_desc.setText(appAd.getShortDescription().trim());

                    // Opening the link in a custom tab or the Play Store on install click
                    btn_install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String link = appAd.getLink();
                            if (link.contains("http")) {
                                openCustomTab(activity, link);
                            } else {
                                // The store URL is opened with a plain VIEW intent. No
                                // ActivityNotFoundException handling is present on this path.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buildPlayStoreUrl(link))));
                            }

                        }
                    });

                    // The promotion replaces whatever placeholder or earlier ad was in the
                    // container.
                    adContainer.removeAllViews();
                    adContainer.addView(appAdLayout);
                } else {
                    // With ads or native ads off, the container is hidden only when
                    // nativeContainer is 0.
                    if (nativeContainer == 0) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
                // Returning here keeps the final hide from running after a promotion has been
                // handled.
                return;
            }
        }
        // Reached only when AppAds is empty.
        adContainer.setVisibility(View.GONE);
    }

    public void showNativeAd(Activity activity, ViewGroup adContainer, ImageView imageView, int nativeType) {
        View adUnit = inflateAdViewByType(activity, adContainer, nativeType);
        // The placeholder is shown first so the slot has its size while the ad loads.
        showNativeAdsContainer(adUnit, adContainer);
        // Applies the 40% height for type 1 whatever the outcome.
        setLayoutParamsWithHeight(activity, adContainer, nativeType);


        if (adsEnabled == 0 || nativeFlag == 0) {
            Log.e("admobNative", "showNativeAds: ");
            if (nativeContainer == 0) {
                adContainer.setVisibility(View.GONE);
            }
        } else {

            // No network native unit id and no in-house fallback: the caller's image is shown in
            // place of the slot.
            if (nativeFlag == 1 && AppATag == 0 && nativeContainer == 0 && nativeUnitIds[0].isEmpty()) {

                Log.e("admobNative", "showNativeAds: ");
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                adContainer.setVisibility(View.GONE);
            } else {

                // The preloaded path populates at once, clears the field and starts the next
                // preload.
                if (nativeAd != null) {

                    Log.e("admobNative", "shownative Native Ad already Loaded populateNativeAdView admobnativeloadingstatus  ::  " + nativeState);
                    populateUnifiedNativeAdView(adContainer, nativeAd, adUnit, nativeType);
                    nativeAd = null;
                    Log.e("admobNative", "show:  ");
                    // Reset to "show" so the preLoadNativeAds call right after may send its
                    // request.
                    nativeState = "show";

                    preLoadNativeAds(activity, nativeType);
                } else {
                    // Only "show" or "fail" may start an on-demand load. A load already in flight
                    // falls to the else branch below.
                    if (nativeState.equals("show") || nativeState.equals("fail")) {
                        Log.e("admobNative", "shownative request sent admobnativeloadingstatus  ::  " + nativeState);
                        AdLoader.Builder builder = new AdLoader.Builder(activity, nativeUnitIds[0]);

                        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                Log.e("admobNative ", " shownative onNativeAdLoaded");

                                boolean isDestroyed = false;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    isDestroyed = activity.isDestroyed();
                                }

                                // An ad that arrives after the activity is gone is not attached.
                                // It is destroyed and the method returns.
                                if (isDestroyed || activity.isFinishing() || activity.isChangingConfigurations()) {
                                    nativeAd.destroy();
                                    return;
                                }

                                // A previously held ad is destroyed before the new one takes
                                // its place.
                                if (getNativeAd(AdManager.this) != null) {
                                    getNativeAd(AdManager.this).destroy();
                                }

                                // The load time is stamped here so the next preload's four-hour
                                // check starts from this ad.
                                nativeState = "loaded";
                                Log.e("admobNative", "preLoadNativeAds onNativeAdLoaded  admobnativeloadingstatus  ::  " + nativeState);
                                setLastLoadedTimeNative((new Date()).getTime());

                                setNativeAd(AdManager.this, nativeAd);

                                populateNativeAdView(AdManager.this, adContainer, getNativeAd(AdManager.this), adUnit, nativeType);
                                // Cleared after populating, so the shown ad is not handed out
                                // again by the preloaded path.
                                setNativeAd(AdManager.this, null);

                                Log.e("admobNative", "show:  ");
                                nativeState = "show";

                                // Starts filling nativeAd again for the next screen that asks for
                                // one.
                                preLoadNativeAds(activity, nativeType);
                            }
                        });
                        // Adds ad options and the failure listener, which may fall back to
                        // showInstApp, then sends the request.
                        requestNativeAd(builder, adContainer, nativeType);
                    } else {
                        Log.e("admobNative", "admobNative return admobnativeloadingstatus :: " + nativeState);
                        // A load in flight leaves this slot without a network ad. Non-banner slots
                        // may show a promotion instead, and otherwise the container is hidden
                        // unless nativeContainer is 1.
                        if (nativeType != 3) {
                            if (AppATag == 1) {
                                Log.e("admobNative", "getCustomView: " + nativeType);
                                showInstApp(activity, adContainer, nativeType);
                            } else {
                                if (nativeContainer == 0) {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (nativeContainer == 0) {
                                adContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    public void showInstallDialog(final String url, final Activity activity) {


        // Non-cancelable dialog that offers to open the URL. Clicking launches the URL without
        // dismissing the dialog.
        Dialog dialog = new Dialog(activity);

        dialog.setCancelable(false);

        View rootView = activity.getLayoutInflater().inflate(LayoutRes.installnewappdialog, null);

        dialog.setContentView(rootView);

        ImageView yes_button = (ImageView) rootView.findViewById(ViewIdRes.update);
        ImageView redirect_text = (ImageView) rootView.findViewById(ViewIdRes.update_redirect_text);
        redirect_text.setImageResource(DrawableRes.sdk_redirect_text);
        yes_button.setImageResource(DrawableRes.sdk_redirect_btn);
        ImageView image = (ImageView) rootView.findViewById(ViewIdRes.image_dialog);
        image.setImageResource(DrawableRes.sdk_image_redirect);

        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no activity handles the URL, the exception is caught and nothing opens.
                try {
                    openUrl(activity, url);
                } catch (ActivityNotFoundException anf) {
                    try {
                        Uri webpage = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {

                    }
                }
            }
        });
        // On API 21 and up the dialog is created before show. show alone also creates it, so older
        // versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        // The window is resized after show, to full width and content height, with a transparent
        // background so the layout's own shape shows.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Sends an on-demand native request with AdChoices at the top right. It shares nativeState
     * with the preload path.
     */
    public final void requestNativeAd(AdLoader.Builder builder, final ViewGroup adContainer, int nativeType) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("admobNative_LoadAd", "onAdFailedToLoad:  ");
                nativeState = "fail";
                // A failed load falls back to a promotion for non-banner slots when AppATag is 1.
                // Otherwise the container is hidden unless nativeContainer is 1.
                if (nativeType != 3 && AppATag == 1) {
                    Log.e("admobNative", "getCustomView: " + nativeType);
                    callShowInstApp(AdManager.this, activity, adContainer, nativeType);
                } else if (nativeContainer == 0) {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdImpression() {
            }
        }).build();
        Log.e("admobNative_LoadAd", "loading:");
        // Set before loadAd so a concurrent showNativeAd or preload sees "loading" and does not
        // send a second request.
        nativeState = "loading";
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same dialog layout as showInstallDialog with update images. A missing handler for the URL is
     * swallowed.
     */
    public void showUpdateDialog(final String url, final Activity activity) {


        Dialog dialog = new Dialog(activity);

        dialog.setCancelable(false);

        View rootView = activity.getLayoutInflater().inflate(LayoutRes.installnewappdialog, null);

        dialog.setContentView(rootView);

        ImageView yes_button = (ImageView) rootView.findViewById(ViewIdRes.update);
        ImageView redirect_text = (ImageView) rootView.findViewById(ViewIdRes.update_redirect_text);
        redirect_text.setImageResource(DrawableRes.sdk_update_text);
        yes_button.setImageResource(DrawableRes.sdk_update_now_btn);
        ImageView image = (ImageView) rootView.findViewById(ViewIdRes.image_dialog);
        image.setImageResource(DrawableRes.sdk_image_update);
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Uri webpage = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Rebuilds AppAds from the array. A missing key or wrong type throws JSONException, which is
     * logged and stops the loop with the ads parsed so far kept.
     */
    public void parseAppAds(JSONArray appAdData) {

        try {
            if (AppAds != null) {
                AppAds.clear();
            }
            for (int i = 0; i < appAdData.length(); i++) {

                JSONObject c = appAdData.getJSONObject(i);

                AppAd appAd = new AppAd();

                // getInt and getString throw when a key is absent, so every entry must carry all
                // nine fields.
                appAd.setAdId(c.getInt("ad_id"));

                appAd.setAppName(c.getString("app_name"));

                appAd.setPackageName(c.getString("app_packageName"));

                appAd.setLogo(c.getString("app_logo"));

                appAd.setBanner(c.getString("app_banner"));

                appAd.setShortDescription(c.getString("app_shortDecription"));

                appAd.setRating(c.getString("app_rating"));

                appAd.setDownloads(c.getString("app_download"));

                appAd.setAdFormat(c.getString("app_AdFormat"));

                AppAds.add(appAd);

            }

        } catch (JSONException e) {
            Log.e("kp_log_1111", "onResponse: " + e.toString());
        }
    }

    /**
     * True when the last banner load is under four hours old. For example, a load 3 hours ago is
     * 10,800,000 ms old, under 14,400,000, so the check is true. A stamp of 0 always gives false.
     */
    public final boolean wasBannerLoadTimeLessThanNHoursAgo() {
        long dateDifference = (new Date()).getTime() - lastLoadedTimeBanner;
        long numMilliSecondsPerHour = (long) 60 * 60 * 1000;
        return (dateDifference < (numMilliSecondsPerHour * 4));
    }

    /**
     * Same four-hour window for lastLoadedTimeInter. loadAppAdInterstitial uses a false result to
     * force a new request.
     */
    public final boolean wasInterstitialLoadTimeLessThanNHoursAgo() {
        long dateDifference = (new Date()).getTime() - lastLoadedTimeInter;
        long numMilliSecondsPerHour = (long) 60 * 60 * 1000;
        return (dateDifference < (numMilliSecondsPerHour * 4));
    }

    /**
     * Same 4-hour window, measured from lastLoadedTimeNativeBanner.
     */
    public final boolean wasNativeBannerLoadTimeLessThanNHoursAgo() {
        long dateDifference = (new Date()).getTime() - lastLoadedTimeNativeBanner;
        long numMilliSecondsPerHour = (long) 60 * 60 * 1000;
        return dateDifference < (numMilliSecondsPerHour * 4);
    }

    /**
     * Same four-hour window for lastLoadedTimeNative, used by preLoadNativeAds.
     */
    public final boolean wasNativeLoadTimeLessThanNHoursAgo() {
        long dateDifference = (new Date()).getTime() - lastLoadedTimeNative;
        long numMilliSecondsPerHour = (long) 60 * 60 * 1000;
        return (dateDifference < (numMilliSecondsPerHour * 4));
    }

    public final void showInterstitialInternal(Activity activity, AdCallback callback, int adInterLimit, String interstitialKind) {

        // Without a network interstitial, the call uses a promotion when one is allowed and
        // requests a new interstitial otherwise.
        if (interstitialAd == null) {
            if (AppAds.size() == 0) {
                Log.e("admobInt", "AAA " + counter);
                // Starts a load for next time, then completes the callback so the caller continues
                // without an ad.
                loadAppAdInterstitial(activity);
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            AppAd appAd = getAppAdFromList();
            // Promotions are used only when AppATag is 1. Otherwise this call requests a network
            // interstitial and continues.
            if (appAd == null || AppATag != 1) {
                Log.e("admobInt", "AAA " + counter);
                loadAppAdInterstitial(activity);
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            // A limit of 0 shows a promotion on every call and returns before counter is
            // incremented. The callback goes to CustomIntAds_Activity.launch instead of completing
            // here.
            if (adInterLimit == 0) {
                CustomIntAds_Activity.launch(activity, callback, appAd);
                return;
            }
            // Only every adInterLimit-th call shows an ad
            if (counter % adInterLimit == 0) {
                Log.e("admobInt", "AAA " + counter);
                CustomIntAds_Activity.launch(activity, callback, appAd);
            } else {
                Log.e("admobInt", "VVV : " + counter);
                if (callback != null) {
                    callback.onComplete();
                }
            }

        } else {
            Log.e("admobInt", "callInterAdsShow: Done2");

            if (adInterLimit == 0) {
                // A limit of 0 shows the loaded interstitial on every call. The content callback
                // is set right after the show call.
                showInterstitialWithDialog(activity);

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("admobInt", "onAdDismissedFullScreenContent : " + counter);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show drops the ad and marks the state "fail" so the next load
                        // goes out, then lets the caller continue.
                        loadingState = "fail";
                        setInterstitialAd(AdManager.this, null);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("admobInt", "onAdFailedToShowFullScreenContent : " + counter);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Once shown, the ad is released and the state reset to "show", so
                        // loadAppAdInterstitial sends a request for the next one right away.
                        loadingState = "show";
                        setInterstitialAd(AdManager.this, null);
                        loadAppAdInterstitial(activity);
                        Log.e("admobInt", "onAdShowedFullScreenContent : " + counter);
                    }
                });
                return;
            }

            // Only calls where counter is a multiple of the limit show the network ad. Other calls
            // may use the fallback below.
            if (counter % adInterLimit == 0) {
                Log.e("admobInt", "onAdLoaded: maininterincounter" + counter);
                showInterstitialWithDialog(activity);

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("admobInt", "onAdDismissedFullScreenContent : " + counter);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        loadingState = "fail";
                        Log.e("admobInt", "fail");
                        setInterstitialAd(AdManager.this, null);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        Log.e("admobInt", "onAdFailedToShowFullScreenContent : " + counter);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        loadingState = "show";
                        Log.e("admobInt", "show");
                        setInterstitialAd(AdManager.this, null);
                        loadAppAdInterstitial(activity);
                        Log.e("admobInt", "onAdShowedFullScreenContent : " + counter);
                    }
                });
            } else if ((interstitialKind.equals("In") && inFallbackFlag == 1) || (interstitialKind.equals("Back") && backFallbackFlag == 1)) {
                showInterstitialFallback(activity, adInterLimit, callback);
            } else {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
        // Counts only calls with a non-zero limit that did not return early, which keeps the
        // modulo rhythm for these calls.
        counter++;
    }

    /**
     * Shows a promotion when AppAds has one and AppATag is 1. Otherwise it requests a network
     * interstitial and completes the callback so the caller continues.
     */
    public void showInterstitialFallback(Activity activity, int adInterLimit, AdCallback callback) {
        Log.e("admobInt", "onAdLoaded: Done3");
        if (AppAds.size() == 0) {
            Log.e("admobInt", "AAA " + counter);
            loadAppAdInterstitial(activity);
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            AppAd appAd = getAppAdFromList();
            if (appAd != null && AppATag == 1) {
                Log.e("admobInt", "FFF " + counter);
                // The callback is passed to CustomIntAds_Activity.launch rather than completed
                // here.
                CustomIntAds_Activity.launch(activity, callback, appAd);

            } else {
                Log.e("admobInt", "BBB " + counter);
                loadAppAdInterstitial(activity);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
    }

    public final void showInterstitialWithDialog(Activity activity) {
        // The dialog is skipped while a splash failure is pending, and the ad is then shown at
        // once.
        if (dialogInterAd == 1 && !isSplashFail) {
            Log.e("admobInt", "onAdLoaded: app_dialogBeforeAdShow");
            progressDialog = new Dialog(activity);
            View rootView = LayoutInflater.from(activity).inflate(LayoutRes.ad_progress_dialog, null);
            progressDialog.setContentView(rootView);
            progressDialog.setCancelable(false);

            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
            // Shows the interstitial once the dialog time is over
            new CountDownTimer(dialogInterAdTime * 1000, 1000) {
                @Override
                public void onFinish() {
                    getProgressDialog(AdManager.this).dismiss();
                    getInterstitialAd(AdManager.this).show(activity);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        } else {
            // Shown immediately, with no dialog, from the field as it is at this moment.
            interstitialAd.show(activity);
        }
    }

    public void requestPreloadNativeAd(AdLoader.Builder builder, int nativeType) {
        // Ad options, including AdChoices at the top right, are added only when nativeLayoutFlag
        // is "1". Otherwise the builder's defaults apply.
        if (nativeLayoutFlag.equals("1")) {
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();

            builder.withNativeAdOptions(adOptions);
        }

        // Failure only records "fail", so the next showNativeAd loads on demand or falls back.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("admobNative_finalPre", "onAdFailedToLoad:  " + loadAdError.getCode());
                nativeState = "fail";
            }

            @Override
            public void onAdImpression() {
            }
        }).build();
        Log.e("admobNative_finalPre", "loading:  ");
        // Set before loadAd so further preload or show calls see a request in flight.
        nativeState = "loading";
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Same as requestPreloadNativeAd, but it drives bannerState and sets no video options.
     */
    public final void preLoadNativeBannerItem(AdLoader.Builder builder) {
        if (nativeLayoutFlag.equals("1")) {
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();
            builder.withNativeAdOptions(adOptions);
        }

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("admobNativeBanner", "fail:  ");
                bannerState = "fail";
            }

            @Override
            public void onAdImpression() {
            }
        }).build();
        Log.e("admobNativeBanner", "loading:  ");
        bannerState = "loading";
        // Marks the shared banner state as loading, which also blocks adaptive banner preloads
        // until this request resolves.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public final AdSize buildAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, since the adaptive size takes a dp width. For example, 1080 px at
        // density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks a height suited to that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Inflates the promotion layout for a native type. Type 2 uses the small layout, and type 1
     * and every other value use the medium one. The 40% height applies only to type 1, because
     * setLayoutParamsWithHeight ignores the rest.
     */
    public final View getCustomView(Activity activity, ViewGroup adContainer, int nativeType) {
        Log.e("pol_zxc1", "getCustomView: " + nativeType);

        View appAdLayout = null;
        switch (nativeType) {
            case 1:
                Log.e("pol_zxc2", "getCustomView: " + nativeType);
                appAdLayout = activity.getLayoutInflater().inflate(LayoutRes.cust_med_native, null);
                setLayoutParamsWithHeight(activity, adContainer, nativeType);
                break;
            case 2:
                Log.e("pol_zxc3", "getCustomView: " + nativeType);
                appAdLayout = activity.getLayoutInflater().inflate(LayoutRes.cust_small_native, null);
                break;
            default:
                Log.e("pol_zxc4", "getCustomView: " + nativeType);
                appAdLayout = activity.getLayoutInflater().inflate(LayoutRes.cust_med_native, null);
                setLayoutParamsWithHeight(activity, adContainer, nativeType);
                break;
        }
        return appAdLayout;
    }

}
