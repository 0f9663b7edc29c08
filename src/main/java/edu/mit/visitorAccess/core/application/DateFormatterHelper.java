package edu.mit.visitorAccess.core.application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 texts of the visitor service: sent in UTC ("...SSS'Z'") or with the local offset,
 * and read in either form.
 */
public class DateFormatterHelper {

    private static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static SimpleDateFormat withOffset() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    }

    /** In UTC, e.g. 2021-05-01T14:00:00.000Z. */
    public static String formatToISO8601(Date date) {
        return utc().format(date);
    }

    /** In local time with its offset, e.g. 2021-05-01T10:00:00-04:00. */
    public static String formatToISO8601_local(Date date) {
        return withOffset().format(date);
    }

    /** Reads either form (a fraction of a second is allowed with an offset too). */
    public static Date parseISO8601String(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("no date", 0);
        }
        try {
            return utc().parse(text);
        } catch (ParseException e) {
            String plain = text.replaceFirst("\\.\\d+(?=[+-]\\d\\d:\\d\\d$|Z$)", "");
            return withOffset().parse(plain);
        }
    }
}
