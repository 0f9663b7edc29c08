package edu.mit.atlas.presentation.ui.spaces2.seats;

/**
 * Interface for the filter item
 */
public interface FilterItem {
    /**
     * Text shown for this item's row in the filter list.
     */
    public String getDisplayName();
    /**
     * A null or empty badge hides the badge view in the row.
     */
    public String getBadge();
}
