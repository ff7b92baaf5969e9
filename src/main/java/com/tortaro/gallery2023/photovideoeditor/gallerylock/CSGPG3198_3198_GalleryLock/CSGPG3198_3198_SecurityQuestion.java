/*
 * Lets the user pick a security question from a bottom sheet, type an answer and save both, then
 * either return or go on to PIN creation. The chosen question lives in questionText and is written
 * to the MySharedPref store under "security" on every pause and read back on every resume. The
 * answer and the issecurityquestionset flag go through PreferenceHelper only on a valid submit.
 * Submit, cancel and back each run their action in the completion callback of an AdManager
 * interstitial call. Request code 1029 starts the PIN screen, and its result closes this screen,
 * passing RESULT_OK on only when the PIN screen returned it.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import util.KeyboardHelper;
import util.PreferenceHelper;

/**
 * Receives focus changes from the answer field and keyboard open and close events from the
 * KeyboardHelper built in onResume.
 */
public class CSGPG3198_3198_SecurityQuestion extends androidx.appcompat.app.AppCompatActivity implements View.OnFocusChangeListener, KeyboardHelper.KeyboardListener {

    public EditText answerEditText;
    public RelativeLayout submitButton,cancelButton;
    public TextView questionText;
    public Toolbar toolbar;
    /**
     * Read from the set_secure_pin extra; when true, a successful submit goes on to PIN creation
     * instead of returning at once.
     */
    public boolean setSecurePin = false;
    /**
     * Each showBottomSheet call creates a new dialog, and the radio handler dismisses whichever
     * one was created last.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    public KeyboardHelper keyboardHelper;
    /**
     * screenHeight is read once in initViews; rootTop holds the root view's on-screen top from the
     * first keyboard opening, so later shifts of the view don't change it.
     */
    public int screenHeight = 0, rootTop = 0;
    public View rootView;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_security_question);

        Toolbar toolbar1 = findViewById(R.id.csgpg3198_3198_toolbar1);

        questionText = findViewById(R.id.csgpg3198_3198_edt_security);

        findViewById(R.id.csgpg3198_3198_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar = toolbar1;
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        boolean isSecurityQuestionSet = PreferenceHelper.getBoolean(getApplicationContext(),"issecurityquestionset");
        String storedPin = PreferenceHelper.getString(getApplicationContext(),"passwordpin");
        // When a question is recorded but no PIN is stored, the PIN creation screen opens right
        // away with request 1029, and its result closes this screen in onActivityResult.
        if (isSecurityQuestionSet && storedPin == null) {
            Intent intent = new Intent(getApplicationContext(), CSGPG3198_3198_PinLockActivity.class);
            intent.putExtra("type", "newpassword");
            startActivityForResult(intent, 1029);
        }

        if (getIntent() != null) {
            setSecurePin = getIntent().getBooleanExtra("set_secure_pin", false);
        }

        TextView title = findViewById(R.id.csgpg3198_3198_title);
        RelativeLayout rl1 = findViewById(R.id.csgpg3198_3198_rl1);

        title.setText("Security");
        rl1.setVisibility(View.GONE);

        findViewById(R.id.csgpg3198_3198_img_dropdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSGPG3198_3198_SecurityQuestion.openBottomSheet(CSGPG3198_3198_SecurityQuestion.this);
            }
        });

        // Must run before setClickListeners, which attaches listeners to the buttons that
        // initViews looks up.
        initViews();

        setClickListeners();
        loadNativeAds();


    }

    /**
     * Maps the clicked radio button to its question text and closes the bottom sheet. Only a
     * checked button changes the text. An id not listed returns before the dismiss, so the sheet
     * stays open. bottomSheetDialog is read here, so showBottomSheet has to have run first.
     */
    public void csgpg3198_3198_onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        int i = view.getId();
        if (i == R.id.csgpg3198_3198_txt_mothers) {
            if (checked) {
                questionText.setText("What's your mothers name?");
            }
        } else if (i == R.id.csgpg3198_3198_txt_father) {
            if (checked) {
                questionText.setText("What's your fathers name?");
            }
        } else if (i == R.id.csgpg3198_3198_txt_pets) {
            if (checked) {
                questionText.setText("What's your pets name?");
            }
        } else if (i == R.id.csgpg3198_3198_txt_favorite) {
            if (checked) {
                questionText.setText("What's your favorite movie?");
            }
        } else if (i == R.id.csgpg3198_3198_txt_parents_meet) {
            if (checked) {
                questionText.setText("In what city did you parents meet?");
            }
        } else if (i == R.id.csgpg3198_3198_txt_dream) {
            if (checked) {

                questionText.setText("What's your dream job?");
            }
        } else {
            return;
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * Both buttons defer their action to the interstitial's completion callback. Cancel finishes
     * without saving the answer, though onPause still writes the shown question to MySharedPref.
     */
    public final void setClickListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_SecurityQuestion.this).showInterstitialIn(CSGPG3198_3198_SecurityQuestion.this,
                        new AdCallback() {
                            @Override
                            public void onComplete() {
                                submitAnswer();
                            }
                        }, AdManager.adVisibleFlag);

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(CSGPG3198_3198_SecurityQuestion.this).showInterstitialIn(CSGPG3198_3198_SecurityQuestion.this,
                        new AdCallback() {
                            @Override
                            public void onComplete() {
                                finish();
                            }
                        }, AdManager.adVisibleFlag);
            }


        });
    }

    /**
     * Checks run in order and stop at the first failure: empty answer, answer starting with a
     * space, then no question chosen. For example, " Bob" fails the second check even though it
     * isn't empty, while "Bob " passes. The suppression covers passing the literal 1
     * (Toast.LENGTH_LONG) as the toast duration.
     */
    @SuppressLint("WrongConstant")
    public void submitAnswer() {
        try {
            String answer = answerEditText.getText().toString();
            if (TextUtils.isEmpty(answer)) {
                answerEditText.setError("Please Enter Security Answer");

            }else if (answer.startsWith(" ")) {
                answerEditText.setError("First character should not be space. Please enter valid answer!");
            } else if (TextUtils.isEmpty(questionText.getText())) {
                Toast.makeText(getApplicationContext(), "Please Select Security Question", Toast.LENGTH_SHORT).show();
            } else {
                // The answer and question go to two different stores, and the flag is set only
                // after both writes.
                PreferenceHelper.putString(getApplicationContext(),"securityanswer", answerEditText.getText().toString());
                getSharedPreferences("MySharedPref", MODE_PRIVATE).edit().putString("security", questionText.getText().toString()).apply();
                Toast.makeText(getApplicationContext(), "Successfully set Security Question", 1).show();

                PreferenceHelper.putBoolean(getApplicationContext(),"issecurityquestionset", true);

                // With setSecurePin the screen stays open and waits for the PIN screen's 1029
                // result; otherwise it reports RESULT_OK and closes.
                if (setSecurePin) {
                    Intent intent = new Intent(getApplicationContext(), CSGPG3198_3198_PinLockActivity.class);
                    intent.putExtra("type", "newpassword");
                    // Passes the flag on so the PIN screen knows it is part of the same setup.
                    intent.putExtra("set_secure_pin", setSecurePin);

                    AdManager.getInstance(this).showInterstitialIn(CSGPG3198_3198_SecurityQuestion.this,
                            new AdCallback() {
                                @Override
                                public void onComplete() {
                                    startActivityForResult(intent, 1029);
                                }
                            }, AdManager.adVisibleFlag);
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        rootView = findViewById(R.id.csgpg3198_3198_rootview);
        progressDialog = new ProgressDialog(this);
        answerEditText = (EditText) findViewById(R.id.csgpg3198_3198_edt_answer);
        answerEditText.setHint("Enter Your Answer");
        submitButton = findViewById(R.id.csgpg3198_3198_btn_submit);
        cancelButton = findViewById(R.id.csgpg3198_3198_btn_cancel);
        // Used later by onKeyboardOpened to work out the space below the root view.
        screenHeight = KeyboardHelper.getScreenHeight(this);
        answerEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PIN request is handled. Its RESULT_OK is passed on to this screen's caller, and
        // any other result still closes the screen, leaving the default canceled result.
        if (requestCode == 1029) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }
    }

    /**
     * Back goes through showInterstitialBack, while the buttons use showInterstitialIn.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(CSGPG3198_3198_SecurityQuestion.this,
                new AdCallback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }
                }, AdManager.adVisibleFlag);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(this);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When the answer field gains focus, the helper's current keyboard state is applied to it
        // again.
        if (hasFocus && keyboardHelper != null) {
            keyboardHelper.setKeyboardVisible(keyboardHelper.isKeyboardVisible());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item finishes directly, without an interstitial; every other item is reported
        // as handled and does nothing.
        if (menuItem.getItemId() != android.R.id.home) {
            return true;
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the restore in onResume, so the chosen question survives leaving and
        // returning. Finishing through cancel or back also passes through here.
        SharedPreferences.Editor edit = getSharedPreferences("MySharedPref", 0).edit();
        edit.putString("security",questionText.getText().toString());
        edit.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper is made on every resume. Its listener is removed in onStop and onDestroy,
        // and here, since a pause without a stop leaves it registered.
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(this);
        }
        keyboardHelper = new KeyboardHelper(findViewById(android.R.id.content));
        keyboardHelper.addListener(this);
        SharedPreferences prefs = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        // With nothing saved, the empty default clears the question, which submitAnswer then
        // rejects.
        String restoredquesText = prefs.getString("security", "");
        questionText.setText(restoredquesText);

    }

    /**
     * Static entry point used by the dropdown's click listener.
     */
    public static void openBottomSheet(CSGPG3198_3198_SecurityQuestion question) {
        question.showBottomSheet();
    }

    public final void loadNativeAds() {

//        Banner Ad
        AdManager.getInstance(this).showNativeBannerAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_containerbanner));

//       Native Ad
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_container), (ImageView) findViewById(R.id.native_space_img), 1);

    }

    public final void showBottomSheet() {
        bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.csgpg3198_3198_bottom_sheet_dialog);
        bottomSheetDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(this);
        }
    }

    @Override
    public void onKeyboardOpened(int keyboardSize) {
        int[] locations = new int[2];
        rootView.getLocationOnScreen(locations);
        // Cached on the first opening only, because after a shift the view's on-screen top
        // includes the translation.
        if (rootTop == 0) {
            rootTop = locations[1];
        }
        // Space left below the root view; shift it up only if the keyboard covers it
        int availableHeight = screenHeight - (rootTop + rootView.getHeight());
        if (keyboardSize > availableHeight) {
            animateViewUp(rootView, keyboardSize - availableHeight);
        }
    }

    /**
     * Animates translationY from 0 to the negative offset over 300 ms; the start point is fixed at
     * 0, not the current offset.
     */
    public void animateViewUp(View view, float translationValue) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{0.0f, -translationValue}));
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void onKeyboardClosed() {
        csgpg3198_3198_setViewAnimatorWhenKeyboardClosed(rootView);
    }

    /**
     * Slides from the view's current translation back to 0 over 300 ms, so any offset is undone,
     * including one left partway through an animation.
     */
    public void csgpg3198_3198_setViewAnimatorWhenKeyboardClosed(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{view.getTranslationY(), 0.0f}));
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
