/*
 * Sorts month labels newest first by parsing them with the pattern "MMMM yyyy", and by reverse
 * string order when parsing fails.
 */
package ob;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Month labels such as "March 2023", newest month first.
 */
public class MonthKeyComparator implements Comparator<String> {

    public static final Comparator<String> INSTANCE = new MonthKeyComparator();

    @Override
    public int compare(String a, String b) {
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
        try {
            // b is compared to a, so "May 2023" sorts before "March 2023"; month names parse in
            // the default locale.
            return format.parse(b).compareTo(format.parse(a));
        } catch (ParseException e) {
            return b.compareTo(a);
        }
    }
}
