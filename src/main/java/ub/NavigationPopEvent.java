package ub;

/**
 * Asks the listening screens to step back; type 0 leaves selection mode.
 */
public class NavigationPopEvent {
    private final int type;

    public NavigationPopEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
