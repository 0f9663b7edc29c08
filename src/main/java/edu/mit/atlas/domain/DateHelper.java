/*
 * Converts between Date and text using shared SimpleDateFormat constants: the parsing helpers read
 * ISO-like exchange strings, and the formatting helpers produce display text in the device locale.
 * parse tries getFullDateFromString and then getStandardDateFromString, and returns null when both
 * fail. The day, month and year getters read fields back by formatting to yyyy-MM-dd and
 * splitting. subtractDays combines those getters with isLeapYear, DaysInMonth and newDate to walk
 * back month by month. For a null date, most formatters return an empty string, but
 * getMonthYearFromDate returns null, and getScheduleDisplayFromDate and the field getters have no
 * null check.
 */
package edu.mit.atlas.domain;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared formatters for parsing and display. Every pattern uses the device's time zone. Display
 * patterns use its default locale, so month names, weekday names and AM/PM markers follow the
 * device settings; the exchange formats (DATE_FULL*, STANDARD_DATE*) use Locale.US for ASCII digits.
 */
public class DateHelper {
    /**
     * 12-hour display form, e.g. Mar 04, 2024 06:30 PM in an English locale.
     */
    public static final SimpleDateFormat DATE_LONG_FORMAT1 = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault());

    public static final SimpleDateFormat SHORT_DATE_ONLY = new SimpleDateFormat("dd MMM", Locale.getDefault());

    public static final SimpleDateFormat SHORT_DATE_ONLY_REVERSE = new SimpleDateFormat("MMM dd", Locale.getDefault());

    public static final SimpleDateFormat SHORT_MONTH_DAY_YEAR = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

    public static final SimpleDateFormat LONG_MONTH_DAY_YEAR = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());

    public static final SimpleDateFormat SHORT_MONTH_SHORT_DAY_YEAR = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    public static final SimpleDateFormat LONG_MONTH_SHORT_DAY_YEAR = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());

    public static final SimpleDateFormat SHORT_DATE_ONLY_US = new SimpleDateFormat("MMMM dd", Locale.getDefault());

    public static final SimpleDateFormat SHORT_DATE_ONLY_US_SHORT_MONTH = new SimpleDateFormat("MMM dd", Locale.getDefault());

    /**
     * XXX writes the zone offset as +02:00, or as Z at zero offset, and parses either form.
     */
    public static final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);

    /**
     * The trailing Z is a quoted literal, so parsing only matches the character and reads the time
     * in the device zone; the milliseconds are required.
     */
    public static final SimpleDateFormat DATE_FULL_TZ_VARIANT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    public static final SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // for yyyy-MM-dd hh:mm:ss

    public static final SimpleDateFormat STANDARD_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static final SimpleDateFormat STANDARD_DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public static final SimpleDateFormat TIME_ONLY_AMPM = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    /**
     * With aa and no space this gives 06:00PM; getAMTimeFull and getAMTimeLower format through it.
     */
    public static final SimpleDateFormat TIME_ONLY_AMPM_SMALL = new SimpleDateFormat("hh:mmaa", Locale.getDefault());

    /**
     * Same pattern as TIME_ONLY_AMPM; the AM/PM helpers parse their input with this one.
     */
    public static final SimpleDateFormat TIME_ONLY_AMPM_LARGE = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    public static final SimpleDateFormat US_SHORT_DATE = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

    public static final SimpleDateFormat SCHEDULE_DATE = new SimpleDateFormat("EEEE, MMM dd", Locale.getDefault());

    public static final SimpleDateFormat SCHEDULE_DATE_TIME = new SimpleDateFormat("EEEE, MMM dd, hh:mm a", Locale.getDefault());

    public static final SimpleDateFormat SCHEDULE_SHORT_MONTH_SHORT_DAY_YEAR = new SimpleDateFormat("EEEE, MMM d, yyyy", Locale.getDefault());

    public static final SimpleDateFormat MONTH_YEAR_DATE = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    public static final SimpleDateFormat DAY_MONTH_YEAR_DATE = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

    /**
     * 24-hour clock, e.g. 18:30.
     */
    public static final SimpleDateFormat STANDARD_TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Null input gives null, and unparseable text throws ParseException, which parse catches to
     * return null.
     */
    public static Date getStandardDateFromString(String strDate) throws ParseException {
        Date returnValue = null;
        if (strDate != null) {
            // A copy of the shared format: mappers parse on parallel background threads.
            returnValue = ((SimpleDateFormat) STANDARD_DATE.clone()).parse(strDate);
        }
        return returnValue;
    }

    public static String getMonthYearFromDate(Date date) {
        String returnValue = null;
        if (date != null) {
            returnValue = MONTH_YEAR_DATE.format(date);
        }
        return returnValue;
    }
    public static Date getDayMonthYearFromString(String strDate) throws ParseException {
        Date returnValue = null;
        if (strDate != null) {
            returnValue = DAY_MONTH_YEAR_DATE.parse(strDate);
        }
        return returnValue;
    }


    public static Date getUSShortDateFromString(String strDate) throws ParseException {
        Date returnValue = null;
        if (strDate != null) {
            returnValue = US_SHORT_DATE.parse(strDate);
        }
        return returnValue;
    }

    public static String getUSShortStringFromDate(Date date) {
        String returnValue = "";
        if (date != null) {
            returnValue = US_SHORT_DATE.format(date);
        }
        return returnValue;
    }



    /**
     * Picks an English ordinal suffix for the day: 1, 21 and 31 take st, 2 and 22 take nd, 3 and
     * 23 take rd, and every other day takes th. 11, 12 and 13 are checked separately because day %
     * 10 alone would give 11st, 12nd and 13rd.
     */
    public static String getUSShortStringFromDateSuffix(Date date) {
        String returnValue = "";
        if (date != null) {
            String suffix = "th";
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int day = c.get(Calendar.DAY_OF_MONTH);
            switch (day % 10) {
                case 1:
                    if (day == 11) {
                        suffix = "th";
                    } else {
                        suffix = "st";
                    }
                    break;
                case 2:
                    if (day == 12) {
                        suffix = "th";
                    } else {
                        suffix = "nd";
                    }
                    break;
                case 3:
                    if (day == 13) {
                        suffix = "th";
                    } else {
                        suffix = "rd";
                    }
                    break;

            }
            // The suffix is quoted inside the pattern so its letters are not read as pattern
            // fields; e.g. March 22, 2024 gives Mar 22nd, 2024 in an English locale.
            SimpleDateFormat dayMonthYearWithSuffixDF = new SimpleDateFormat("MMM d'" + suffix + "', yyyy", Locale.getDefault());
            returnValue = dayMonthYearWithSuffixDF.format(date);
        }
        return returnValue;
    }

    /**
     * Tries three formats in order, cloning each one per call, and the first that parses wins;
     * only the last format's ParseException reaches the caller.
     */
    public static Date getFullDateFromString(String strDate) throws ParseException {
        Date returnValue = null;
        if (strDate != null) {
            try {
                // Copies of the shared formats: mappers parse on parallel background threads.
                returnValue = ((DateFormat) edu.mit.authentication.domain.DateHelper.DATE_FULL_TZ.clone()).parse(strDate);
            } catch (ParseException e1) {
                try {
                    returnValue = ((DateFormat) edu.mit.authentication.domain.DateHelper.DATE_FULL_TZ_VARIANT.clone()).parse(strDate);
                } catch (ParseException e2) {
                    returnValue = ((DateFormat) edu.mit.authentication.domain.DateHelper.DATE_FULL.clone()).parse(strDate);
                }
            }
        }
        return returnValue;
    }

    public static String getFullStringFromDate(Date date) {
        String returnValue = "";
        if (date != null) {
            returnValue = DATE_FULL_TZ.format(date);
        }
        return returnValue;
    }

    public static String getStandardStringFromDate(Date date) {
        String returnValue = "";
        if (date != null) {
            returnValue = STANDARD_DATE.format(date);
        }
        return returnValue;
    }

    public static String getShortDTStringFromDate(Date date) {
        String returnValue = "";
        if (date != null) {
            returnValue = SHORT_MONTH_SHORT_DAY_YEAR.format(date);
        }
        return returnValue;
    }

    public static String getLongDTStringFromDate(Date date) {
        String returnValue = "";
        if (date != null) {
            returnValue = LONG_MONTH_SHORT_DAY_YEAR.format(date);
        }
        return returnValue;
    }

    public static String getShortDateOnlyReverseStringFromDate(Date date) {
        String returnValue = "";
        if (date != null) {
            returnValue = SHORT_DATE_ONLY_REVERSE.format(date);
        }
        return returnValue;
    }

    /**
     * Lenient entry point that never throws ParseException. For example, 2024-03-05 fails the full
     * timestamp forms but parses as a bare date. Null input, or text no form accepts, returns
     * null.
     */
    public static Date parse(String strDate) {
        Date returnValue = null;
        if (strDate != null) {
            try {
                returnValue = getFullDateFromString(strDate);
            } catch (ParseException e1) {
                try {
                    returnValue = getStandardDateFromString(strDate);
                } catch (ParseException e2) {
                }
            }
        }
        return returnValue;
    }

    public static String format(Date date) {
        return getFullStringFromDate(date);
    }

    /*convert 06:00 PM to 06:00PM*/
    public static String getAMTimeFull(String time) {
        String result = "";
        // time must be non-null; an empty string returns an empty string, and text not matching
        // hh:mm a is logged and also returns an empty string.
        if (!time.isEmpty()) {
            try {
                Date d = TIME_ONLY_AMPM_LARGE.parse(time);
                String s = TIME_ONLY_AMPM_SMALL.format(d);
                result = s;
            } catch (ParseException e) {
                Log.e("getAMTimeFull","time parse error",e);
            }
        }
        return result;
    }

    /*convert 06:00 PM to 6:00pm*/
    public static String getAMTimeLower(String time) {
        String result = "";
        if (!time.isEmpty()) {
            try {
                Date d = TIME_ONLY_AMPM_LARGE.parse(time);
                String s = TIME_ONLY_AMPM_SMALL.format(d);
                // Only one leading zero is removed, so 06:00PM becomes 6:00PM and then 6:00pm,
                // while 12:00PM keeps both digits.
                if (s.startsWith("0")) s = s.substring(1);
                result = s.toLowerCase();
            } catch (ParseException e) {
                Log.e("getAMTimeLower","time parse error",e);
            }
        }
        return result;
    }

    /*convert 06:00am to 6:00am*/
    public static String getAMTimeWithoutLeading(String amTime) {
        String result = "";
        if (!amTime.isEmpty()) {
            // Only the first character is checked, and before trimming, so 06:00am becomes 6:00am
            // and 10:00am stays unchanged.
            if (amTime.startsWith("0")) amTime = amTime.substring(1);
            result = amTime.trim();
        }
        return result;
    }

    public static String getScheduleDisplayFromDate(Date date) {
        // E.g. Monday, March 4 at 18:00 gives Monday, Mar 04, 6:00 PM in an English locale; the
        // time part loses its leading zero.
        return String.format("%s, %s", SCHEDULE_DATE.format(date), getAMTimeWithoutLeading(TIME_ONLY_AMPM.format(date)));
    }

    public static String getScheduleDateTime(Date date) {
        String returnValue = "";
        if (date != null) {
            returnValue = SCHEDULE_DATE_TIME.format(date);
        }
        return returnValue;
    }

    public static int getDayOfMonth(Date date) {
        // Formats to yyyy-MM-dd in the device zone and splits on hyphens, so index 2 is the day;
        // e.g. 2024-03-05 gives 5.
        String[] split = STANDARD_DATE.format(date).split("-");
        return Integer.parseInt(split[2]);
    }

    public static int getMonth(Date date) {
        // Index 1 is the 1-based month, e.g. 3 for March, which is what newDate and DaysInMonth
        // indexing expect.
        String[] split = STANDARD_DATE.format(date).split("-");
        return Integer.parseInt(split[1]);
    }

    public static int getYear(Date date) {
        String[] split = STANDARD_DATE.format(date).split("-");
        return Integer.parseInt(split[0]);
    }

    public static boolean isLeapYear(Date date) {
        return isLeapYear(getYear(date));
    }

    /**
     * Gregorian rule: a year divisible by 4 is a leap year unless it is a century not divisible by
     * 400, so 2024 and 2000 are leap years and 1900 is not.
     */
    public static boolean isLeapYear(int year) {
        boolean sFlag = false;
        if(year % 4 == 0) {
            sFlag = true;
            if(year % 100 == 0) {
                sFlag = false;
                if(year % 400 == 0) {
                    sFlag = true;
                }
            }
        }
        return sFlag;
    }


    /**
     * month is 1-based, and day and month are zero-padded, so (2024, 2, 9) becomes 2024-02-09,
     * parsed as local midnight. The format is lenient by default, so an out-of-range day rolls
     * over, e.g. 2024-01-32 becomes February 1.
     */
    public static Date newDate(int year, int month, int day){
        String strDay = (day > 9 ? "" : "0") + String.valueOf(day);
        String strMonth = (month > 9 ? "" : "0") + String.valueOf(month);
        String strDate = String.valueOf(year) + "-" + strMonth + "-" + strDay;
        try {
            return STANDARD_DATE.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails; the result is then the current moment, not the
        // requested day.
        return new Date();
    }

    /**
     * Order must stay January to December because subtractDays indexes values() by month minus
     * one; February holds 28 days and the caller adds the leap day.
     */
    public enum DaysInMonth {
        JANUARY(31),
        FEBRUARY(28),
        MARCH(31),
        APRIL(30),
        MAY(31),
        JUNE(30),
        JULY(31),
        AUGUST(31),
        SEPTEMBER(30),
        OCTOBER(31),
        NOVEMBER(30),
        DECEMBER(31);

        private final int daysInMonth;

        DaysInMonth(int day) {
            daysInMonth = day;
        }

        public int getDaysInMonth() {
            return daysInMonth;
        }
    }

    /**
     * Walks back a whole month while the remaining count reaches the current day, then subtracts
     * what is left from the month length. E.g. 2024-03-05 minus 10: 10 >= 5 leaves 5, February
     * 2024 has 29 days, and 29 - 5 gives 2024-02-24. The result always comes from newDate, so the
     * time of day is dropped, even when subtracting 0.
     */
    public static Date subtractDays(Date startingDate, int subtractDays){
        if(subtractDays < 0){
            //Subtract Negative Date is not allowed
            return startingDate;
        }
        int remainingDays = subtractDays;
        int day = getDayOfMonth(startingDate);
        int month = getMonth(startingDate);
        int year = getYear(startingDate);
        // Because the test is >=, subtracting exactly the day of month lands on the last day of
        // the previous month, never on day 0; e.g. 5 days from 2024-03-05 gives February 29.
        while(remainingDays >= day){
            remainingDays -= day;
            month --;
            // Month 0 wraps to December of the prior year, since DECEMBER.ordinal() + 1 is 12.
            if(month == 0){
                year --;
                month = DaysInMonth.DECEMBER.ordinal() + 1;
            }
            DaysInMonth days = DaysInMonth.values()[month - 1];
            // The year is already adjusted for a wrap, so the leap test applies to the month being
            // entered.
            if(isLeapYear(year)){
                if(days == DaysInMonth.FEBRUARY){
                    day =  days.getDaysInMonth() + 1;
                }else{
                    day =  days.getDaysInMonth();
                }
            }else{
                day =  days.getDaysInMonth();
            }
        }

        return newDate(year, month, day - remainingDays);
    }
}
