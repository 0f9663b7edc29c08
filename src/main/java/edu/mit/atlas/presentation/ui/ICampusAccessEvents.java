/*
 * Callback for hold rows reporting button clicks and destination activity class.
 */
package edu.mit.atlas.presentation.ui;

import android.view.View;

public interface ICampusAccessEvents {
    void campusHoldButtonClicked(View view, Class destinationClass);
}
