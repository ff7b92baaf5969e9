package ob;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage helpers shared by the gallery and vault screens.
 */
public class PermissionUtil {

    public static List<Album> albums = new ArrayList<>();

    /**
     * The last image the beauty screen rendered.
     */
    public static Bitmap capturedBitmap;

    /**
     * From Android 11 on, deleting media the app does not own needs the user's consent through a
     * system delete request.
     */
    public static boolean needsDeleteRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * The media store URI of the file at path, or null when the media store has no row for it.
     */
    public static Uri getMediaUri(String path, Context context) {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = context.getContentResolver().query(filesUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(filesUri, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
