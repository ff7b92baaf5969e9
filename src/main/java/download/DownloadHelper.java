/*
 * Copies a video into the videos folder under its original file name, then has the media scanner
 * index the copy and shows a toast. If a file with that name already exists, the method stops
 * early with an "Already Saved" toast.
 */
package download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import storage.StoragePaths;

/** Saves a status video into StoragePaths.videosPath, as ImageViewActivity saves images. */
public final class DownloadHelper {

    public static void downloadVideo(Activity activity, String videoPath, int position) {
        File dir = new File(StoragePaths.videosPath);
        dir.mkdirs();
        File saved = new File(dir, new File(videoPath).getName());
        // The check goes by name only, so a different video with the same file name counts as
        // already saved.
        if (saved.exists()) {
            Toast.makeText(activity, "Already Saved", Toast.LENGTH_SHORT).show();
            return;
        }
        try (InputStream in = new FileInputStream(videoPath); OutputStream out = new FileOutputStream(saved)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partial copy is deleted so a later attempt is not blocked by the exists check,
            // and the method returns without scanning or showing a toast.
            saved.delete();
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(saved));
        activity.sendBroadcast(scan);
        Toast.makeText(activity, "Download SuccessFully", Toast.LENGTH_SHORT).show();
    }
}
