/*
 * Defines a family of card layouts built with Jetpack Compose: each AtlasContainer overload wraps
 * a Card in a padded Box and stacks a FontAwesome icon, a bold centred title and, in most
 * variants, a description in a Column. Callers pick the overload through the parameters they name.
 * Passing contentColor and fontSize selects the dashed-outline variant. Passing iconColor,
 * iconSize and description selects the filled variant, which also accepts a trailing buttons slot.
 * Omitting the icon gives the text-only variant, and a single content lambda gives the bare white
 * card. A separate counter row shows a day range, an icon and a description, and the preview
 * functions exercise each overload.
 */
package edu.mit.hui.infocontainer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.roundedCornerLarge

/**
 * Outline variant: the card itself is transparent and a dashed rounded rectangle in contentColor
 * is painted over it, so the outline is the only visible border. Here fontSize sizes the icon,
 * while the title stays fixed at 16sp.
 */
@Composable
fun AtlasContainer(
    icon: String,
    contentColor: Long = HuiColor.Black,
    fontSize: Int = 10,
    title: String = "",
    textColor: Long = HuiColor.Black,
    elevation: Int = 0
) {
    // Holds the Box's measured size in pixels, starting at Size.Zero. It is remembered so that the
    // value written in onGloballyPositioned survives recomposition and can be read by the Canvas
    // draw block.
    val cardSize = remember { mutableStateOf(Size.Zero) }

    // Dash pattern of 10px on and 10px off with a phase of 10, drawn 5px wide. It is rebuilt on
    // every recomposition because it is not wrapped in remember.
    val stroke = Stroke(
        width = 5f,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 10f)
    )

    // The padding comes before onGloballyPositioned, so the reported size excludes this outer
    // 15dp. On a 360px-wide parent with 15dp ≈ 40px at density 2.625, the width stored would be
    // about 280px.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
            .onGloballyPositioned { coordinates ->
                cardSize.value = coordinates.size.toSize()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Alpha 0 keeps the card background invisible, so only its content and elevation shadow
        // show inside the dashed outline. The extra 15dp padding insets the card from the outline
        // drawn at the Box's content edge.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            shape = roundedCornerLarge,
            backgroundColor = Color.White.copy(alpha = 0.0f),
            elevation = elevation.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 30.dp, vertical = 10.dp)
            ) {
                // The icon reuses contentColor, so the icon and the outline always share one
                // colour.
                FontAwesomeView(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .fillMaxWidth(),
                    icon = icon,
                    iconColor = contentColor,
                    iconSize = fontSize
                )
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .fillMaxWidth(),
                    color = Color(textColor),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }

        // Dashed outline over the card, sized to the measured box
        Canvas(
            modifier = Modifier
                .padding(0.dp)
        ) {
            // The Canvas has no size of its own, so the rectangle's extent comes entirely from
            // cardSize. On the first frame it is zero-sized. Once onGloballyPositioned writes the
            // measured size, the state read here triggers a redraw at full size.
            drawRoundRect(
                color = Color (contentColor),
                size = Size(cardSize.value.width, cardSize.value.height),
                cornerRadius = CornerRadius(25f, 25f),
                style = stroke
            )
        }
    }
}

/**
 * Filled variant: an opaque card in backgroundColor holding an icon, title and description.
 * Elevation is given in whole dp.
 */
@Composable
fun AtlasContainer(
    icon: String,
    iconColor: Long = HuiColor.Black,
    iconSize: Int = 10,
    title: String = "",
    textColor: Long = HuiColor.Black,
    description: String = "",
    backgroundColor: Long = HuiColor.White,
    elevation: Int = 0
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The Card has no size modifier of its own. The Column's fillMaxWidth inside it is what
        // stretches the card across the Box's padded width.
        Card(
            shape = roundedCornerLarge,
            backgroundColor = Color(backgroundColor),
            elevation = elevation.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(25.dp)
            ) {
                FontAwesomeView(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    icon = icon,
                    iconColor = iconColor,
                    iconSize = iconSize
                )
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .fillMaxWidth(),
                    color = Color(textColor),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // No textAlign is set here, so the description uses the default start alignment
                // while the title above is centred.
                Text(
                    text = description,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .fillMaxWidth(),
                    color = Color(textColor),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}

/**
 * Same layout as the filled variant plus a buttons slot rendered last in the Column. Because
 * buttons has no default, a call must supply a lambda (trailing or named) to reach this overload
 * rather than the one without it.
 */
@Composable
fun AtlasContainer(
    icon: String,
    iconColor: Long = HuiColor.Black,
    iconSize: Int = 10,
    title: String = "",
    textColor: Long = HuiColor.Black,
    description: String = "",
    backgroundColor: Long = HuiColor.White,
    elevation: Int = 0,
    buttons: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            shape = roundedCornerLarge,
            backgroundColor = Color(backgroundColor),
            elevation = elevation.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(25.dp)
            ) {
                FontAwesomeView(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                    icon = icon,
                    iconColor = iconColor,
                    iconSize = iconSize
                )
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .fillMaxWidth(),
                    color = Color(textColor),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // Bottom padding is 15dp here instead of 5dp, which leaves space between the
                // description and the buttons that follow.
                Text(
                    text = description,
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                        .fillMaxWidth(),
                    color = Color(textColor),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
                // Runs inside the Column, so anything the slot emits stacks vertically below the
                // description.
                buttons()
            }
        }
    }
}

/**
 * Text-only variant with no icon parameters. Because every parameter has a default, a call with no
 * arguments resolves here.
 */
