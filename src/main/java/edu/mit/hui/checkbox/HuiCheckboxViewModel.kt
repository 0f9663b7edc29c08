/*
 * Holds checkbox state as Compose MutableState fields, each seeded from the matching constructor
 * argument, so writes from clicks or callers recompose any HuiCheckbox reading them.
 */
package edu.mit.hui.checkbox

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import edu.mit.hui.theme.HuiColor

class HuiCheckboxViewModel(
    icon: String? = null,
    text: String? = null,
    toggleColor: Long = HuiColor.Crimson,
    selected: Boolean = false
) {
    val icon: MutableState<String?> = mutableStateOf(icon)
    val text: MutableState<String?> = mutableStateOf(text)
    val toggleColor: MutableState<Long> = mutableStateOf(toggleColor)
    val selected: MutableState<Boolean> = mutableStateOf(selected)
}
