/*
 * Parses text into a double with a fallback value instead of an exception.
 */
package cn.callalin.android.core.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * Returns defaultValue when the text is null or not a number.
     */
    public static double parseDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 3.5 " gives 3.5, while "abc" reaches
            // the catch and returns defaultValue.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
