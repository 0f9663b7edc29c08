/*
 * Renders one tappable row from a ComplexRowModel: a leading icon, a text column with an optional
 * line above and below a bold title, and a trailing disclosure icon pushed to the far end. The
 * whole row is one click target that hands the same model back to the caller's onClick, so the
 * caller decides what a selection means. Empty or null descriptions are left out rather than drawn
 * as blank lines, which changes the row height. A preview builds one sample model and draws it
 * inside the light theme.
 */
package edu.mit.hui.complexrow

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.HuiJetpackTheme

/**
 * Holds no state: everything shown comes from model, and clicks are reported rather than stored,
 * so recomposing with a new model is enough to update the row.
 */
@Composable
fun ComplexRow(model: ComplexRowModel, onClick: (ComplexRowModel) -> Unit) {
    // Background is applied before clickable, so the tint and the click area both cover the whole
    // Box; model.backgroundColor is handed straight to Color(...), so it must already be a packed
    // color value.
    Box(
        Modifier
            .background(color = Color(model.backgroundColor))
            .clickable { onClick(model) },
        contentAlignment = Alignment.TopStart
    ) {
        // Only horizontal padding is set here; the 10dp vertical padding sits on the leading icon
        // and on the text column, so row height is set by whichever of those is taller.
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The Row aligns children to Top, but this icon overrides that and centers itself, so
            // with two or three text lines it stays level with the middle of the text block.
            FontAwesomeView(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .align(Alignment.CenterVertically),
                icon = model.icon,
                iconWeight = FontWeight.Normal,
                iconColor = model.iconColor,
                iconSize = 38,
            )
            Column(
                modifier = Modifier.padding(vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // isNullOrEmpty skips both null and "", so the preview's descriptionTop of ""
                // renders no top line and adds no height.
                if (!model.descriptionTop.isNullOrEmpty()) {
                    Text(
                        text = model.descriptionTop,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.Start),
                        color = Color.Black,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Start,
                    )
                }
                // The title is always drawn, so every row has at least this one line; the 16dp
                // horizontal padding on each text separates it from the icon.
                Text(
                    text = model.title,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.Start),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                )
                if (!model.descriptionBottom.isNullOrEmpty()) {
                    Text(
                        text = model.descriptionBottom,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.Start),
                        color = Color.Black,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Start,
                    )
                }
            }
            // The weighted Spacer takes all leftover width, pushing the disclosure icon to the
            // right edge; without it the icon would sit right after the text.
            Spacer(Modifier.weight(1f))
            // This icon has no vertical padding, so the smaller size-16 glyph never adds to row
            // height and is centered against the tallest child.
            FontAwesomeView(
                modifier = Modifier.align(Alignment.CenterVertically),
                icon = model.disclosureIcon,
                iconWeight = FontWeight.Normal,
                iconColor = model.disclosureIconColor,
                iconSize = 16,
            )
        }
    }
}


/**
 * Builds one sample row with an empty top description, so the preview shows only the title and the
 * bottom line.
 */
@Preview
@SuppressLint("UnrememberedMutableState")
@Composable
fun ComplexRowPreview() {

    // The background and disclosure colors are each a bitwise and of two HuiColor values, giving
    // one packed value that ComplexRow later turns into a Color.
    val backgroundColor = HuiColor.Crimson and HuiColor.Opacity10
    val iconColor = HuiColor.Crimson
    val disclosureIconColor = HuiColor.Black and HuiColor.Opacity50

    val item1 = ComplexRowModel(
        title = "Title1",
        descriptionTop = "",
        descriptionBottom = "Description1",
        backgroundColor = backgroundColor,
        icon = "\uf132",
        iconColor = iconColor,
        disclosureIcon = "\uf105",
        disclosureIconColor = disclosureIconColor,
    )

    HuiJetpackTheme(darkTheme = false) {
        // The empty trailing lambda ignores clicks, since the preview has nothing to select.
        ComplexRow(model = item1) { }
    }
}
