package utils;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens.CSGPG3198_3198_Init_ThankyouActivity;

import app.ads.AdManager;

/**
 * The exit, simple-exit and media-access dialogs of the start and home screens.
 */
public class ExitDialogHelper {

    /**
     * Asks whether to leave. Exit opens the thank-you screen (after the interstitial when
     * withAd is true) and closes the asking screen; Stay closes the dialog and runs onStay, if
     * given.
     */
    public static void showExitDialog(Activity activity, Activity from, boolean withAd, Runnable onStay) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", (dialog, which) -> {
                    Runnable exit = () -> {
                        from.startActivity(new Intent(from, CSGPG3198_3198_Init_ThankyouActivity.class));
                        from.finish();
                    };
                    if (withAd) {
                        AdManager.getInstance(activity).showInterstitialIn(activity, exit::run, AdManager.adVisibleFlag);
                    } else {
                        exit.run();
                    }
                })
                .setNegativeButton("Stay", (dialog, which) -> {
                    if (onStay != null) {
                        onStay.run();
                    }
                })
                .show();
    }

    /** A plain yes/no exit: Yes closes every screen of the app. */
    public static void showSimpleExit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finishAffinity())
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Shown on the first home visit while photo and video access is missing: Allow asks for it
     * with the given request code.
     */
    public static void showMediaAccessPrompt(Activity activity, int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage("Allow access to your photos and videos to see them here.")
                .setPositiveButton("Allow", (dialog, which) -> PermissionUtils.requestStoragePermission(activity, requestCode))
                .setNegativeButton("Later", null)
                .show();
    }
}
