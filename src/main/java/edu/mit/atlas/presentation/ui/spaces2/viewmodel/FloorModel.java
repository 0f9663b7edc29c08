package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import edu.mit.atlas.presentation.ui.spaces2.seats.FilterItem;

/**
 * A floor in the floor lists. A null id is the "Any floor" entry.
 */
public class FloorModel implements FilterItem {

    private String id;
    private String name;

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getBadge() {
        return null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
