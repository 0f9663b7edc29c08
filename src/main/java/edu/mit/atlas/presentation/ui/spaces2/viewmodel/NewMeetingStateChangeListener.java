/*
 * Callback that receives the previous and new state numbers after a state change.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

public interface NewMeetingStateChangeListener {
    void onCurrentStateChanged(int oldState, int newState);
}
