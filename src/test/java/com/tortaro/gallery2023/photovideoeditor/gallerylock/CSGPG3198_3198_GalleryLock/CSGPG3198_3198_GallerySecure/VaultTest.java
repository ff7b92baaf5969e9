/*
 * Robolectric tests that walk the app from its main screen into the secure vault, after hiding
 * real media through the gallery's own tabs so that the vault folder under Pictures holds files.
 * The helpers build on each other: onDevice plants a file with its media row, hideAll moves
 * everything a gallery tab lists into the vault folder, and openVault stores a PIN in preferences
 * and types it on the pad. The grid, cell, text and shown helpers then read whichever vault tab is
 * open. Clicks that post work are followed by idling the main looper before anything is asserted.
 * The vault activity's static gridItems and mediaItems lists are read directly to match grid
 * positions to files.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_EditActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoPlayActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_PinInstructionActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.LockFlowTest;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gallery.GalleryDevice;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import ob.FileCopier;
import util.PreferenceHelper;

import static gallery.GalleryDevice.media;
import static gallery.GalleryDevice.row;
import static gallery.GalleryDevice.waitFor;

/**
 * The vault jobs, each from the app's start (Main → Gallery → its menu's Settings → Secure vault →
 * PIN pad), on photos and videos the test hid through the gallery's Photos and Videos tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * One fixed value, passed to media for each file that onDevice plants.
     */
    private static final long MAR_2023 = 1680000000000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * The vault folder sits inside the public Pictures directory. Hiding fills it, and moving a
     * file to the gallery puts it back one level up, in Pictures itself.
     */
    private final File vault = new File(pictures, FileCopier.hiddenFolderName);

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from GalleryDevice's setup rather than from
        // the files an earlier test left behind.
        GalleryDevice.setUp();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so dialog handlers and posted UI updates have
        // finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main → Gallery: its Photos tab. */
    private static CSGPG3198_3198_GalleryPhotoMainActivity gallery() throws Exception {
        // Taps the gallery button on a newly started main screen and returns the Photos activity
        // that the tap starts.
        CSGPG3198_3198_GalleryPhotoMainActivity photos = AppWalk.click(AppWalk.main(), R.id.csgpg3198_3198_ll_gallery_btn, CSGPG3198_3198_GalleryPhotoMainActivity.class);
        waitFor(() -> true);
        return photos;
    }

    /** A gallery tab → the tab with this id. */
    private static <T extends Activity> T tab(Activity from, int id, Class<T> screen) throws Exception {
        T to = AppWalk.click(from, id, screen);
        waitFor(() -> true);
        return to;
    }

    /** A photo (type 1) or video (type 3) on the device: a file and its media store row. */
    private static void onDevice(String path, int type) throws Exception {
        media(path, type, MAR_2023, 0);
    }

    /** Hides all that a gallery tab lists, through its own hide: long-press one, tap the rest, menu → Hide → yes. */
    private void hideAll(Activity tab, String... names) throws Exception {
        // The tab's grid is read again on every pass through the loop, so the count and view types
        // come from the adapter as it is at that moment.
        RecyclerView rv = tab.findViewById(R.id.csgpg3198_3198_recyclerView);
        boolean first = true;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only rows of view type 2 are tapped. Rows of any other type are skipped, so they
            // never enter the selection.
            if (rv.getAdapter().getItemViewType(i) != 2) continue;
            // The first file is long-pressed to start selection mode, and each later file is
            // tapped to add it to the selection.
            if (first) row(rv, i).performLongClick(); else row(rv, i).performClick();
            first = false;
        }
        clickMenu(tab, R.id.csgpg3198_3198_menu_hide);
        confirm();
        // Waits both for the tab's intent-sender request and for every named file to appear in the
        // vault folder, because either can come last.
        waitFor(() -> shadowOf(tab).getLastIntentSenderRequest() != null && Arrays.stream(names).allMatch(n -> new File(vault, n).exists()));
        // Asserted again with the file name as the message, so that a file missing after the wait
        // is named in the failure.
        for (String n : names) assertTrue(n, new File(vault, n).exists());
        // The system's request to delete the originals, left unanswered.
        assertEquals("delete-request", shadowOf(tab).getNextStartedActivity().getAction());
    }

    /** The device's media reader gives the hidden video this duration. */
    private String duration(String name, int ms) {
        // Registers a duration for the file's path in the vault (not its old path) with
        // Robolectric's metadata shadow, so the app's own retriever read of that file returns ms.
        // For example, 65000 later shows as 01:05. The path is returned so tests can compare it
        // with intent extras.
        String path = new File(vault, name).getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        return path;
    }

    /** A gallery screen's menu → Settings → Secure vault → PIN pad → the screen the pad starts (the Photos vault). */
    private CSGPG3198_3198_SecureVaultActivity openVault(Activity galleryScreen) throws Exception {
        // Storing a PIN, an answer and the question flag makes Secure vault open the PIN pad
        // rather than the first-time setup dialog.
        PreferenceHelper.putString(app, "passwordpin", "2580");
        PreferenceHelper.putString(app, "securityanswer", "Rahul");
        PreferenceHelper.putBoolean(app, "issecurityquestionset", true);
        CSGPG3198_3198_SettingAppActivity settings = LockFlowTest.settingsFrom(galleryScreen);
        Activity pad = AppWalk.click(settings, R.id.csgpg3198_3198_secure_vault, CSGPG3198_3198_PinInstructionActivity.class);
        // Types 2, 5, 8, 0 to match the stored PIN. The pad then starts the vault's Photos screen,
        // which follow picks up.
        for (int key : new int[]{R.id.csgpg3198_3198_btn_2, R.id.csgpg3198_3198_btn_5, R.id.csgpg3198_3198_btn_8, R.id.csgpg3198_3198_btn_0}) {
            pad.findViewById(key).performClick();
        }
        return AppWalk.follow(pad, CSGPG3198_3198_SecureVaultActivity.class);
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.csgpg3198_3198_recyclerView);
    }

    private static View cell(Activity a, int position) {
        // Uses row to get the view at this adapter position of the grid. Positions count ad rows
        // too, not just files.
        return row(grid(a), position);
    }

    private static String text(Activity a, int id) {
        // Searches the whole window from the decor view, so ids in the toolbar and select bar are
        // found as well as content views.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // Checks only this view's own visibility flag, not whether a parent hides it.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void clickMenu(Activity a, int item) {
        // Opens the popup anchored at the overflow icon, then calls its click listener directly
        // with the chosen item rather than tapping the rendered menu.
        a.findViewById(R.id.csgpg3198_3198_menu1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post work, so the looper is drained before the caller
        // checks files or dialogs.
        idle();
    }

    @Test
    public void tabsListTheVaultFolderWithAdRowsDurationsAndAnEmptyView() throws Exception {
        // Three photos and one video, so that the later grid holds four files.
        for (int i = 0; i < 3; i++) onDevice("DCIM/Camera/photo" + i + ".jpg", 1);
        onDevice("Movies/clip.mp4", 3);
        CSGPG3198_3198_GalleryPhotoMainActivity galleryPhotos = gallery();
        // Opened before anything is hidden, the vault shows its empty layout, and by then the
        // vault folder exists on disk.
        CSGPG3198_3198_SecureVaultActivity empty = openVault(galleryPhotos);
        assertTrue(shown(empty, R.id.csgpg3198_3198_lout_no_data));
        assertTrue(vault.isDirectory());

        hideAll(galleryPhotos, "photo0.jpg", "photo1.jpg", "photo2.jpg");
        // Switches the gallery to its Videos tab, which is where the video can be hidden.
        CSGPG3198_3198_VideoMainActivity galleryVideos = tab(galleryPhotos, R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoMainActivity.class);
        hideAll(galleryVideos, "clip.mp4");
        // 65000 ms is 65 seconds, which is 1 minute 5 seconds, so the tile should read 01:05.
        duration("clip.mp4", 65000);
        CSGPG3198_3198_SecureVaultActivity photos = openVault(galleryVideos);
        assertEquals("Photos Vault", text(photos, R.id.csgpg3198_3198_title));
        assertFalse(shown(photos, R.id.csgpg3198_3198_lout_no_data));
        RecyclerView rv = grid(photos);
        // Four files and one full-width ad row before the fourth.
        assertEquals(5, rv.getAdapter().getItemCount());
        // Position 3 is the ad row, so it spans all three columns, while position 0 is a file and
        // takes one.
        GridLayoutManager glm = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(3, glm.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, glm.getSpanSizeLookup().getSpanSize(0));

        CSGPG3198_3198_VideoSecureActivity videos = AppWalk.click(photos, R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoSecureActivity.class);
        assertEquals("Videos Vault", text(videos, R.id.csgpg3198_3198_title));
        List<String> durations = new ArrayList<>();
        // Reads the duration text of the tiles at positions 0 to 4, skipping position 3 because it
        // is the ad row and has no duration view. The order of the files is not fixed, so the test
        // only checks that 01:05 is among them.
        for (int i = 0; i < 5; i++) {
            if (i != 3) durations.add(((TextView) cell(videos, i).findViewById(R.id.csgpg3198_3198_txt_duration)).getText().toString());
        }
        assertTrue(durations.toString(), durations.contains("01:05"));

        CSGPG3198_3198_FolderSecureActivity albums = AppWalk.click(videos, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_FolderSecureActivity.class);
        assertEquals("Albums Vault", text(albums, R.id.csgpg3198_3198_title));
        // The Albums tab's grid also counts five items.
        assertEquals(5, grid(albums).getAdapter().getItemCount());
    }

    @Test
    public void tabsSwitchAfterTheInterstitialAndBackLeaves() throws Exception {
        // Nothing is hidden here, so each tab opens on an empty vault and only navigation is
        // checked.
        Activity gallery = gallery();
        CSGPG3198_3198_SecureVaultActivity photos = openVault(gallery);
        // Each switch to another tab finishes the tab it leaves, so tabs do not pile up on the
        // back stack.
        CSGPG3198_3198_FolderSecureActivity albums = AppWalk.click(photos, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_FolderSecureActivity.class);
        assertTrue(photos.isFinishing());
        CSGPG3198_3198_VideoSecureActivity videos = AppWalk.click(albums, R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoSecureActivity.class);
        assertTrue(albums.isFinishing());
        photos = AppWalk.click(videos, R.id.csgpg3198_3198_ll_photo, CSGPG3198_3198_SecureVaultActivity.class);
        assertTrue(videos.isFinishing());
        // Back on a vault tab finishes it.
        photos.findViewById(R.id.csgpg3198_3198_backbtn).performClick();
        assertTrue(photos.isFinishing());
        // The vault is opened again through Settings and the PIN pad, because the earlier Photos
        // screen has already finished.
        photos = openVault(gallery);
        albums = AppWalk.click(photos, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_FolderSecureActivity.class);
        // Only the start of the Photos tab matters here. The activity returned is not used, and
        // back is tested on the Albums screen it left.
        AppWalk.click(albums, R.id.csgpg3198_3198_ll_photo, CSGPG3198_3198_SecureVaultActivity.class);
        albums.findViewById(R.id.csgpg3198_3198_backbtn).performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void tapOpensVideosInThePlayerAndPhotosInTheEditor() throws Exception {
        onDevice("DCIM/Camera/beach.jpg", 1);
        onDevice("Movies/party.mp4", 3);
        CSGPG3198_3198_GalleryPhotoMainActivity galleryPhotos = gallery();
        hideAll(galleryPhotos, "beach.jpg");
        CSGPG3198_3198_VideoMainActivity galleryVideos = tab(galleryPhotos, R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoMainActivity.class);
        hideAll(galleryVideos, "party.mp4");
        String photo = new File(vault, "beach.jpg").getPath();
        String video = duration("party.mp4", 9000);
        CSGPG3198_3198_SecureVaultActivity photos = openVault(galleryVideos);
        // With only two files, both positions are files and no ad row comes before them. Because
        // the order is not fixed, each position's file is looked up in gridItems to decide which
        // screen to expect.
        for (int i = 0; i < 2; i++) {
            cell(photos, i).performClick();
            Intent started = shadowOf(photos).getNextStartedActivity();
            String path = CSGPG3198_3198_SecureVaultActivity.gridItems.get(i).getImageUrl();
            if (path.equals(video)) {
                assertEquals(CSGPG3198_3198_VideoPlayActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(video, started.getStringExtra("FilePath"));
                // 9000 ms gives 00:09, passed as a formatted string in the Duration extra.
                assertEquals("00:09", started.getStringExtra("Duration"));
            } else {
                assertEquals(photo, path);
                assertEquals(CSGPG3198_3198_EditActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(photo, started.getStringExtra("imagePath"));
                // Only the folder of outputPath is checked: it must be Pictures/<app name>. The
                // file name itself is not checked.
                assertEquals(new File(pictures, app.getString(R.string.app_name)).getPath(),
                        new File(started.getStringExtra("outputPath")).getParent());
            }
        }
    }

    @Test
    public void longPressSelectsTapsToggleSelectAllAndCloseKeepTheBarRight() throws Exception {
        for (int i = 0; i < 3; i++) onDevice("DCIM/Camera/p" + i + ".jpg", 1);
        CSGPG3198_3198_GalleryPhotoMainActivity gallery = gallery();
        hideAll(gallery, "p0.jpg", "p1.jpg", "p2.jpg");
        CSGPG3198_3198_SecureVaultActivity a = openVault(gallery);
        // A long press enters selection mode: the select bar replaces the toolbar and the count
        // starts at one.
        cell(a, 0).performLongClick();
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_select));
        assertFalse(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertEquals("1 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        cell(a, 1).performClick();
        assertEquals("2 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        // While selection is on, a tap adds the tile to the selection rather than opening a
        // screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Unselects the tiles in the reverse order of selecting them; the count reaches zero on
        // the second tap.
        cell(a, 1).performClick();
        cell(a, 0).performClick();
        // The last unselect leaves selection mode: a tap opens again.
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertFalse(shown(a, R.id.csgpg3198_3198_lout_select));

        // Select-all marks all three files and shows the unhide button.
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals("3 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_select));
        assertTrue(shown(a, R.id.csgpg3198_3198_btn_unhide));
        // A second press unselects everything, brings the toolbar back and hides the unhide
        // button.
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertFalse(shown(a, R.id.csgpg3198_3198_btn_unhide));

        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        // Close leaves selection mode and clears the selected flag on every item in mediaItems, as
        // the loop below checks.
        a.findViewById(R.id.csgpg3198_3198_iv_close_select).performClick();
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertFalse(shown(a, R.id.csgpg3198_3198_btn_unhide));
        for (int i = 0; i < 3; i++) assertFalse(CSGPG3198_3198_SecureVaultActivity.mediaItems.get(i).isSelected());
        // After close, select-all selects again rather than "unselecting".
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals("3 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        // After select all, a tap toggles the tile rather than opening it (here and on Albums).
        cell(a, 0).performClick();
        assertEquals("2 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Switching to Albums leaves the Photos tab finishing, and the Albums tab starts with no
        // selection.
        CSGPG3198_3198_FolderSecureActivity albums = AppWalk.click(a, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_FolderSecureActivity.class);
        albums.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        // Select-all gives three, and tapping position 2 unselects it, leaving two of three.
        cell(albums, 2).performClick();
        assertEquals("2 Selected", text(albums, R.id.csgpg3198_3198_txt_select));
        assertNull(shadowOf(albums).getNextStartedActivity());
        albums.findViewById(R.id.csgpg3198_3198_iv_close_select).performClick();
        // The Albums tab reads the same flag the long press sets.
        cell(albums, 0).performLongClick();
        // The long press selects position 0 and the tap adds position 1, giving two, with no
        // screen opened.
        cell(albums, 1).performClick();
        assertEquals("2 Selected", text(albums, R.id.csgpg3198_3198_txt_select));
        assertNull(shadowOf(albums).getNextStartedActivity());
    }

    @Test
    public void moveToGalleryPutsFilesBackInPicturesTakesThemOutOfTheVaultAndTheGalleryShowsThem() throws Exception {
        onDevice("DCIM/Camera/keep.jpg", 1);
        onDevice("DCIM/Camera/sunset.jpg", 1);
        CSGPG3198_3198_GalleryPhotoMainActivity galleryPhotos = gallery();
        hideAll(galleryPhotos, "keep.jpg", "sunset.jpg");
        String kept = new File(vault, "keep.jpg").getPath();
        String moved = new File(vault, "sunset.jpg").getPath();
        CSGPG3198_3198_GalleryFolderMainActivity galleryAlbums = tab(galleryPhotos, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_GalleryFolderMainActivity.class);
        CSGPG3198_3198_SecureVaultActivity a = openVault(galleryAlbums);
        // Moving with nothing selected starts nothing and only shows a toast.
        clickMenu(a, R.id.csgpg3198_3198_menu_move_gallery);
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());

        // The order of the two files in the grid is not fixed, so the position that holds
        // sunset.jpg is looked up before long-pressing it.
        int pos = CSGPG3198_3198_SecureVaultActivity.gridItems.get(0).getImageUrl().equals(moved) ? 0 : 1;
        cell(a, pos).performLongClick();
        clickMenu(a, R.id.csgpg3198_3198_menu_move_gallery);
        confirm();

        // The moved file lands directly in Pictures under its own name. It leaves the vault
        // folder, and the unselected file stays in the vault.
        File back = new File(pictures, "sunset.jpg");
        assertTrue(back.exists());
        assertFalse(new File(moved).exists());
        assertTrue(new File(kept).exists());
        // The grid drops to the single remaining file, and selection mode ends with the toolbar
        // shown again.
        assertEquals(1, grid(a).getAdapter().getItemCount());
        assertEquals(kept, CSGPG3198_3198_SecureVaultActivity.gridItems.get(0).getImageUrl());
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        // The gallery's Albums tab, still open behind, shows the Pictures album through the scan event.
        waitFor(() -> grid(galleryAlbums).getAdapter().getItemCount() == 3);
        // Position 1 must be the Pictures album, with a count of 1 for the moved file. The names
        // of the other rows are not checked.
        View album = row(grid(galleryAlbums), 1);
        assertEquals(pictures.getName() + "/1", text(album, R.id.csgpg3198_3198_txt_album_name) + "/" + text(album, R.id.csgpg3198_3198_txt_count));
    }

    /** Long-presses the tab's first tile and moves it; the copy waits for io, behind a progress dialog. */
    private void moveFirstOnIo(Activity tab, TestScheduler io, int movedBefore) {
        // The vault holds three files and Pictures starts with movedBefore files in it.
        // Directories are not counted, so the vault folder itself is left out.
        cell(tab, 0).performLongClick();
        clickMenu(tab, R.id.csgpg3198_3198_menu_move_gallery);
        confirm();
        // Until io.triggerActions runs, the copy has not happened: Pictures still holds
        // movedBefore files and the progress dialog is showing.
        assertEquals(movedBefore, pictures.listFiles(File::isFile).length);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Runs the queued io work, then drains the main looper so the completion code can dismiss
        // the dialog.
        io.triggerActions();
        idle();
        assertFalse(progress.isShowing());
        assertEquals(movedBefore + 1, pictures.listFiles(File::isFile).length);
        // The vault began with three files, so after move k (movedBefore = k) it holds 2 − k. For
        // example, movedBefore 1 goes from 2 files to 1, while Pictures goes from 1 to 2.
        assertEquals(2 - movedBefore, vault.list().length);
    }

    @Test
    public void moveToGalleryCopiesOnTheIoThreadOnEachTab() throws Exception {
        for (int i = 0; i < 3; i++) onDevice("DCIM/Camera/m" + i + ".jpg", 1);
        CSGPG3198_3198_GalleryPhotoMainActivity gallery = gallery();
        hideAll(gallery, "m0.jpg", "m1.jpg", "m2.jpg");
        CSGPG3198_3198_SecureVaultActivity photos = openVault(gallery);
        TestScheduler io = new TestScheduler();
        // Every Schedulers.io() call now returns this TestScheduler, so the copy in each move
        // waits until moveFirstOnIo triggers it.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            moveFirstOnIo(photos, io, 0);
            // Each tab moves one file, and movedBefore rises by one per tab because the Pictures
            // count carries across tabs.
            Activity videos = AppWalk.click(photos, R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoSecureActivity.class);
            moveFirstOnIo(videos, io, 1);
            Activity albums = AppWalk.click(videos, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_FolderSecureActivity.class);
            moveFirstOnIo(albums, io, 2);
            // The third move empties the vault, so the Albums tab shows its empty layout.
            assertTrue(shown(albums, R.id.csgpg3198_3198_lout_no_data));
        } finally {
            // In finally, io is set to trampoline, which runs work inline on the caller, even when
            // an assertion above fails.
            RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        }
    }

    @Test
    public void unhideButtonOnVideosTabRenamesOnANameClashAndEmptiesTheVault() throws Exception {
        // One name has two dots and the other has no extension, to cover both ways of renaming on
        // a clash.
        onDevice("Movies/clip.v1.mp4", 3);
        onDevice("Movies/noext", 3);
        CSGPG3198_3198_VideoMainActivity galleryVideos = tab(gallery(), R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoMainActivity.class);
        hideAll(galleryVideos, "clip.v1.mp4", "noext");
        duration("clip.v1.mp4", 3000);
        // Empty files with the same names are created in Pictures, so unhiding each file clashes
        // with an existing file.
        new FileOutputStream(new File(pictures, "clip.v1.mp4")).close();
        new FileOutputStream(new File(pictures, "noext")).close();
        CSGPG3198_3198_SecureVaultActivity photos = openVault(galleryVideos);
        CSGPG3198_3198_VideoSecureActivity videos = AppWalk.click(photos, R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoSecureActivity.class);
        // Select-all marks both files; the tap below then unselects one, leaving one of two.
        videos.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        // After select all, a tap toggles the tile and the count follows.
        cell(videos, 0).performClick();
        assertEquals("1 Selected", text(videos, R.id.csgpg3198_3198_txt_select));
        assertNull(shadowOf(videos).getNextStartedActivity());
        // Tapping the same tile again selects it once more, so both files are unhidden.
        cell(videos, 0).performClick();
        videos.findViewById(R.id.csgpg3198_3198_btn_unhide).performClick();
        confirm();

        List<String> names = new ArrayList<>();
        for (String n : pictures.list()) names.add(n);
        // On a clash, an underscore and digits go before the last extension: clip.v1.mp4 becomes
        // clip.v1_<digits>.mp4, and noext, which has no dot, becomes noext_<digits>.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.matches("clip\\.v1_\\d+\\.mp4")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.matches("noext_\\d+")));
        // With both files unhidden the vault folder is empty, and the tab swaps its grid for the
        // empty layout.
        assertEquals(0, vault.list().length);
        assertTrue(shown(videos, R.id.csgpg3198_3198_lout_no_data));
        assertFalse(shown(videos, R.id.csgpg3198_3198_recyclerView));
    }
}
