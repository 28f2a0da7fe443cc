package com.talletia.ngcc.uwc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getCurrentTime(String pattern) {
        // The English locale keeps month and day names the same whatever the device language is.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }
}
