package edu.mit.atlas.presentation.ui.component;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import edu.mit.atlas.domain.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Static helpers that open a date or time picker and write the picked value into a TextView.
 */
public class AtlasDatePicker {
    /**
     * Handler to show DatePickerDialog and then set the field. This method allows the widget to handle
     * the initial picking of the date in a common way across the application.
     *
     * @param textView listening text data.
     * @param context current view.
     */
    public static void handlePickDate(TextView textView, Context context) {
        handlePickDate(textView, context, null);
    }

    /**
     * Handler to show DatePickerDialog and then set the field. This method allows the widget to handle
     * the initial picking of the date in a common way across the application.
     *
     * @param textView listening text data.
     * @param context current view.
     * @param dateFormat date format
     */
    public static void handlePickDate(TextView textView, Context context, SimpleDateFormat dateFormat) {
        // Every date overload ends in the nine-argument version, with null for each option it does
        // not take.
        handlePickDate(textView, context, dateFormat, null, null, null, null, null, null);
    }

    /**
     * Handler to show DatePickerDialog and then set the field. This method allows the widget to handle
     * the initial picking of the date in a common way across the application.
     *
     * @param textView listening text data.
     * @param context current view.
     * @param dateFormat date format
     * @param latestDate latest date allowed display
     */
    public static void handlePickDate(TextView textView, Context context, SimpleDateFormat dateFormat, Date latestDate) {
        handlePickDate(textView, context, dateFormat, null, null, latestDate, null, null, null);
    }

    /**
     * Handler to show DatePickerDialog and then set the field. This method allows some callback action
     * listener at the end of the setting the values of date.
     *
     * @param textView listening text data.
     * @param context current view.
     * @param dateFormat format of date.
     * @param pickDateCallback extra action
     */
    public static void handlePickDate(TextView textView, Context context, SimpleDateFormat dateFormat
            , IOnDatePickedListener pickDateCallback) {

        handlePickDate(textView, context, dateFormat, null, null, null, null, null, pickDateCallback);
    }

    /**
     * Handler to show DatePickerDialog and then set the field. This method allows some callback action
     * listener at the end of the setting the values of date.
     *
     * @param textView listening text data.
     * @param context current view.
     * @param dateFormat format of date.
     * @param latestDate latest date allowed display
     * @param pickDateCallback extra action
     */
    public static void handlePickDate(TextView textView, Context context, SimpleDateFormat dateFormat
            , Date latestDate
            , IOnDatePickedListener pickDateCallback) {

        handlePickDate(textView, context, dateFormat, null, null, latestDate, null,
                null, pickDateCallback);
    }


    /**
     * Handler to show DatePickerDialog and then set the field. This method allows some callback action
     * listener at the end of the setting the values of date.
     *
     * @param textView listening text data.
     * @param context current view.
     * @param dateFormat format of date.
     * @param selectedDate date shown when the picker opens
     * @param latestDate latest date allowed display
     * @param pickDateCallback extra action
     */
    public static void handlePickDate(TextView textView, Context context, SimpleDateFormat dateFormat
            , Date selectedDate, Date latestDate
            , IOnDatePickedListener pickDateCallback) {

        handlePickDate(textView, context, dateFormat, selectedDate, null, latestDate, null,
                null, pickDateCallback);
    }

    /**
     * Handler to show DatePickerDialog and then set the field. This method allows some callback action
     * listener at the end of the setting the values of date.
     *
     * @param textView listening text data.
     * @param context current view.
     * @param dateFormat format of date.
     * @param selectedDate date shown when the picker opens
     * @param maxDate max date allowed display
     * @param latestDate latest date allowed display, takes precedence over maxDate
     * @param pickDateCallback extra action
     */
    public static void handlePickDate(TextView textView, Context context, SimpleDateFormat dateFormat
            , Date selectedDate, Date maxDate
            , Date latestDate
            , IOnDatePickedListener pickDateCallback) {

        handlePickDate(textView, context, dateFormat, selectedDate, maxDate, latestDate, null,
                null, pickDateCallback);
    }

