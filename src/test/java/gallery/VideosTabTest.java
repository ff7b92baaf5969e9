/*
 * Robolectric tests of the Videos tab, each starting from the media made in setUp: two videos from
 * different months in Movies and a photo in DCIM/Camera. They check the grid of month headers and
 * video rows, duration text and the player it opens, and the selection bar with its select-all
 * toggle. They also cover hiding into Pictures/.vault, deleting through a system IntentSender
 * request, and the tabs, settings menu and back button. Popup menus are driven through
 * ShadowPopupMenu, since Robolectric shows no popup to tap.
 */
package gallery;

import static gallery.GalleryDevice.media;
import static gallery.GalleryDevice.row;
import static gallery.GalleryDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_RecentMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoPlayActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_VideoSecureActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {

    /**
     * Both are set again before each test; clip has the later timestamp of the two.
     */
    File clip, longClip;

    @Before
    public void setUp() throws Exception {
        GalleryDevice.setUp();
        // Durations are in milliseconds. 65000 gives 01:05, and 3725000, which is 1 h 2 min 5 s,
        // gives 01:02:05. The photo adds no row to this tab: the grid holds only two headers and
        // two videos.
        clip = media("Movies/clip.mp4", 3, 1680000000000L, 65000);
        longClip = media("Movies/long.mp4", 3, 1673000000000L, 3725000);
        media("DCIM/Camera/photo.jpg", 1, 1680000000000L, 0);
    }

    Activity open() throws Exception {
        return GalleryDevice.tab(R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoMainActivity.class);
    }

    static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.csgpg3198_3198_recyclerView);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button that shows a popup, then calls that popup's item listener directly with
     * the item of the given id. If the id is not in the menu, findItem gives null and the listener
     * receives null.
     */
    void menu(Activity a, int button, int item) {
        a.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsVideosByMonthWithDurationsAndTapPlays() throws Exception {
        Activity a = open();
        // [Mar 2023, clip, Jan 2023, long]
        assertEquals(4, grid(a).getAdapter().getItemCount());
        assertEquals("Mar 2023", text(row(grid(a), 0), R.id.csgpg3198_3198_txt_date));
        assertEquals("01:05", text(row(grid(a), 1), R.id.csgpg3198_3198_txt_duration));
        // A duration of an hour or more gains an hours field; shorter ones show minutes and
        // seconds only.
        assertEquals("01:02:05", text(row(grid(a), 3), R.id.csgpg3198_3198_txt_duration));

        row(grid(a), 1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(CSGPG3198_3198_VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("FilePath"));
        // The player receives the duration already formatted, not in milliseconds.
        assertEquals("01:05", play.getStringExtra("Duration"));
    }

    @Test
    public void selectionFollowsLongPressTapsSelectAllAndClear() throws Exception {
        Activity a = open();
        // A long press starts selection with the pressed video. Select-all then counts both videos
        // but none of the header rows.
        row(grid(a), 1).performLongClick();
        assertEquals("1 Selected", text(a.getWindow().getDecorView(), R.id.csgpg3198_3198_txt_select));
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals("2 Selected", text(a.getWindow().getDecorView(), R.id.csgpg3198_3198_txt_select));
        // A second select-all tap clears the selection and leaves selection mode: the normal bar
        // dx returns and the select bar is gone.
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.csgpg3198_3198_dx).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.csgpg3198_3198_lout_select).getVisibility());
        // Select all, close, then select all again: it selects on the first tap.
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        a.findViewById(R.id.csgpg3198_3198_iv_close_select).performClick();
        // Closing selection also hides the unhide button.
        assertEquals(View.GONE, a.findViewById(R.id.csgpg3198_3198_btn_unhide).getVisibility());
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals("2 Selected", text(a.getWindow().getDecorView(), R.id.csgpg3198_3198_txt_select));
    }

    @Test
    public void hideMovesIntoTheVaultAndDeleteAsksTheSystem() throws Exception {
        // A second clip.mp4, from another folder: [Mar 2023, clip, clip, Jan 2023, ad, long]
        media("DCIM/Camera/clip.mp4", 3, 1680000000000L, 65000);
        Activity a = open();
        // Rows 1 and 2 are the two clip.mp4 files; the tap adds the second to the selection the
        // long press started.
        row(grid(a), 1).performLongClick();
        row(grid(a), 2).performClick();
        menu(a, R.id.csgpg3198_3198_menu1, R.id.csgpg3198_3198_menu_hide);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File vault = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".vault");
        // Hiding runs in the background. The condition needs both files in Pictures/.vault and an
        // IntentSender request recorded by the activity's shadow.
        waitFor(() -> vault.list() != null && vault.list().length == 2 && shadowOf(a).getLastIntentSenderRequest() != null);
        // Both same-named videos are in the vault: neither copy overwrote the other.
        assertEquals(new HashSet<>(Arrays.asList("Movies/clip.mp4", "DCIM/Camera/clip.mp4")), GalleryDevice.contents(vault));
        // The vault has two entries and one is named clip.mp4, so the other copy was stored under
        // a different name.
        assertTrue(new File(vault, "clip.mp4").exists());
        // The grid also reloads later; 2 rows remain once both clips have left it.
        waitFor(() -> grid(a).getAdapter().getItemCount() == 2);
        assertEquals(2, grid(a).getAdapter().getItemCount());
        // Settings → vault → its Videos tab lists the hidden videos.
        Activity vaultVideos = AppWalk.click(GalleryDevice.vault(a), R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoSecureActivity.class);
        assertEquals(2, grid(vaultVideos).getAdapter().getItemCount());

        // Selects and deletes the video still listed.
        row(grid(a), 1).performLongClick();
        menu(a, R.id.csgpg3198_3198_menu1, R.id.csgpg3198_3198_menu_delete);
        // Deletion waits for the system's answer. The recorded request's code lets the activity
        // result registry route RESULT_OK to the launcher that started it, as if the user had
        // agreed.
        int request = shadowOf(a).getLastIntentSenderRequest().requestCode;
        ((ComponentActivity) a).getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, null);
        waitFor(() -> true);
        // After the approved delete no rows are left, header rows included, and the no-data layout
        // shows.
        assertEquals(0, grid(a).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.csgpg3198_3198_lout_no_data).getVisibility());
    }

    @Test
    public void settingsTabsAndBack() throws Exception {
        Activity a = open();
        // The settings item starts the settings screen. Each tab below starts its own screen and
        // finishes the current one, so open() makes a new Videos activity for each check.
        menu(a, R.id.csgpg3198_3198_menu, R.id.csgpg3198_3198_menu_setting);
        assertEquals(CSGPG3198_3198_SettingAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.csgpg3198_3198_ll_photo).performClick();
        assertEquals(CSGPG3198_3198_GalleryPhotoMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Activity folder = open();
        AppWalk.click(folder, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_GalleryFolderMainActivity.class);
        assertTrue(folder.isFinishing());
        Activity recent = open();
        AppWalk.click(recent, R.id.csgpg3198_3198_ll_recent, CSGPG3198_3198_RecentMainActivity.class);
        assertTrue(recent.isFinishing());

        Activity b = open();
        b.findViewById(R.id.csgpg3198_3198_backbtn).performClick();
        assertTrue(b.isFinishing());
    }
}
