/*
 * Single callback, mistConnected, taking no arguments and returning nothing.
 */
package edu.mit.atlas.presentation.ui.spaces;

public interface MistEvents {
    void mistConnected();
}
