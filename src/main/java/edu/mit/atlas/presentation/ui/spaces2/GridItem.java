/*
 * Holds the title, description, icon resource id and optional click listener for one grid entry;
 * the values are set once in a constructor and only read through getters.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.view.View;

public class GridItem {
    String title;
    String description;
    int iconResource;
    View.OnClickListener onClickListener;

    // Constructor for elements with listeners
    public GridItem(String title, String description, int iconResource, View.OnClickListener onClickListener) {
        this.title = title;
        this.description = description;
        this.iconResource = iconResource;
        this.onClickListener = onClickListener;
    }

    // Constructor for elements without listeners
    public GridItem(String title, String description, int iconResource) {
        this(title, description, iconResource, null); // Call the constructor with null for onClickListener
    }
    // Getters
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public int getIconResource() { return iconResource; }
    /**
     * Returns null for items built with the three-argument constructor.
     */
    public View.OnClickListener getOnClickListener() { return onClickListener; }
}
