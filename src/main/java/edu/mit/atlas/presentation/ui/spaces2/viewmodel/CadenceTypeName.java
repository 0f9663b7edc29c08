package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

/**
 * How often a person comes in to campus. Id, name and description are the server's, set when the
 * reservation list loads cadence-types; until then the name is empty.
 */
public enum CadenceTypeName {
    FULL_TIME,
    TWICE_A_WEEK,
    ONCE_A_WEEK,
    NO_CADENCE;

    private String id;
    private String name = "";
    private String description = "";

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The cadence with the given server id, or null when no cadence has that id.
     */
    public static CadenceTypeName of(String id) {
        for (CadenceTypeName c : values()) {
            if (c.id != null && c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }
}
