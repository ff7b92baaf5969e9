package re;

import java.io.File;
import java.io.IOException;

public class FileDeleter {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }
}
