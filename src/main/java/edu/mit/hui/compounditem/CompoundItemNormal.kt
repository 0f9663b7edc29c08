/*
 * Draws one tappable card from a CompoundItemModel: a rounded, colored, bordered box with a
 * leading icon, a title and description column, and a trailing disclosure icon. The model supplies
 * colors, icons, corner radius and text, while paddings, font sizes and icon sizes are fixed here;
 * a tap anywhere passes the same model back through onClick.
 */
package edu.mit.hui.compounditem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.HuiJetpackTheme

@Composable
internal fun CompoundItemNormal(
    model: CompoundItemModel,
    onClick: (item: CompoundItemModel) -> Unit
) {
    // Order matters: clip comes first, so the background, the 1 dp border and the click ripple are
    // all trimmed to the rounded corners; the border takes no shape of its own and relies on that
    // clip.
    val modifier = Modifier
        .clip(RoundedCornerShape(model.cornerRadius.dp))
        .background(Color(model.backgroundColor))
        .border(width = 1.dp, color = Color(model.borderColor))
        .clickable { onClick(model) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
     ) {
        Row(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // Both icons override the row's Top alignment with CenterVertically, so they stay
            // centered against the text however many lines the description wraps to.
            FontAwesomeView(
                modifier= Modifier.align(Alignment.CenterVertically),
                icon = model.icon,
                iconWeight = model.iconWeight,
                iconColor = model.iconColor,
                iconSize = 38)

            // As the only weighted child, the column takes all width left after both icons are
            // measured, which pushes the disclosure icon to the far end; 0.95 matters only
            // relative to other weights.
            Column(
                modifier = Modifier.weight(0.95f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.Start),
                    text = model.title,
                    color= Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )

                // HuiColor.Black is masked with HuiColor.Opacity50 by bitwise AND before being
                // wrapped in Color.
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.Start),
                    text = model.description,
                    color= Color(HuiColor.Black.and(HuiColor.Opacity50)),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
            }

            // Weight is always Normal here; model.iconWeight affects only the leading icon.
            FontAwesomeView(
                modifier= Modifier.align(Alignment.CenterVertically),
                icon = model.disclosureIcon,
                iconWeight = FontWeight.Normal,
                iconColor = model.disclosureIconColor,
                iconSize = 17)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun CompoundItemNormalPreview() {
    var item = CompoundItemModel(
        title = "Title1",
        description = "You are up to date. Testing with longer test to see the result.",
        backgroundColor = HuiColor.Crimson.and(HuiColor.Opacity10),
        icon = "\uf132",
        iconColor = HuiColor.Crimson,
        iconWeight = FontWeight.Bold,
        disclosureIcon = "\uf105",
        disclosureIconColor = HuiColor.Black.and(HuiColor.Opacity50),
        variant = CompoundItemVariant.Small
    )

    // Renders the sample under HuiJetpackTheme with a click handler that does nothing.
    HuiJetpackTheme {
        CompoundItemNormal(
            model = item,
            onClick = {}
        )
    }
}
