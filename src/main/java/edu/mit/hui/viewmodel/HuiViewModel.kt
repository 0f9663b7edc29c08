package edu.mit.hui.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import edu.mit.hui.search.ComposableSingletons

/**
 * Holds what the library's screens share across configuration changes: the theme that wraps their
 * content (by default the HuiJetpackTestTheme wrapper).
 */
class HuiViewModel : ViewModel() {
    val themeComposable: MutableState<@Composable (@Composable () -> Unit) -> Unit> =
        mutableStateOf(ComposableSingletons.testTheme)
}
