/*
 * Shows a full-screen custom ad for the AppAd that launch stored, picking one of three layouts
 * from the static layoutType and then advancing it, so launches in the same process cycle through
 * the layouts. onCreate binds the views and fills them from the ad. It then runs an entry
 * animation for that layout, built from the slide and fade helpers, and wires the call-to-action
 * and close controls. A link containing "http" is treated as a web page opened in a custom tab,
 * and any other link as a store package id. A missing ad, an exception during setup and the close
 * controls all end through closeActivity, which asks AdManager to load the next interstitial and
 * fires the close callback once.
 */
package com.personal.adsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AnimRes;
import app.ads.AppAd;
import app.ads.LayoutRes;
import app.ads.ViewIdRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CustomIntAds_Activity extends AppCompatActivity {

    /**
     * Ad to display, written by launch before the activity starts and read in onCreate; a null
     * value makes onCreate close at once.
     */
    public static AppAd adData;
    /**
     * Notified when the ad closes; cleared after the first call so it runs at most once per
     * launch.
     */
    public static AdCallback closeCallback;
    /**
     * Selects the layout: 2 and 1 pick their own layouts and any other value picks the default
     * one. Being static, it survives between launches, and onCreate advances it after choosing.
     */
    public static int layoutType;

    public TextView titleView;
    public TextView contextView;
    public TextView rateView;
    public TextView downloadView;
    public TextView ctaView;
    public LinearLayout userCountLayout;
    public LinearLayout closeButton;
    public LinearLayout playStoreLayout;
    public ImageView mediaImage;
    public RatingBar ratingBar;
    public LinearLayout personalAdLayout, personalAdCenterLayout;
    public RelativeLayout background;
    public TextView extraTextView;
    /**
     * Link of the current ad; it is read again from adData before each use.
     */
    public String adLink;
    public boolean pendingFinish = false;

    /**
     * Hands the ad and callback over through static fields rather than intent extras, so they are
     * set before startActivity. A second launch before the first screen reads them replaces them.
     */
    public static void launch(Activity activity, AdCallback cb, AppAd appAd) {

        adData = appAd;
        closeCallback = cb;
        Intent intent = new Intent(activity, CustomIntAds_Activity.class);
        activity.startActivity(intent);

    }

    /**
     * Loads the SDK fade-in animation and starts it on the view; the view is marked VISIBLE only
     * in onAnimationEnd, after the fade has finished.
     */
    public void FadeIn(View target) {
        Animation anim = AnimationUtils.loadAnimation(this, AnimRes.sdk_fade_in);
        target.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Moves the view up into place from five of its own heights below it over durationMillis; a
     * view 40 px tall starts 200 px lower. It is made visible as the slide starts, and fill-after
     * holds the final position.
     */
    public void slideDownIn(View target, int durationMillis) {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 5f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(durationMillis);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slide.setFillEnabled(true);

        target.startAnimation(slide);
    }

    /**
     * Runs the SDK zoom-in together with a slide from 1.5 view heights below. When the slide ends,
     * the SDK zoom-out animation is started on the view, replacing the set.
     */
    public void zoomInSlide(View target, int duration) {

        Animation zoomInAnim = AnimationUtils.loadAnimation(this, AnimRes.sdk_zoom_in);
        zoomInAnim.setFillAfter(true);

        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(duration);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation zoomOutAnim = AnimationUtils.loadAnimation(CustomIntAds_Activity.this, AnimRes.sdk_zoom_out);
                zoomOutAnim.setFillAfter(true);
                target.startAnimation(zoomOutAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slide.setFillEnabled(true);

        // A view runs one animation at a time, so the zoom-in and the slide start together in a set.
        AnimationSet zoomAndSlide = new AnimationSet(false);
        // The false argument lets each child keep its own interpolator instead of sharing one from
        // the set.
        zoomAndSlide.addAnimation(zoomInAnim);
        zoomAndSlide.addAnimation(slide);
        zoomAndSlide.setFillAfter(true);
        target.startAnimation(zoomAndSlide);
    }

    /**
     * The same slide as in zoomInSlide, without the zoom: the view rises from 1.5 of its heights
     * below, for example 60 px for a 40 px view, and becomes visible as the slide starts.
     */
    public void slideUpIn(View target, int durationMillis) {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(durationMillis);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slide.setFillEnabled(true);

        target.startAnimation(slide);
    }

    /**
     * Drops the view in from two of its own heights above its place; a 50 px view starts 100 px
     * higher.
     */
    public void slideFromAbove(View target, int durationMillis) {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -2f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(durationMillis);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slide.setFillEnabled(true);

        target.startAnimation(slide);
    }

    /**
     * The back key does nothing here, so the screen ends through the close controls, which run
     * closeActivity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is chosen before layoutType is advanced further down, so the value read here
        // belongs to this launch.
        if (layoutType == 2) {
            setContentView(LayoutRes.cust_int2);
        } else if (layoutType == 1) {
            setContentView(LayoutRes.cust_int1);
        } else {
            setContentView(LayoutRes.cust_int);
        }

        personalAdLayout = findViewById(ViewIdRes.llPersonalAd);
        personalAdCenterLayout = findViewById(ViewIdRes.llPersonalAdCenter);

        if (adData != null) {
            // Any exception while binding or filling the views, such as from a missing view or a
            // bad value, ends the screen through the catch below instead of propagating.
            try {
                mediaImage = findViewById(ViewIdRes.native_ad_media);
                titleView = findViewById(ViewIdRes.native_ad_title);
                contextView = findViewById(ViewIdRes.native_ad_social_context);
                rateView = findViewById(ViewIdRes.txt_rate);
                downloadView = findViewById(ViewIdRes.txt_download);
                ctaView = findViewById(ViewIdRes.native_ad_call_to_action);
                // The default colour is prefixed with "#" and parsed; a value that
                // Color.parseColor rejects throws and closes the ad.
                ctaView.setBackgroundColor(Color.parseColor("#" + AdManager.adColorDefault));
                closeButton = findViewById(ViewIdRes.adPersonalCloseBtn);
                userCountLayout = findViewById(ViewIdRes.userCount);
                playStoreLayout = findViewById(ViewIdRes.adPersonalLlPlayStore);
                extraTextView = findViewById(ViewIdRes.querkaText);
                ratingBar = findViewById(ViewIdRes.ad_stars);
                background = findViewById(ViewIdRes.int_bg);

                // load the icon and the banner image
                Glide.with(CustomIntAds_Activity.this).load(adData.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) findViewById(ViewIdRes.native_ad_icon));

                Glide.with(CustomIntAds_Activity.this).load(adData.getBannerUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(mediaImage);

                // Only the part before the first "/" is shown, so a title "Puzzle/Extra" displays
                // as "Puzzle"; a title without "/" is shown whole.
                titleView.setText(adData.getTitle().split("/")[0]);
                contextView.setText(adData.getDescription());
                rateView.setText(adData.getRating());
                // The rating string must parse as a float, for example "4.5"; otherwise
                // NumberFormatException reaches the catch and closes the ad.
                ratingBar.setRating(Float.parseFloat(adData.getRating()));
                downloadView.setText(adData.getDownloadCount());
                adLink = adData.getLink();
                // A link containing "http" anywhere counts as a web link: the user-count row, the
                // store row and this close button are hidden, and the button reads "Play Game" on
                // layout 1 or "Play Now" otherwise. Other links show those rows and read "Install"
                // or "Download".
                if (adLink.contains("http")) {
                    userCountLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    playStoreLayout.setVisibility(View.GONE);
                    if (layoutType == 1) {
                        ctaView.setText("Play Game");
                    } else {
                        ctaView.setText("Play Now");
                    }
                } else {
                    userCountLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    playStoreLayout.setVisibility(View.VISIBLE);
                    if (layoutType == 1) {
                        ctaView.setText("Install");
                    } else {
                        ctaView.setText("Download");
                    }
                }


                // the three layouts are used in turn: 0 -> 1 -> 2 -> 0
                if (layoutType == 2) {

                    layoutType = 0;

                    View animateSlide = findViewById(ViewIdRes.llcus3);
                    slideUpIn(animateSlide, 1000);

                    // Layout 2: the card slides up over 1000 ms, and from 500 ms the other parts
                    // fade in, using the text row for web links and the store row otherwise.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FadeIn(findViewById(ViewIdRes.llPersonalAd));
                            FadeIn(findViewById(ViewIdRes.main));
                            FadeIn(findViewById(ViewIdRes.aa));
                            adLink = adData.getLink();
                            if (adLink.contains("http")) {
                                FadeIn(findViewById(ViewIdRes.querkaText));
                            } else {
                                FadeIn(findViewById(ViewIdRes.adPersonalLlPlayStore));
                            }
                            FadeIn(findViewById(ViewIdRes.adPersonalLlCloseInstallBtns));
                        }
                    }, 500);
                } else if (layoutType == 1) {
                    // Layout 1: the icon zooms and slides while the top card rises, both over 1000
                    // ms. The web-link text is shown or hidden at once, and the buttons fade in at
                    // 1100 ms, after both animations have ended.
                    layoutType += 1;
                    zoomInSlide(findViewById(ViewIdRes.native_ad_icon), 1000);
                    slideUpIn(findViewById(ViewIdRes.cvTopAd), 1000);
                    adLink = adData.getLink();
                    if (adLink.contains("http")) {
                        findViewById(ViewIdRes.querkaText).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(ViewIdRes.querkaText).setVisibility(View.GONE);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FadeIn(findViewById(ViewIdRes.aa));
                            FadeIn(findViewById(ViewIdRes.adPersonalLlCloseInstallBtnsCenter));
                        }
                    }, 1100);
                } else {
                    // Default layout: the icon drops in over 500 ms, then from 400 ms the other
                    // parts slide in with durations of 300 to 800 ms. They arrive in turn, the
                    // title at 700 ms from the start and the button row last at 1200 ms.
                    layoutType += 1;
                    View animateSlide = findViewById(ViewIdRes.native_ad_icon);
                    slideFromAbove(animateSlide, 500);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideDownIn(findViewById(ViewIdRes.native_ad_title), 300);
                            slideDownIn(findViewById(ViewIdRes.banner), 500);
                            slideDownIn(findViewById(ViewIdRes.native_ad_social_context), 600);

                            adLink = adData.getLink();
                            if (adLink.contains("http")) {
                                {
                                    slideDownIn(findViewById(ViewIdRes.querkaText), 450);
                                }
                            } else {
                                slideDownIn(findViewById(ViewIdRes.userCount), 400);
                                slideDownIn(findViewById(ViewIdRes.adPersonalLlPlayStore), 700);
                            }

                            slideDownIn(findViewById(ViewIdRes.adPersonalLlCloseInstallBtns), 800);

                        }
                    }, 400);
                }


                ctaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adLink = adData.getLink();
                        if (adLink.contains("http")) {
                            AdManager.openCustomTab(CustomIntAds_Activity.this, adData.getLink());
                        } else {
                            // Without a store app for market: links, the store's web page opens.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adLink)));
                            } catch (ActivityNotFoundException e) {
                                AdManager.openCustomTab(CustomIntAds_Activity.this, AdManager.buildPlayStoreUrl(adLink));
                            }
                        }
                    }
                });

                // Both the image close and the close button end through closeActivity, which
                // clears the callback so a second tap does not notify again.
                findViewById(ViewIdRes.ImgClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeActivity();
                    }
                });

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeActivity();
                    }
                });
            } catch (Exception e) {
                closeActivity();
            }
        } else {
            // With no ad to show, the screen closes right away and the callback still fires.
            closeActivity();
        }
    }

    /**
     * Requests the next interstitial from AdManager before finishing. It then notifies
     * closeCallback and clears it, so later calls, such as from a second close tap, do not repeat
     * the notification.
     */
    public final void closeActivity() {
        AdManager.getInstance(this).loadAppAdInterstitial(this);
        finish();
        if (closeCallback != null) {
            closeCallback.onComplete();
            closeCallback = null;
        }
    }


}
