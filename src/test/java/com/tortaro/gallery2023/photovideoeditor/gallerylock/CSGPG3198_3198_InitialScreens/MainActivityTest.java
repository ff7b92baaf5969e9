/*
 * Drives the home screen under Robolectric: its three entry rows, the first-visit media access
 * dialog, and the back-to-exit path through the thank-you screen. Each test sets AdManager statics
 * before opening Main with AppWalk.main(). The browserFlag case re-opens Main after changing the
 * flag, so the flags are read when the screen opens. StartScreensBase puts the statics back before
 * every test. pressLatestDialog drains the main looper first, so a dialog posted by a click is
 * showing before its button is pressed.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_DownloadsImageActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_VideoDownloaderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.ads.AdManager;

/** Home screen, reached as Start opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StartScreensBase {

    /**
     * Pending main-looper tasks must run first, or a dialog posted by the last click may not yet
     * be the latest one. The argument is a DialogInterface button constant such as
     * BUTTON_POSITIVE.
     */
    private static void pressLatestDialog(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
    }

    @Test
    public void entriesOpenTheirScreensAfterTheInterstitialAndBrowserFlagZeroHidesTwo() {
        // Ads and interstitials are on and a backup unit id is set, so each entry click goes
        // through the interstitial path before its screen opens. browserFlag "1" keeps the two
        // browser rows visible.
        AdManager.adsEnabled = 1;
        AdManager.interstitialFlag = 1;
        AdManager.adIdsInterBackup[0] = "unit";
        AdManager.browserFlag = "1";
        CSGPG3198_3198_Init_MainActivity main = AppWalk.main();
        AppWalk.click(main, R.id.csgpg3198_3198_ll_gallery_btn, CSGPG3198_3198_GalleryPhotoMainActivity.class);
        AppWalk.click(main, R.id.csgpg3198_3198_ll_web_search, CSGPG3198_3198_VideoDownloaderMainActivity.class);
        AppWalk.click(main, R.id.csgpg3198_3198_ll_download, CSGPG3198_3198_DownloadsImageActivity.class);
        // loadingState must end at "fail" even though every screen still opened.
        assertEquals("fail", AdManager.loadingState);

        // With browserFlag "0", a freshly created Main hides the web-search and download rows but
        // keeps the gallery row.
        AdManager.browserFlag = "0";
        main = AppWalk.main();
        assertEquals(View.GONE, main.findViewById(R.id.csgpg3198_3198_ll_web_search).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.csgpg3198_3198_ll_download).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.csgpg3198_3198_ll_gallery_btn).getVisibility());
    }

    @Test
    public void firstVisitAsksForMediaAccessOnlyOnce() {
        AdManager.adSlotSplash = "1";
        CSGPG3198_3198_Init_MainActivity main = AppWalk.main();
        // Accepting the first-visit dialog must lead to a runtime permission request for at least
        // one permission.
        pressLatestDialog(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);

        // A second Main adds no dialog: the shown-dialog count stays at the single one from the
        // first visit.
        AppWalk.main();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Back on Main and on Start asks, Exit reaches thank-you; "again" opens Start, the other button leaves. */
    @Test
    public void backOnMainAndStartExitsThroughThankYou() {
        AdManager.adSlotExtra = "1";
        CSGPG3198_3198_Init_MainActivity main = AppWalk.main();
        main.findViewById(R.id.csgpg3198_3198_image_back).performClick();
        pressLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming exit opens the thank-you screen and finishes Main.
        CSGPG3198_3198_Init_ThankyouActivity thanks = AppWalk.follow(main, CSGPG3198_3198_Init_ThankyouActivity.class);
        assertTrue(main.isFinishing());

        // The again button opens Start, and Start then goes on to Main by itself. Back on Start
        // asks the same exit question.
        CSGPG3198_3198_Init_StartActivity start = AppWalk.click(thanks, R.id.csgpg3198_3198_aginBtn, CSGPG3198_3198_Init_StartActivity.class);
        AppWalk.follow(start, CSGPG3198_3198_Init_MainActivity.class);
        start.onBackPressed();
        pressLatestDialog(DialogInterface.BUTTON_POSITIVE);
        thanks = AppWalk.follow(start, CSGPG3198_3198_Init_ThankyouActivity.class);
        assertTrue(start.isFinishing());

        // The exit button finishes thank-you and must leave an error-level "disconnected" entry
        // under log tag "TAG".
        thanks.binding.exitButton.performClick();
        assertTrue(thanks.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.equals("disconnected")));
    }
}
