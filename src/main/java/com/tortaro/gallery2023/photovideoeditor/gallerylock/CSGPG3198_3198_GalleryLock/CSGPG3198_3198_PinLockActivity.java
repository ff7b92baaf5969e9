/*
 * Runs a four-digit PIN pad that either checks the stored PIN before a new one can be chosen, or
 * sets a new PIN directly, and then asks for the new PIN again before saving it. onCreate picks
 * the starting step from the intent's "type" extra, and initViews wires the digit and back buttons
 * to onClick. Each digit passes through onDigitEntered into enteredDigits, and updateDots mirrors
 * the entry's length in four dots. When the fourth digit arrives, the entry is joined into a
 * string and handled according to pinStep, which moves from the old-PIN check to new-PIN entry to
 * confirmation. updateTitle must follow each change of pinStep, since it sets the heading and
 * clears the entry for confirmation.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_SecureVaultActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.ArrayList;
import java.util.Iterator;

import util.PreferenceHelper;

public class CSGPG3198_3198_PinLockActivity extends AppCompatActivity implements View.OnClickListener {

    public View pinLockView;
    public TextView titleText;
    public TextView forgotPasswordText;
    /**
     * Digits typed for the current entry, in order. Each reset replaces this with a fresh list
     * rather than clearing it, so nothing should keep the old reference.
     */
    public ArrayList<Integer> enteredDigits;
    // 0: verify old pin, 1: enter new pin, 2 and above: confirm new pin
    public int pinStep = 1;
    /**
     * Holds the PIN typed at step 1, which the confirmation entry must match. At step 0 it briefly
     * holds the old-PIN attempt, but that value is overwritten before it is ever compared.
     */
    public String newPassword = null;
    /**
     * Static, so every instance shares it, and it stays true once any instance saves a PIN.
     */
    public static boolean passwordSet = false;
    /**
     * Taken from the "set_secure_pin" extra; when true, the security question screen is not opened
     * after saving.
     */
    public boolean setSecurePin = false;
    /**
     * Fill colour of a filled dot; pinColor is the outline of every dot and the colour of the
     * forgot-password text.
     */
    public int accentColor;
    public int pinColor;
    public Button oneButton;
    public Button twoButton;
    public Button threeButton;
    public Button fourButton;
    public Button fiveButton;
    public Button sixButton;
    public Button sevenButton;
    public Button eightButton;
    public Button nineButton;
    public Button zeroButton;
    public ImageView backImage;
    public View dotOne;
    public View dotTwo;
    public View dotThree;
    public View dotFour;
    public Context context;

    /**
     * Posted 200 ms after a wrong entry, along with a vibration and a toast.
     */
    class ResetPinRunnable implements Runnable {
        ResetPinRunnable() {
        }

        // The entry was reset at once; 200 ms on, the dots are redrawn from what has been typed
        // since, which stays.
        public void run() {
            CSGPG3198_3198_PinLockActivity.this.updateDots(CSGPG3198_3198_PinLockActivity.this.enteredDigits, CSGPG3198_3198_PinLockActivity.this.pinColor, CSGPG3198_3198_PinLockActivity.this.accentColor);
        }
    }

    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.csgpg3198_3198_activity_pin_lock);
        this.pinColor = getResources().getColor(R.color.csgpg3198_3198_pin_color);
        this.accentColor = getResources().getColor(R.color.csgpg3198_3198_kelly_3);

        context = this;
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            // "changepassword" starts at the old-PIN check (step 0). "newpassword" and
            // "forgotpassword" start at step 1, as does any other value, since pinStep then keeps
            // its default.
            switch (type) {
                case "changepassword":
                    this.pinStep = 0;
                    break;
                case "newpassword":
                    this.pinStep = 1;
                    break;
                case "forgotpassword":
                    this.pinStep = 1;
                    break;
            }
            setSecurePin = getIntent().getBooleanExtra("set_secure_pin",false);
        }

        initViews();
        updateTitle();

    }

    public final void initViews() {
        pinLockView = findViewById(R.id.csgpg3198_3198_include_pinlock);
        // Must exist before updateDots runs at the end of this method, because updateDots reads
        // its size.
        this.enteredDigits = new ArrayList();

        this.titleText = (TextView) findViewById(R.id.csgpg3198_3198_txt_title);

        this.forgotPasswordText = (TextView) findViewById(R.id.csgpg3198_3198_txt_forgotpassword);
        this.forgotPasswordText.setOnClickListener(this);
        this.forgotPasswordText.setTextColor(pinColor);

        this.oneButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_1);
        this.oneButton.setOnClickListener(this);
        oneButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));

        this.twoButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_2);
        this.twoButton.setOnClickListener(this);
        twoButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.threeButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_3);
        this.threeButton.setOnClickListener(this);
        threeButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.fourButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_4);
        this.fourButton.setOnClickListener(this);
        fourButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.oneButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.fiveButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_5);
        this.fiveButton.setOnClickListener(this);
        fiveButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.sixButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_6);
        this.sixButton.setOnClickListener(this);
        sixButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.sevenButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_7);
        this.sevenButton.setOnClickListener(this);
        sevenButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.eightButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_8);
        this.eightButton.setOnClickListener(this);
        eightButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.nineButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_9);
        this.nineButton.setOnClickListener(this);
        nineButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.zeroButton = (Button) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_0);
        this.zeroButton.setOnClickListener(this);
        zeroButton.setTextColor(getResources().getColor(R.color.csgpg3198_3198_black));
        this.backImage = (ImageView) this.pinLockView.findViewById(R.id.csgpg3198_3198_btn_back);
        this.backImage.setOnClickListener(this);
        this.dotOne = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_one);
        this.dotTwo = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_two);
        this.dotThree = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_three);
        this.dotFour = this.pinLockView.findViewById(R.id.csgpg3198_3198_dot_four);
        // The list is empty here, so all four dots are drawn outlined and unfilled.
        updateDots(this.enteredDigits, this.pinColor, this.accentColor);
    }

    /**
     * Draws one PIN dot as an oval with a one-pixel outline in strokeColor. fillColor is applied
     * only when isSelected, so an unselected dot shows only its outline.
     */
    public static void setDotBackground(View dot, int fillColor, int strokeColor, boolean isSelected) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadii(new float[]{4.0f, 4.0f, 4.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f});

        if (isSelected) {
            gradientDrawable.setColor(fillColor);
        }

        gradientDrawable.setStroke(1, strokeColor);
        dot.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Concatenates the digits in order with no separator, e.g. [0, 4, 1, 9] gives "0419". Leading
     * zeros are kept because each digit is appended as text.
     */
    public String joinDigits(ArrayList<Integer> entries) {
        Iterator it = entries.iterator();
        String pin = "";
        while (it.hasNext())
            pin += it.next();
        return pin;
    }

    /**
     * Fills as many dots, starting from the first, as there are entries: size 2 fills dots one and
     * two and clears three and four. Sizes 0 to 3 fall through to clearing dot four, size 4 fills
     * all four, and a size above 4 returns without touching any dot.
     */
    public void updateDots(ArrayList<Integer> entereNumbers, int pinColor, int accentColor) {
        if (entereNumbers.size() <= 0) {
            setDotBackground(this.dotOne, accentColor, pinColor, false);
            setDotBackground(this.dotTwo, accentColor, pinColor, false);
            setDotBackground(this.dotThree, accentColor, pinColor, false);
        } else if (entereNumbers.size() == 1) {
            setDotBackground(this.dotOne, accentColor, pinColor, true);
            setDotBackground(this.dotTwo, accentColor, pinColor, false);
            setDotBackground(this.dotThree, accentColor, pinColor, false);
        } else if (entereNumbers.size() == 2) {
            setDotBackground(this.dotOne, accentColor, pinColor, true);
            setDotBackground(this.dotTwo, accentColor, pinColor, true);
            setDotBackground(this.dotThree, accentColor, pinColor, false);
        } else if (entereNumbers.size() == 3) {
            setDotBackground(this.dotOne, accentColor, pinColor, true);
            setDotBackground(this.dotTwo, accentColor, pinColor, true);
            setDotBackground(this.dotThree, accentColor, pinColor, true);
        } else {
            if (entereNumbers.size() == 4) {
                setDotBackground(this.dotOne, accentColor, pinColor, true);
                setDotBackground(this.dotTwo, accentColor, pinColor, true);
                setDotBackground(this.dotThree, accentColor, pinColor, true);
                setDotBackground(this.dotFour, accentColor, pinColor, true);
            }
            return;
        }
        setDotBackground(this.dotFour, accentColor, pinColor, false);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.csgpg3198_3198_btn_1 || v.getId() == R.id.csgpg3198_3198_btn_2 || v.getId() == R.id.csgpg3198_3198_btn_3 ||
                v.getId() == R.id.csgpg3198_3198_btn_4 || v.getId() == R.id.csgpg3198_3198_btn_5 || v.getId() == R.id.csgpg3198_3198_btn_6 ||
                v.getId() == R.id.csgpg3198_3198_btn_7 || v.getId() == R.id.csgpg3198_3198_btn_8 || v.getId() == R.id.csgpg3198_3198_btn_9 ||
                v.getId() == R.id.csgpg3198_3198_btn_0) {
            // Each digit button's tag must be a string holding its digit, or parseInt throws.
            onDigitEntered(Integer.parseInt((String) v.getTag()));
        } else if (v.getId() == R.id.csgpg3198_3198_btn_back) {
            removeLastDigit();
        }
    }

    public void onDigitEntered(int number) {
        // The first digit skips the length check and goes straight to the append at the end of the
        // method. Later digits are appended here, and only the fourth goes on to be handled.
        if (this.enteredDigits.size() > 0) {
            this.enteredDigits.add((int)number);
            updateDots(this.enteredDigits, this.pinColor, this.accentColor);
            if (this.enteredDigits.size() <= 3) {
                return;
            }

            // Steps 0 and 1 handle the entry here. Step 1 only remembers the PIN and then falls
            // through to the step increment below, which moves on to confirmation.
            if (this.pinStep < 2) {
                if (this.pinStep == 1) {
                    this.newPassword = joinDigits(this.enteredDigits);
                } else if (this.pinStep == 0) {
                    // The entry is compared case-insensitively with the stored PIN; a match moves
                    // to step 1 and a miss keeps step 0. Either way the entry is cleared, and the
                    // method returns before the shared step increment.
                    String oldPassword = PreferenceHelper.getString(context, "passwordpin");
                    this.newPassword = joinDigits(this.enteredDigits);
                    if (this.newPassword.equalsIgnoreCase(oldPassword)) {
                        this.pinStep = this.pinStep + 1;
                        updateTitle();
                    } else {

                        ((Vibrator) context.getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                        new Handler().postDelayed(new ResetPinRunnable(),200);
                        Toast.makeText(context, "Please Enter Correct Password", Toast.LENGTH_SHORT).show();

                    }
                    resetPin();
                    return;
                } else {
                    // A negative step does nothing further, and the four digits stay in place.
                    return;
                }
            } else if (this.newPassword.equalsIgnoreCase(joinDigits(this.enteredDigits))) {
                PreferenceHelper.putString(context, "passwordpin", this.newPassword);
                Toast.makeText(getApplicationContext(), "Password set successfully", Toast.LENGTH_LONG).show();

                passwordSet = true;
                boolean isSecurityQuestionSet = PreferenceHelper.getBoolean(getApplicationContext(), "issecurityquestionset");
                // The vault is started first, so a question screen started after it opens on top.
                startActivity(new Intent(this, CSGPG3198_3198_SecureVaultActivity.class));
                // The security question screen opens only in a "newpassword" flow that is not
                // setSecurePin, and only while "issecurityquestionset" is false.
                if (!this.setSecurePin)
                    if (getIntent().getStringExtra("type").equals("newpassword"))
                        if (!isSecurityQuestionSet) {

                            Intent intent_security = new Intent(getApplicationContext(),CSGPG3198_3198_SecurityQuestion.class);
                            // Needed because the screen is started from the application context
                            // rather than from this activity.
                            intent_security.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent_security);
                        }
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                ((Vibrator) context.getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                Toast.makeText(context, "Enter correct password", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new ResetPinRunnable(),200);
            }
            // After a success or a mismatch the step goes up, e.g. from 2 to 3. updateTitle shows
            // the confirm heading for any step of 2 or more and clears the entry.
            this.pinStep = this.pinStep + 1;
            updateTitle();
            return;
        }
        this.enteredDigits.add((int)number);
        updateDots(this.enteredDigits, this.pinColor, this.accentColor);
    }

    /**
     * Clears the entry and draws all four dots empty, without touching pinStep or newPassword.
     */
    public void resetPin() {
        this.enteredDigits = new ArrayList();
        setDotBackground(this.dotOne, this.accentColor, this.pinColor, false);
        setDotBackground(this.dotTwo, this.accentColor, this.pinColor, false);
        setDotBackground(this.dotThree, this.accentColor, this.pinColor, false);
        setDotBackground(this.dotFour, this.accentColor, this.pinColor, false);
    }

    public void removeLastDigit() {
        // With one digit or none left, removing a digit means emptying the entry, so it resets
        // instead.
        if (this.enteredDigits.size() > 1) {
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
            updateDots(this.enteredDigits, this.pinColor, this.accentColor);
            return;
        }
        resetPin();
    }

    public void updateTitle() {
        PreferenceHelper.getString(context, "passwordpin");
        // Steps 0 and 1 keep whatever has been typed. Any later step clears the entry, so each
        // confirmation starts with no digits.
        if (this.pinStep == 0) {
            this.titleText.setText("Enter your old password");
        } else if (this.pinStep == 1) {
            this.titleText.setText("Set a new password");
        } else {
            this.titleText.setText("Confirm new password");
            resetPin();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen without saving, and the item is still passed to
        // the superclass.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
