/*
 * Draws a bordered tag whose left cell shows a label on a filled background and whose right cell
 * shows a value, with both cells colored from one view-model color. A preview builds a sample
 * model to show it.
 */
package edu.mit.hui.property

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import edu.mit.hui.intrinsic.HuiIntrinsic
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha
import edu.mit.hui.theme.roundedCornerNormal

@Composable
fun PropertyTagPreview() {
	Surface(color = Color.White) {
		HuiIntrinsic() {
			val model = PropertyTagViewModel()
			model.label.value = "Seats"
			model.value.value = "80"
			model.propertyColor.value = blendAlpha(HuiColor.Danger, HuiColor.Opacity25)
			PropertyTag(viewModel = model)
		}
	}
}

@Composable
fun PropertyTag(
	modifier: Modifier = Modifier,
	viewModel: PropertyTagViewModel
) {
	// The view model keeps the color as a Long ARGB value, so it is wrapped in Color here; reading
	// .value during composition makes this composable recompose when the color changes.
	val borderColor = Color(viewModel.propertyColor.value)
	val borderModifier = modifier
		.clip(roundedCornerNormal)
		.border(1.dp, borderColor, roundedCornerNormal)
	Row(
		modifier = borderModifier,
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		Surface(color = borderColor) {
			Text(text = viewModel.label.value, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = Color.Black, fontSize = 16.sp)
		}
		// Both texts use the same padding and font size, so the two cells line up.
		Text(text = viewModel.value.value, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = Color.Black, fontSize = 16.sp, textAlign = TextAlign.Right)
	}
}
