/*
 * Joins arrays and collections into strings with a separator, and wraps a few String methods as
 * static calls.
 */
package com.huawei.bsp.deploy.util;

import java.util.Collection;

public class StringUtil {
    private static final String EMPTY = "";

    public static final String join(Object[] array, String sep) {
        if ((array == null) || array.length < 1) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder();
        for (Object element : array) {
            sb.append(element).append(sep);
        }
        // Each element is followed by sep, then the final sep is cut off; for example ["a","b"]
        // with "," builds "a,b," and returns "a,b". Null elements appear as "null".
        return sb.substring(0, sb.length() - sep.length());
    }

    public static final String join(Collection<?> list, String sep) {
        if ((list == null) || list.size() < 1) {
            return EMPTY;
        }
        // Null or empty collections return "" above; otherwise this delegates to the array
        // version.
        return join(list.toArray(), sep);
    }

    /**
     * Passes indexes straight to String.substring, so out-of-range values throw
     * StringIndexOutOfBoundsException.
     */
    public static final String subString(String s, int b, int e) {
        return s.substring(b, e);
    }

    public static final String subString(String s, int b) {
        return s.substring(b);
    }

    public static final int lastIndex(String s, String t) {
        return s.lastIndexOf(t);
    }

    public static final boolean startWith(String s, String t) {
        return s.startsWith(t);
    }
    public static final boolean endWith(String s, String t) {
        return s.endsWith(t);
    }
}
