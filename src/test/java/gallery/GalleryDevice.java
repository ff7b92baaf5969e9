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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The device side of the gallery tests: media files on external storage and a media store
 * provider holding their rows (Robolectric has none).
 */
public class GalleryDevice extends ContentProvider {

    public static final String PKG = "com.tortaro.gallery2023.photovideoeditor.gallerylock.";
    public static final List<ContentValues> rows = new ArrayList<>();

    /** Registers the provider, empties it, and runs bus subscriptions in place. */
    public static void setUp() {
        rows.clear();
        Robolectric.setupContentProvider(GalleryDevice.class, MediaStore.AUTHORITY);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        clearFileProviderRoots();
    }

    /** FileProvider keeps its roots from the first test's storage folder; each test has its own. */
    public static void clearFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen class by name; the test is skipped where that screen is not built. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(PKG + name);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue(name + " is not built here", false);
            return null;
        }
    }

    /** A real file under external storage plus its media store row (type 1 image, 3 video). */
    public static File media(String relativePath, int type, long modifiedMs, long durationMs) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(relativePath.getBytes());
        }
        file.setLastModified(modifiedMs);
        ContentValues row = new ContentValues();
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

    /** Idles the main looper until done (worker threads post back to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the grid row at position, after a layout pass. */
    public static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        int type = path.contains("/images/") ? 1 : path.contains("/video/") ? 3 : 0;
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> sorted = new ArrayList<>(rows);
        if (sortOrder != null && sortOrder.contains("DESC")) {
            sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED), a.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED)));
        }
        for (ContentValues row : sorted) {
            if (type != 0 && row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE) != type) continue;
            if (args != null && !row.getAsString(MediaStore.MediaColumns.DATA).equals(args[0])) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("delete-request"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        return rows.removeIf(row -> row.getAsLong(MediaStore.MediaColumns._ID) == id) ? 1 : 0;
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
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
