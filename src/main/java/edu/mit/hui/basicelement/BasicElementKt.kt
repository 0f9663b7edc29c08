/*
 * Lays out one row from a BasicElementViewModel: an icon drawn from imageUri and imageColor, then
 * a column with a one-line bold title above the description. The composable reads the same view
 * model values that BasicElement's property setters write. A preview renders the row with sample
 * values.
 */
package edu.mit.hui.basicelement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor

@Composable
fun BasicElement(viewModel: BasicElementViewModel) {
    // Box and Row each pad 8dp, so the content sits 16dp in from every edge of the element.
    Box(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
    ) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top)
        {
            // align(CenterVertically) on each child overrides the Row's Top alignment, centering
            // the icon and the text column against each other.
            FontAwesomeView(
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(Alignment.CenterVertically),
                icon = viewModel.imageUri.value,
                iconWeight = FontWeight.Light,
                iconColor = viewModel.imageColor.value,
                iconSize = 36
            )

            Column (
                modifier = Modifier.align(Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
            ) {
                // softWrap false with maxLines 1 keeps a long title on a single line ending in an
                // ellipsis.
                Text(
                    text = viewModel.title.value,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                // The color is HuiColor.Black combined bitwise with HuiColor.Opacity50, then
                // passed to Color.
                Text(
                    text = viewModel.description.value,
                    color = Color(HuiColor.Black and HuiColor.Opacity50),
                    fontSize = 16.sp
                )
            }
        }
    }
}

@Preview
@Composable
fun BasicElementPreview() {
    // Builds the view model directly, so the preview needs no Context or BasicElement view.
    val model = BasicElementViewModel()
    model.title.value = "Jordan Rivers"
    model.description.value = "2 other off cadence reservations"
    model.imageUri.value = "\uf292"
    model.imageColor.value = HuiColor.Neptune

    BasicElement(
        viewModel = model
    )
}
