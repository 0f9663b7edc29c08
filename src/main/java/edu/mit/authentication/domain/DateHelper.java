/*
 * Converts between Date and text through shared static formatters. Parsing helpers accept null and
 * return null, and most formatting helpers turn null into an empty string. parse and
 * getFullDateFromString fall back through several formats until one fits. The AM/PM helpers
 * reshape a time such as 03:07 PM into compact forms. SimpleDateFormat is not synchronized, so
 * each shared instance should be used by one thread at a time.
 */
package edu.mit.authentication.domain;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Display patterns use the device's default locale, so month names, day names and AM/PM markers
 * follow the device; the exchange formats (DATE_FULL*, STANDARD_DATE*) use Locale.US for ASCII
 * digits. Every pattern but DATE_FULL_TZ_VARIANT uses the device's time zone.
 * TIME_ONLY_AMPM and TIME_ONLY_AMPM_LARGE share the same pattern.
 */
public class DateHelper {
    /**
     * The doubled aa prints the same AM/PM marker as a single a, so a time appears as 03:07 PM.
     */
    public static final SimpleDateFormat DATE_LONG_FORMAT1 = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault());
    public static final SimpleDateFormat SHORT_DATE_ONLY = new SimpleDateFormat("dd MMM", Locale.getDefault());
    public static final SimpleDateFormat SHORT_DATE_ONLY_REVERSE = new SimpleDateFormat("MMM dd", Locale.getDefault());
    public static final SimpleDateFormat SHORT_MONTH_DAY_YEAR = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    public static final SimpleDateFormat SHORT_DATE_ONLY_US = new SimpleDateFormat("MMMM dd", Locale.getDefault());
    /**
     * XXX writes the offset as +02:00, or Z when the offset is zero, and parsing accepts either
     * form. Text with no offset fails this pattern.
     */
    public static final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    /**
     * The quoted 'Z' is matched as a literal letter, so this formatter is set to UTC below
     * rather than reading a zone offset.
     */
    public static final SimpleDateFormat DATE_FULL_TZ_VARIANT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    static {
        // Static initializers run in source order, so this block must stay below the
        // DATE_FULL_TZ_VARIANT declaration, where the formatter already exists.
        DATE_FULL_TZ_VARIANT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    public static final SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat STANDARD_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat STANDARD_DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final SimpleDateFormat TIME_ONLY_AMPM = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * With no space before the marker, a time prints as 03:07PM.
     */
    public static final SimpleDateFormat TIME_ONLY_AMPM_SMALL = new SimpleDateFormat("hh:mmaa", Locale.getDefault());
    public static final SimpleDateFormat TIME_ONLY_AMPM_LARGE = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat US_SHORT_DATE = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    public static final SimpleDateFormat SCHEDULE_DATE = new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault());
    public static final SimpleDateFormat SCHEDULE_DATE_TIME = new SimpleDateFormat("EEEE, MMM dd, hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat MONTH_YEAR_DATE = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat DAY_MONTH_YEAR_DATE = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    /**
     * HH counts hours 00 to 23, so 3 PM prints as 15:00.
     */
    public static final SimpleDateFormat STANDARD_TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Parsing reads from the start and ignores trailing text, so a string with a time after the
     * date still parses, to that date's midnight. The default lenient mode rolls an out-of-range
     * day into the next month instead of failing.
     */
    public static Date getStandardDateFromString(String date) throws ParseException {
        if (date != null) {
            return STANDARD_DATE.parse(date);
        }
        return null;
    }

    /**
     * Unlike the other formatting helpers, this returns null, not an empty string, for a null
     * date.
     */
    public static String getMonthYearFromDate(Date date) {
        if (date != null) {
            return MONTH_YEAR_DATE.format(date);
        }
        return null;
    }

    public static Date getDayMonthYearFromString(String date) throws ParseException {
        if (date != null) {
            return DAY_MONTH_YEAR_DATE.parse(date);
        }
        return null;
    }

    public static Date getUSShortDateFromString(String shortDate) throws ParseException {
        if (shortDate != null) {
            return US_SHORT_DATE.parse(shortDate);
        }
        return null;
    }

    public static String getUSShortStringFromDate(Date date) {
        if (date != null) {
            return US_SHORT_DATE.format(date);
        }
        return "";
    }

    /**
     * Order matters. Text ending in T10:15:30.123Z fails DATE_FULL_TZ at the dot and is read by
     * the UTC variant. Text with a space instead of T falls through to DATE_FULL. If all three
     * fail, as with a bare yyyy-MM-dd string, DATE_FULL's ParseException reaches the caller.
     */
    public static Date getFullDateFromString(String date) throws ParseException {
        if (date != null) {
            Date uDate;
            // try the zoned format first, then the millisecond UTC variant, then the plain one
            try {
                uDate = DATE_FULL_TZ.parse(date);
            } catch (ParseException pe) {
                try {
                    uDate = DATE_FULL_TZ_VARIANT.parse(date);
                } catch (ParseException pe2) {
                    uDate = DATE_FULL.parse(date);
                }
            }
            return uDate;
        }
        return null;
    }

    /**
     * Writes the device's current offset, which the first pattern of getFullDateFromString reads
     * back. Milliseconds are dropped, so a round trip can lose up to 999 ms.
     */
    public static String getFullStringFromDate(Date date) {
        if (date != null) {
            return DATE_FULL_TZ.format(date);
        }
        return "";
    }

    public static String getStandardStringFromDate(Date date) {
        if (date != null) {
            return STANDARD_DATE.format(date);
        }
        return "";
    }

    public static String getShortDTStringFromDate(Date date) {
        if (date != null) {
            return SHORT_MONTH_DAY_YEAR.format(date);
        }
        return "";
    }

    public static String getShortDateOnlyReverseStringFromDate(Date date) {
        if (date != null) {
            return SHORT_DATE_ONLY_REVERSE.format(date);
        }
        return "";
    }

    /**
     * Swallows both parse errors. A bare yyyy-MM-dd string, which the full formats reject, is read
     * by STANDARD_DATE as local midnight. Text that neither accepts gives null instead of an
     * exception.
     */
    public static Date parse(String dateString) {
        if (dateString != null) {
            try {
                return getFullDateFromString(dateString);
            } catch (ParseException e) {
                try {
                    return getStandardDateFromString(dateString);
                } catch (ParseException e2) {
                    return null;
                }
            }
        }
        return null;
    }

    public static String format(Date date) {
        return getFullStringFromDate(date);
    }

    /**
     * scheduledDate must not be null, since isEmpty is called on it directly. It must fit hh:mm a
     * in the device locale: 03:07 PM becomes 03:07PM. Text that fails to parse is logged, and an
     * empty string is returned.
     */
    public static String getAMTimeFull(String scheduledDate) {
        if (!scheduledDate.isEmpty()) {
            try {
                return TIME_ONLY_AMPM_SMALL.format(TIME_ONLY_AMPM_LARGE.parse(scheduledDate));
            } catch (ParseException e) {
                Log.e("getAMTimeFull", "time parse error", e);
            }
        }

        return "";
    }

    /**
     * Traced: 03:07 PM becomes 03:07PM, then 3:07PM, then 3:07pm. Only one leading zero is
     * removed, so 12:30 PM gives 12:30pm. Lowercasing uses the default locale.
     */
    public static String getAMTimeLower(String scheduledDate) {
        if (!scheduledDate.isEmpty()) {
            try {
                String ds = TIME_ONLY_AMPM_SMALL.format(TIME_ONLY_AMPM_LARGE.parse(scheduledDate));
                if (ds.startsWith("0")) {
                    ds = ds.substring(1);
                }
                return ds.toLowerCase();
            } catch (ParseException e) {
                Log.e("getAMTimeLower", "time parse error", e);
            }
        }

        return "";
    }

    /**
     * Does no parsing: it drops a first character of 0 and then trims, so 03:07 PM gives 3:07 PM.
     * If a space comes before the zero, the zero stays.
     */
    public static String getAMTimeWithoutLeading(String scheduledDate) {
        if (!scheduledDate.isEmpty()) {
            if (scheduledDate.startsWith("0")) {
                scheduledDate = scheduledDate.substring(1);
            }
            return scheduledDate.trim();
        }
        return "";
    }


    /**
     * date must not be null, since there is no null check here. The time loses its leading zero,
     * so it shows as 3:07 PM where getScheduleDateTime shows 03:07 PM.
     */
    public static String getScheduleDisplayFromDate(Date date) {
        return String.format("%s, %s",
                SCHEDULE_DATE.format(date),
                getAMTimeWithoutLeading(TIME_ONLY_AMPM.format(date))
        );
    }

    public static String getScheduleDateTime(Date date) {
        if (date != null) {
            return SCHEDULE_DATE_TIME.format(date);
        }
        return "";
    }

}
