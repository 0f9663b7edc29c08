/*
 * Mutable entry for one instruction inside MedicalHoldInfo's instructionsList: a period, icon and
 * description identifiers, and a selected flag that defaults to false. The fields have package
 * access, so classes in this package can read or change them without going through the accessors.
 */
package edu.mit.atlas.domain.covid19.medical;

public class HoldInfoInstructions {
    String period;
    String iconId;
    String descriptionTextId;
    boolean selected;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getDescriptionTextId() {
        return descriptionTextId;
    }

    public void setDescriptionTextId(String descriptionTextId) {
        this.descriptionTextId = descriptionTextId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
