/*
 * Converts between Date objects and strings using shared static SimpleDateFormat instances. The
 * ISO-style patterns use Locale.US for exchanged data, and the other patterns use the device
 * locale for display. Most string-to-Date helpers return null for null input and pass
 * ParseException up, while parse tries several patterns in turn and returns null instead. Most
 * Date-to-string helpers return an empty string for null. The time helpers reformat an hh:mm a
 * string or remove its leading zero.
 */
package edu.mit.onboarding.core.domain;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parser functions that handle various different kinds of date/time options.
 */
public class DateHelper {

    // Default constant with locale default
    public static final SimpleDateFormat DATE_LONG_FORMAT1 = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault());
    /**
     * Display formats use the device's default locale, so month names, day names and AM/PM markers
     * follow it when formatting and parsing.
     */
    public static final SimpleDateFormat SHORT_DATE_ONLY = new SimpleDateFormat("dd MMM", Locale.getDefault());
    public static final SimpleDateFormat SHORT_DATE_ONLY_REVERSE = new SimpleDateFormat("MMM dd", Locale.getDefault());
    public static final SimpleDateFormat SHORT_MONTH_DAY_YEAR = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    public static final SimpleDateFormat SHORT_DATE_ONLY_US = new SimpleDateFormat("MMMM dd", Locale.getDefault());

    /**
     * These patterns use Locale.US so digits and separators do not change with the device
     * language. XXX writes and reads an ISO offset such as +02:00, or Z for a zero offset.
     */
    public static final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    public static final SimpleDateFormat DATE_FULL_TZ_VARIANT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public static final SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat STANDARD_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat STANDARD_DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final SimpleDateFormat TIME_ONLY_AMPM = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Puts the AM/PM marker right after the minutes with no space, for example 09:00AM.
     */
    public static final SimpleDateFormat TIME_ONLY_AMPM_SMALL = new SimpleDateFormat("hh:mmaa", Locale.getDefault());
    public static final SimpleDateFormat TIME_ONLY_AMPM_LARGE = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat US_SHORT_DATE = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    public static final SimpleDateFormat SCHEDULE_DATE = new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault());
    public static final SimpleDateFormat SCHEDULE_DATE_TIME = new SimpleDateFormat("EEEE, MMM dd, hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat MONTH_YEAR_DATE = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat DAY_MONTH_YEAR_DATE = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat STANDARD_TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Null input gives null. Otherwise it reads a leading yyyy-MM-dd, and a ParseException reaches
     * the caller.
     */
    public static Date getStandardDateFromString(String standardDate) throws ParseException {

        if (standardDate != null)
            return STANDARD_DATE.parse(standardDate);

        return null;
    }
    /**
     * Null input gives null here, while the formatting helpers below return an empty string.
     */
    public static String getMonthYearFromDate(Date standardDate) {

        if (standardDate != null)
            return MONTH_YEAR_DATE.format(standardDate);

        return null;
    }

    public static Date getDayMonthYearFromString(String monthYearDate) throws ParseException {

        if (monthYearDate != null)
            return DAY_MONTH_YEAR_DATE.parse(monthYearDate);

        return null;
    }
    public static Date getUSShortDateFromString(String usDate) throws ParseException {

        if (usDate != null)
            return US_SHORT_DATE.parse(usDate);

        return null;
    }

    public static String getUSShortStringFromDate(Date usDate) {

        if (usDate != null)
            return US_SHORT_DATE.format(usDate);


        return "";
    }
    /**
     * Builds a new pattern on each call because the suffix depends on the day. Days 1, 21 and 31
     * take st, days 2 and 22 take nd, days 3 and 23 take rd, and every other day, including 11 to
     * 13, keeps th.
     */
    public static String getUSShortStringFromDateSuffix(Date usDate) {

        if (usDate != null) {
            // Calendar.getInstance uses the default time zone, as the formatter below does, so the
            // suffix matches the day that gets printed.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(usDate);
            int dom = calendar.get(Calendar.DAY_OF_MONTH);
            String suffix = "th";
            switch (dom) {
                case 1:  suffix = "st"; break;
                case 2:  suffix = "nd"; break;
                case 3:  suffix = "rd"; break;
                case 21: suffix = "st"; break;
                case 22: suffix = "nd"; break;
                case 23: suffix = "rd"; break;
                case 31: suffix = "st"; break;
            }

            // The suffix is quoted so its letters stay literal. Unquoted, the d in nd would print
            // the day again and the h in th would print the hour. Day 22 gives the pattern MMM
            // d'nd', yyyy, with an unpadded day.
            String shortDT = "MMM d'" + suffix + "', yyyy";
            SimpleDateFormat DATE_FORMAT_STR = new SimpleDateFormat(shortDT, Locale.getDefault());
            return DATE_FORMAT_STR.format(usDate);

        }else {
            return "";
        }
    }

    /**
     * Tries the T-separated form with an offset first, then the space-separated form without one.
     * If both fail, the caller sees the ParseException from the second attempt.
     */
    public static Date getFullDateFromString(String fullDate) throws ParseException {

        if (fullDate != null) {
            try {
                // First try to get from format with timezone
                return DATE_FULL_TZ.parse(fullDate);
            } catch (ParseException e) {
                // Failing that, time zone free version
                return DATE_FULL.parse(fullDate);
            }
        }

        return null;
    }

    /**
     * Always writes the offset form, which the first attempt in getFullDateFromString reads back.
     */
    public static String getFullStringFromDate(Date fullDate) {

        if (fullDate != null)
            return DATE_FULL_TZ.format(fullDate);


        return "";
    }

    public static String getStandardStringFromDate(Date fullDate) {

        if (fullDate != null)
            return STANDARD_DATE.format(fullDate);


        return "";
    }

    public static String getShortDTStringFromDate(Date fullDate) {

        if (fullDate != null)
            return SHORT_MONTH_DAY_YEAR.format(fullDate);


        return "";
    }
    public static String getShortDateOnlyReverseStringFromDate(Date fullDate) {

        if (fullDate != null)
            return SHORT_DATE_ONLY_REVERSE.format(fullDate);


        return "";
    }

    // **** Standard String to Date Function ******
    public static Date parse(String date) {

        if (date != null) {
            try {
                return DateHelper.getFullDateFromString(date);
            } catch (ParseException e) {
                try {
                    return DateHelper.getStandardDateFromString(date);
                } catch (ParseException e1) {
                    return null;
                }
            }

        }
        return null;
    }

    /**
     * Gives the same output as getFullStringFromDate, so parse can read it back.
     */
    public static String format(Date date) {
        if (date != null)
            return DateHelper.getFullStringFromDate(date);

        return "";
    }

    /**
     * Turns text such as 09:00 AM into 09:00AM, and the marker must match the device locale. A
     * parse failure is logged and gives an empty string, as empty input does. The argument must
     * not be null.
     */
    public static String getAMTimeFull(String timeValue) {
        if (!timeValue.isEmpty()) {
            try {
                Date parsed = TIME_ONLY_AMPM_LARGE.parse(timeValue);
                return TIME_ONLY_AMPM_SMALL.format(parsed);
            } catch (ParseException e) {
                Log.e("getAMTimeFull", "time parse error", e);
            }
        }
        return "";
    }

    public static String getAMTimeLower(String timeValue) {
        if (!timeValue.isEmpty()) {
            try {
                Date parsed = TIME_ONLY_AMPM_LARGE.parse(timeValue);
                String formatted = TIME_ONLY_AMPM_SMALL.format(parsed);
                // Strip the leading zero so 09:00am becomes 9:00am
                if (formatted.startsWith("0")) {
                    formatted = formatted.substring(1);
                }
                // Lowercasing after the zero is removed turns 09:00 AM into 9:00am.
                return formatted.toLowerCase();
            } catch (ParseException e) {
                Log.e("getAMTimeLower", "time parse error", e);
            }
        }
        return "";
    }
    /**
     * This strips off leading zero from time format, so 9AM isn't shown "09:00 AM" but "9:00 AM"
     */
    public static String getAMTimeWithoutLeading(String timeValuePadded) {
        // Only the first character is checked, so 10:00 AM stays unchanged. No parsing happens, so
        // any text passes through after trimming.
        if (!timeValuePadded.isEmpty()) {
            // Strip the leading zero so 09:00 AM becomes 9:00 AM
            if (timeValuePadded.startsWith("0")) {
                timeValuePadded = timeValuePadded.substring(1);
            }
            return timeValuePadded.trim();
        }
        return "";
    }

    /**
     * Returns schedule date in day format: Monday, Jun 06, 9:00 AM
     */
    public static String getScheduleDisplayFromDate(Date date) {
        // The date must be non-null, since neither formatter checks it. The time part drops its
        // leading zero, unlike getScheduleDateTime.
        return String.format("%s, %s", SCHEDULE_DATE.format(date), getAMTimeWithoutLeading(TIME_ONLY_AMPM.format(date)));
    }

    /**
     * Returns full day/date/time as follows: Monday, Jun 06, 09:00 AM
     */
    public static String getScheduleDateTime(Date date) {

        // Keeps the zero-padded hour, for example 09:00 AM.
        if (date != null)
            return SCHEDULE_DATE_TIME.format(date);

        return "";
    }
}
