/*
 * Callback that a TabControl fires on click, passing the tapped tab's header text.
 */
package edu.mit.atlas.presentation.ui.component.tab;

public interface ITabControlEvents {

    public void onTabSelected(String header);
}
