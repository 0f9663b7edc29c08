package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

/**
 * Callback told, as a single flag, whether data has finished loading.
 */
public interface NewSeatDataLoadedListener {
    void onDataLoaded(boolean loaded);
}
