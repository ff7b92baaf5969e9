package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_VideoSavedActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;

/** Sends a saved file to another app, with a content URI the receiver is allowed to read. */
public final class ShareHelper {

    public static void share(CSGPG3198_3198_VideoSavedActivity activity) {
        share(activity, CSGPG3198_3198_VideoSavedActivity.getVideoPath(activity), "video/*");
    }

    public static void share(Activity activity, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " Create By : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, streamUri(activity, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Using"));
    }

    /**
     * A plain path or a file:// URI becomes a FileProvider content URI (a file URI can't leave the
     * app); a content URI is passed on as it is.
     */
    public static Uri streamUri(Context context, String pathOrUri) {
        Uri uri = Uri.parse(pathOrUri);
        if (uri.getScheme() != null && !uri.getScheme().equals("file")) {
            return uri;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(uri.getPath()));
    }
}
