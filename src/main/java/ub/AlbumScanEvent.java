package ub;

import java.util.ArrayList;

/**
 * Files moved into an album folder: the new paths, the folder, and the originals removed.
 */
public class AlbumScanEvent {
    private final ArrayList<String> paths;
    private final String folderPath;
    private final ArrayList<String> removedPaths;

    public AlbumScanEvent(ArrayList<String> paths, String folderPath, ArrayList<String> removedPaths) {
        this.paths = paths;
        this.folderPath = folderPath;
        this.removedPaths = removedPaths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public ArrayList<String> getRemovedPaths() {
        return removedPaths;
    }
}
