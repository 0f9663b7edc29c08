package edu.mit.hui.intrinsic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier

internal val LocalIntrinsicModifier = compositionLocalOf<Modifier> { Modifier }

object HuiIntrinsicScopeInstance:
    HuiIntrinsicScope {

    /**
     * The modifier of the nearest enclosing HuiIntrinsic call; the empty Modifier outside any.
     */
    val intrinsicModifier: Modifier
        @Composable get() = LocalIntrinsicModifier.current

}
