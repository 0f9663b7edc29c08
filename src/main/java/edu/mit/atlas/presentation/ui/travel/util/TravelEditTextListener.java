/*
 * Callback that TravelEditText calls after a context-menu paste has been applied to its text.
 */
package edu.mit.atlas.presentation.ui.travel.util;

public interface TravelEditTextListener {
    void onTextPaste();
}
