/*
 * Robolectric tests that walk from the app's main screen into the gallery, tap a photo to open the
 * edit hub, and then drive each editor the hub launches. openHub or tapPhoto set hub and output,
 * openEditor then sets request and editorController, and save needs all of them, so they must run
 * in that order. openEditor checks the intent the hub started for a result, builds the editor from
 * it, and returns it for a test to click or touch. save hands the editor's result back to the hub
 * and decodes the written file for pixel checks. Every ImageSavedEvent posted on the bus during a
 * test is collected in events.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_AlbumImageActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_GalleryFolderMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import gallery.GalleryDevice;
import ob.EventBus;
import pb.ImageSavedEvent;

/** The editor from a photo tap in the gallery: the hub with the gallery's extras, then each editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * photo is the camera file placed on the device in setUp, and output is the hub's outputPath,
     * reassigned on each photo tap.
     */
    private File photo, output;
    private CSGPG3198_3198_EditActivity hub;
    /**
     * The intent the hub last started for a result; save passes it back to receiveResult so the
     * hub can match the result to its request.
     */
    private Intent request;
    /**
     * Kept so a test can drive the editor's lifecycle, as the pause test does.
     */
    private ActivityController<? extends Activity> editorController;
    /**
     * Filled by the bus subscription made in setUp, so a test can count saved events and read
     * their path and folder name.
     */
    private final List<ImageSavedEvent> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        // Runs before media(), which returns the file the test bitmap is written into.
        GalleryDevice.setUp();
        photo = GalleryDevice.media("DCIM/Camera/photo.jpg", 1, 1680000000000L, 0);
        // A camera photo: red, green / blue, white quadrants.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The 80 by 60 image splits at x 40 and y 30: (20,15) is red, (60,15) green, (20,45) blue
        // and (60,45) white, and the tests below sample these points.
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                bitmap.setPixel(x, y, y < 30 ? (x < 40 ? Color.RED : Color.GREEN) : (x < 40 ? Color.BLUE : Color.WHITE));
            }
        }
        // JPEG at quality 100 is still lossy, which is why assertColor allows a tolerance.
        writePhoto(bitmap);
        // Subscribes before any navigation so the event posted by the hub's save is caught.
        subscription = EventBus.getInstance().toObservable(ImageSavedEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        // Disposing ends this test's subscription to the shared bus instance, so later tests do
        // not add to this list.
        subscription.dispose();
    }

    private void writePhoto(Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    // From the app's start: Main, the gallery, a tap on the photo (after its month header).
    private void openHub() throws Exception {
        // Position 1 because position 0 of the grid is the month header.
        tapPhoto(AppWalk.click(AppWalk.main(), R.id.csgpg3198_3198_ll_gallery_btn, CSGPG3198_3198_GalleryPhotoMainActivity.class), 1);
    }

    private void tapPhoto(Activity screen, int position) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.csgpg3198_3198_recyclerView);
        // The grid gets its adapter only after loading, so rows cannot be tapped before then.
        GalleryDevice.waitFor(() -> grid.getAdapter() != null);
        GalleryDevice.row(grid, position).performClick();
        hub = AppWalk.follow(screen, CSGPG3198_3198_EditActivity.class);
        assertEquals(photo.getPath(), hub.imagePath);
        // The file the hub's editors write to, compared with each editor's result and with the bus
        // event.
        output = new File(hub.outputPath);
    }

    private <T extends Activity> T openEditor(int toolId, Class<T> type) {
        hub.findViewById(toolId).performClick();
        // Runs the click's posted work so the started activity is recorded before it is read.
        idle();
        request = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        assertEquals(hub.imagePath, request.getStringExtra("imagePath"));
        assertEquals(output.getPath(), request.getStringExtra("outputPath"));
        // setup takes the editor through create, start and resume with the hub's own intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, request).setup();
        editorController = controller;
        return controller.get();
    }

    // Save in the editor, hand its result to the hub, and read the written file.
    private Bitmap save(Activity editor) {
        // The editor must finish with RESULT_OK and a cropPath extra naming output.
        editor.findViewById(R.id.csgpg3198_3198_img_save).performClick();
        ShadowActivity shadow = shadowOf(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(output.getAbsolutePath(), shadow.getResultIntent().getStringExtra("cropPath"));
        // Delivers the result to the hub as the system would, after which the hub's imagePath
        // points at output, so the next editor opens the edited file.
        shadowOf(hub).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(output.getAbsolutePath(), hub.imagePath);
        return BitmapFactory.decodeFile(output.getPath());
    }

    private static void touch(ImageView view, int action, float x, float y) {
        float[] point = {x, y};
        // Maps bitmap coordinates through the image matrix to view coordinates, so tests give
        // touch points in photo pixels.
        view.getImageMatrix().mapPoints(point);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point[0], point[1], 0));
    }

    private static void idle() {
        // Runs every task posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by under 60 to absorb JPEG loss; the failure message shows the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 60
                && Math.abs(Color.green(expected) - Color.green(actual)) < 60
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
    }

    @Test
    public void cropKeepsPickedRegion() throws Exception {
        openHub();
        CSGPG3198_3198_CropActivity crop = openEditor(R.id.csgpg3198_3198_layout_crop, CSGPG3198_3198_CropActivity.class);
        // A drag from (4,4) to (36,26) picks a 32 by 22 region, and its centre (16,11) lies at
        // (20,15) of the photo, inside the red quadrant.
        touch(crop.imageView, MotionEvent.ACTION_DOWN, 4, 4);
        touch(crop.imageView, MotionEvent.ACTION_MOVE, 20, 20);
        touch(crop.imageView, MotionEvent.ACTION_UP, 36, 26);
        Bitmap saved = save(crop);
        assertEquals(32, saved.getWidth());
        assertEquals(22, saved.getHeight());
        assertColor(Color.RED, saved.getPixel(16, 11));
    }

    @Test
    public void filterWritesFilteredPixels() throws Exception {
        openHub();
        CSGPG3198_3198_FilterActivity filter = openEditor(R.id.csgpg3198_3198_layout_filter, CSGPG3198_3198_FilterActivity.class);
        filter.findViewById(R.id.csgpg3198_3198_filter_gray).performClick();
        Bitmap saved = save(filter);
        // 54 and 182 are 255 times 0.2126 and 0.7152, rounded down, checked at the red point
        // (20,15) and the green point (60,15).
        assertColor(Color.rgb(54, 54, 54), saved.getPixel(20, 15));
        assertColor(Color.rgb(182, 182, 182), saved.getPixel(60, 15));
    }

    @Test
    public void stickerIsPlacedWhereTapped() throws Exception {
        openHub();
        CSGPG3198_3198_StickerActivity sticker = openEditor(R.id.csgpg3198_3198_layout_sticker, CSGPG3198_3198_StickerActivity.class);
        sticker.findViewById(R.id.csgpg3198_3198_sticker_square).performClick();
        // The tap lands on (60,45) in the white quadrant; the sticker's blue must be at the tap
        // point, while the far corner (76,57) stays white.
        touch(sticker.imageView, MotionEvent.ACTION_DOWN, 60, 45);
        touch(sticker.imageView, MotionEvent.ACTION_UP, 60, 45);
        Bitmap saved = save(sticker);
        assertColor(0xFF2196F3, saved.getPixel(60, 45));
        assertColor(Color.WHITE, saved.getPixel(76, 57));
    }

    @Test
    public void paintLeavesStrokes() throws Exception {
        openHub();
        CSGPG3198_3198_PaintActivity paint = openEditor(R.id.csgpg3198_3198_layout_paint, CSGPG3198_3198_PaintActivity.class);
        // A stroke along y 45 from x 45 to 75 inside the white quadrant: points on it turn red,
        // while (60,55), ten pixels below, stays white.
        touch(paint.imageView, MotionEvent.ACTION_DOWN, 45, 45);
        touch(paint.imageView, MotionEvent.ACTION_MOVE, 60, 45);
        touch(paint.imageView, MotionEvent.ACTION_UP, 75, 45);
        Bitmap saved = save(paint);
        assertColor(Color.RED, saved.getPixel(52, 45));
        assertColor(Color.RED, saved.getPixel(70, 45));
        assertColor(Color.WHITE, saved.getPixel(60, 55));
    }

    @Test
    public void editsStackAndHubShowsLatestFile() throws Exception {
        openHub();
        CSGPG3198_3198_PaintActivity paint = openEditor(R.id.csgpg3198_3198_layout_paint, CSGPG3198_3198_PaintActivity.class);
        // A down and up with no move still has to leave a stroke.
        touch(paint.imageView, MotionEvent.ACTION_DOWN, 45, 45);
        touch(paint.imageView, MotionEvent.ACTION_UP, 75, 45);
        save(paint);
        CSGPG3198_3198_FilterActivity filter = openEditor(R.id.csgpg3198_3198_layout_filter, CSGPG3198_3198_FilterActivity.class);
        // The second editor opens the first editor's output, which shows the edits stack.
        assertEquals(output.getAbsolutePath(), request.getStringExtra("imagePath"));
        filter.findViewById(R.id.csgpg3198_3198_filter_invert).performClick();
        Bitmap saved = save(filter);
        // Inverting the red stroke gives cyan and inverting white gives black.
        assertColor(Color.CYAN, saved.getPixel(60, 45));
        assertColor(Color.BLACK, saved.getPixel(60, 55));
        // Polls for up to about two seconds, idling between sleeps, until the hub shows the latest
        // file.
        for (int i = 0; i < 200 && hub.editImage.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(hub.editImage.getDrawable());
    }

    @Test
    public void beautyBarsKeepOwnLevelsAndSaveJpeg() throws Exception {
        // Stripes one pixel wide, black and grey: whitening lifts them, smoothing evens them out.
        Bitmap stripes = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Even columns black, odd columns grey 200, so the mean green is 100.
                stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.rgb(200, 200, 200));
            }
        }
        writePhoto(stripes);
        openHub();
        CSGPG3198_3198_BeautyActivity beauty = openEditor(R.id.csgpg3198_3198_layout_beauty, CSGPG3198_3198_BeautyActivity.class);
        Drawable shown = beauty.beautyImageView.getDrawable();
        // White skin +25 (a quarter towards white), smooth +50 (fully blurred): mean 100 -> ~139.
        beauty.whiteSkinSeekBar.setProgress(275);
        beauty.smoothSeekBar.setProgress(150);
        // Waits up to about five seconds for the preview to replace the drawable shown at open.
        for (int i = 0; i < 500 && beauty.beautyImageView.getDrawable() == shown; i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap saved = save(beauty);
        int min = 255, max = 0, sum = 0;
        // Samples the 20 by 20 block at the centre, 400 pixels, for mean, minimum and maximum
        // green.
        for (int x = -10; x < 10; x++) {
            for (int y = -10; y < 10; y++) {
                int green = Color.green(saved.getPixel(saved.getWidth() / 2 + x, saved.getHeight() / 2 + y));
                min = Math.min(min, green);
                max = Math.max(max, green);
                sum += green;
            }
        }
        // The mean must be near the expected 139, and a spread under 60 shows the black and grey
        // stripes were blended.
        assertTrue("whitened: " + sum / 400, sum / 400 > 125 && sum / 400 < 155);
        assertTrue("smoothed: " + min + ".." + max, max - min < 60);
    }

    @Test
    public void beautyPauseCancelsRunningPreview() throws Exception {
        openHub();
        CSGPG3198_3198_BeautyActivity beauty = openEditor(R.id.csgpg3198_3198_layout_beauty, CSGPG3198_3198_BeautyActivity.class);
        Drawable shown = beauty.beautyImageView.getDrawable();
        // Pausing right after the change must stop the preview, so the same drawable object is
        // still shown after the wait.
        beauty.whiteSkinSeekBar.setProgress(300);
        editorController.pause();
        Thread.sleep(300);
        idle();
        assertSame(shown, beauty.beautyImageView.getDrawable());
    }

    @Test
    public void beautyCloseAndBackCancel() throws Exception {
        openHub();
        CSGPG3198_3198_BeautyActivity beauty = openEditor(R.id.csgpg3198_3198_layout_beauty, CSGPG3198_3198_BeautyActivity.class);
        // The close button and back both end the editor with RESULT_CANCELED.
        beauty.findViewById(R.id.csgpg3198_3198_img_close).performClick();
        idle();
        assertTrue(beauty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(beauty).getResultCode());
        // The hub stays open after a cancel, so a second editor can be started from it.
        beauty = openEditor(R.id.csgpg3198_3198_layout_beauty, CSGPG3198_3198_BeautyActivity.class);
        beauty.onBackPressed();
        idle();
        assertTrue(beauty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(beauty).getResultCode());
        // No output file is written when the editor is cancelled.
        assertFalse(output.exists());
    }

    @Test
    public void hubSavePutsPhotoFirstInItsAlbum() throws Exception {
        // Main, the gallery, its Albums tab, the Camera album, the photo.
        Activity photos = AppWalk.click(AppWalk.main(), R.id.csgpg3198_3198_ll_gallery_btn, CSGPG3198_3198_GalleryPhotoMainActivity.class);
        CSGPG3198_3198_GalleryFolderMainActivity albums = AppWalk.click(photos, R.id.csgpg3198_3198_ll_folder, CSGPG3198_3198_GalleryFolderMainActivity.class);
        RecyclerView grid = albums.findViewById(R.id.csgpg3198_3198_recyclerView);
        GalleryDevice.waitFor(() -> grid.getAdapter() != null);
        GalleryDevice.row(grid, 1).performClick();
        // In the album grid the photo is at position 0, since there is no header row.
        tapPhoto(AppWalk.follow(albums, CSGPG3198_3198_AlbumImageActivity.class), 0);
        CSGPG3198_3198_FilterActivity filter = openEditor(R.id.csgpg3198_3198_layout_filter, CSGPG3198_3198_FilterActivity.class);
        filter.findViewById(R.id.csgpg3198_3198_filter_gray).performClick();
        save(filter);
        // Once an edit has been saved into output, the hub's own save ends it with RESULT_OK and
        // passes outputPath back.
        hub.findViewById(R.id.csgpg3198_3198_img_save).performClick();
        idle();
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        assertEquals(output.getPath(), shadowOf(hub).getResultIntent().getStringExtra("outputPath"));
        // Exactly one event, naming output and the app-name folder, whose file holds the grey
        // pixels.
        assertEquals(1, events.size());
        assertEquals(output.getPath(), events.get(0).getPath());
        assertEquals(hub.getString(R.string.app_name), events.get(0).getFolderName());
        assertColor(Color.rgb(54, 54, 54), BitmapFactory.decodeFile(events.get(0).getPath()).getPixel(20, 15));
        // The saved file adds an album, so the list reaches 3 and the app-name album sits at row 1
        // with output as its first item.
        GalleryDevice.waitFor(() -> albums.albums.size() == 3);
        assertEquals(hub.getString(R.string.app_name), ((TextView) GalleryDevice.row(grid, 1).findViewById(R.id.csgpg3198_3198_txt_album_name)).getText().toString());
        assertEquals(output.getPath(), albums.albums.get(1).getItems().get(0).getPath());
    }

    // Nothing edited: save and close both leave without a result file or a saved event.
    @Test
    public void saveOrCloseWithoutEditCancels() throws Exception {
        openHub();
        // With no edit applied, the hub's save gives RESULT_CANCELED instead of writing a file.
        hub.findViewById(R.id.csgpg3198_3198_img_save).performClick();
        idle();
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(hub).getResultCode());
        // A second walk from Main opens a new hub, replacing the field, so its close button is
        // tested separately.
        openHub();
        hub.findViewById(R.id.csgpg3198_3198_img_close).performClick();
        idle();
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(hub).getResultCode());
        // Neither path posts an event or creates the output file.
        assertTrue(events.isEmpty());
        assertFalse(output.exists());
    }
}
