/*
 * Robolectric tests of the Photos tab: its month-grouped grid, tap to edit, selection mode, delete
 * through the system request, share, hide into the vault, and the main menu and bottom tabs. Each
 * test seeds three images through GalleryDevice, two in DCIM/Camera a second apart and one in
 * Pictures/Trips from an earlier month, then opens the tab from the main screen. Results are read
 * from started intents, toasts, bus events and grid text, while actions are driven by clicks and
 * popup listeners, with waitFor idling the main looper where work is posted back.
 */
package gallery;

import static gallery.GalleryDevice.media;
import static gallery.GalleryDevice.row;
import static gallery.GalleryDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_EditActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_RecentMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_SecureVaultActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import ob.DeleteResultEvent;
import ob.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PhotosTabTest {

    /**
     * Epoch milliseconds; the first is the later, and the two fall in different months, as the
     * grid's two headers show.
     */
    static final long MAR_2023 = 1680000000000L, JAN_2023 = 1673000000000L;
    File newest, older, oldest;

    @Before
    public void setUp() throws Exception {
        GalleryDevice.setUp();
        newest = media("DCIM/Camera/a.jpg", 1, MAR_2023, 0);
        // One second before newest, so both Camera photos share the first month header, newest
        // ahead.
        older = media("DCIM/Camera/b.jpg", 1, MAR_2023 - 1000, 0);
        oldest = media("Pictures/Trips/c.jpg", 1, JAN_2023, 0);
    }

    Activity open() throws Exception {
        // Each call opens a new Photos tab from the main screen.
        return GalleryDevice.photos();
    }

    RecyclerView grid(Activity a) {
        return a.findViewById(R.id.csgpg3198_3198_recyclerView);
    }

    String selectedText(Activity a) {
        return ((TextView) a.findViewById(R.id.csgpg3198_3198_txt_select)).getText().toString();
    }

    String monthCount(Activity a, int position) {
        // The text a header row shows for how many photos its month holds.
        return ((TextView) row(grid(a), position).findViewById(R.id.csgpg3198_3198_txt_photo_counter)).getText().toString();
    }

    @Test
    public void listsPhotosByMonthNewestFirstAndTapOpensEditor() throws Exception {
        Activity a = open();
        // [Mar 2023, a, b, Jan 2023, null ad slot, c]
        assertEquals(6, grid(a).getAdapter().getItemCount());
        assertEquals("Mar 2023", ((TextView) row(grid(a), 0).findViewById(R.id.csgpg3198_3198_txt_date)).getText().toString());
        // The slot at position 4 is told apart by its view type, 3.
        assertEquals(3, grid(a).getAdapter().getItemViewType(4));

        row(grid(a), 1).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(CSGPG3198_3198_EditActivity.class.getName(), edit.getComponent().getClassName());
        // Row 1 is the newest photo, so its path goes to the editor.
        assertEquals(newest.getPath(), edit.getStringExtra("imagePath"));
        File out = new File(edit.getStringExtra("outputPath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gallery Lock"), out.getParentFile());
        // The editor is handed an output path in Pictures/Gallery Lock that does not exist yet;
        // the file is only named.
        assertFalse(out.exists());
    }

    @Test
    public void longPressSelectsTapsToggleAndSelectAllCounts() throws Exception {
        Activity a = open();
        // A long press turns on selection mode with that photo chosen.
        row(grid(a), 1).performLongClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.csgpg3198_3198_lout_select).getVisibility());
        assertEquals("1 Selected", selectedText(a));
        row(grid(a), 2).performClick();
        assertEquals("2 Selected", selectedText(a));
        // A second tap on the same photo unselects it.
        row(grid(a), 2).performClick();
        assertEquals("1 Selected", selectedText(a));

        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        // Select all counts the three photos only, not headers or the ad slot.
        assertEquals("3 Selected", selectedText(a));
        a.findViewById(R.id.csgpg3198_3198_iv_close_select).performClick();
        // Closing selection shows the normal bar again and hides each row's check mark and the
        // unhide button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.csgpg3198_3198_dx).getVisibility());
        assertEquals(View.GONE, row(grid(a), 1).findViewById(R.id.csgpg3198_3198_iv_select).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.csgpg3198_3198_btn_unhide).getVisibility());
        // After a close, select all selects again on its first tap.
        a.findViewById(R.id.csgpg3198_3198_itm_select).performClick();
        assertEquals("3 Selected", selectedText(a));
    }

    void menu(Activity a, int item) {
        // Unlike AlbumsTest.menu, no confirmation is pressed; callers handle any dialog
        // themselves.
        a.findViewById(R.id.csgpg3198_3198_menu1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void deleteGoesThroughTheSystemRequestThenLeavesTheGridAndTellsOthers() throws Exception {
        Activity a = open();
        ArrayList<String> posted = new ArrayList<>();
        // Collects every path the screen posts on the bus, to check what other screens are told.
        EventBus.getInstance().toObservable(DeleteResultEvent.class).subscribe(e -> posted.addAll(e.getPaths()));
        menu(a, R.id.csgpg3198_3198_menu_delete);
        // Delete with nothing selected only toasts.
        assertEquals("Please select image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        assertEquals("2", monthCount(a, 0));
        row(grid(a), 1).performLongClick();
        menu(a, R.id.csgpg3198_3198_menu_delete);
        // The request code is read from the intent sender the screen started; answering RESULT_OK
        // through the activity result registry lets the delete finish.
        int request = shadowOf(a).getLastIntentSenderRequest().requestCode;
        ((androidx.activity.ComponentActivity) a).getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, null);
        waitFor(() -> true);

        // Six rows shrink to four once a.jpg is gone, and the first header drops from 2 to 1.
        assertEquals(4, grid(a).getAdapter().getItemCount());
        assertEquals("1", monthCount(a, 0));
        // Exactly one path goes out on the bus, the deleted photo's.
        assertEquals(1, posted.size());
        assertEquals(newest.getPath(), posted.get(0));
    }

    @Test
    public void shareSendsTheSelectedFiles() throws Exception {
        Activity a = open();
        row(grid(a), 1).performLongClick();
        row(grid(a), 2).performClick();
        // Two photos are selected, rows 1 and 2.
        menu(a, R.id.csgpg3198_3198_menu_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The chooser wraps one ACTION_SEND_MULTIPLE intent carrying a URI for each selected file.
        assertEquals(2, uris.size());
    }

    @Test
    public void hideCopiesIntoTheVaultAndAsksToDeleteTheOriginals() throws Exception {
        // A second a.jpg, from another folder: [Mar 2023, a, b, Jan 2023, ad slot, c, a]
        media("Pictures/Trips/a.jpg", 1, JAN_2023 - 1000, 0);
        Activity a = open();
        // Row 6 is the Trips a.jpg, last because it is 1000 ms older than c.jpg; row 1 is the
        // Camera a.jpg.
        row(grid(a), 6).performLongClick();
        row(grid(a), 1).performClick();
        menu(a, R.id.csgpg3198_3198_menu_hide);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File vaultDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".vault");
        // Waits for both copies in Pictures/.vault and for the system delete request for the
        // originals.
        waitFor(() -> vaultDir.list() != null && vaultDir.list().length == 2 && shadowOf(a).getLastIntentSenderRequest() != null);
        // Both same-named photos are in the vault: neither copy overwrote the other.
        assertEquals(new HashSet<>(Arrays.asList("DCIM/Camera/a.jpg", "Pictures/Trips/a.jpg")), GalleryDevice.contents(vaultDir));
        File hidden = new File(vaultDir, "a.jpg");
        // The screen asks for that delete under request code 1001.
        assertEquals(1001, shadowOf(a).getLastIntentSenderRequest().requestCode);
        // [Mar 2023, b, Jan 2023, c]: each header counts what is left.
        waitFor(() -> grid(a).getAdapter().getItemCount() == 4);
        assertEquals(4, grid(a).getAdapter().getItemCount());
        // With both a.jpg rows gone, the first header counts only b.
        assertEquals("1", monthCount(a, 0));

        // Settings → vault through the PIN: the hidden photos are there.
        CSGPG3198_3198_SecureVaultActivity vault = GalleryDevice.vault(a);
        // The vault lists both hidden files; gridItems is a static list on the vault screen, read
        // directly here.
        assertEquals(2, grid(vault).getAdapter().getItemCount());
        // The vault file named a.jpg must be one of its entries.
        assertTrue(CSGPG3198_3198_SecureVaultActivity.gridItems.stream().anyMatch(m -> m.getImageUrl().equals(hidden.getPath())));
    }

    @Test
    public void menuOpensSettingsAndTabsSwitchScreens() throws Exception {
        Activity a = open();
        a.findViewById(R.id.csgpg3198_3198_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.csgpg3198_3198_menu_setting));
        AppWalk.follow(a, CSGPG3198_3198_SettingAppActivity.class);
        // Settings opens on top of Photos, which stays open.
        assertFalse(a.isFinishing());

        Class<?>[] targets = {CSGPG3198_3198_GalleryFolderMainActivity.class, CSGPG3198_3198_VideoMainActivity.class, CSGPG3198_3198_RecentMainActivity.class};
        int[] tabs = {R.id.csgpg3198_3198_ll_folder, R.id.csgpg3198_3198_ll_video, R.id.csgpg3198_3198_ll_recent};
        for (int i = 0; i < tabs.length; i++) {
            // A fresh Photos tab for each bottom tab, since switching finishes the one it leaves.
            Activity tab = open();
            tab.findViewById(tabs[i]).performClick();
            // Each tab starts its own screen and finishes Photos.
            assertEquals(targets[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
            assertTrue(tab.isFinishing());
        }
    }
}
