/*
 * Draws a toggleable chip whose look and behaviour come from the Compose state fields of a
 * HuiCheckboxViewModel, so changing any of them recomposes the chip. A click flips selected in the
 * model first and only then calls onClick with the new value, so callers receive the state already
 * stored. The preview keeps its model in remember and writes the reported value back into it.
 */
package edu.mit.hui.checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.fontawesome.FontAwesomeValues.Companion.USER_CIRCLE as FaUserCircle
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.roundedCornerNormal

/***** Preview *****/

@Preview(name = "HuiCheckbox", group = "Hui")
@Composable
fun HuiCheckboxPreview() {
    Surface(
        color = Color.White,
        content = {
            val viewModel = remember {
                HuiCheckboxViewModel(
                    icon = FaUserCircle,
                    text = "Alex Sample",
                    toggleColor = 0xFFF44336
                )
            }
            HuiCheckbox(viewModel = viewModel) {
                viewModel.selected.value = it
            }
        })
}

/***** HuiCheckbox *****/

@Composable
fun HuiCheckbox(
    viewModel: HuiCheckboxViewModel,
    modifier: Modifier = Modifier,
    onClick: (Boolean) -> Unit = {}
) {
    // Three 12dp units make the 36dp minimum, used for both width and height, so a chip with no
    // icon or text is still a 36dp square.
    val width = 12.dp + 12.dp + 12.dp // 36.dp
    // Clipping before background or border keeps the fill inside the rounded corners.
    val clippedModifier =
        modifier
            .defaultMinSize(minWidth = width, minHeight = width)
            .clip(roundedCornerNormal)

    // When selected, the chip is filled with toggleColor, read as packed ARGB through Color(Long).
    // When unselected, it gets a 1dp light-gray outline with the same corner shape.
    val toggleModifier =
        if (viewModel.selected.value) clippedModifier.background(Color(viewModel.toggleColor.value))
        else clippedModifier.border(1.dp, Color.LightGray, roundedCornerNormal)

    // Toggles the selection, then reports the new state
    val onClickCallback =
        remember(viewModel, onClick) {
            {
                // The remember keys let a new model or callback replace the cached lambda, so it
                // never writes to a stale model.
                viewModel.selected.value = !viewModel.selected.value
                onClick(viewModel.selected.value)
            }
        }

    Box(
        modifier = toggleModifier.clickable(onClick = onClickCallback)
    ) {
        Row(modifier = Modifier.align(Alignment.Center)) {
            // A set icon is always composed but drawn transparent while unselected, so the chip
            // keeps its width when toggled.
            viewModel.icon.value?.let {
                FontAwesomeView(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    icon = it,
                    iconWeight = FontWeight.Bold,
                    iconColor =
                        if (viewModel.selected.value) HuiColor.White
                        else HuiColor.Transparent,
                    iconSize = 12
                )
            }
            // A null text skips the label; its color follows selected like the icon.
            viewModel.text.value?.let {
                Text(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    text = it,
                    fontSize = 16.sp,
                    color =
                        if (viewModel.selected.value) Color.White
                        else Color.Gray
                )
            }
        }
    }
}
