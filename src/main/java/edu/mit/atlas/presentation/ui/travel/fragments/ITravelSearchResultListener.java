/*
 * Declares the callback that receives the final travel search result.
 */
package edu.mit.atlas.presentation.ui.travel.fragments;

public interface ITravelSearchResultListener {
    void onFinalSearchResult(TravelSearchResult tripSegment);

}
