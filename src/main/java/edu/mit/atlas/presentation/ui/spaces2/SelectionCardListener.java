/*
 * Callback that receives the data value of a card the user selected.
 */
package edu.mit.atlas.presentation.ui.spaces2;

public interface SelectionCardListener<T> {
    void onDataSelected(T data);
}
