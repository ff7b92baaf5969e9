package ob;

import java.util.ArrayList;

/**
 * Paths removed by one screen, for the others to drop. Type -1 marks an event posted by the
 * picker.
 */
public class DeleteResultEvent {
    private final int type;
    private final ArrayList<String> paths;

    public DeleteResultEvent(int type, ArrayList<String> paths) {
        this.type = type;
        this.paths = paths;
    }

    public int getType() {
        return type;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }
}
