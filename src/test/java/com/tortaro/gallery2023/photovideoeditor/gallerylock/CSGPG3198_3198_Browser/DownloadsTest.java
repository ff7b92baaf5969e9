package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_ImageSavedActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_ImageViewActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_VideoSavedActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_VideoViewActivity;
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
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(StoragePaths.root));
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
        AdManager.instance = null;
    }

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

    static void tap(RecyclerView grid, int position) {
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent shared(Activity activity) {
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send;
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imagesTabShowsDownloadsInAGridWithAdRowsAndOpensOne() throws IOException {
        for (int i = 0; i < 4; i++) {
            file(StoragePaths.imagesPath, "p" + i + ".jpg");
        }
        AdManager.adsEnabled = 1;
        CSGPG3198_3198_DownloadsImageActivity screen = Robolectric.setupActivity(CSGPG3198_3198_DownloadsImageActivity.class);
        RecyclerView grid = screen.binding.recyclerView;
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();

        assertEquals(View.GONE, screen.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
        assertEquals(3, layout.getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(4));

        tap(grid, 0);
        Intent open = next(screen);
        assertEquals(CSGPG3198_3198_ImageSavedActivity.class.getName(), open.getComponent().getClassName());
        String path = open.getStringExtra("image");
        assertTrue(new File(path).getParent().equals(StoragePaths.imagesPath));
        CSGPG3198_3198_ImageSavedActivity viewer = Robolectric.buildActivity(CSGPG3198_3198_ImageSavedActivity.class, open).setup().get();
        assertEquals(new File(path).getName(), viewer.binding.titleText.getText().toString());
    }

    @Test
    public void emptyOrUnreadableDownloadsFolderShowsTheEmptyText() throws IOException {
        new File(StoragePaths.imagesPath).mkdirs();
        CSGPG3198_3198_DownloadsImageActivity screen = Robolectric.setupActivity(CSGPG3198_3198_DownloadsImageActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
        assertEquals(View.GONE, screen.binding.recyclerView.getVisibility());

        // A file where the folder should be: listFiles() gives null.
        file(new File(StoragePaths.videosPath).getParent(), new File(StoragePaths.videosPath).getName());
        CSGPG3198_3198_DownloadsVideoActivity videos = Robolectric.setupActivity(CSGPG3198_3198_DownloadsVideoActivity.class);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
    }

    @Test
    public void videosTabPlaysASavedVideoThatSharesAndDeletes() throws IOException {
        File video = file(StoragePaths.videosPath, "v.mp4");
        ActivityController<CSGPG3198_3198_DownloadsVideoActivity> downloads =
                Robolectric.buildActivity(CSGPG3198_3198_DownloadsVideoActivity.class).setup();
        tap(downloads.get().binding.recyclerView, 0);
        Intent open = next(downloads.get());
        assertEquals(CSGPG3198_3198_VideoSavedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), open.getStringExtra("video"));

        CSGPG3198_3198_VideoSavedActivity player = Robolectric.buildActivity(CSGPG3198_3198_VideoSavedActivity.class, open).setup().get();
        assertTrue(player.binding.videoView.isPlaying());
        assertEquals(R.drawable.csgpg3198_3198_dpause, icon(player.binding.playPauseButton));

        player.binding.shareButton.performClick();
        Intent send = shared(player);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/v.mp4"));

        player.binding.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.csgpg3198_3198_btn_okay).performClick();
        assertFalse(video.exists());
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        downloads.pause().resume();
        assertEquals(View.VISIBLE, downloads.get().findViewById(R.id.csgpg3198_3198_text_view).getVisibility());
    }

    @Test
    public void deleteThatFailsSaysNothing() throws IOException {
        File video = file(StoragePaths.videosPath, "gone.mp4");
        Intent open = new Intent().putExtra("video", video.getAbsolutePath());
        CSGPG3198_3198_VideoSavedActivity player = Robolectric.buildActivity(CSGPG3198_3198_VideoSavedActivity.class, open).setup().get();
        video.delete();
        player.binding.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.csgpg3198_3198_btn_okay).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    /** The device's audio index (MediaStore), as the test fills it. */
    public static class AudioStore extends ContentProvider {
        static File song;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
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
        AudioStore.song = file(StoragePaths.root + "/Music", "song.mp3");
        Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(AudioStore.song)),
                new ShadowMediaPlayer.MediaInfo(180000, 0));

        CSGPG3198_3198_MyAudioListActivity list = Robolectric.setupActivity(CSGPG3198_3198_MyAudioListActivity.class);
        ListView songs = list.findViewById(R.id.csgpg3198_3198_list);
        assertEquals(1, songs.getCount());
        shadowOf(songs).performItemClick(0);
        Intent play = next(list);
        assertEquals(CSGPG3198_3198_MusicPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(AudioStore.song.getAbsolutePath(), play.getStringExtra("data"));
        assertEquals("Song", play.getStringExtra("title"));
        assertEquals("Singer", play.getStringExtra("artist"));

        ActivityController<CSGPG3198_3198_MusicPlayActivity> screen = Robolectric.buildActivity(CSGPG3198_3198_MusicPlayActivity.class, play).setup();
        CSGPG3198_3198_MusicPlayActivity music = screen.get();
        assertEquals("Singer", music.artistView.getText().toString());
        assertTrue(music.player.isPlaying());
        assertEquals(R.drawable.csgpg3198_3198_dpause, icon(music.playButton));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10000, music.seekBar.getProgress(), 200);
        music.nextButton.performClick();
        idle();
        assertEquals(15000, music.player.getCurrentPosition(), 200);
        music.prevButton.performClick();
        idle();
        assertEquals(10000, music.player.getCurrentPosition(), 200);

        music.playButton.performClick();
        assertFalse(music.player.isPlaying());
        assertEquals(R.drawable.csgpg3198_3198_dplay, icon(music.playButton));
        music.playButton.performClick();

        ShadowMediaPlayer shadow = shadowOf(music.player);
        music.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadow.getState());
        assertTrue(music.isFinishing());
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void unplayableSongOpensAndLeaves() throws IOException {
        Intent play = new Intent().putExtra("data", file(StoragePaths.root + "/Music", "bad.mp3").getAbsolutePath());
        ActivityController<CSGPG3198_3198_MusicPlayActivity> music = Robolectric.buildActivity(CSGPG3198_3198_MusicPlayActivity.class, play).setup();
        assertNull(music.get().player);
        music.get().onBackPressed();
        assertTrue(music.get().isFinishing());
        music.destroy();
    }

    @Test
    public void statusSaverSavesAndSharesStatusesThatThenShowInSavedAndDownloads() throws IOException {
        File image = file(StoragePaths.statusPath, "s1.jpg");
        File video = file(StoragePaths.statusPath, "s2.mp4");
        file(StoragePaths.statusPath, ".nomedia");
        ActivityController<CSGPG3198_3198_VideoDownloaderMainActivity> saver =
                Robolectric.buildActivity(CSGPG3198_3198_VideoDownloaderMainActivity.class).setup();
        RecyclerView grid = saver.get().binding.videoRecyclerView;
        assertEquals(1, grid.getAdapter().getItemCount());

        tap(grid, 0);
        Intent open = next(saver.get());
        assertEquals(CSGPG3198_3198_ImageViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(image).toString(), open.getStringExtra("image"));
        CSGPG3198_3198_ImageViewActivity viewer = Robolectric.buildActivity(CSGPG3198_3198_ImageViewActivity.class, open).setup().get();
        viewer.binding.shareButton.performClick();
        assertEquals("content", ((Uri) shared(viewer).getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        saver.get().binding.videosLayout.performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid, 0);
        open = next(saver.get());
        assertEquals(CSGPG3198_3198_VideoViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), open.getStringExtra("video"));
        CSGPG3198_3198_VideoViewActivity player = Robolectric.buildActivity(CSGPG3198_3198_VideoViewActivity.class, open).setup().get();
        assertTrue(player.videoView.isPlaying());
        player.downloadButton.performClick();
        assertTrue(new File(StoragePaths.videosPath, "s2.mp4").exists());
        player.shareButton.performClick();
        assertEquals("video/*", shared(player).getType());

        saver.get().binding.savedLayout.performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        CSGPG3198_3198_DownloadsVideoActivity downloads = Robolectric.setupActivity(CSGPG3198_3198_DownloadsVideoActivity.class);
        assertEquals(1, downloads.binding.recyclerView.getAdapter().getItemCount());
    }


    @Test
    public void statusImageIsSavedOnceIntoDownloads() throws IOException {
        File image = file(StoragePaths.statusPath, "s1.jpg");
        CSGPG3198_3198_ImageViewActivity viewer = Robolectric.buildActivity(CSGPG3198_3198_ImageViewActivity.class,
                new Intent().putExtra("image", Uri.fromFile(image).toString())).setup().get();
        viewer.binding.downloadButton.performClick();
        assertEquals("Download SuccessFully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(Paths.get(StoragePaths.imagesPath, "s1.jpg")));
        viewer.binding.downloadButton.performClick();
        assertEquals("Already Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Robolectric.setupActivity(CSGPG3198_3198_DownloadsImageActivity.class).binding.recyclerView.getAdapter().getItemCount());
    }

    /** A document provider of the device, serving status files under SAF document URIs. */
    public static class Documents extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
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
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        String relative = StoragePaths.statusPath.substring(StoragePaths.root.length() + 1) + "/s3.jpg";
        String uri = "content://com.android.externalstorage.documents/document/" + Uri.encode("primary:" + relative);
        CSGPG3198_3198_ImageViewActivity viewer = Robolectric.buildActivity(CSGPG3198_3198_ImageViewActivity.class,
                new Intent().putExtra("image", uri)).setup().get();
        viewer.binding.downloadButton.performClick();
        assertTrue(new File(StoragePaths.imagesPath, "s3.jpg").exists());
    }

    @Test
    public void tabsSwitchAndBackReturnsToMainBeneath() {
        CSGPG3198_3198_DownloadsImageActivity images = Robolectric.setupActivity(CSGPG3198_3198_DownloadsImageActivity.class);
        images.binding.videoTab.performClick();
        assertEquals(CSGPG3198_3198_DownloadsVideoActivity.class.getName(), next(images).getComponent().getClassName());
        assertTrue(images.isFinishing());

        CSGPG3198_3198_DownloadsVideoActivity videos = Robolectric.setupActivity(CSGPG3198_3198_DownloadsVideoActivity.class);
        videos.binding.audioTab.performClick();
        assertEquals(CSGPG3198_3198_MyAudioListActivity.class.getName(), next(videos).getComponent().getClassName());
        assertTrue(videos.isFinishing());

        CSGPG3198_3198_MyAudioListActivity audio = Robolectric.setupActivity(CSGPG3198_3198_MyAudioListActivity.class);
        audio.findViewById(R.id.csgpg3198_3198_imageTab).performClick();
        assertEquals(CSGPG3198_3198_DownloadsImageActivity.class.getName(), next(audio).getComponent().getClassName());
        assertTrue(audio.isFinishing());

        // Main opened Downloads and stays under it: Back only closes the tab, starting no second Main.
        for (Class<? extends Activity> tab : new Class[]{CSGPG3198_3198_DownloadsImageActivity.class,
                CSGPG3198_3198_DownloadsVideoActivity.class, CSGPG3198_3198_MyAudioListActivity.class}) {
            Activity screen = Robolectric.setupActivity(tab);
            screen.findViewById(R.id.csgpg3198_3198_backbtn).performClick();
            assertNull(next(screen));
            assertTrue(screen.isFinishing());
        }
    }
}
