package ob;

import android.graphics.Bitmap;

/**
 * Shared static state. This copy holds only the editor's member; the gallery's issue writes the
 * rest of the class.
 */
public class PermissionUtil {

    // The last image the beauty screen captured for saving.
    public static Bitmap capturedBitmap;
}
