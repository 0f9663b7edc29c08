/*
 * Hosts the event form: text fields for name, dates, times, location and description, two
 * switches, and an event-type drop-down filled with EventType entries. Once the view exists,
 * bindControls looks up every control and makes it editable. The owning screen then supplies the
 * event types, may prefill fields through the chainable setters, calls validateFields, and finally
 * reads everything back with getEventDetails. Date and time fields open picker dialogs when they
 * gain focus, and each picker writes formatted text back into the same field. The event-type list
 * is shared state that maps a visible type name to its stored value in both directions.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.domain.EventDetails;
import edu.mit.visitorAccess.core.domain.EventType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

public class EventDetailsFragment extends Fragment implements View.OnFocusChangeListener {

    /**
     * 12-hour clock text with an AM/PM marker, used both to parse a time field and to write the
     * picked time; for example 14:30 is shown as 02:30 PM in an English locale.
     */
    private static final SimpleDateFormat TIME_ONLY_AMPM = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Fixed numeric date layout used only as an intermediate form between the picker callback and
     * the display format.
     */
    private static final SimpleDateFormat STANDARD_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Display format for both date fields; existing text must parse with it for the picker to open
     * on that day.
     */
    private static final SimpleDateFormat SHORT_MONTH_DAY_YEAR = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    private AutoCompleteTextView spEventType;
    private Switch swtFoodAtEvent;
    private Switch swtOutdoors;
    private TextInputEditText etEventName;
    private TextInputEditText etStartDate;
    private TextInputEditText etStartTime;
    private TextInputEditText etEndDate;
    private TextInputEditText etEndTime;
    private TextInputEditText etLocation;
    private TextInputEditText etDescription;
    /**
     * Event types in display order; entry 0 is the default whenever a name or value has no match.
     * It stays null until setLstEventTypes runs.
     */
    private List<EventType> lstEventTypes;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public EventDetailsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return (inflater.inflate(R.layout.fragment_event_details, container, false));
    }

    /**
     * Controls are looked up here rather than in onCreateView because getView() returns the
     * inflated layout only after onCreateView has returned.
     */
    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        bindControls();
    }

    public void init() {

    }

    /**
     * Every setter and reader below dereferences the fields assigned here, so none of them may run
     * before onViewCreated.
     */
    private void bindControls() {
        etEventName = (TextInputEditText) getView().findViewById(R.id.txt_input_event_name);

        etStartDate = (TextInputEditText) getView().findViewById(R.id.txt_input_event_start_date);
        // Only the four date and time fields get the focus listener, because gaining focus is what
        // opens their picker dialogs.
        etStartDate.setOnFocusChangeListener(this);

        etStartTime = (TextInputEditText) getView().findViewById(R.id.txt_input_event_start_time);
        etStartTime.setOnFocusChangeListener(this);

        etEndDate = (TextInputEditText) getView().findViewById(R.id.txt_input_event_end_date);
        etEndDate.setOnFocusChangeListener(this);

        etEndTime = (TextInputEditText) getView().findViewById(R.id.txt_input_event_end_time);
        etEndTime.setOnFocusChangeListener(this);

        etLocation = (TextInputEditText) getView().findViewById(R.id.txt_input_event_location);
        etDescription = (TextInputEditText) getView().findViewById(R.id.txt_input_event_desc);

        swtOutdoors = (Switch) getView().findViewById(R.id.swt_outdoor);
        swtFoodAtEvent = (Switch) getView().findViewById(R.id.swt_food);

        spEventType = (AutoCompleteTextView) getView().findViewById(R.id.sp_event_type);
        // Starts with an empty list so the drop-down has an adapter before setLstEventTypes
        // supplies the real names.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, Arrays.asList(new String[0]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEventType.setAdapter(adapter);
        // Opening the list on click shows every choice on a tap, without waiting for typed text to
        // filter them.
        spEventType.setOnClickListener((v) -> {
            spEventType.showDropDown();
        });

        // All controls start enabled.
        setReadOnly(false);

    }

    /**
     * Replaces the drop-down contents with the names of the given types and preselects the first
     * one, so the list must be non-empty; an empty list makes get(0) throw
     * IndexOutOfBoundsException. The list is kept for the name and value lookups in
     * setEventTypeByValue and getEventDetails.
     */
    public void setLstEventTypes(List<EventType> lst) {
        lstEventTypes = lst;
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, lstEventTypes.stream().map(i -> i.getName()).collect(Collectors.toList()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEventType.setText(lstEventTypes.get(0).getName());
        spEventType.setAdapter(adapter);
    }

    /**
     * Finds the type whose value matches case-insensitively and shows its name; an unknown value
     * shows the first type's name instead. Requires setLstEventTypes to have run first.
     */
    public void setEventTypeByValue(String eventType) {
        System.out.println("setEventTypeByValue " + eventType);
        String selectedEventType = lstEventTypes.get(0).getName();
        Optional<EventType> et = lstEventTypes.stream().filter(i -> i.getValue().equalsIgnoreCase(eventType)).findFirst();
        System.out.println("setEventTypeByValue " + et);

        if (et.isPresent()) {
            selectedEventType = et.get().getName();
        }
        System.out.println("setEventTypeByValue " + selectedEventType);

        spEventType.setText(selectedEventType);
    }

    /**
     * Each prefill setter returns this so calls can be chained, for example
     * setEventName(a).setEventLocation(b).
     */
    public EventDetailsFragment setEventName(String value) {
        etEventName.setText(value);
        return (this);
    }

    public EventDetailsFragment setEventStartDate(String value) {
        etStartDate.setText(value);
        return (this);
    }

    public EventDetailsFragment setEventStartTime(String value) {
        etStartTime.setText(value);
        return (this);
    }

    public EventDetailsFragment setEventEndDate(String value) {
        etEndDate.setText(value);
        return (this);
    }

    public EventDetailsFragment setEventEndTime(String value) {
        etEndTime.setText(value);
        return (this);
    }

    public EventDetailsFragment setEventLocation(String value) {
        etLocation.setText(value);
        return (this);
    }

    public EventDetailsFragment setEventDescription(String value) {
        etDescription.setText(value);
        return (this);
    }

    public EventDetailsFragment setFoodAtEvent(Boolean value) {
        swtFoodAtEvent.setChecked(value);
        return (this);
    }

    public EventDetailsFragment setOutdoorEvent(Boolean value) {
        swtOutdoors.setChecked(value);
        return (this);
    }

    /**
     * Copies the current field text and switch states into a new EventDetails; dates and times are
     * passed on as the displayed strings.
     */
    public EventDetails getEventDetails() {
        EventDetails eventDetails = new EventDetails();

        eventDetails.setEventName(etEventName.getText().toString());
        eventDetails.setEventStartDate(etStartDate.getText().toString());
        eventDetails.setEventStartTime(etStartTime.getText().toString());
        eventDetails.setEventEndDate(etEndDate.getText().toString());
        eventDetails.setEventEndTime(etEndTime.getText().toString());
        eventDetails.setEventLocation(etLocation.getText().toString());
        eventDetails.setEventDescription(etDescription.getText().toString());
        eventDetails.setFoodAtEvent(swtFoodAtEvent.isChecked());
        eventDetails.setOutdoorEvent(swtOutdoors.isChecked());

        // This is the reverse of setEventTypeByValue: the shown name is matched case-insensitively
        // to get its stored value. If the field shows "seminar" and a type is named "Seminar",
        // that type's value is used; text that matches no name falls back to the first type's
        // value.
        String eventType = lstEventTypes.get(0).getValue();
        String selectedEventType = spEventType.getText().toString();

        Optional<EventType> et = lstEventTypes.stream().filter(i -> i.getName().equalsIgnoreCase(selectedEventType)).findFirst();

        if (et.isPresent()) {
            eventType = et.get().getValue();
        }
        eventDetails.setEventType(eventType);

        return (eventDetails);
    }

    /**
     * Passing true disables every input, including the switches and the type drop-down; passing
     * false enables them again.
     */
    public void setReadOnly(boolean value) {
        etEventName.setEnabled(!value);

        this.etStartDate.setEnabled(!value);
        this.etStartTime.setEnabled(!value);

        this.etEndDate.setEnabled(!value);
        this.etEndTime.setEnabled(!value);

        this.etLocation.setEnabled(!value);
        this.etDescription.setEnabled(!value);

        this.swtOutdoors.setEnabled(!value);
        this.swtFoodAtEvent.setEnabled(!value);
        this.spEventType.setEnabled(!value);

    }

    /**
     * Checks every required field without stopping at the first failure, so all missing fields
     * show their error at once, and clears any earlier error on each filled field. The
     * description, the switches and the event type are not checked. Only emptiness is tested, not
     * whether the dates or times parse.
     */
    public boolean validateFields() {
        boolean valid = true;

        if (etEventName.getText() == null || etEventName.getText().toString().length() == 0) {
            this.etEventName.setError("Name required");
            valid = false;
        } else {
            this.etEventName.setError(null);
        }

        if (etLocation.getText() == null || etLocation.getText().toString().length() == 0) {
            this.etLocation.setError("Location required");
            valid = false;
        } else {
            this.etLocation.setError(null);
        }

        if (etEndDate.getText() == null || etEndDate.getText().toString().length() == 0) {
            this.etEndDate.setError("Date required");
            valid = false;
        } else {
            this.etEndDate.setError(null);
        }

        if (etStartDate.getText() == null || etStartDate.getText().toString().length() == 0) {
            this.etStartDate.setError("Date required");
            valid = false;
        } else {
            this.etStartDate.setError(null);
        }

        if (etStartTime.getText() == null || etStartTime.getText().toString().length() == 0) {
            this.etStartTime.setError("Time required");
            valid = false;
        } else {
            this.etStartTime.setError(null);
        }

        if (etEndTime.getText() == null || etEndTime.getText().toString().length() == 0) {
            this.etEndTime.setError("Time required");
            valid = false;
        } else {
            this.etEndTime.setError(null);
        }

        return (valid);
    }

    /**
     * Opens a date picker set to the field's current date, parsed with dateFormat. An empty field,
     * or text that does not parse, leaves today's date as the starting point.
     */
    private void handlePickDate(TextView dateField, Context context, SimpleDateFormat dateFormat) {
        Date defaultDate = new Date();
        Calendar calendar = Calendar.getInstance();
        if (dateField.getText() != null && dateField.getText().toString().length() > 0) {
            String value = dateField.getText().toString();
            try {
                defaultDate = dateFormat.parse(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Calendar.DATE is the day of the month, which is what the dialog expects as its third
        // value.
        calendar.setTime(defaultDate);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
                    // The picker month is zero-based, so monthOfYear 0 becomes 01 here. The
                    // numeric string is then parsed with STANDARD_DATE and rewritten in
                    // dateFormat. With SHORT_MONTH_DAY_YEAR this gives a month name, a two-digit
                    // day and a four-digit year.
                    String formatted = String.format(String.format(Locale.getDefault(),
                            "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                    try {
                        dateField.setText(dateFormat.format(STANDARD_DATE.parse(formatted)));
                    } catch (ParseException e) {
                        Log.e("DatePicker", "unable to parse date", e);
                    }

                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    /**
     * Opens a 12-hour time picker. An empty field starts it at 00:00. Otherwise the text is parsed
     * with TIME_ONLY_AMPM, and if parsing fails the calendar keeps the current time, which then
     * becomes the start value.
     */
    private void handlePickTime(TextView timeField, Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = 0;
        int minute = 0;
        if (timeField.getText() != null && timeField.getText().toString().length() > 0) {
            String value = timeField.getText().toString();

            try {
                Date d = TIME_ONLY_AMPM.parse(value);
                calendar.setTime(d);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            // HOUR_OF_DAY runs from 0 to 23, so "02:30 PM" starts the dialog at hour 14 and minute
            // 30.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                (TimePicker view, int hourOfDay, int minute1) -> {
                    // Only the hour and minute matter, because the result is formatted as hh:mm a;
                    // seconds and milliseconds are cleared, and the calendar's date part is
                    // ignored.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute1);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    Date date = calendar.getTime();
                    timeField.setText(TIME_ONLY_AMPM.format(date));
                },
                hour,
                minute,
                false);
        timePickerDialog.show();
    }

    /**
     * Pickers open only when a field gains focus, and losing focus does nothing. Both date fields
     * use the month-name display format, which handlePickDate also uses to read them back.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == etStartDate.getId() && hasFocus) {
            handlePickDate(etStartDate, getContext(), SHORT_MONTH_DAY_YEAR);
        } else if (view.getId() == etStartTime.getId() && hasFocus) {
            handlePickTime(etStartTime, getContext());
        } else if (view.getId() == etEndDate.getId() && hasFocus) {
            handlePickDate(etEndDate, getContext(), SHORT_MONTH_DAY_YEAR);
        } else if (view.getId() == etEndTime.getId() && hasFocus) {
            handlePickTime(etEndTime, getContext());
        }
    }

}