    /**
     *
     * @param textView listening text data.
     * @param context current view.
     * @param dateFormat desired date format.
     * @param selectedDate date shown when the picker opens, today if null.
     * @param maxDate maximum date.
     * @param latestDate maximum date, takes precedence over maxDate.
     * @param selectableDays activate set of days
     * @param disabledDays deactivate set of days.
     * @param pickDateCallback extra function hook
     */
    public static void handlePickDate(TextView textView, Context context, SimpleDateFormat dateFormat
            , Date selectedDate, Date maxDate
            , Date latestDate
            , List<Date> selectableDays
            , List<Date> disabledDays
            , IOnDatePickedListener pickDateCallback) {

        // The picker opens on selectedDate, or on today when it is null. context must be an
        // AppCompatActivity, because the dialog is shown through its support fragment manager.
        Calendar now = Calendar.getInstance();
        Date setDate = selectedDate == null? new Date(): selectedDate;
        now.setTime(setDate);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (datePicker, year, month, day) -> {
                    // The picker's month is zero-based, hence month + 1: month 0, day 5 gives
                    // "-01-05". The outer String.format has no arguments and returns the string
                    // unchanged, since it holds no % sign.
                    String sDate = String.format(
                            String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                    year, month + 1, day)
                    );


                    try {
                        // If parsing fails, only a log line is written. The field and the callback
                        // are both left untouched.
                        Date date = DateHelper.STANDARD_DATE.parse(sDate);
                        // A null dateFormat falls back to the DateHelper short format.
                        if (dateFormat == null) {
                            textView.setText(DateHelper.getShortDTStringFromDate(date));
                        } else {
                            textView.setText(dateFormat.format(date));
                        }

                        // The callback runs after setText, so it can read the new field value.
                        if (pickDateCallback != null) {
                            pickDateCallback.onDatePicked();
                        }
                    } catch (ParseException e) {
                        Log.e("DatePicker", "unable to parse date",e);
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // DateHelper.getMonth is treated as 1-based, hence the -1 for Calendar. The time of day
        // stays at the current time from getInstance.
        if (maxDate != null) {
            Calendar maxCal = Calendar.getInstance();
            maxCal.set(Calendar.YEAR,DateHelper.getYear(maxDate));
            maxCal.set(Calendar.DAY_OF_MONTH, DateHelper.getDayOfMonth(maxDate));
            maxCal.set(Calendar.MONTH, DateHelper.getMonth(maxDate)-1);
            datePickerDialog.setMaxDate(maxCal);
        }

        // This runs after the maxDate block and overwrites the same limit, which is how latestDate
        // takes precedence.
        if (latestDate != null) {
            Calendar latestCal = Calendar.getInstance();
            latestCal.set(Calendar.YEAR,DateHelper.getYear(latestDate));
            latestCal.set(Calendar.DAY_OF_MONTH, DateHelper.getDayOfMonth(latestDate));
            latestCal.set(Calendar.MONTH, DateHelper.getMonth(latestDate)-1);
            datePickerDialog.setMaxDate(latestCal);
        }

        // Each selectable day is converted field by field, the same way as the max date.
        if (selectableDays != null) {
            datePickerDialog.setSelectableDays(selectableDays.stream().map(date -> {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR,DateHelper.getYear(date));
                cal.set(Calendar.DAY_OF_MONTH, DateHelper.getDayOfMonth(date));
                cal.set(Calendar.MONTH, DateHelper.getMonth(date)-1);

                return cal;
            }).collect(Collectors.toList()).toArray(new Calendar[0]));
        }

        // Disabled days use the same conversion as selectable days.
        if (disabledDays != null) {
            datePickerDialog.setDisabledDays(disabledDays.stream().map(date -> {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR,DateHelper.getYear(date));
                cal.set(Calendar.DAY_OF_MONTH, DateHelper.getDayOfMonth(date));
                cal.set(Calendar.MONTH, DateHelper.getMonth(date)-1);

                return cal;
            }).collect(Collectors.toList()).toArray(new Calendar[0]));
        }

        // show date picker
        datePickerDialog.show(
                ((AppCompatActivity) context).getSupportFragmentManager(),
                "Datepickerdialog");
    }


    /**
     * The picker is prefilled from the field's TIME_ONLY_AMPM text. Empty text opens at 00:00. If
     * parsing fails, the calendar keeps the current time, so the picker opens at now.
     */
    public static void handlePickTime(TextView textView, Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = 0, min = 0;

        if (textView.getText() != null && textView.getText().toString().length() > 0) {
            try {
                calendar.setTime(DateHelper.TIME_ONLY_AMPM.parse(textView.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        }

        // The false argument selects a 12-hour picker. The captured calendar is mutated inside the
        // callback.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,

                (view, hourOfDay, minuteOfHour) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minuteOfHour);
                    // Seconds and milliseconds are zeroed so only the picked hour and minute
                    // remain.
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    Date date = calendar.getTime();

                    // set date label
                    textView.setText(DateHelper.TIME_ONLY_AMPM.format(date));
                }, hour, min, false);

        timePickerDialog.show();
    }
}
