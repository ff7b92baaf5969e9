/*
 * Robolectric tests of the downloads tabs, the saved-media players, the music player and the
 * status saver, mostly reached from Main by clicks through AppWalk. Each test writes small files
 * into the StoragePaths folders, sometimes registers a test provider under the media store or
 * documents authority, then checks the started intents, grid counts, toasts, copied or deleted
 * files and player states. device() runs before each test to repoint external storage at
 * StoragePaths.root and empty the three app folders; tearDown turns ads off and drops the
 * AdManager instance.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_ImageSavedActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_ImageViewActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_VideoSavedActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_VideoViewActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens.CSGPG3198_3198_Init_MainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.ads.AdManager;
import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Before
    public void device() throws IOException {
        // The app takes its folders once; Robolectric moves external storage for every test, so the
        // test puts the device's storage back where the app's folders are, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.root));
        // The public-directory base goes to the same root, so public-folder lookups land beside
        // the app's folders.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(StoragePaths.root));
        // Only one level is cleared: the files in each folder, then the folder itself. When a test
        // left a plain file in a folder's place, listFiles() gives null, the loop is skipped and
        // delete() removes that file.
        for (String dir : new String[]{StoragePaths.imagesPath, StoragePaths.videosPath, StoragePaths.statusPath}) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            new File(dir).delete();
        }
    }

    @After
    public void tearDown() {
        AdManager.adsEnabled = 0;
        // Dropping the instance keeps the next test from reusing this test's manager.
        AdManager.instance = null;
    }

    /**
     * Makes the folder chain if needed and writes the file's own name as its contents, so "p0.jpg"
     * holds six bytes and byte comparisons can tell saved copies apart.
     */
    static File file(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the grid has laid out its rows; a position with no laid-out row has no
     * holder, and the click would throw a NullPointerException.
     */
    static void tap(RecyclerView grid, int position) {
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Robolectric hands out each started intent once, so a second call gives the next one or null;
     * the tests use null to show that nothing else was started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks a share: a chooser wrapping an ACTION_SEND intent that grants read access to its URI;
     * the inner intent is returned for further checks.
     */
    static Intent shared(Activity activity) {
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send;
    }

    /**
     * The drawable resource id the view's image was created from, used to tell which icon is
     * showing.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Main, then its downloads entry: the images tab, as a user reaches it. */
    static CSGPG3198_3198_DownloadsImageActivity downloads(Activity main) {
        return AppWalk.click(main, R.id.csgpg3198_3198_ll_download, CSGPG3198_3198_DownloadsImageActivity.class);
    }

    @Test
    public void imagesTabShowsDownloadsInAGridWithAdRowsAndOpensOne() throws IOException {
        // Four images with ads on: three fill the first row, an ad row takes position 3 at full
        // width, and the fourth image sits at position 4, so the adapter has five items.
        for (int i = 0; i < 4; i++) {
            file(StoragePaths.imagesPath, "p" + i + ".jpg");
        }
        AdManager.adsEnabled = 1;
        CSGPG3198_3198_DownloadsImageActivity screen = downloads(AppWalk.main());
        RecyclerView grid = screen.binding.recyclerView;
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();

        assertEquals(View.GONE, screen.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
        assertEquals(3, layout.getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(4));

        // The test does not assume a listing order, so it checks only the opened file's folder and
        // that its name is the title.
        tap(grid, 0);
        CSGPG3198_3198_ImageSavedActivity viewer = AppWalk.follow(screen, CSGPG3198_3198_ImageSavedActivity.class);
        File shown = new File(viewer.getIntent().getStringExtra("image"));
        assertEquals(StoragePaths.imagesPath, shown.getParent());
        assertEquals(shown.getName(), viewer.binding.titleText.getText().toString());
    }

    @Test
    public void emptyOrUnreadableDownloadsFolderShowsTheEmptyText() throws IOException {
        // An existing but empty images folder shows the empty text in place of the grid.
        new File(StoragePaths.imagesPath).mkdirs();
        CSGPG3198_3198_DownloadsImageActivity screen = downloads(AppWalk.main());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
        assertEquals(View.GONE, screen.binding.recyclerView.getVisibility());

        // A file where the folder should be: listFiles() gives null.
        file(new File(StoragePaths.videosPath).getParent(), new File(StoragePaths.videosPath).getName());
        CSGPG3198_3198_DownloadsVideoActivity videos = AppWalk.click(screen, R.id.csgpg3198_3198_videoTab, CSGPG3198_3198_DownloadsVideoActivity.class);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
        // The same on the images tab.
        new File(StoragePaths.imagesPath).delete();
        // The empty folder is deleted first so a plain file can take its name.
        file(new File(StoragePaths.imagesPath).getParent(), new File(StoragePaths.imagesPath).getName());
        CSGPG3198_3198_DownloadsImageActivity images = AppWalk.click(videos, R.id.csgpg3198_3198_imageTab, CSGPG3198_3198_DownloadsImageActivity.class);
        assertEquals(View.VISIBLE, images.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
    }

    @Test
    public void videosTabPlaysASavedVideoThatSharesAndDeletes() throws IOException {
        // A single saved video, opened from the videos tab, plays at once with the pause icon
        // showing.
        File video = file(StoragePaths.videosPath, "v.mp4");
        CSGPG3198_3198_DownloadsVideoActivity downloads =
                AppWalk.click(downloads(AppWalk.main()), R.id.csgpg3198_3198_videoTab, CSGPG3198_3198_DownloadsVideoActivity.class);
        tap(downloads.binding.recyclerView, 0);
        CSGPG3198_3198_VideoSavedActivity player = AppWalk.follow(downloads, CSGPG3198_3198_VideoSavedActivity.class);
        assertEquals(video.getAbsolutePath(), player.getIntent().getStringExtra("video"));
        assertTrue(player.binding.videoView.isPlaying());
        assertEquals(R.drawable.csgpg3198_3198_dpause, icon(player.binding.playPauseButton));
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.binding.seekBar).getOnSeekBarChangeListener();
        // The icon switches to play while the seek bar is held and back to pause on release.
        drag.onStartTrackingTouch(player.binding.seekBar);
        assertEquals(R.drawable.csgpg3198_3198_dplay, icon(player.binding.playPauseButton));
        drag.onStopTrackingTouch(player.binding.seekBar);
        assertEquals(R.drawable.csgpg3198_3198_dpause, icon(player.binding.playPauseButton));

        player.binding.shareButton.performClick();
        Intent send = shared(player);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/v.mp4"));

        // Delete asks first; the dialog's okay button removes the file, shows "Delete" and closes
        // the player.
        player.binding.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.csgpg3198_3198_btn_okay).performClick();
        assertFalse(video.exists());
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // Back on the videos tab: it lists the folder again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(downloads);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(downloads);
        // The only video was deleted, so the relisted tab shows the empty text.
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
    }

    @Test
    public void deleteThatFailsIsToldAndStays() throws IOException {
        File video = file(StoragePaths.videosPath, "gone.mp4");
        // Opens the player directly with the extra the videos tab would send.
        Intent open = new Intent().putExtra("video", video.getAbsolutePath());
        CSGPG3198_3198_VideoSavedActivity player = Robolectric.buildActivity(CSGPG3198_3198_VideoSavedActivity.class, open).setup().get();
        // The file is removed under the open player, so its delete cannot succeed: the test
        // expects the failure toast and the player left open.
        video.delete();
        player.binding.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.csgpg3198_3198_btn_okay).performClick();
        assertEquals("Could not delete", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
    }

    /** The device's audio index (MediaStore), as the test fills it. */
    public static class AudioStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before the
         * provider is queried.
         */
        static File song;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row whatever the query: path, title and artist, in that order.
            // MatrixCursor.addRow throws IllegalArgumentException unless the projection has
            // exactly three columns, so the screen's query has to ask for three.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{song.getAbsolutePath(), "Song", "Singer"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void audioTabPlaysASongWithPauseSkipAndBack() throws IOException {
        // The song sits under root/Music; the provider is registered under the media store
        // authority, so media store queries reach AudioStore, and the media player shadow is told
        // the file lasts 180000 ms (three minutes) and prepares with no delay.
        AudioStore.song = file(StoragePaths.root + "/Music", "song.mp3");
        Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(AudioStore.song)),
                new ShadowMediaPlayer.MediaInfo(180000, 0));

        CSGPG3198_3198_DownloadsImageActivity images = downloads(AppWalk.main());
        // The menu and select icons on the images tab have to differ.
        assertNotEquals(icon(images.findViewById(R.id.csgpg3198_3198_menu)), icon(images.findViewById(R.id.csgpg3198_3198_itm_select)));
        CSGPG3198_3198_MyAudioListActivity list = AppWalk.click(images, R.id.csgpg3198_3198_audioTab, CSGPG3198_3198_MyAudioListActivity.class);
        ListView songs = list.findViewById(R.id.csgpg3198_3198_list);
        assertEquals(1, songs.getCount());
        // Each row reads clearly against what lies behind it.
        android.widget.TextView title = songs.getAdapter().getView(0, null, songs).findViewById(android.R.id.text1);
        // Walks up from the list to the first view with a plain color background and checks that
        // the row title's contrast against it is at least 4.5 to 1.
        View behind = songs;
        while (!(behind.getBackground() instanceof android.graphics.drawable.ColorDrawable)) behind = (View) behind.getParent();
        int backdrop = ((android.graphics.drawable.ColorDrawable) behind.getBackground()).getColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), backdrop) >= 4.5);
        shadowOf(songs).performItemClick(0);
        // The row click passes the path in "data" and the title in "title"; the artist comes from
        // the row's third column.
        CSGPG3198_3198_MusicPlayActivity music = AppWalk.follow(list, CSGPG3198_3198_MusicPlayActivity.class);
        Intent play = music.getIntent();
        assertEquals(AudioStore.song.getAbsolutePath(), play.getStringExtra("data"));
        assertEquals("Song", play.getStringExtra("title"));
        assertEquals("Singer", music.artistView.getText().toString());
        assertTrue(music.player.isPlaying());
        assertEquals(R.drawable.csgpg3198_3198_dpause, icon(music.playButton));
        assertNotEquals(icon(music.prevButton), icon(music.nextButton));

        // Ten seconds of playback move the seek bar to about 10000, so its progress is in
        // milliseconds; next then jumps 5 s ahead to about 15000 and previous 5 s back to about
        // 10000, each within 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10000, music.seekBar.getProgress(), 200);
        music.nextButton.performClick();
        idle();
        assertEquals(15000, music.player.getCurrentPosition(), 200);
        music.prevButton.performClick();
        idle();
        assertEquals(10000, music.player.getCurrentPosition(), 200);

        // One click pauses playback and switches the icon to play.
        music.playButton.performClick();
        assertFalse(music.player.isPlaying());
        assertEquals(R.drawable.csgpg3198_3198_dplay, icon(music.playButton));
        music.playButton.performClick();

        ShadowMediaPlayer shadow = shadowOf(music.player);
        // Back stops the player and closes the screen; only destroy takes it to END, the state
        // after release.
        music.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadow.getState());
        assertTrue(music.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(music);
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void unplayableSongOpensAndLeaves() throws IOException {
        // No media info is registered for bad.mp3; the test expects the screen to open with no
        // player and back to close it.
        Intent play = new Intent().putExtra("data", file(StoragePaths.root + "/Music", "bad.mp3").getAbsolutePath());
        ActivityController<CSGPG3198_3198_MusicPlayActivity> music = Robolectric.buildActivity(CSGPG3198_3198_MusicPlayActivity.class, play).setup();
        assertNull(music.get().player);
        music.get().onBackPressed();
        assertTrue(music.get().isFinishing());
        music.destroy();
    }

    @Test
    public void statusSaverSavesAndSharesStatusesThatThenShowInSavedAndDownloads() throws IOException {
        // Two statuses and a .nomedia file; the saver's first grid shows one item, so neither the
        // video nor .nomedia is listed there.
        File image = file(StoragePaths.statusPath, "s1.jpg");
        File video = file(StoragePaths.statusPath, "s2.mp4");
        file(StoragePaths.statusPath, ".nomedia");
        CSGPG3198_3198_Init_MainActivity main = AppWalk.main();
        // Main's web-search entry opens the status saver.
        CSGPG3198_3198_VideoDownloaderMainActivity saver =
                AppWalk.click(main, R.id.csgpg3198_3198_ll_web_search, CSGPG3198_3198_VideoDownloaderMainActivity.class);
        RecyclerView grid = saver.binding.videoRecyclerView;
        assertEquals(1, grid.getAdapter().getItemCount());

        tap(grid, 0);
        CSGPG3198_3198_ImageViewActivity viewer = AppWalk.follow(saver, CSGPG3198_3198_ImageViewActivity.class);
        assertEquals(Uri.fromFile(image).toString(), viewer.getIntent().getStringExtra("image"));
        // The first download copies the status byte for byte into imagesPath; a second download of
        // the same file only reports it as already saved.
        viewer.binding.downloadButton.performClick();
        assertEquals("Download SuccessFully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(Paths.get(StoragePaths.imagesPath, "s1.jpg")));
        viewer.binding.downloadButton.performClick();
        assertEquals("Already Saved", ShadowToast.getTextOfLatestToast());
        viewer.binding.shareButton.performClick();
        assertEquals("content", ((Uri) shared(viewer).getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // The videos view lists the one video; its download copies it into videosPath.
        saver.binding.videosLayout.performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid, 0);
        CSGPG3198_3198_VideoViewActivity player = AppWalk.follow(saver, CSGPG3198_3198_VideoViewActivity.class);
        assertEquals(video.getAbsolutePath(), player.getIntent().getStringExtra("video"));
        assertTrue(player.videoView.isPlaying());
        player.downloadButton.performClick();
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(Paths.get(StoragePaths.videosPath, "s2.mp4")));
        player.shareButton.performClick();
        assertEquals("video/*", shared(player).getType());

        // The saved view lists the two copies just made.
        saver.binding.savedLayout.performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Main's downloads entry lists both saves, the image on the images tab, the video on the videos tab.
        CSGPG3198_3198_DownloadsImageActivity images = downloads(main);
        assertEquals(1, images.binding.recyclerView.getAdapter().getItemCount());
        CSGPG3198_3198_DownloadsVideoActivity videos = AppWalk.click(images, R.id.csgpg3198_3198_videoTab, CSGPG3198_3198_DownloadsVideoActivity.class);
        assertEquals(1, videos.binding.recyclerView.getAdapter().getItemCount());
    }

    /** A document provider of the device, serving status files under SAF document URIs. */
    public static class Documents extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The last path segment arrives decoded, for example "primary:Statuses/s3.jpg"; the
            // part after the first colon, "Statuses/s3.jpg", is opened read-only under root.
            String id = uri.getLastPathSegment();
            return ParcelFileDescriptor.open(new File(StoragePaths.root, id.substring(id.indexOf(':') + 1)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Answers image/jpeg whatever the URI.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void statusFromADocumentUriIsSavedUnderItsFileName() throws IOException {
        file(StoragePaths.statusPath, "s3.jpg");
        // Registered under the platform's external-storage documents authority, which the content
        // URI below names.
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        // The status file relative to root, here "Statuses/s3.jpg"; Uri.encode escapes the colon
        // and slashes so the whole id is one path segment.
        String relative = StoragePaths.statusPath.substring(StoragePaths.root.length() + 1) + "/s3.jpg";
        String uri = "content://com.android.externalstorage.documents/document/" + Uri.encode("primary:" + relative);
        CSGPG3198_3198_ImageViewActivity viewer = Robolectric.buildActivity(CSGPG3198_3198_ImageViewActivity.class,
                new Intent().putExtra("image", uri)).setup().get();
        viewer.binding.downloadButton.performClick();
        // Saved as s3.jpg in imagesPath: the document's file name, not anything taken from the
        // encoded URI.
        assertTrue(new File(StoragePaths.imagesPath, "s3.jpg").exists());
    }

    @Test
    public void tabsSwitchWithoutPilingUpAndBackReturnsToMainOnce() {
        CSGPG3198_3198_Init_MainActivity main = AppWalk.main();
        Activity images = downloads(main);
        Activity videos = AppWalk.click(images, R.id.csgpg3198_3198_videoTab, CSGPG3198_3198_DownloadsVideoActivity.class);
        Activity audio = AppWalk.click(videos, R.id.csgpg3198_3198_audioTab, CSGPG3198_3198_MyAudioListActivity.class);
        Activity again = AppWalk.click(audio, R.id.csgpg3198_3198_imageTab, CSGPG3198_3198_DownloadsImageActivity.class);
        // Each switch closes the tab it leaves, so only Main lies under the tab shown.
        for (Activity left : new Activity[]{images, videos, audio}) {
            assertTrue(left.isFinishing());
            // follow has already taken each tab's one started intent, so a null from next means no
            // second screen was started.
            assertNull(next(left));
        }

        // Back on each tab closes it and starts no second Main: Main, still open, shows again.
        Activity[] tabs = {again, AppWalk.click(downloads(main), R.id.csgpg3198_3198_videoTab, CSGPG3198_3198_DownloadsVideoActivity.class),
                AppWalk.click(downloads(main), R.id.csgpg3198_3198_audioTab, CSGPG3198_3198_MyAudioListActivity.class)};
        for (Activity tab : tabs) {
            // The screen's back button is clicked directly, not the system back.
            tab.findViewById(R.id.csgpg3198_3198_backbtn).performClick();
            idle();
            assertNull(next(tab));
            assertTrue(tab.isFinishing());
        }
        // Main was never finished, and follow took all three of its downloads starts, so null here
        // means back started no extra Main.
        assertFalse(main.isFinishing());
        assertNull(next(main));
    }
}
