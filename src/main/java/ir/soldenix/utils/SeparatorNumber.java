/*
 * Formats an int with comma grouping, so 1234567 becomes "1,234,567".
 */
package ir.soldenix.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class SeparatorNumber {
    public static String separator(int number){
        // Locale.US is fixed so the separator stays a comma on any device; -2500 gives "-2,500".
        String formatted = NumberFormat.getNumberInstance(Locale.US).format(number);
        return formatted;
    }
}
