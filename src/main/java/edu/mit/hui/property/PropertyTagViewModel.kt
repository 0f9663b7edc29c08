/*
 * Holds a tag's label, value and ARGB border color as Compose state, so composables reading them
 * recompose on change.
 */
package edu.mit.hui.property

import androidx.compose.runtime.mutableStateOf

import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

class PropertyTagViewModel(
	label: String = "",
	value: String = "",
	propertyColor: Long = blendAlpha(HuiColor.Black, HuiColor.Opacity25),
) {
	val label = mutableStateOf(label)
	val value = mutableStateOf(value)
	val propertyColor = mutableStateOf(propertyColor)
}
