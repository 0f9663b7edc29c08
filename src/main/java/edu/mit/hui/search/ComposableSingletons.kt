/*
 * Holds composable lambdas as shared single instances: a theme wrapper, the "Filter" title, a
 * back-arrow icon and an "Update" label. SearchbarTopBar passes the last three straight into its
 * TopAppBar slots.
 */
package edu.mit.hui.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import edu.mit.hui.theme.HuiJetpackTestTheme

object ComposableSingletons {
    val testTheme: @Composable (@Composable () -> Unit) -> Unit = @Composable {
        HuiJetpackTestTheme(it)
    }
    val filterTitle: @Composable () -> Unit = @Composable {
        Text(text = "Filter")
    }
    val backIcon: @Composable () -> Unit = @Composable {
        Icon(Icons.Filled.ArrowBack, null)
    }
    val updateLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "Update")
    }
}
