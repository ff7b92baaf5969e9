package ob;

import java.util.ArrayList;

/**
 * Paths that left their folder (moved or hidden), for the other screens to drop.
 */
public class FolderChangedEvent {
    private final ArrayList<String> paths;

    public FolderChangedEvent(ArrayList<String> paths) {
        this.paths = paths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }
}
