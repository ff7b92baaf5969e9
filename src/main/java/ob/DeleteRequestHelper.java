package ob;

import android.app.Activity;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class DeleteRequestHelper {

    /**
     * The system request asking the user to delete the files at paths, or null when none of them
     * is in the media store (or before Android 11).
     */
    public static IntentSender createDeleteRequest(ArrayList<String> paths, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            Uri uri = PermissionUtil.getMediaUri(path, activity);
            if (uri != null) {
                uris.add(uri);
            }
        }
        if (uris.isEmpty()) {
            return null;
        }
        return MediaStore.createDeleteRequest(activity.getContentResolver(), uris).getIntentSender();
    }
}
