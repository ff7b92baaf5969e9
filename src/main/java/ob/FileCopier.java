package ob;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Copies media files (into and out of the vault, into albums) and holds the album handed from
 * the Albums screen to the next one.
 */
public class FileCopier {

    /**
     * The vault folder under Pictures. A dot-folder, so the media scanner leaves the copies out
     * of the gallery.
     */
    public static String hiddenFolderName = ".vault";

    public static Album selectedAlbum;

    public Context context;

    public FileCopier(Context context) {
        this.context = context;
    }

    public void copyFile(String source, String destination) throws IOException {
        copyFile(context, new File(source), new File(destination));
    }

    /**
     * Copies source to destination (its folder is created if needed) and has the copy scanned, so
     * it shows in the media store.
     */
    public static void copyFile(Context context, File source, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        destination.setLastModified(source.lastModified());
        MediaScannerConnection.scanFile(context, new String[]{destination.getPath()}, null, null);
    }

    /**
     * The vault screens' move to gallery: copy runs on an io thread behind a "Please wait..."
     * dialog, which the screen's own onFilesMoved dismisses. Back on the main thread, a toast tells
     * of the paths a failed copy took out of selectedPaths (those files stay in the vault), then
     * done runs. The dialog is returned for the screen to hold.
     */
    public static ProgressDialog moveInBackground(Activity activity, List<String> selectedPaths, Runnable copy, Runnable done) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        int selected = selectedPaths.size();
        Completable.fromAction(copy::run).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            if (selectedPaths.size() < selected) {
                Toast.makeText(activity, "Could not move " + (selected - selectedPaths.size()) + " file(s)", Toast.LENGTH_SHORT).show();
            }
            done.run();
        });
        return progressDialog;
    }

    /**
     * folder/name, or, when that file is already there, the name with "_<millis>" before its last
     * dot ("clip.mp4" becomes "clip_<millis>.mp4"), as the vault screens name a clash.
     */
    public static String freePath(String folder, String name) {
        String destination = folder + File.separator + name;
        if (new File(destination).exists()) {
            int dot = name.lastIndexOf('.');
            destination = folder + File.separator + (dot >= 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + (dot >= 0 ? name.substring(dot) : "");
        }
        return destination;
    }

    /**
     * The file's MIME type from its extension, e.g. "video/mp4"; the upper-case extension when the
     * type is unknown.
     */
    public static String describeFile(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(new File(path).getName().replace(' ', '_'));
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mime != null ? mime : (extension == null ? "" : extension.toUpperCase());
    }
}
