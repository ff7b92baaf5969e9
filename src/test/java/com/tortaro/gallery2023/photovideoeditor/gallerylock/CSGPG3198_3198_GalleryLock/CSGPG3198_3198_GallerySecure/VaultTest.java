package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoPlayActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import ob.EventBus;
import ob.FileCopier;
import ob.MediaScanEvent;
import util.PreferenceHelper;

/**
 * The vault jobs, each from the Security screen through the PIN pad, on files hidden with the
 * app's own copy into the vault folder.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    private final File vault = new File(pictures, FileCopier.hiddenFolderName);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings → Secure vault → PIN pad → the screen the pad starts (the Photos vault). */
    private CSGPG3198_3198_SecureVaultActivity openVault() throws Exception {
        PreferenceHelper.putString(app, "passwordpin", "2580");
        PreferenceHelper.putString(app, "securityanswer", "Rahul");
        PreferenceHelper.putBoolean(app, "issecurityquestionset", true);
        Activity settings = Robolectric.buildActivity(CSGPG3198_3198_SettingAppActivity.class).setup().get();
        settings.findViewById(R.id.csgpg3198_3198_secure_vault).performClick();
        idle();
        Activity pad = next(settings);
        for (int key : new int[]{R.id.csgpg3198_3198_btn_2, R.id.csgpg3198_3198_btn_5, R.id.csgpg3198_3198_btn_8, R.id.csgpg3198_3198_btn_0}) {
            pad.findViewById(key).performClick();
        }
        return next(pad);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hides a new file the way the videos tab does: the app's FileCopier copies it into the vault. */
    private String hide(String name, int durationMs) throws Exception {
        File source = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(name.getBytes());
        }
        File hidden = new File(vault, name);
        new FileCopier(app).copyFile(source.getPath(), hidden.getPath());
        if (durationMs > 0) {
            ShadowMediaMetadataRetriever.addMetadata(hidden.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        }
        return hidden.getPath();
    }

    private static RecyclerView grid(Activity a) {
        RecyclerView rv = a.findViewById(R.id.csgpg3198_3198_recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View cell(Activity a, int position) {
        return grid(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void clickMenuMove(Activity a) {
        a.findViewById(R.id.csgpg3198_3198_menu1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.csgpg3198_3198_menu_move_gallery));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tabsListTheVaultFolderWithAdRowsDurationsAndAnEmptyView() throws Exception {
        CSGPG3198_3198_SecureVaultActivity empty = openVault();
        assertTrue(shown(empty, R.id.csgpg3198_3198_lout_no_data));
        assertTrue(vault.isDirectory());

        for (int i = 0; i < 3; i++) hide("photo" + i + ".jpg", 0);
        hide("clip.mp4", 65000);
        CSGPG3198_3198_SecureVaultActivity photos = openVault();
        assertEquals("Photos Vault", text(photos, R.id.csgpg3198_3198_title));
        assertFalse(shown(photos, R.id.csgpg3198_3198_lout_no_data));
        RecyclerView rv = grid(photos);
        // Four files and one full-width ad row before the fourth.
        assertEquals(5, rv.getAdapter().getItemCount());
        GridLayoutManager glm = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(3, glm.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, glm.getSpanSizeLookup().getSpanSize(0));

        photos.findViewById(R.id.csgpg3198_3198_ll_video).performClick();
        CSGPG3198_3198_VideoSecureActivity videos = next(photos);
        assertEquals("Videos Vault", text(videos, R.id.csgpg3198_3198_title));
        List<String> durations = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            if (i != 3) durations.add(((TextView) cell(videos, i).findViewById(R.id.csgpg3198_3198_txt_duration)).getText().toString());
        }
        assertTrue(durations.toString(), durations.contains("01:05"));

        videos.findViewById(R.id.csgpg3198_3198_ll_folder).performClick();
        CSGPG3198_3198_FolderSecureActivity albums = next(videos);
        assertEquals("Albums Vault", text(albums, R.id.csgpg3198_3198_title));
        assertEquals(5, grid(albums).getAdapter().getItemCount());
    }

    @Test
    public void tabsSwitchAfterTheInterstitialAndBackLeaves() throws Exception {
        CSGPG3198_3198_SecureVaultActivity photos = openVault();
        photos.findViewById(R.id.csgpg3198_3198_ll_folder).performClick();
        assertTrue(photos.isFinishing());
        CSGPG3198_3198_FolderSecureActivity albums = next(photos);
        albums.findViewById(R.id.csgpg3198_3198_ll_video).performClick();
        assertTrue(albums.isFinishing());
        CSGPG3198_3198_VideoSecureActivity videos = next(albums);
        videos.findViewById(R.id.csgpg3198_3198_ll_photo).performClick();
        assertTrue(videos.isFinishing());
        photos = next(videos);
        photos.findViewById(R.id.csgpg3198_3198_backbtn).performClick();
        assertTrue(photos.isFinishing());
        photos = openVault();
        photos.findViewById(R.id.csgpg3198_3198_ll_folder).performClick();
        albums = next(photos);
        albums.findViewById(R.id.csgpg3198_3198_ll_photo).performClick();
        assertTrue(next(albums) instanceof CSGPG3198_3198_SecureVaultActivity);
        albums.findViewById(R.id.csgpg3198_3198_backbtn).performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void tapOpensVideosInThePlayerAndPhotosInTheEditor() throws Exception {
        String photo = hide("beach.jpg", 0);
        String video = hide("party.mp4", 9000);
        CSGPG3198_3198_SecureVaultActivity photos = openVault();
        for (int i = 0; i < 2; i++) {
            cell(photos, i).performClick();
            Intent started = shadowOf(photos).getNextStartedActivity();
            String path = CSGPG3198_3198_SecureVaultActivity.gridItems.get(i).getImageUrl();
            if (path.equals(video)) {
                assertEquals(CSGPG3198_3198_VideoPlayActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(video, started.getStringExtra("FilePath"));
                assertEquals("00:09", started.getStringExtra("Duration"));
            } else {
                assertEquals(photo, path);
                assertEquals(CSGPG3198_3198_SecureVaultActivity.EDIT_ACTIVITY, started.getComponent().getClassName());
                assertEquals(photo, started.getStringExtra("imagePath"));
                assertEquals(new File(pictures, app.getString(R.string.app_name)).getPath(),
                        new File(started.getStringExtra("outputPath")).getParent());
            }
        }
    }

    @Test
    public void longPressSelectsTapsToggleSelectAllAndCloseKeepTheBarRight() throws Exception {
        for (int i = 0; i < 3; i++) hide("p" + i + ".jpg", 0);
        CSGPG3198_3198_SecureVaultActivity a = openVault();
        cell(a, 0).performLongClick();
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_select));
        assertFalse(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertEquals("1 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        cell(a, 1).performClick();
        assertEquals("2 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        assertNull(shadowOf(a).getNextStartedActivity());
        cell(a, 1).performClick();
        cell(a, 0).performClick();
        // The last unselect leaves selection mode: a tap opens again.
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertFalse(shown(a, R.id.csgpg3198_3198_lout_select));

        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals("3 Selected", text(a, R.id.csgpg3198_3198_txt_select));
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_select));
        assertTrue(shown(a, R.id.csgpg3198_3198_btn_unhide));
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertFalse(shown(a, R.id.csgpg3198_3198_btn_unhide));

        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        a.findViewById(R.id.csgpg3198_3198_iv_close_select).performClick();
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertFalse(shown(a, R.id.csgpg3198_3198_btn_unhide));
        for (int i = 0; i < 3; i++) assertFalse(CSGPG3198_3198_SecureVaultActivity.mediaItems.get(i).isSelected());
        // After close, select-all selects again rather than "unselecting".
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals("3 Selected", text(a, R.id.csgpg3198_3198_txt_select));

        // The Albums tab reads the same flag the long press sets.
        a.findViewById(R.id.csgpg3198_3198_ll_folder).performClick();
        CSGPG3198_3198_FolderSecureActivity albums = next(a);
        cell(albums, 0).performLongClick();
        cell(albums, 1).performClick();
        assertEquals("2 Selected", text(albums, R.id.csgpg3198_3198_txt_select));
        assertNull(shadowOf(albums).getNextStartedActivity());
    }

    @Test
    public void moveToGalleryPutsFilesBackInPicturesTakesThemOutOfTheVaultAndPostsTheScan() throws Exception {
        String kept = hide("keep.jpg", 0);
        String moved = hide("sunset.jpg", 0);
        List<MediaScanEvent> scans = new ArrayList<>();
        Disposable sub = EventBus.getInstance().toObservable(MediaScanEvent.class).subscribe(scans::add);
        CSGPG3198_3198_SecureVaultActivity a = openVault();
        clickMenuMove(a);
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());

        int pos = CSGPG3198_3198_SecureVaultActivity.gridItems.get(0).getImageUrl().equals(moved) ? 0 : 1;
        cell(a, pos).performLongClick();
        clickMenuMove(a);
        confirm();
        sub.dispose();

        File back = new File(pictures, "sunset.jpg");
        assertTrue(back.exists());
        assertFalse(new File(moved).exists());
        assertTrue(new File(kept).exists());
        assertEquals(1, grid(a).getAdapter().getItemCount());
        assertEquals(kept, CSGPG3198_3198_SecureVaultActivity.gridItems.get(0).getImageUrl());
        assertTrue(shown(a, R.id.csgpg3198_3198_lout_toolbar));
        assertEquals(1, scans.size());
        assertEquals(pictures.getPath(), scans.get(0).getFolderPath());
        assertEquals(pictures.getName(), scans.get(0).getFolderName());
        assertEquals(back.getPath(), scans.get(0).getPaths().get(0));
    }

    @Test
    public void unhideButtonOnVideosTabRenamesOnANameClashAndEmptiesTheVault() throws Exception {
        hide("clip.v1.mp4", 3000);
        hide("noext", 0);
        pictures.mkdirs();
        new FileOutputStream(new File(pictures, "clip.v1.mp4")).close();
        new FileOutputStream(new File(pictures, "noext")).close();
        CSGPG3198_3198_SecureVaultActivity photos = openVault();
        photos.findViewById(R.id.csgpg3198_3198_ll_video).performClick();
        CSGPG3198_3198_VideoSecureActivity videos = next(photos);
        videos.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        videos.findViewById(R.id.csgpg3198_3198_btn_unhide).performClick();
        confirm();

        List<String> names = new ArrayList<>();
        for (String n : pictures.list()) names.add(n);
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.matches("clip\\.v1_\\d+\\.mp4")));
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.matches("noext_\\d+")));
        assertEquals(0, vault.list().length);
        assertTrue(shown(videos, R.id.csgpg3198_3198_lout_no_data));
        assertFalse(shown(videos, R.id.csgpg3198_3198_recyclerView));
    }
}
