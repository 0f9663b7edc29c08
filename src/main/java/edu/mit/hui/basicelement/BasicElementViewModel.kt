/*
 * Holds an element's title, description, image string and image color, each in its own Compose
 * mutable state, so composables reading them recompose when any one is reassigned.
 */
package edu.mit.hui.basicelement

import androidx.compose.runtime.mutableStateOf

import edu.mit.hui.theme.HuiColor

class BasicElementViewModel(
    title: String = "Title",
    description: String = "Description",
    imageUri: String = "\uf292",
    imageColor: Long = HuiColor.Neptune
) {
    val title = mutableStateOf(title)
    val description = mutableStateOf(description)
    val imageUri = mutableStateOf(imageUri)
    val imageColor = mutableStateOf(imageColor)
}
