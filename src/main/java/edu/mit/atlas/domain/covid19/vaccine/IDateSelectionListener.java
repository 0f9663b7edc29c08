/*
 * Callbacks for picking a vaccine appointment: a date chosen by radio tag, and then a time slot as
 * a VaccineSchedule.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public interface IDateSelectionListener {
    void onDateSelected(String radioTag);

    void onTimeSelected(VaccineSchedule vaccineSchedule);

}
