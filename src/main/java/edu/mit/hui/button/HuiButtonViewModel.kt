package edu.mit.hui.button

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.mutableStateOf

import edu.mit.hui.theme.HuiColor

/**
 * Holds a button's label, colors, optional icon, orientation and enabled flag, each as a separate
 * Compose mutable state that HuiButton reads while composing, so reassigning one redraws the
 * button.
 */
class HuiButtonViewModel(
    text: String = "",
    backgroundColor: Long = HuiColor.Crimson,
    borderColor: Long = HuiColor.Crimson,
    textColor: Long = HuiColor.White,
    icon: String? = null,
    orientation: Orientation = Orientation.Horizontal,
    enabled: Boolean = true
) {
    val text = mutableStateOf(text)
    val backgroundColor = mutableStateOf(backgroundColor)
    val borderColor = mutableStateOf(borderColor)
    val textColor = mutableStateOf(textColor)
    /**
     * When this is null, HuiButton draws no icon, only the label.
     */
    val icon = mutableStateOf(icon)
    val orientation = mutableStateOf(orientation)
    val enabled = mutableStateOf(enabled)
}
