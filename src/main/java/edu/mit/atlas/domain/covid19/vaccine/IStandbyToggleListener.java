/*
 * Callback raised when the standby option is switched on or off.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public interface IStandbyToggleListener {
    void onStandbyToggled(boolean standby);
}
