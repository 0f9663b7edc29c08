package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

/**
 * Callback passed the previous and current state numbers whenever a state is set.
 */
public interface NewSeatStateChangeListener {
    void onCurrentStateChanged(int oldState, int newState);
}
