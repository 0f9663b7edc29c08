/*
 * Callback that receives the Space chosen by the user.
 */
package edu.mit.atlas.presentation.ui.spaces;

import edu.mit.atlas.domain.covid19.spaces.Space;

public interface ISpacesEvents {
    void onSpaceSelected(Space item);
}
