/*
 * Test helpers plus a ContentProvider that plays the platform media store. media() writes real
 * files under external storage and records one row per file in the static rows list; the provider,
 * registered under the MediaStore authority by setUp, answers queries from that list, filtered by
 * media type and path and sorted newest first when asked, and removes rows on delete. The screens
 * under test read and delete through the normal ContentResolver path. The UI helpers open screens
 * and read grid rows, and waitFor drives the main looper so work posted from other threads lands.
 */
package gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_SecureVaultActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_PinInstructionActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_SettingAppActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import util.PreferenceHelper;

/**
 * The device side of the gallery tests: media files on external storage and a media store
 * provider holding their rows (Robolectric has none).
 */
public class GalleryDevice extends ContentProvider {

    /**
     * Shared by every provider instance and helper; its order is insertion order, which query
     * keeps unless the sort asks for DESC.
     */
    public static final List<ContentValues> rows = new ArrayList<>();

    /** Registers the provider, empties it, and runs bus subscriptions in place. */
    public static void setUp() {
        // Cleared first so rows and the _ID numbers from media() do not carry over from an earlier
        // test in the same JVM.
        rows.clear();
        Robolectric.setupContentProvider(GalleryDevice.class, MediaStore.AUTHORITY);
        // With io work on the trampoline scheduler, anything scheduled on Schedulers.io() runs at
        // once on the calling thread, so no pool threads need waiting for.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        clearFileProviderRoots();
    }

    /** FileProvider keeps its roots from the first test's storage folder; each test has its own. */
    public static void clearFileProviderRoots() {
        try {
            // sCache is a private static map in FileProvider; if the field cannot be found or
            // read, the test fails here with an AssertionError.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The Photos tab, opened from Main's gallery entry. */
    public static CSGPG3198_3198_GalleryPhotoMainActivity photos() throws InterruptedException {
        CSGPG3198_3198_GalleryPhotoMainActivity photos = AppWalk.click(AppWalk.main(), R.id.csgpg3198_3198_ll_gallery_btn, CSGPG3198_3198_GalleryPhotoMainActivity.class);
        // A condition already true skips the loop, so this idles the main looper exactly once.
        waitFor(() -> true);
        return photos;
    }

    /** A bottom tab (Albums, Videos, Recent) opened from the Photos tab, once its grid is set. */
    public static <T extends Activity> T tab(int tabId, Class<T> screen) throws InterruptedException {
        T tab = AppWalk.click(photos(), tabId, screen);
        RecyclerView grid = tab.findViewById(R.id.csgpg3198_3198_recyclerView);
        // Either outcome ends the wait: a bound grid, or the no-data layout shown when there is
        // nothing to list.
        waitFor(() -> grid.getAdapter() != null || tab.findViewById(R.id.csgpg3198_3198_lout_no_data).getVisibility() == View.VISIBLE);
        return tab;
    }

    /** Settings from the screen's main menu, then the vault through the PIN pad. */
    public static CSGPG3198_3198_SecureVaultActivity vault(Activity from) {
        // Stores a PIN and marks the security question as set, so the pad has a PIN to check the
        // keys pressed below against.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "passwordpin", "2580");
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "issecurityquestionset", true);
        from.findViewById(R.id.csgpg3198_3198_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the settings item through the popup's listener, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.csgpg3198_3198_menu_setting));
        Activity settings = AppWalk.follow(from, CSGPG3198_3198_SettingAppActivity.class);
        Activity pad = AppWalk.click(settings, R.id.csgpg3198_3198_secure_vault, CSGPG3198_3198_PinInstructionActivity.class);
        // Presses the same four digits just stored, in order, so the pad opens the vault.
        for (int key : new int[]{R.id.csgpg3198_3198_btn_2, R.id.csgpg3198_3198_btn_5, R.id.csgpg3198_3198_btn_8, R.id.csgpg3198_3198_btn_0}) {
            pad.findViewById(key).performClick();
        }
        return AppWalk.follow(pad, CSGPG3198_3198_SecureVaultActivity.class);
    }

    /** A real file under external storage plus its media store row (type 1 image, 3 video). */
    public static File media(String relativePath, int type, long modifiedMs, long durationMs) throws Exception {
        // For "DCIM/Camera/a.jpg" this makes DCIM/Camera under external storage and a file a.jpg
        // there, with bucket name "Camera".
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the relative path itself, so same-named files can be told apart later
            // through contents().
            out.write(relativePath.getBytes());
        }
        // File time is in milliseconds, while DATE_MODIFIED below is stored in seconds:
        // 1680000000000 ms becomes 1680000000.
        file.setLastModified(modifiedMs);
        ContentValues row = new ContentValues();
        // IDs follow the row count, so the first file after setUp gets 1 and the next 2; delete
        // matches rows on this id.
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1L);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedMs / 1000);
        row.put(MediaStore.MediaColumns.DURATION, durationMs);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        rows.add(row);
        return file;
    }

    /** What the files in dir hold: media writes each file's own relative path into it. */
    public static Set<String> contents(File dir) throws Exception {
        Set<String> contents = new HashSet<>();
        // listFiles returns null when dir is missing or not a folder, which throws here, so call
        // it only on an existing folder.
        for (File file : dir.listFiles()) {
            contents.add(new String(Files.readAllBytes(file.toPath())));
        }
        return contents;
    }

    /** Idles the main looper until done (worker threads post back to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling and a 10 ms sleep, about three seconds; an unmet condition
        // just returns, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs even when done held on entry, flushing whatever is already posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the grid row at position, after a layout pass. */
    public static View row(RecyclerView recyclerView, int position) {
        // An exact 1080 by 4000 size gives the grid room to bind the rows of the small lists here;
        // without a layout pass no view holders exist.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        // A position with no bound holder yields null here, so an out-of-range position fails with
        // a NullPointerException.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        // The URI decides the type: a path with /images/ gives images (1), /video/ gives videos
        // (3), and any other path lists every row.
        int type = path.contains("/images/") ? 1 : path.contains("/video/") ? 3 : 0;
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> sorted = new ArrayList<>(rows);
        // Sorts only when the order mentions DESC, by DATE_MODIFIED newest first; any other order
        // keeps insertion order.
        if (sortOrder != null && sortOrder.contains("DESC")) {
            sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED), a.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED)));
        }
        for (ContentValues row : sorted) {
            if (type != 0 && row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE) != type) continue;
            // When arguments are given, the first must equal the file path; the selection text
            // itself is never read.
            if (args != null && !row.getAsString(MediaStore.MediaColumns.DATA).equals(args[0])) continue;
            Object[] values = new Object[projection.length];
            // Columns a row lacks come back null; a projection of _data and _id yields each row's
            // path and id.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // Every method gets the same answer, a PendingIntent under "result"; the screens' delete
        // requests then show up as intent sender requests the tests answer by hand.
        result.putParcelable("result", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("delete-request"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        // Returns 1 when a row with the URI's id was removed, else 0; the file on disk is left
        // alone.
        return rows.removeIf(row -> row.getAsLong(MediaStore.MediaColumns._ID) == id) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts and updates change nothing; rows come only from media().
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
