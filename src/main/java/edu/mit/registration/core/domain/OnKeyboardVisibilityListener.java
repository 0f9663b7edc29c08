/*
 * Callback that receives one flag saying whether the keyboard is now visible.
 */
package edu.mit.registration.core.domain;

public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
