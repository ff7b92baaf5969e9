package ob;

public class AppConstants {
    /**
     * Request code of the video player.
     */
    public static final int VIDEO_PLAY_ACTIVITY = 1002;
}