@Composable
fun AtlasContainer(
    title: String = "",
    textColor: Long = HuiColor.Black,
    description: String = "",
    backgroundColor: Long = HuiColor.White,
    elevation: Int = 0
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            shape = roundedCornerLarge,
            backgroundColor = Color(backgroundColor),
            elevation = elevation.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(25.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .fillMaxWidth(),
                    color = Color(textColor),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = description,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .fillMaxWidth(),
                    color = Color(textColor),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
            }

        }
    }
}

/**
 * Bare container: a white card with zero elevation and no padding, into which the caller's
 * composables are placed.
 */
@Composable
fun AtlasContainer(components: @Composable () -> Unit) {
    // Without fillMaxWidth or padding, the Box and card shrink to the size of whatever components
    // emits.
    Box(contentAlignment = Alignment.TopStart) {
        Card(
            shape = roundedCornerLarge,
            backgroundColor = Color(HuiColor.White),
            elevation = 0.dp
        ) {
            // The two nested Columns add no spacing or alignment, so children simply stack top to
            // bottom.
            Column{
                Column {
                    components()
                }
            }
        }
    }
}

/**
 * One row of the counter: a day-range label, an icon and a description. When selected is true, all
 * three switch from black to selectColor.
 */
@Composable
fun AtlasCovidCounterRow(
    dayRange: String,
    icon: String,
    description: String,
    selected: Boolean = false,
    selectColor: Long = HuiColor.Keppel
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // In a Row, the unweighted icon is measured first and the remaining width is split 1:5
        // between the two texts. With 300px left over, the day range gets 50px and the description
        // 250px, wrapping if longer.
        Text(
            modifier = Modifier.weight(1f),
            text = dayRange,
            fontWeight = FontWeight.Bold,
            color = Color(if (selected) selectColor else HuiColor.Black)
        )

        // The 2dp top padding nudges the icon down relative to the top-aligned text beside it.
        FontAwesomeView(
            modifier = Modifier.padding(top = 2.dp),
            icon = icon,
            iconColor = if (selected) selectColor else HuiColor.Black
        )

        Text(
            modifier = Modifier
                .weight(5f)
                .padding(start = 6.dp),
            text = description,
            color = Color(if (selected) selectColor else HuiColor.Black)
        )
    }
}

/**
 * Preview of three counter rows separated by dividers, with the last two marked selected to show
 * the highlight colour.
 */
@Preview
@Composable
fun AtlasCovidCounter() {
    Column {
        AtlasCovidCounterRow(dayRange = "Day 1-5",
            icon = "\uf610",
            description = "Stay home"
        )
        // The divider colour is the bitwise and of the HuiColor.Black and HuiColor.Opacity50 Long
        // values, converted with Color(Long).
        Divider(
            color = Color(HuiColor.Black and HuiColor.Opacity50),
            thickness = 1.dp
        )
        AtlasCovidCounterRow(dayRange = "Day 5",
            icon = "\uf610",
            description = "Test if possible",
            selected = true
        )
        Divider(
            color = Color(HuiColor.Black and HuiColor.Opacity50),
            thickness = 1.dp
        )
        AtlasCovidCounterRow(dayRange = "Day 6-10",
            icon = "\uf610",
            description = "If you have no symptoms or your symptoms are " +
                    "resolving, you can leave your house - continue to wear a mask around others.",
            selected = true
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AtlasContainerPreviewNewVariant() {
    // A single positional lambda can only match the components overload, since every other
    // overload starts with a String or takes no lambda first.
    AtlasContainer({
    })
}

@Preview(showBackground = true)
@Composable
fun AtlasContainerPreviewVariant1() {
    // Naming contentColor and fontSize selects the dashed-outline overload, since only that one
    // declares those parameters.
    AtlasContainer(
        icon = "\uf06a",
        contentColor = HuiColor.Black,
        fontSize = 35,
        title = "This is the title",
        textColor = HuiColor.Black,
        elevation = 0
    )
}

@Preview(showBackground = true)
@Composable
fun AtlasContainerPreviewVariant2() {
    // Without a trailing lambda this resolves to the filled overload that has no buttons slot.
    AtlasContainer(
        icon = "\uf06a",
        iconColor = HuiColor.Black,
        iconSize = 35,
        title = "Your are not ready for campus nor any event",
        textColor = HuiColor.Black,
        description = "Your attestation submission indicates that you are not ready to access campus at this stage.",
        backgroundColor = HuiColor.White,
        elevation = 0
    )
}

@Preview(showBackground = true)
@Composable
fun AtlasContainerPreviewVariant3() {
    // The empty trailing lambda selects the buttons overload, so the slot renders nothing and only
    // the larger description padding differs from Variant2.
    AtlasContainer(
        icon = "\uf06a",
        iconColor = HuiColor.Black,
        iconSize = 35,
        title = "This is the title",
        textColor = HuiColor.Black,
        description = "This is the description",
        backgroundColor = HuiColor.White,
        elevation = 0
    ) {
    }
}

@Preview(showBackground = true)
@Composable
fun AtlasContainerPreviewVariant3WithStepper() {
    AtlasContainer(
        icon = "\uf06a",
        iconColor = HuiColor.Black,
        iconSize = 35,
        title = "This is the title",
        textColor = HuiColor.Black,
        description = "This is the description",
        backgroundColor = HuiColor.White,
        elevation = 0
    ) {
    }
}

@Preview(showBackground = true)
@Composable
fun AtlasContainerPreviewVariant4() {
    // With no icon arguments and no lambda, only the text-only overload matches.
    AtlasContainer(
        title = "Your are not ready for campus nor any event",
        textColor = HuiColor.Black,
        description = "Your attestation submission indicates that you are not ready to access campus at this stage.",
        backgroundColor = HuiColor.White,
        elevation = 0
    )
}
