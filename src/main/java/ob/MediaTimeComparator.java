/*
 * Sorts media items newest first by their modification time parsed as a long; a value that cannot
 * be parsed counts as 0.
 */
package ob;

import java.util.Comparator;

import gallerylist.MediaItem;

/**
 * Newest first, by the items' modification time in milliseconds.
 */
public class MediaTimeComparator implements Comparator<MediaItem> {

    public static final Comparator<MediaItem> INSTANCE = new MediaTimeComparator();

    @Override
    public int compare(MediaItem a, MediaItem b) {
        // The arguments are swapped for descending order, so items with times 2000 and 1000 put
        // the 2000 item first.
        return Long.compare(time(b), time(a));
    }

    private static long time(MediaItem item) {
        try {
            return Long.parseLong(item.getDateModified());
        } catch (Exception e) {
            return 0;
        }
    }
}
