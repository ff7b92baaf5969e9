/*
 * Robolectric tests for the PIN lock, covering first-time setup through the security question and
 * a new PIN, unlocking, forgot password, changing the PIN, and Settings with no lock stored. Every
 * flow begins at the main screen and reaches Settings through the gallery's menu. The helpers
 * settingsFrom and follow read the activity started by the previous step, so each step must run
 * after the click that starts it. storeLock seeds preferences directly, so tests that need an
 * existing lock skip the setup screens. settingsFrom is public because the vault tests reach
 * Settings the same way.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_SecureVaultActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens.CSGPG3198_3198_Init_MainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import gallery.GalleryDevice;
import util.PreferenceHelper;

/**
 * The lock jobs, each started from the app's start: Main → Gallery → its menu's Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LockFlowTest {

    /**
     * storeLock saves this question text under "security" in the MySharedPref file, and the
     * forgot-password screen shows it back.
     */
    private static final String QUESTION = "What's your fathers name?";
    /**
     * Indexed by digit: KEYS[d] is the button for d, which is why type uses c - '0'. For example,
     * '7' gives index 7, which is btn_7.
     */
    private static final int[] KEYS = {R.id.csgpg3198_3198_btn_0, R.id.csgpg3198_3198_btn_1, R.id.csgpg3198_3198_btn_2,
            R.id.csgpg3198_3198_btn_3, R.id.csgpg3198_3198_btn_4, R.id.csgpg3198_3198_btn_5, R.id.csgpg3198_3198_btn_6,
            R.id.csgpg3198_3198_btn_7, R.id.csgpg3198_3198_btn_8, R.id.csgpg3198_3198_btn_9};

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GalleryDevice.setUp();
    }

    /** Main → Gallery → its menu's Settings: the Security screen. */
    private static CSGPG3198_3198_SettingAppActivity settings() {
        // Starts from a new main screen each time, so each call opens a Settings screen that has
        // just been created.
        return settingsFrom(AppWalk.click(AppWalk.main(), R.id.csgpg3198_3198_ll_gallery_btn, CSGPG3198_3198_GalleryPhotoMainActivity.class));
    }

    /** A gallery screen's menu → Settings. */
    public static CSGPG3198_3198_SettingAppActivity settingsFrom(Activity gallery) {
        // Opens the gallery's overflow popup and calls its listener with the Settings item, rather
        // than tapping the rendered menu.
        gallery.findViewById(R.id.csgpg3198_3198_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.csgpg3198_3198_menu_setting));
        return AppWalk.follow(gallery, CSGPG3198_3198_SettingAppActivity.class);
    }

    /** Clicks a view of the screen and returns the activity it starts (null for none). */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains the looper so that posted work runs. The intent returned is null when the click
        // started nothing, which lets tests check that a dialog or toast appeared instead.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps Secure vault on a new Security screen, says Yes to the setup dialog, opens the question screen. */
    private static CSGPG3198_3198_SecurityQuestion setUpFromSettings() {
        Activity settings = settings();
        // With no lock stored, Secure vault starts no screen; it shows a setup dialog, and tapping
        // Yes starts the question screen with set_secure_pin true.
        assertNull(click(settings, R.id.csgpg3198_3198_secure_vault));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CSGPG3198_3198_SecurityQuestion sq = AppWalk.follow(settings, CSGPG3198_3198_SecurityQuestion.class);
        assertTrue(sq.getIntent().getBooleanExtra("set_secure_pin", false));
        return sq;
    }

    /** The PIN screen the question screen started for result 1029. */
    private static CSGPG3198_3198_PinLockActivity pinFrom(CSGPG3198_3198_SecurityQuestion sq) {
        // The question screen must start the PIN screen for result with request code 1029, before
        // follow takes that screen.
        assertEquals(1029, shadowOf(sq).getNextStartedActivityForResult().requestCode);
        return AppWalk.follow(sq, CSGPG3198_3198_PinLockActivity.class);
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character must be a digit from 0 to 9; any other character would index outside
            // KEYS and throw.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.csgpg3198_3198_txt_title)).getText().toString();
    }

    private void storeLock(String pin, String answer) {
        PreferenceHelper.putString(app, "passwordpin", pin);
        PreferenceHelper.putString(app, "securityanswer", answer);
        PreferenceHelper.putBoolean(app, "issecurityquestionset", true);
        // The question goes straight into MySharedPref, while the PIN, answer and flag go through
        // PreferenceHelper, so Settings treats the lock as fully set up.
        app.getSharedPreferences("MySharedPref", 0).edit().putString("security", QUESTION).apply();
    }

    private long vibrated() {
        // The shadow vibrator records the milliseconds of the last vibration, and each wrong entry
        // expects 200.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void firstTimeSetupSavesQuestionAnswerAndPinThenUnlockReadsThemBack() throws Exception {
        CSGPG3198_3198_SecurityQuestion sq = setUpFromSettings();
        // The dropdown opens a sheet of questions. Picking the pets question closes the sheet and
        // writes that question into the question field.
        sq.findViewById(R.id.csgpg3198_3198_img_dropdown).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.csgpg3198_3198_txt_pets).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("What's your pets name?", ((TextView) sq.findViewById(R.id.csgpg3198_3198_edt_security)).getText().toString());
        ((EditText) sq.findViewById(R.id.csgpg3198_3198_edt_answer)).setText("Rahul");
        sq.findViewById(R.id.csgpg3198_3198_btn_submit).performClick();
        assertEquals("Successfully set Security Question", ShadowToast.getTextOfLatestToast());
        // After a valid submit, the question screen starts PIN creation in newpassword mode, which
        // asks for the PIN twice.
        CSGPG3198_3198_PinLockActivity pin = pinFrom(sq);
        assertEquals("newpassword", pin.getIntent().getStringExtra("type"));
        assertEquals("Set a new password", title(pin));
        type(pin, "2580");
        assertEquals("Confirm new password", title(pin));
        type(pin, "2580");
        assertEquals("Password set successfully", ShadowToast.getTextOfLatestToast());
        // After a matching second entry the PIN screen starts the vault and finishes with
        // RESULT_OK. Passing that result to the question screen makes it finish too.
        AppWalk.follow(pin, CSGPG3198_3198_SecureVaultActivity.class);
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        shadowOf(sq).receiveResult(pin.getIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(sq.isFinishing());

        // Walked to again from Main, the Security screen goes to the unlock pad, which reads the saved PIN back.
        CSGPG3198_3198_PinInstructionActivity unlock = AppWalk.click(settings(), R.id.csgpg3198_3198_secure_vault, CSGPG3198_3198_PinInstructionActivity.class);
        type(unlock, "2580");
        AppWalk.follow(unlock, CSGPG3198_3198_SecureVaultActivity.class);
        // The forgot-password screen reads the saved question and answer back.
        Activity forgot = AppWalk.click(settings(), R.id.csgpg3198_3198_security, CSGPG3198_3198_ForgotPassword.class);
        assertEquals("What's your pets name?", ((EditText) forgot.findViewById(R.id.csgpg3198_3198_edt_question)).getText().toString());
        ((EditText) forgot.findViewById(R.id.csgpg3198_3198_edt_answer)).setText("rAHUL");
        Activity reset = AppWalk.click(forgot, R.id.csgpg3198_3198_btn_submit, CSGPG3198_3198_PinLockActivity.class);
        assertEquals("forgotpassword", reset.getIntent().getStringExtra("type"));
        assertEquals("Set a new password", title(reset));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void questionScreenRequiresAnswerWithoutLeadingSpaceAndAQuestion() throws Exception {
        CSGPG3198_3198_SecurityQuestion sq = setUpFromSettings();
        EditText answer = sq.findViewById(R.id.csgpg3198_3198_edt_answer);

        // An empty answer sets an error on the field. An answer with a leading space also sets
        // one, whatever its wording.
        sq.findViewById(R.id.csgpg3198_3198_btn_submit).performClick();
        assertEquals("Please Enter Security Answer", answer.getError().toString());
        answer.setText(" Rahul");
        sq.findViewById(R.id.csgpg3198_3198_btn_submit).performClick();
        assertNotNull(answer.getError());
        answer.setText("Rahul");
        sq.findViewById(R.id.csgpg3198_3198_btn_submit).performClick();
        // Even with a valid answer, no chosen question blocks the submit with a toast, and nothing
        // is saved or started.
        assertEquals("Please Select Security Question", ShadowToast.getTextOfLatestToast());

        assertNull(PreferenceHelper.getString(app, "securityanswer"));
        assertFalse(PreferenceHelper.getBoolean(app, "issecurityquestionset"));
        assertNull(shadowOf(sq).getNextStartedActivity());
    }

    @Test
    public void confirmMismatchVibratesSaysSoOnceAndStaysOnConfirm() throws Exception {
        PreferenceHelper.putBoolean(app, "issecurityquestionset", true);
        // Question set but no PIN: the question screen goes straight to PIN creation.
        CSGPG3198_3198_SecurityQuestion sq = setUpFromSettings();
        CSGPG3198_3198_PinLockActivity pin = pinFrom(sq);

        // The second entry differs from the first, so the PIN screen vibrates for 200 ms, shows
        // exactly one toast, keeps asking for confirmation and saves nothing.
        type(pin, "1234");
        type(pin, "4321");
        assertEquals(200, vibrated());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Enter correct password", ShadowToast.getTextOfLatestToast());
        assertEquals("Confirm new password", title(pin));
        assertNull(PreferenceHelper.getString(app, "passwordpin"));
        // Typing the first PIN again saves it, so the PIN being confirmed is still the one entered
        // first, not the mismatch.
        type(pin, "1234");
        assertEquals("1234", PreferenceHelper.getString(app, "passwordpin"));
    }

    @Test
    public void unlockWrongPinVibratesAndClearsBackspaceRemovesADigit() throws Exception {
        storeLock("1357", "Rahul");
        CSGPG3198_3198_PinInstructionActivity unlock = AppWalk.click(settings(), R.id.csgpg3198_3198_secure_vault, CSGPG3198_3198_PinInstructionActivity.class);

        // A wrong four-digit PIN vibrates and shows a toast.
        type(unlock, "1358");
        assertEquals(200, vibrated());
        assertEquals("Enter correct password", ShadowToast.getTextOfLatestToast());
        // The entered digits are cleared only after the main looper has moved on 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, unlock.enteredDigits.size());

        // Back removes the last digit, so "139" becomes "13", and "57" then completes 1357, which
        // opens the vault.
        type(unlock, "139");
        unlock.findViewById(R.id.csgpg3198_3198_btn_back).performClick();
        assertEquals(2, unlock.enteredDigits.size());
        type(unlock, "57");
        AppWalk.follow(unlock, CSGPG3198_3198_SecureVaultActivity.class);
    }

    @Test
    public void forgotPasswordFromUnlockScreenRejectsAWrongAnswer() throws Exception {
        storeLock("1357", "Rahul");
        Activity unlock = AppWalk.click(settings(), R.id.csgpg3198_3198_secure_vault, CSGPG3198_3198_PinInstructionActivity.class);
        // The unlock pad shows the forgot-password link, while the change-password pad hides it.
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.csgpg3198_3198_txt_forgotpassword).getVisibility());
        Activity forgot = AppWalk.click(unlock, R.id.csgpg3198_3198_txt_forgotpassword, CSGPG3198_3198_ForgotPassword.class);

        assertEquals(QUESTION, ((EditText) forgot.findViewById(R.id.csgpg3198_3198_edt_question)).getText().toString());
        ((EditText) forgot.findViewById(R.id.csgpg3198_3198_edt_answer)).setText("Rahool");
        // A wrong answer starts nothing, shows a toast and vibrates, and the forgot screen stays
        // open.
        assertNull(click(forgot, R.id.csgpg3198_3198_btn_submit));
        assertEquals("Enter correct answer", ShadowToast.getTextOfLatestToast());
        assertEquals(200, vibrated());
        assertFalse(forgot.isFinishing());

        // Destroyed before its first resume, it has no keyboard watcher to let go of.
        Robolectric.buildActivity(CSGPG3198_3198_ForgotPassword.class).create().destroy();
    }

    @Test
    public void changePinChecksTheOldPinFirst() throws Exception {
        storeLock("1357", "Rahul");
        Activity change = AppWalk.click(settings(), R.id.csgpg3198_3198_change_password, CSGPG3198_3198_PinLockActivity.class);
        // Changing the PIN starts on the old-password step, with the forgot link gone.
        assertEquals("Enter your old password", title(change));
        assertEquals(View.GONE, change.findViewById(R.id.csgpg3198_3198_txt_forgotpassword).getVisibility());

        // A wrong old PIN shows a toast and keeps the old-password title. The right one moves on
        // to setting a new PIN.
        type(change, "2468");
        assertEquals("Please Enter Correct Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter your old password", title(change));
        type(change, "1357");
        assertEquals("Set a new password", title(change));
        // The new PIN is typed twice; after the second entry it replaces the stored PIN and the
        // vault opens.
        type(change, "2468");
        type(change, "2468");
        assertEquals("2468", PreferenceHelper.getString(app, "passwordpin"));
        AppWalk.follow(change, CSGPG3198_3198_SecureVaultActivity.class);
    }

    @Test
    public void withoutALockSecuritySaysSoAndBackReturnsToMain() {
        // With nothing stored, Security only shows a toast and Change password starts nothing.
        Activity settings = settings();
        assertNull(click(settings, R.id.csgpg3198_3198_security));
        assertEquals("First Set Security Lock", ShadowToast.getTextOfLatestToast());
        assertNull(click(settings, R.id.csgpg3198_3198_change_password));

        // Back from Settings starts the main screen and finishes Settings.
        Activity main = AppWalk.click(settings, R.id.csgpg3198_3198_backbtn, CSGPG3198_3198_Init_MainActivity.class);
        assertTrue(settings.isFinishing());
        // The real Main: its gallery entry leads on.
        AppWalk.click(main, R.id.csgpg3198_3198_ll_gallery_btn, CSGPG3198_3198_GalleryPhotoMainActivity.class);
    }
}
