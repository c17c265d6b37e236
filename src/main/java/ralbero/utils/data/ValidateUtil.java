/*
 * Checks email syntax with one precompiled regular expression.
 */
package ralbero.utils.data;

import java.util.regex.Pattern;

public final class ValidateUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private ValidateUtil() {
    }

    public static boolean isEmail(String value) {
        // Null gives false before any matching. matches() needs the whole string to fit, so "a@b"
        // fails because the domain has no dot part.
        return value != null && EMAIL.matcher(value).matches();
    }
}
