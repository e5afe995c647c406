/*
 * Null and emptiness checks for strings, arrays, collections, maps and the Android and AndroidX
 * sparse containers. isEmpty tests the runtime type in a fixed order and uses each type's own size
 * or isEmpty call; the other methods are typed shortcuts for a single kind of value.
 */
package app.util2;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public abstract class EmptyUtil {

    /**
     * 判断对象是否为空：null、空字符串、空数组、空集合、空 Map 或空的稀疏数组
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            // Equivalent to the string's own length, so only "" counts as empty; whitespace does
            // not.
            return ("" + obj).length() == 0;
        }
        // Covers arrays of any component type, primitive ones included, through reflection.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        } else if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        } else if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        else if (obj instanceof SimpleArrayMap) {
            return ((SimpleArrayMap) obj).isEmpty();
        }
        else if (obj instanceof SparseArray) {
            return ((SparseArray) obj).size() == 0;
        }
        else if (obj instanceof SparseBooleanArray) {
            return ((SparseBooleanArray) obj).size() == 0;
        }
        else if (obj instanceof SparseIntArray) {
            return ((SparseIntArray) obj).size() == 0;
        }
        else if (obj instanceof SparseLongArray) {
            return ((SparseLongArray) obj).size() == 0;
        }
        else if (obj instanceof LongSparseArray) {
            return ((LongSparseArray) obj).size() == 0;
        }
        else if (obj instanceof android.util.LongSparseArray) {
            return ((android.util.LongSparseArray) obj).size() == 0;
        }
        // Any type not listed above, e.g. an Integer 0 or a StringBuilder with no characters,
        // counts as non-empty.
        return false;
    }

    public static boolean isBlank(String str) {
        // trim drops leading and trailing characters up to a space, so " \t\n" is blank while "" +
        // a letter is not.
        return (str == null) || (str.trim().length() == 0);
    }

    public static boolean isCollectionEmpty(Collection c) {
        // A null collection counts as empty.
        if (c != null) return c.size() <= 0;
        return true;
    }

    /**
     * Null or a map with no entries.
     */
    public static boolean isMapEmpty(Map m) {
        return m == null || m.isEmpty();
    }

    /**
     * Null or length 0; elements are not inspected, so an array holding only nulls is not empty.
     */
    public static boolean isArrayEmpty(Object[] t) {
        return t == null || t.length == 0;
    }

}
