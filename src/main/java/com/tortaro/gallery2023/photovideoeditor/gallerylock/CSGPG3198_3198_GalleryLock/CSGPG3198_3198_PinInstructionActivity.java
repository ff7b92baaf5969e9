/*
 * Runs a four-digit PIN pad that unlocks the secure vault. onClick parses each digit button's tag
 * and hands the number to addDigit. addDigit appends it to enteredDigits, redraws the four dots
 * through updateDots and styleDot, and at four digits compares the joined string with the stored
 * "passwordpin". A match opens the vault and finishes this screen; a mismatch vibrates, shows a
 * toast and starts the entry over. The back key removes the last digit, and the forgot-password
 * text opens the security-question screen. Both colors are read in onCreate before initViews,
 * which uses them for the first dot drawing and the text color.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdManager;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_SecureVaultActivity;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

import util.PreferenceHelper;

public class CSGPG3198_3198_PinInstructionActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public Button button0;
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    public Button button6;
    public Button button7;
    public Button button8;
    public Button button9;
    public Context context;
    /**
     * The digits typed so far, in order; a reset or a wrong PIN swaps in a new list rather than
     * clearing this one.
     */
    public ArrayList<Integer> enteredDigits;
    public TextView forgotPasswordText;
    public View dotFour;
    public View dotOne;
    public View dotThree;
    public View dotTwo;
    public View pinLockView;
    public TextView titleText;
    /**
     * Fill color of the entered dots.
     */
    public int accentColor;
    /**
     * Border color of the dots and text color of the forgot-password link.
     */
    public int pinColor;

    /**
     * Builds a new oval drawable on each call with a 1-pixel border; the fill color is set only
     * when fill is true, so otherwise the dot is drawn as an outline.
     */
    public static void styleDot(View dot, int backgroundColor, int borderColor, boolean fill) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        float rad = 4.0f;
        shapeDrawable.setCornerRadii(new float[]{rad, rad, rad, rad, 0.0f, 0.0f, 0.0f, 0.0f});
        if (fill) {
            shapeDrawable.setColor(backgroundColor);
        }
        shapeDrawable.setStroke(1, borderColor);
        dot.setBackgroundDrawable(shapeDrawable);
    }

    /**
     * Joins the digits in order with no separator, so [0, 4, 1, 9] gives "0419" and keeps the
     * leading zero that parsing to an int would drop; an empty list gives "".
     */
    public String joinDigits(ArrayList<Integer> digitList) {
        String combinedString = "";
        Iterator iterator = digitList.iterator();
        while (iterator.hasNext()) {
            combinedString = combinedString + ((Integer) iterator.next());
        }
        return combinedString;
    }

    // Fills one dot per entered digit; the fourth dot is only filled once four digits are entered.
    public void updateDots(ArrayList<Integer> list, int borderColor, int fillColor) {
        // Sizes 1 to 3 fill the first dots and fall through to clear the fourth; e.g. size 2 fills
        // dots one and two and leaves three and four as outlines.
        if (list.size() > 0) {
            if (list.size() == 1) {
                styleDot(this.dotOne, fillColor, borderColor, true);
                styleDot(this.dotTwo, fillColor, borderColor, false);
                styleDot(this.dotThree, fillColor, borderColor, false);
            } else if (list.size() == 2) {
                styleDot(this.dotOne, fillColor, borderColor, true);
                styleDot(this.dotTwo, fillColor, borderColor, true);
                styleDot(this.dotThree, fillColor, borderColor, false);
            } else if (list.size() == 3) {
                styleDot(this.dotOne, fillColor, borderColor, true);
                styleDot(this.dotTwo, fillColor, borderColor, true);
                styleDot(this.dotThree, fillColor, borderColor, true);
            } else {
                if (list.size() == 4) {
                    styleDot(this.dotOne, fillColor, borderColor, true);
                    styleDot(this.dotTwo, fillColor, borderColor, true);
                    styleDot(this.dotThree, fillColor, borderColor, true);
                    styleDot(this.dotFour, fillColor, borderColor, true);
                }
                return;
            }
        } else {
            styleDot(this.dotOne, fillColor, borderColor, false);
            styleDot(this.dotTwo, fillColor, borderColor, false);
            styleDot(this.dotThree, fillColor, borderColor, false);
        }
        // Reached for sizes 0 to 3 only, where the fourth dot must show as empty.
        styleDot(this.dotFour, fillColor, borderColor, false);
    }


    /**
     * With two or more digits only the last one is dropped; with one or none the whole entry is
     * reset.
     */
    public void removeLastDigit() {
        if (this.enteredDigits.size() > 1) {
            ArrayList<Integer> arrayList = this.enteredDigits;
            arrayList.remove(arrayList.size() - 1);
            updateDots(this.enteredDigits, this.pinColor, this.accentColor);
            return;
        }
        resetPin();
    }

    /**
     * Starts a new list and draws all four dots unfilled.
     */
    public void resetPin() {
        this.enteredDigits = new ArrayList<>();
        styleDot(this.dotOne, this.accentColor, this.pinColor, false);
        styleDot(this.dotThree, this.accentColor, this.pinColor, false);
        styleDot(this.dotTwo, this.accentColor, this.pinColor, false);
        styleDot(this.dotFour, this.accentColor, this.pinColor, false);
    }

    public void addDigit(int digit) {
        this.enteredDigits.add(Integer.valueOf(digit));
        updateDots(this.enteredDigits, this.pinColor, this.accentColor);
        // The check runs as soon as the fourth digit is added, so a PIN is always four digits
        // here.
        if (this.enteredDigits.size() > 3) {
            // The joined digits are compared ignoring case as strings with the value stored under
            // "passwordpin".
            if (PreferenceHelper.getString(this.context, "passwordpin").equalsIgnoreCase(joinDigits(this.enteredDigits))) {
                // The vault opens and this pad finishes, so back from the vault does not return
                // here.
                startActivity(new Intent(this, CSGPG3198_3198_SecureVaultActivity.class));
                finish();
                return;
            }
            ((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
            Toast.makeText(this.context, "Enter correct password", Toast.LENGTH_LONG).show();
            // The entry starts over at once, so a digit tapped next begins a new PIN. The dots
            // follow it after 200 ms, so the filled fourth dot stays visible together with the
            // vibration and the toast.
            this.enteredDigits = new ArrayList<>();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This reads enteredDigits when it runs, not when it was posted, so digits
                    // tapped within those 200 ms are drawn too.
                    CSGPG3198_3198_PinInstructionActivity.this.updateDots(CSGPG3198_3198_PinInstructionActivity.this.enteredDigits, CSGPG3198_3198_PinInstructionActivity.this.pinColor, CSGPG3198_3198_PinInstructionActivity.this.accentColor);
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        String intValue;
        // Any exception, such as a missing or non-numeric tag, which makes parseInt throw, is
        // swallowed, so that tap has no effect.
        try {
            // Each digit button gives its value through its tag, not its id; e.g. a tag of "7"
            // leads to addDigit(7).
            if (v.getId() == R.id.csgpg3198_3198_btn_1) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_2) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_3) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_4) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_5) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_6) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_7) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_8) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_9) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_0) {
                intValue = (String) v.getTag();
            } else if (v.getId() == R.id.csgpg3198_3198_btn_back) {
                // Backspace removes one digit or resets the entry, without adding anything.
                removeLastDigit();
                return;
            } else if (v.getId() == R.id.csgpg3198_3198_txt_forgotpassword) {
                Intent i = new Intent(this.context, CSGPG3198_3198_ForgotPassword.class);
                // This pad is not finished here, so it stays open beneath the forgot-password
                // screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return;
            } else {
                // Clicks from any other view are ignored.
                return;
            }
            addDigit(Integer.parseInt(intValue));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csgpg3198_3198_pin_instruction);
        // Both colors must be read before initViews, which uses them for the link text and the
        // first dot drawing.
        this.pinColor = getResources().getColor(R.color.csgpg3198_3198_pin_color);
        this.accentColor = getResources().getColor(R.color.csgpg3198_3198_kelly_3);
        this.context = this;
        initViews();
        loadNativeAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this screen, and the event is still passed to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initViews() {
        this.pinLockView = findViewById(R.id.csgpg3198_3198_include_pinlock);
        // The list must exist before the updateDots call at the end of this method.
        this.enteredDigits = new ArrayList<>();
        this.titleText = (TextView) findViewById(R.id.csgpg3198_3198_txt_title);
        this.forgotPasswordText = (TextView) findViewById(R.id.csgpg3198_3198_txt_forgotpassword);
        this.forgotPasswordText.setOnClickListener(this);
        this.forgotPasswordText.setTextColor(this.pinColor);
        this.forgotPasswordText.setVisibility(View.VISIBLE);

        // The keypad views are looked up inside the included PIN layout, not across the whole
        // activity.
        this.button1 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_1);
        this.button1.setOnClickListener(this);
        this.button1.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.button2 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_2);
        this.button2.setOnClickListener(this);
        this.button2.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.button3 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_3);
        this.button3.setOnClickListener(this);
        this.button3.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.button4 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_4);
        this.button4.setOnClickListener(this);
        this.button4.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));


        this.button1.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.button5 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_5);
        this.button5.setOnClickListener(this);
        this.button5.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.button6 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_6);
        this.button6.setOnClickListener(this);
        this.button6.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.button7 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_7);
        this.button7.setOnClickListener(this);
        this.button7.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.button8 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_8);
        this.button8.setOnClickListener(this);
        this.button8.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.button9 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_9);
        this.button9.setOnClickListener(this);
        this.button9.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.button0 = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_0);
        this.button0.setOnClickListener(this);
        this.button0.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        // The backspace key is an ImageView but shares this activity's click handler, which sends
        // it to removeLastDigit.
        this.backButton = (ImageView) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_back);
        this.backButton.setOnClickListener(this);
        this.dotOne = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_one);
        this.dotTwo = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_two);
        this.dotThree = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_three);
        this.dotFour = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_four);
        // The first drawing uses the empty list, so all four dots start as outlines.
        updateDots(this.enteredDigits, this.pinColor, this.accentColor);
    }

    /**
     * Fills the banner container and the native ad container through the shared ad manager.
     */
    public final void loadNativeAds() {
        AdManager.getInstance(this).showNativeBannerAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_containerbanner));
        AdManager.getInstance(this).showNativeAd(this, (ViewGroup) findViewById(R.id.csgpg3198_3198_native_container), (ImageView) findViewById(R.id.native_space_img), 1);
    }
}
