package edu.mit.hui.intrinsic

import androidx.compose.ui.Modifier

object HuiIntrinsicScopeInstance:
    HuiIntrinsicScope {

    /**
     * Stays the empty Modifier until a HuiIntrinsic call overwrites it.
     */
    var intrinsicModifier: Modifier = Modifier

}
