/*
 * Renders a full-width Material button whose label, optional icon, colors, layout direction and
 * enabled state all come from a HuiButtonViewModel. The composable reads the view model's state
 * values while composing, so assigning a new value to any of them redraws the button. A View
 * subclass wraps the same composable for use outside Compose. A preview builds one vertical button
 * with an icon and one horizontal button without one.
 */
package edu.mit.hui.button

import android.content.Context
import edu.mit.hui.base.BaseView
import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.intrinsic.HuiIntrinsic
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.roundedCornerSmall
import java.util.Locale

class HuiButton(context: Context) : BaseView(context) {
    companion object {
        val TAG = HuiButton::class.simpleName
    }

    /**
     * Takes the view model and click handler and passes setViewContent a lambda that calls the
     * HuiButton composable with this same view model object.
     */
    constructor(context: Context, viewModel: HuiButtonViewModel, onClick: () -> Unit = {}) : this(
        context
    ) {

        setViewContent {
            HuiButton(viewModel = viewModel, onClick = onClick)
        }
    }

}

@Composable
fun HuiButtonPreview() {
    // vm1 exercises the vertical layout: because an icon is set, it is drawn at size 28 above the
    // label, and the background is Success combined with Opacity10 by a bitwise and.
    val vm1 = HuiButtonViewModel().apply {
        this.text.value = "Add Student"
        this.icon.value = "\uf19c"
        this.backgroundColor.value = HuiColor.Success and HuiColor.Opacity10
        this.textColor.value = HuiColor.Success
        this.orientation.value = Orientation.Vertical
    }

    // vm2 leaves icon null, so only the uppercased label is drawn, in a row with 4 dp of vertical
    // padding.
    val vm2 = HuiButtonViewModel().apply {
        this.text.value = "Add Student"
        this.backgroundColor.value = HuiColor.Success and HuiColor.Opacity10
        this.textColor.value = HuiColor.Success
        this.orientation.value = Orientation.Horizontal
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Surface(color = Color.White) {
            HuiIntrinsic {
                HuiButton(vm1, onClick = { Log.e(HuiButton.TAG, "clicked") })
            }
        }

        Surface(color = Color.White) {
            HuiIntrinsic {
                HuiButton(vm2, onClick = { Log.e(HuiButton.TAG, "clicked") })
            }
        }

    }
}

@Composable
fun HuiButton(
    viewModel: HuiButtonViewModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Read once here; the border, the colors, the icon color and the text color all branch on this
    // value, and the same flag goes to Button so it ignores clicks while disabled.
    val enabled = viewModel.enabled.value

    var modifier = modifier
        .fillMaxWidth()
    // The border uses borderColor and the button's own rounded shape, and it is added only when
    // the button is enabled, so a disabled button has no border.
    if (enabled) {
        modifier = modifier.border(
            width = 1.dp,
            color = Color(viewModel.borderColor.value.toLong()),
            shape = roundedCornerSmall
        )
    }

    // Enabled buttons use text-button colors with the view model's background, while disabled ones
    // fall back to the default button colors and ignore backgroundColor.
    val buttonColors = if (enabled)
        ButtonDefaults.textButtonColors(
            backgroundColor = Color(viewModel.backgroundColor.value.toLong()))
    else
        ButtonDefaults.buttonColors()

    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = roundedCornerSmall,
        colors = buttonColors,
        content = {

            // Icon and label, laid out in a row or a column depending on orientation
            val content: @Composable () -> Unit = {
                if (viewModel.icon.value != null) {
                    // The icon color follows textColor when enabled and the Black-and-Opacity50
                    // value otherwise, matching the label; the size is 16 in a row and 28 in a
                    // column.
                    FontAwesomeView(
                        icon = viewModel.icon.value!!,
                        iconWeight = FontWeight.Normal,
                        iconColor = if (enabled) viewModel.textColor.value.toLong()
                        else HuiColor.Black and HuiColor.Opacity50,
                        iconSize = (if (viewModel.orientation.value == Orientation.Horizontal) 16 else 28),
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .align(Alignment.CenterVertically)
                    )
                }

                var modifier = Modifier as Modifier
                if (viewModel.orientation.value == Orientation.Horizontal) {
                    // Only the horizontal layout pads the label vertically by 4 dp; in a column
                    // the label sits directly below the icon.
                    modifier = modifier.padding(vertical = 4.dp)
                }

                Text(
                    text = viewModel.text.value!!.uppercase(Locale.ROOT),
                    modifier = modifier,
                    color =
                        if (enabled) Color(viewModel.textColor.value.toLong())
                        else Color(HuiColor.Black and HuiColor.Opacity50)
                )
            }

            if (viewModel.orientation.value == Orientation.Horizontal) {
                // The content lambda is declared once and placed either in a start-aligned Row,
                // with the icon left of the label, or in a centered Column, with the icon above
                // the label.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    content()
                }
            } else {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    content()
                }
            }
        }
    )
}
