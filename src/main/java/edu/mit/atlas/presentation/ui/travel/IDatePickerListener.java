package edu.mit.atlas.presentation.ui.travel;

/**
 * Callback for a chosen date, given either as numbers or as text.
 */
public interface IDatePickerListener {

    /* Set the date of the date picker.
     */
    void setDate(int year, int month, int day);

    /* Set the date as string.
     */
    void setDateAsString(String date);
}
