// Stand-in for the AndBase library's date helper (com.ab.util.AbDateUtil).
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class AbDateUtil {

    /** Now, in format (a SimpleDateFormat pattern such as "yyyy-MM-dd HH:mm:ss"). */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
