package edu.mit.atlas.domain.covid19.prescreen;

/**
 * <p>Listener notified when a family member is selected.</p>
 */
public interface IFamilyMemberSelectionListener {
    /**
     * Receives the chosen person and returns nothing, so it cannot refuse the choice.
     */
    void onFamilyMemberSelected(Person person);
}
