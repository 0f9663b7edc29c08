/*
 * Holds the header's title, name and image URI as Compose state for recomposition on change.
 */
package edu.mit.hui.dashboard

import androidx.compose.runtime.mutableStateOf

class DashboardHeaderViewModel(title: String = "", name: String = "", imageUri : String = "")
{
    val title = mutableStateOf(title)
    val name = mutableStateOf(name)
    val uri = mutableStateOf(imageUri)
}
