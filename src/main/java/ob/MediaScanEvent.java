package ob;

import java.util.ArrayList;

/**
 * Files put back into a gallery folder (added paths, the folder's name and path) and the paths
 * they were taken from.
 */
public class MediaScanEvent {
    private final ArrayList<String> paths;
    private final String folderName;
    private final String folderPath;
    private final ArrayList<String> removedPaths;

    public MediaScanEvent(ArrayList<String> paths, String folderName, String folderPath, ArrayList<String> removedPaths) {
        this.paths = paths;
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.removedPaths = removedPaths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public ArrayList<String> getRemovedPaths() {
        return removedPaths;
    }
}
