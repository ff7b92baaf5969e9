package gallery;

import static gallery.GalleryDevice.media;
import static gallery.GalleryDevice.row;
import static gallery.GalleryDevice.screen;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import ob.DeleteResultEvent;
import ob.EventBus;
import ob.MediaScanEvent;
import pb.ImageSavedEvent;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    File camera1, camera2, trip;
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Before
    public void setUp() throws Exception {
        GalleryDevice.setUp();
        camera1 = media("DCIM/Camera/a.jpg", 1, 1680000000000L, 0);
        camera2 = media("DCIM/Camera/b.jpg", 1, 1679000000000L, 0);
        trip = media("Pictures/Trips/c.jpg", 1, 1673000000000L, 0);
    }

    static Activity start(String name, Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(screen(name), intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.csgpg3198_3198_recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        return a;
    }

    static Activity albums() throws Exception {
        return start("CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity", null);
    }

    static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.csgpg3198_3198_recyclerView);
    }

    static String tile(Activity a, int position) {
        View v = row(grid(a), position);
        return ((TextView) v.findViewById(R.id.csgpg3198_3198_txt_album_name)).getText() + "/" + ((TextView) v.findViewById(R.id.csgpg3198_3198_txt_count)).getText();
    }

    Dialog createAlbum(Activity a, String name) {
        row(grid(a), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.csgpg3198_3198_edt_name)).setText(name);
        dialog.findViewById(R.id.csgpg3198_3198_btn_ok).performClick();
        return dialog;
    }

    @Test
    public void listsAlbumsAndOpensOneOnItsPhotos() throws Exception {
        Activity a = albums();
        assertEquals(3, grid(a).getAdapter().getItemCount());
        assertEquals("Camera/2", tile(a, 1));
        assertEquals("Trips/1", tile(a, 2));

        row(grid(a), 1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryDevice.PKG + "CSGPG3198_3198_Gallery.CSGPG3198_3198_AlbumImageActivity", open.getComponent().getClassName());
        Activity album = start("CSGPG3198_3198_Gallery.CSGPG3198_3198_AlbumImageActivity", open);
        assertEquals("Camera", ((TextView) album.findViewById(R.id.csgpg3198_3198_title)).getText().toString());
        assertEquals(2, grid(album).getAdapter().getItemCount());
        row(grid(album), 1).performClick();
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(GalleryDevice.PKG + "CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_EditActivity", edit.getComponent().getClassName());
        assertEquals(camera2.getPath(), edit.getStringExtra("imagePath"));
    }

    @Test
    public void createAlbumRefusesEmptyAndTakenNames() throws Exception {
        Activity a = albums();
        Dialog dialog = createAlbum(a, "  ");
        assertEquals("Please enter album name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        new File(pictures, "Gallery Lock/Taken").mkdirs();
        dialog = createAlbum(a, "Taken");
        assertEquals("Album name exists, failed to create", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void newAlbumFilledInThePickerAppearsInAlbums() throws Exception {
        Activity a = albums();
        createAlbum(a, "Holiday");
        assertEquals("Album created", ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(a).getNextStartedActivity();
        File folder = new File(pictures, "Gallery Lock/Holiday");
        assertEquals(folder.getPath(), pick.getStringExtra("Folder"));
        assertTrue(folder.isDirectory());

        Activity picker = start("CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_ImageSelectActivity", pick);
        // [Mar 2023, a, Jan... ] as the Photos tab groups them: a and b are the first two photos
        picker.findViewById(R.id.csgpg3198_3198_iv_done_select).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        row(grid(picker), 1).performClick();
        assertEquals("1 Selected", ((TextView) picker.findViewById(R.id.csgpg3198_3198_txt_select)).getText().toString());
        picker.findViewById(R.id.csgpg3198_3198_iv_done_select).performClick();
        waitFor(picker::isFinishing);

        assertTrue(new File(folder, "a.jpg").exists());
        assertFalse(camera1.exists());
        assertEquals("Holiday/1", tile(a, 1));
        assertEquals("Camera/1", tile(a, 2));
    }

    @Test
    public void pickerDeletesAndShares() throws Exception {
        albums();
        Intent pick = new Intent().putExtra("Folder", new File(pictures, "Gallery Lock/X").getPath());
        Activity picker = start("CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_ImageSelectActivity", pick);
        row(grid(picker), 1).performClick();
        picker.findViewById(R.id.csgpg3198_3198_iv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(picker).getNextStartedActivity().getAction());

        picker.findViewById(R.id.csgpg3198_3198_iv_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(camera1.exists());
        int request = shadowOf(picker).getLastIntentSenderRequest().requestCode;
        ((androidx.activity.ComponentActivity) picker).getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, null);
        waitFor(() -> !camera1.exists() && grid(picker).getAdapter().getItemCount() == 4);
        assertFalse(camera1.exists());
        assertEquals(4, grid(picker).getAdapter().getItemCount());
    }

    @Test
    public void otherScreensEventsUpdateTheAlbums() throws Exception {
        Activity a = albums();
        EventBus.getInstance().post(new DeleteResultEvent(1, new ArrayList<>(Arrays.asList(trip.getPath()))));
        waitFor(() -> grid(a).getAdapter().getItemCount() == 2);
        assertEquals(2, grid(a).getAdapter().getItemCount());

        File saved = new File(pictures, "Gallery Lock/IMG_1.jpg");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        File restored = new File(pictures, "Back/r.jpg");
        restored.getParentFile().mkdirs();
        restored.createNewFile();
        EventBus.getInstance().post(new MediaScanEvent(new ArrayList<>(Arrays.asList(restored.getPath())), "Back", restored.getParent(), null));
        waitFor(() -> grid(a).getAdapter().getItemCount() == 3);
        assertEquals("Back/1", tile(a, 1));

        EventBus.getInstance().post(new ImageSavedEvent(saved.getPath(), "Camera"));
        waitFor(() -> tile(a, 2).equals("Camera/3"));
        assertEquals("Camera/3", tile(a, 2));
    }
}
