/*
 * Robolectric tests of the Albums screen and its album picker, run against the media rows and
 * files that GalleryDevice sets up before each test. Every test starts from three images, two in
 * DCIM/Camera and one in Pictures/Trips, and reaches the Albums screen through the Photos tab. The
 * helpers here read grid rows, drive the create-album dialog and popup menus, and wait on the main
 * looper, because screen work posted from worker threads only lands once the looper is idled.
 * GalleryDevice keeps its media rows in a static list, so setUp must reset it before each test.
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
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_AlbumImageActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_EditActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_ImageSelectActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_SecureVaultActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import ob.DeleteResultEvent;
import ob.EventBus;
import ob.FileCopier;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /**
     * Set in setUp; camera1 is the newer of the two Camera photos, so it comes first inside that
     * album and is the one the picker tests select and delete.
     */
    File camera1, camera2, trip;
    /**
     * Public Pictures folder on the test's external storage; created albums land under its Gallery
     * Lock subfolder, as the create-album tests check.
     */
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Before
    public void setUp() throws Exception {
        // Resetting before adding media matters: the provider rows are cleared, so the _ID values
        // handed out by media start again at 1.
        GalleryDevice.setUp();
        camera1 = media("DCIM/Camera/a.jpg", 1, 1680000000000L, 0);
        camera2 = media("DCIM/Camera/b.jpg", 1, 1679000000000L, 0);
        // Trips gets the oldest timestamp, so in the Photos tab grouping it falls under the second
        // month header, after both Camera photos.
        trip = media("Pictures/Trips/c.jpg", 1, 1673000000000L, 0);
    }

    /** A screen the activity started last, once its grid has an adapter. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        T a = AppWalk.follow(from, screen);
        // Rows cannot be read before an adapter exists, so this idles the main looper until the
        // new screen's grid is bound.
        waitFor(() -> grid(a).getAdapter() != null);
        return a;
    }

    static Activity albums() throws Exception {
        Activity a = GalleryDevice.tab(R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_GalleryFolderMainActivity.class);
        // GalleryDevice.tab also returns on the no-data layout, so this second wait insists on a
        // bound grid, which every test here expects since setUp adds media.
        waitFor(() -> grid(a).getAdapter() != null);
        return a;
    }

    static RecyclerView grid(Activity a) {
        // Albums, album, picker, vault and Photos screens all keep their list under this same id,
        // so one lookup serves each of them.
        return a.findViewById(R.id.csgpg3198_3198_recyclerView);
    }

    static String tile(Activity a, int position) {
        View v = row(grid(a), position);
        // Reads an album tile as name, slash, count; the Camera album with its two photos reads
        // "Camera/2".
        return ((TextView) v.findViewById(R.id.csgpg3198_3198_txt_album_name)).getText() + "/" + ((TextView) v.findViewById(R.id.csgpg3198_3198_txt_count)).getText();
    }

    Dialog createAlbum(Activity a, String name) {
        // Position 0 of the Albums grid is the tile that opens the create dialog, so real albums
        // start at position 1.
        row(grid(a), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.csgpg3198_3198_edt_name)).setText(name);
        dialog.findViewById(R.id.csgpg3198_3198_btn_ok).performClick();
        // The dialog is returned so callers can check whether it stayed open after OK.
        return dialog;
    }

    @Test
    public void listsAlbumsAndOpensOneOnItsPhotos() throws Exception {
        Activity a = albums();
        // Three tiles: the create tile plus one per parent folder of the media rows, Camera and
        // Trips.
        assertEquals(3, grid(a).getAdapter().getItemCount());
        assertEquals("Camera/2", tile(a, 1));
        assertEquals("Trips/1", tile(a, 2));

        row(grid(a), 1).performClick();
        Activity album = follow(a, CSGPG3198_3198_AlbumImageActivity.class);
        assertEquals("Camera", ((TextView) album.findViewById(R.id.csgpg3198_3198_title)).getText().toString());
        assertEquals(2, grid(album).getAdapter().getItemCount());
        // The newer photo comes first in the album: camera1 (1680000000000 ms) sorts ahead of
        // camera2 (1679000000000 ms), so position 1 is camera2, whose path the editor must
        // receive.
        row(grid(album), 1).performClick();
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(CSGPG3198_3198_EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(camera2.getPath(), edit.getStringExtra("imagePath"));
    }

    @Test
    public void createAlbumRefusesEmptyTakenAndUnmakableNames() throws Exception {
        Activity a = albums();
        // A name of only spaces counts as empty: the toast appears and the dialog stays open for
        // another try.
        Dialog dialog = createAlbum(a, "  ");
        assertEquals("Please enter album name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // A folder that cannot be made (under a folder that is not there) is no album either.
        dialog = createAlbum(a, "Trips/2023");
        assertEquals("Failed to create album", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // Making the folder by hand where created albums go turns "Taken" into a clash.
        new File(pictures, "Gallery Lock/Taken").mkdirs();
        dialog = createAlbum(a, "Taken");
        assertEquals("Album name exists, failed to create", ShadowToast.getTextOfLatestToast());
        // Unlike the empty and unmakable cases, a clash closes the dialog and opens no picker.
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void newAlbumFilledInThePickerAppearsInAlbums() throws Exception {
        Activity a = albums();
        // A valid name creates Pictures/Gallery Lock/Holiday and opens the picker for it, passing
        // the folder path in the "Folder" extra.
        createAlbum(a, "Holiday");
        assertEquals("Album created", ShadowToast.getTextOfLatestToast());
        Activity picker = follow(a, CSGPG3198_3198_ImageSelectActivity.class);
        File folder = new File(pictures, "Gallery Lock/Holiday");
        assertEquals(folder.getPath(), picker.getIntent().getStringExtra("Folder"));
        assertTrue(folder.isDirectory());
        // [Mar 2023, a, Jan... ] as the Photos tab groups them: a and b are the first two photos
        picker.findViewById(R.id.csgpg3198_3198_iv_done_select).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        // Row 0 is a month header, so row 1 is the first photo, a.jpg.
        row(grid(picker), 1).performClick();
        assertEquals("1 Selected", selected(picker));
        picker.findViewById(R.id.csgpg3198_3198_iv_done_select).performClick();
        // Done moves the selection into the new folder and finishes the picker; waiting on
        // isFinishing lets the work posted to the main thread complete.
        waitFor(picker::isFinishing);

        assertTrue(new File(folder, "a.jpg").exists());
        // The file was moved rather than copied, which leaves Camera with one photo and lists
        // Holiday ahead of it at position 1.
        assertFalse(camera1.exists());
        assertEquals("Holiday/1", tile(a, 1));
        assertEquals("Camera/1", tile(a, 2));
    }

    @Test
    public void pickerDeletesAndShares() throws Exception {
        Activity a = albums();
        createAlbum(a, "X");
        Activity picker = follow(a, CSGPG3198_3198_ImageSelectActivity.class);
        // Share, Delete and Done sit on screen between Close and the bar's end, each drawn its own way.
        View close = picker.findViewById(R.id.csgpg3198_3198_iv_close_select);
        int[] buttons = {R.id.csgpg3198_3198_iv_share, R.id.csgpg3198_3198_iv_delete, R.id.csgpg3198_3198_iv_done_select};
        for (int id : buttons) {
            View b = picker.findViewById(id);
            // Each button must start at or past Close's right edge and end within its parent's
            // width, so none overlaps Close or runs off the bar.
            assertTrue(b.getLeft() >= close.getRight() && b.getRight() <= ((View) b.getParent()).getWidth());
        }
        java.util.Set<Integer> art = new java.util.HashSet<>();
        for (int id : new int[]{R.id.csgpg3198_3198_iv_back, R.id.csgpg3198_3198_iv_close_select, buttons[0], buttons[1], buttons[2]}) {
            art.add(shadowOf(((android.widget.ImageView) picker.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        // Five distinct resource ids means the back, close, share, delete and done icons each come
        // from a different drawable.
        assertEquals(5, art.size());

        row(grid(picker), 1).performClick();
        picker.findViewById(R.id.csgpg3198_3198_iv_share).performClick();
        // Share opens a system chooser rather than a specific app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(picker).getNextStartedActivity().getAction());
        // Back from the share sheet the choice is cleared, and so is the count.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(picker);
        waitFor(() -> selected(picker).equals("0 Selected"));
        assertEquals("0 Selected", selected(picker));

        row(grid(picker), 1).performClick();
        picker.findViewById(R.id.csgpg3198_3198_iv_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Confirming the dialog does not delete yet; the screen first asks the system through an
        // intent sender, so a.jpg must still be on disk.
        assertTrue(camera1.exists());
        // The test plays the system's answer: dispatching RESULT_OK for the request code the
        // picker used lets the delete go ahead.
        int request = shadowOf(picker).getLastIntentSenderRequest().requestCode;
        ((androidx.activity.ComponentActivity) picker).getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, null);
        // The files go on a worker thread; the grid's list changes only once the main thread runs.
        for (int i = 0; i < 50 && grid(picker).getAdapter().getItemCount() == 5; i++) Thread.sleep(10);
        assertEquals(5, grid(picker).getAdapter().getItemCount());
        // waitFor idles the looper, letting the posted update run: the file goes and the grid
        // drops from five rows to four.
        waitFor(() -> !camera1.exists() && grid(picker).getAdapter().getItemCount() == 4);
        assertFalse(camera1.exists());
        assertEquals(4, grid(picker).getAdapter().getItemCount());
        // The Albums screen behind the picker drops it too.
        waitFor(() -> tile(a, 1).equals("Camera/1"));
        assertEquals("Camera/1", tile(a, 1));
        // The bar after a delete holds the back arrow, which leaves.
        picker.findViewById(R.id.csgpg3198_3198_iv_back).performClick();
        assertTrue(picker.isFinishing());
    }

    static String selected(Activity a) {
        // Reads the selection counter, text such as "1 Selected".
        return ((TextView) a.findViewById(R.id.csgpg3198_3198_txt_select)).getText().toString();
    }

    static void menu(Activity a, int button, int item) {
        // Fires item through the popup's own listener, as a tap would, then confirms the dialog it
        // raises. Every item passed here must raise an AlertDialog, since the latest dialog is
        // cast and its positive button pressed.
        a.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void vaultUnhideShowsInTheAlbumsAndADestroyedScreenNoLongerReacts() throws Exception {
        // A photo already in Pictures/Gallery Lock, so that folder shows as an album from the
        // start.
        media("Pictures/Gallery Lock/old.jpg", 1, 1670000000000L, 0);
        // Photos tab: hide a.jpg into the vault, then the Albums tab.
        Activity photos = GalleryDevice.photos();
        // A long press on row 1, a.jpg, starts selection with it chosen.
        row(grid(photos), 1).performLongClick();
        menu(photos, R.id.csgpg3198_3198_menu1, R.id.csgpg3198_3198_menu_hide);
        // The wait ends once a.jpg is present in the hidden folder under Pictures.
        waitFor(() -> new File(pictures, FileCopier.hiddenFolderName + "/a.jpg").exists());
        Activity a = AppWalk.click(photos, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_GalleryFolderMainActivity.class);
        waitFor(() -> grid(a).getAdapter() != null);
        // Tile 3 is the Gallery Lock album, holding old.jpg alone.
        assertEquals("Gallery Lock/1", tile(a, 3));

        // Settings → vault: moving the photo back to the gallery adds the Pictures album.
        CSGPG3198_3198_SecureVaultActivity vault = GalleryDevice.vault(a);
        row(grid(vault), 0).performLongClick();
        // Row 0 of the vault is chosen by long press and moved back to the gallery.
        menu(vault, R.id.csgpg3198_3198_menu1, R.id.csgpg3198_3198_menu_move_gallery);
        // The Albums screen, still alive behind settings and vault, refreshes on its own: five
        // tiles show it learned of the move without being reopened.
        waitFor(() -> grid(a).getAdapter().getItemCount() == 5);
        // The returned photo lands in a Pictures album, listed at position 1.
        assertEquals("Pictures/1", tile(a, 1));

        // A destroyed Albums screen takes no more events; the live one still does.
        ActivityController<CSGPG3198_3198_GalleryFolderMainActivity> gone = Robolectric.buildActivity(CSGPG3198_3198_GalleryFolderMainActivity.class).setup();
        // Built straight through Robolectric; its adapter field must be set before teardown, or
        // the count read below would fail.
        waitFor(() -> gone.get().adapter != null);
        // Pause, stop and destroy run in lifecycle order, as a real teardown would.
        gone.pause().stop().destroy();
        int before = gone.get().adapter.getItemCount();
        // Deleting c.jpg, the only photo in Trips, through the bus makes the live screen drop one
        // tile, five to four.
        EventBus.getInstance().post(new DeleteResultEvent(1, new ArrayList<>(Arrays.asList(trip.getPath()))));
        waitFor(() -> grid(a).getAdapter().getItemCount() == 4);
        assertEquals(4, grid(a).getAdapter().getItemCount());
        // The destroyed screen's adapter keeps the count it had before the post, so it no longer
        // reacts to bus events.
        assertEquals(before, gone.get().adapter.getItemCount());
    }
}
