/*
 * Callback with no arguments, run by AtlasDatePicker after it writes the picked date into the text
 * view.
 */
package edu.mit.atlas.presentation.ui.component;

public interface IOnDatePickedListener {
    void onDatePicked();
}
