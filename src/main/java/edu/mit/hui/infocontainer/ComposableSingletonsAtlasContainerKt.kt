/*
 * Keeps reusable composable lambdas as JVM fields on one internal object. One shows
 * AtlasCovidCounter followed by a crimson "Add" button, one shows that button alone, and one shows
 * a ProgressStepper.
 */
package edu.mit.hui.infocontainer

import androidx.compose.runtime.Composable
import edu.mit.hui.button.HuiButton
import edu.mit.hui.button.HuiButtonViewModel
import edu.mit.hui.progressstepper.ProgressStepper
import edu.mit.hui.theme.HuiColor

internal object ComposableSingletonsAtlasContainerKt {
    @JvmField
    var covidCounterWithAddButton: @Composable () -> Unit = {
        AtlasCovidCounter()

        HuiButton(
            HuiButtonViewModel().apply {
                // The view model is created inside the lambda and not remembered, so each
                // composition builds a new button configuration.
                text.value = "Add"
                backgroundColor.value = HuiColor.Crimson
                textColor.value = HuiColor.White
            }
        )
    }

    @JvmField
    var addButton: @Composable () -> Unit = {
        HuiButton(
            HuiButtonViewModel().apply {
                text.value = "Add"
                backgroundColor.value = HuiColor.Crimson
                textColor.value = HuiColor.White
            }
        )
    }

    @JvmField
    var progressStepper: @Composable () -> Unit = {
        ProgressStepper(
            2,
            8
        )
    }
}
