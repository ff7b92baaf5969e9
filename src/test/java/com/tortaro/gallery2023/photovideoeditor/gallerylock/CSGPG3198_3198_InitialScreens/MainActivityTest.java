package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdManager;

/**
 * Home screen. Skipped while the real Main waits in the pom's excludes list for the gallery and
 * downloads screens it opens (issues 3 and 5) and stubs/start-pending stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StartScreensBase {

    @Before
    public void needsTheRealMain() {
        boolean real;
        try {
            CSGPG3198_3198_Init_MainActivity.class.getField("binding");
            real = true;
        } catch (NoSuchFieldException e) {
            real = false;
        }
        assumeTrue(real);
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void entriesOpenTheirScreens() {
        AdManager.browserFlag = "1";
        CSGPG3198_3198_Init_MainActivity main = launch(CSGPG3198_3198_Init_MainActivity.class);
        main.findViewById(R.id.csgpg3198_3198_ll_gallery_btn).performClick();
        assertEquals("CSGPG3198_3198_GalleryPhotoMainActivity", screenOf(next(main)));
        main.findViewById(R.id.csgpg3198_3198_ll_web_search).performClick();
        assertEquals("CSGPG3198_3198_VideoDownloaderMainActivity", screenOf(next(main)));
        main.findViewById(R.id.csgpg3198_3198_ll_download).performClick();
        assertEquals("CSGPG3198_3198_DownloadsImageActivity", screenOf(next(main)));
    }

    @Test
    public void browserFlagZeroHidesWebSearchAndDownloads() {
        AdManager.browserFlag = "0";
        CSGPG3198_3198_Init_MainActivity main = launch(CSGPG3198_3198_Init_MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.csgpg3198_3198_ll_web_search).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.csgpg3198_3198_ll_download).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.csgpg3198_3198_ll_gallery_btn).getVisibility());
    }

    @Test
    public void firstVisitAsksForMediaAccessOnlyOnce() {
        AdManager.adSlotSplash = "1";
        CSGPG3198_3198_Init_MainActivity main = launch(CSGPG3198_3198_Init_MainActivity.class);
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);

        launch(CSGPG3198_3198_Init_MainActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void toolbarBackAsksThenExitsToThankYou() {
        CSGPG3198_3198_Init_MainActivity main = launch(CSGPG3198_3198_Init_MainActivity.class);
        main.findViewById(R.id.csgpg3198_3198_image_back).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CSGPG3198_3198_Init_ThankyouActivity", screenOf(next(main)));
    }
}
