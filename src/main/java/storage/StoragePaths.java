package storage;

import android.os.Environment;

/**
 * Folders of the downloads area on the device's external storage. The status saver writes saved
 * images to imagesPath (the folder ImageViewActivity.getStatusDirectory("StatusDownloader") gives)
 * and saved videos to videosPath (the "Whatsz" folder VideoViewActivity makes for its copy), so the
 * Downloads tabs and the saved tab list them; statusPath is the "Statuses" folder of statuses the
 * status saver lists.
 */
public final class StoragePaths {
    public static String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String imagesPath = root + "/" + Environment.DIRECTORY_PICTURES + "/status/StatusDownloader";
    public static String videosPath = root + "/Whatsz";
    public static String statusPath = root + "/Statuses";
}
