/*
 * Draws one tappable list row from a CompoundItemModel: a rounded, bordered box holding a bold
 * title, an optional icon-plus-description line beneath it, and a trailing disclosure icon. The
 * caller's onClick receives the same model that was rendered, so one handler can serve many rows.
 * A preview builds a sample model and renders it inside HuiJetpackTheme.
 */
package edu.mit.hui.compounditem

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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

/**
 * Give a text title, description and small icon.
 * set prefix with an icon.
 */
@Composable
fun CompoundItemSmall(model: CompoundItemModel, onClick: (CompoundItemModel) -> Unit) {
    // Modifier order matters here: clip comes first so the background and the ripple from
    // clickable stay inside the rounded corners, and the border, given no shape, is drawn as a
    // rectangle and trimmed by that clip.
    Box(
        modifier = Modifier.clip(RoundedCornerShape(model.cornerRadius.dp)).background(Color(model.backgroundColor))
            .border(
                width = 1.dp,
                color = Color(model.borderColor)
            )
            .clickable(onClick = {onClick(model)}),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Title and description stack in this column, left of the spacer, so long text grows
            // the column while the disclosure icon stays at the row's end.
            Column() {
                Text(
                    text = model.title,
                    modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.Start),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
                // A null or empty description drops the whole second line, including the leading
                // icon, leaving only the title.
                if (!model.description.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.Start),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The leading icon is centred vertically against the description text,
                        // unlike the enclosing row, which aligns its children to the top.
                        FontAwesomeView(
                            Modifier.align(Alignment.CenterVertically),
                            model.icon,
                            model.iconWeight,
                            model.iconColor,
                            16
                        )
                        // The secondary text colour is a bitwise AND of two HuiColor values, the
                        // same way the preview builds its tinted colours.
                        Text(
                            text = model.description,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = Color(HuiColor.Black and HuiColor.Opacity50),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            }
            // The weighted spacer takes whatever width the Row has left, pushing the disclosure
            // icon to the trailing edge.
            Spacer(Modifier.weight(1f))
            // This icon's weight is fixed at FontWeight.Normal; model.iconWeight applies only to
            // the leading icon.
            FontAwesomeView(
                Modifier.align(Alignment.CenterVertically),
                model.disclosureIcon,
                FontWeight.Normal,
                model.disclosureIconColor,
                17
            )
        }
    }
}


//PREVIEW
@Preview
@Composable
fun CompoundItemSmallPreview() {
    val item1 = CompoundItemModel(
        title = "Title1",
        description = "You are up to date",
        backgroundColor = HuiColor.Crimson and HuiColor.Opacity10,
        icon = "\uf132",
        iconColor = HuiColor.Crimson,
        iconWeight = FontWeight.Bold,
        disclosureIcon = "\uf105",
        disclosureIconColor = HuiColor.Black and HuiColor.Opacity50,
        variant = CompoundItemVariant.Small
    )
    HuiJetpackTheme {
        // The empty trailing lambda is the onClick handler, so taps in the preview do nothing.
        CompoundItemSmall(item1) {
        }
    }
}
