/*
 * Holds two fixed composable lambdas on HuiIntrinsicScope, each showing one constant HuiText
 * message, so callers can share a single instance instead of building a new lambda on every use.
 */
package edu.mit.hui.text

import androidx.compose.runtime.Composable
import edu.mit.hui.intrinsic.HuiIntrinsicScope

/**
 * Shared instances of composable text lambdas that capture nothing.
 */
@Suppress("ClassName")
internal object `ComposableSingletons$HuiTextKt` {
    val vaccineStationText: @Composable HuiIntrinsicScope.() -> Unit = {
        HuiText("Please visit nearest vaccine station.")
    }

    val nextTestText: @Composable HuiIntrinsicScope.() -> Unit = {
        HuiText("Next test on July 7")
    }
}
