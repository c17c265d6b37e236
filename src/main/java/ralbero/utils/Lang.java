package ralbero.utils;

import java.util.Collection;

public final class Lang {

    private Lang() {
    }

    /**
     * True for null, an empty string and an empty collection.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        return obj instanceof Collection && ((Collection<?>) obj).isEmpty();
    }
}
