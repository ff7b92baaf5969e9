/*
 * Shows the stored security question and checks the typed answer against a saved one, ignoring
 * case. On a match it opens the PIN lock screen in forgot-password mode and closes itself; on a
 * mismatch it vibrates and shows a toast. The submit, cancel and back actions each run only after
 * an interstitial ad callback completes. While the keyboard is open, a watcher created on each
 * resume reports keyboard opens and closes, and the root view slides up by the overlap and later
 * back to zero. onCreate sets the context before initViews, because the submit check reads it
 * through contextOf.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import base.BaseActivity;

import util.KeyboardHelper;
import util.PreferenceHelper;

public class CSGPG3198_3198_ForgotPassword extends BaseActivity implements View.OnFocusChangeListener, KeyboardHelper.KeyboardListener {

    public RelativeLayout cancelButton;
    public EditText answerField;
    public Context context;
    public KeyboardHelper keyboardWatcher;
    public int rootTop = 0;
    public int screenHeight = 0;
    public RelativeLayout submitButton;
    public View rootView;

    /**
     * Static accessor that the submit callback uses to reach the context field; it returns null if
     * called before onCreate assigns it.
     */
    public static Context contextOf(CSGPG3198_3198_ForgotPassword csgpg3198_3198_fpActivity) {
        return csgpg3198_3198_fpActivity.context;
    }

    /**
     * Animates from whatever vertical offset the view has now back to zero over 300 ms, so it
     * undoes shiftViewUp even if that animation was still running.
     */
    public void csgpg3198_3198_setViewAnimatorWhenKeyboardClosed(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{view.getTranslationY(), 0.0f}));
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    public final void bindClickListeners() {
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_ForgotPassword.this).showInterstitialIn(CSGPG3198_3198_ForgotPassword.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        // The typed answer is compared ignoring case with the string stored under
                        // "securityanswer", so "john" matches "John".
                        if (CSGPG3198_3198_ForgotPassword.this.answerField.getText().toString().equalsIgnoreCase(PreferenceHelper.getString(CSGPG3198_3198_ForgotPassword.contextOf(CSGPG3198_3198_ForgotPassword.this), "securityanswer"))) {
                            Intent i = new Intent(CSGPG3198_3198_ForgotPassword.this.getApplicationContext(), CSGPG3198_3198_PinLockActivity.class);
                            // The "type" extra tells the PIN lock screen which flow opened it.
                            i.putExtra("type", "forgotpassword");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CSGPG3198_3198_ForgotPassword.this.startActivity(i);
                            // This screen finishes after starting the PIN screen, so going back
                            // from there does not return to this question.
                            CSGPG3198_3198_ForgotPassword.this.finish();
                            return;
                        }
                        ((Vibrator) CSGPG3198_3198_ForgotPassword.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                        Toast.makeText(CSGPG3198_3198_ForgotPassword.this.getApplicationContext(), "Enter correct answer", Toast.LENGTH_LONG).show();
                    }
                }, AdManager.adVisibleFlag);
            }
        });
        // Cancel closes the screen without checking the answer, once the interstitial callback
        // completes.
        findViewById(R.id.csgpg3198_3198_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_ForgotPassword.this).showInterstitialIn(CSGPG3198_3198_ForgotPassword.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        CSGPG3198_3198_ForgotPassword.this.finish();
                    }
                }, AdManager.adVisibleFlag);
            }
        });
    }

    public final void initViews() {
        this.rootView = findViewById(R.id.csgpg3198_3198_rootview);
        EditText questionField = (EditText) findViewById(R.id.csgpg3198_3198_edt_question);
        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSGPG3198_3198_ForgotPassword.this.onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.csgpg3198_3198_title)).setText("Security");
        ((RelativeLayout) findViewById(R.id.csgpg3198_3198_rl1)).setVisibility(View.GONE);
        // The question is read from "MySharedPref" under "security", with a default question used
        // when nothing is saved, while the answer comes through PreferenceHelper.
        questionField.setText(getSharedPreferences("MySharedPref", MODE_PRIVATE).getString("security", "What's your fathers name?"));
        this.answerField = (EditText) findViewById(R.id.csgpg3198_3198_edt_answer);
        this.submitButton = (RelativeLayout) findViewById(R.id.csgpg3198_3198_btn_submit);
        this.cancelButton = (RelativeLayout) findViewById(R.id.csgpg3198_3198_btn_cancel);
        // Listeners are bound only after submitButton and answerField are assigned, because
        // bindClickListeners and its callback dereference them.
        bindClickListeners();
        // The screen height is cached once here and used by onKeyboardOpened to measure the space
        // below the root view.
        this.screenHeight = KeyboardHelper.getScreenHeight(this);
        this.answerField.setOnFocusChangeListener(this);
    }

    /**
     * Always starts the animation at offset 0, not at the current translation, and ends at
     * -distance after 300 ms.
     */
    public void shiftViewUp(View view, float distance) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{0.0f, -distance}));
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    public final void loadNativeAds() {
        AdManager.getInstance(this).showNativeBannerAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_containerbanner));
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_container), (ImageView) findViewById(R.id.native_space_img), 1);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; it finishes only when the interstitial callback completes.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                CSGPG3198_3198_ForgotPassword.this.finish();
            }
        }, AdManager.adVisibleFlag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_forgot_password);
        this.context = this;
        initViews();
        loadNativeAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher is created only in onResume, so it is still null if the activity is
        // destroyed before it ever resumed.
        if (this.keyboardWatcher != null) {
            this.keyboardWatcher.removeListener(this);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            // When the field gains focus, the watcher's own current visibility is passed back into
            // it; losing focus does nothing.
            this.keyboardWatcher.setKeyboardVisible(this.keyboardWatcher.isKeyboardVisible());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new watcher is made and registered on every resume. The previous one is let go first,
        // since a pause without a stop leaves it registered.
        if (this.keyboardWatcher != null) {
            this.keyboardWatcher.removeListener(this);
        }
        // The watched view is the window's content root.
        this.keyboardWatcher = new KeyboardHelper(findViewById(android.R.id.content));
        this.keyboardWatcher.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onResume having run first, since the watcher is created there.
        this.keyboardWatcher.removeListener(this);
    }

    // Moves the root view up when the keyboard would cover its bottom edge.
    @Override
    public void onKeyboardOpened(int keyboardSize) {
        int[] location = new int[2];
        this.rootView.getLocationOnScreen(location);
        // The top is captured on the first open only, because a later open could read a position
        // already moved by the upward translation.
        if (this.rootTop == 0) {
            this.rootTop = location[1];
        }
        // This is the free space below the root view; e.g. screenHeight 2000, rootTop 100 and
        // height 1500 leave 400, and a 700 keyboard shifts the view up by 300.
        int heightDiff = this.screenHeight - (this.rootTop + this.rootView.getHeight());
        if (keyboardSize > heightDiff) {
            shiftViewUp(this.rootView, (float) (keyboardSize - heightDiff));
        }
    }

    @Override
    public void onKeyboardClosed() {
        // Returns the root view to its unshifted position.
        csgpg3198_3198_setViewAnimatorWhenKeyboardClosed(this.rootView);
    }
}
