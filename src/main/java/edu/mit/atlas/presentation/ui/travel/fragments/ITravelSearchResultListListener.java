/*
 * Declares the callback for a search result chosen by its code.
 */
package edu.mit.atlas.presentation.ui.travel.fragments;

public interface ITravelSearchResultListListener {
    void onSearchSelected(String from_iata);
}
