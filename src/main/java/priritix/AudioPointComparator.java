/*
 * Orders AudioPoint objects by primary key and breaks ties with the secondary key. The raw compare
 * casts both arguments, so any other type throws ClassCastException.
 */
package priritix;

import com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer.AudioPoint;

import java.util.Comparator;

public class AudioPointComparator implements Comparator {

    public int compareItems(AudioPoint point1, AudioPoint point2) {
        // Neither key is null-checked, so a point with a null primary key fails here.
        int result = point1.getPrimaryKey().compareTo(point2.getPrimaryKey());
        if (result == 0) {
            return point1.getSecondaryKey().compareTo(point2.getSecondaryKey());
        } else {
            return result;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((AudioPoint) lhs, (AudioPoint) rhs);
    }
}
