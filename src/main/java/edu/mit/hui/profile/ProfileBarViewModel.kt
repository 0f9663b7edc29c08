/*
 * Holds the profile bar's title, description and image uri as observable Compose state.
 */
package edu.mit.hui.profile

import androidx.compose.runtime.mutableStateOf

class ProfileBarViewModel(
    title: String = "",
    description: String = "",
    imageUri: String = ""
) {
    val title = mutableStateOf(title)
    val description = mutableStateOf(description)
    val uri = mutableStateOf(imageUri)
}
