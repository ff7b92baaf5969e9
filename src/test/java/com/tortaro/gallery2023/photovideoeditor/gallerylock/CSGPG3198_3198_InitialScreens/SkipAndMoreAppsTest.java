/*
 * Checks the four actions of the Skip screen (skip, rate, share and more apps), plus the more-apps
 * list both empty and filled from the on stub config. Each test opens Skip with launch() and reads
 * what it started through next() from StartScreensBase.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.AdManager;
import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SkipAndMoreAppsTest extends StartScreensBase {

    @Test
    public void skipGoesToPremiumAndIsRemembered() throws Exception {
        AdManager.adColorBackground = "1";
        CSGPG3198_3198_Init_SkipActivity skip = launch(CSGPG3198_3198_Init_SkipActivity.class);
        // Skipping leads to premium and sets the flag that hasSkipped reads back.
        skip.binding.tvSkip.performClick();
        assertEquals(CSGPG3198_3198_Init_PremiummActivity.class, screenOf(next(skip)));
        assertTrue(new PrefsHelper(skip).hasSkipped());
    }

    @Test
    public void rateOpensStoreOrToastsWithoutOne() {
        CSGPG3198_3198_Init_SkipActivity skip = launch(CSGPG3198_3198_Init_SkipActivity.class);
        // By default the runner resolves any intent, so rate opens the market link for this app's
        // own package.
        skip.binding.ivRate.performClick();
        assertEquals("market://details?id=" + skip.getPackageName(), next(skip).getDataString());

        // With activity checks on, nothing handles the market link, and rate falls back to a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        skip.binding.ivRate.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesLauncherPngAndSharesItThroughTheProvider() {
        gallery.GalleryDevice.clearFileProviderRoots();
        CSGPG3198_3198_Init_SkipActivity skip = launch(CSGPG3198_3198_Init_SkipActivity.class);
        skip.binding.ivShare.performClick();
        // Share writes image.png into the external cache dir. A non-zero length shows the launcher
        // bitmap was actually written.
        File png = new File(skip.getExternalCacheDir(), "image.png");
        assertTrue(png.length() > 0);
        Intent chooser = next(skip);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent. Its stream URI must carry the app's provider
        // authority, which is the package name plus ".provider".
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(skip.getPackageName() + ".provider", shared.getAuthority());
    }

    @Test
    public void moreAppsFromSkipListsTheConfigAppsOrSaysNone() throws Exception {
        CSGPG3198_3198_Init_SkipActivity skip = launch(CSGPG3198_3198_Init_SkipActivity.class);
        // The set-up cleared moreAppArrayList, so the list screen shows its no-data text.
        CSGPG3198_3198_Init_MoreAppsActivity empty = AppWalk.click(skip,
                com.tortaro.gallery2023.photovideoeditor.gallerylock.R.id.csgpg3198_3198_iv_moreapps, CSGPG3198_3198_Init_MoreAppsActivity.class);
        assertEquals(View.VISIBLE, empty.binding.tvNoData.getVisibility());

        // Parsing the on stub fills the static list. A newly launched screen then hides no-data
        // and lists both apps, the first named "Sample Notes".
        AdManager.parseMoreApps(new JSONObject(stubConfig("on")), empty);
        CSGPG3198_3198_Init_MoreAppsActivity list = launch(CSGPG3198_3198_Init_MoreAppsActivity.class);
        assertEquals(View.GONE, list.binding.tvNoData.getVisibility());
        assertEquals(2, list.binding.rvAppList.getAdapter().getItemCount());
        View first = list.binding.rvAppList.getLayoutManager().findViewByPosition(0);
        assertEquals("Sample Notes", ((TextView) first.findViewById(
                com.tortaro.gallery2023.photovideoeditor.gallerylock.R.id.csgpg3198_3198_tvAppName)).getText().toString());
    }
}
