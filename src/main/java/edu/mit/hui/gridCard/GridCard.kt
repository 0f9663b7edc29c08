/*
 * Wraps a Compose grid card so view-based code can show it, and defines the composables that draw
 * it. The BaseView subclass's constructors hand a GridCard call to setViewContent; the colour
 * constructor first turns Compose Colors into ARGB Longs, because the composables take colours as
 * Long. The String-description GridCard puts the text in a Text and forwards it to the slot-based
 * GridCard, which draws the rounded, bordered card with an icon, a title and an optional
 * description. GridCardImage is separate: it lays text and glyphs over an image, above a clickable
 * "Reserve" bar. Modifier.if_ lets the slot overload add a modifier only on a condition without
 * breaking the chain.
 */
package edu.mit.hui.gridcard

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import edu.mit.hui.base.BaseView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.R
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.roundedCornerLarge
import edu.mit.hui.theme.roundedCornerNormal

class GridCard: BaseView {
    /**
     * The bare constructor sets no content. The other constructors delegate here, then install
     * their content with setViewContent.
     */
    constructor(context: Context): super(context) {

    }

    constructor(
        context: Context,
        title: String = "",
        description: String = "",
        onClick: (() -> Unit)? = null
    ): this(context) {
        setViewContent {
            // This picks the String-description overload. Colours, icon, border and elevation keep
            // that overload's defaults.
            GridCard(title, description, onClick = onClick)
        }
    }

    constructor(
        context: Context,
        title: String = "",
        description: String = "",
        backgroundColor: Color,
        textColor: Color,
        icon: String,
        onClick: (() -> Unit)? = null
    ): this(context) {
        setViewContent {
            // toArgb packs each colour into an Int, and toLong widens it to the Long colour
            // parameters. icon and onClick are passed by name because borderColor sits between
            // them and the colours, so borderColor keeps its default.
            GridCard(
                title, description, backgroundColor.toArgb().toLong(), textColor.toArgb().toLong(), icon = icon,
                onClick = onClick)
        }
    }
}

@Composable
fun GridCardPreview() {
    Surface(color = Color.White) {
    }
}

// Applies [then] to this modifier only when [condition] holds.
fun Modifier.if_(condition: Boolean, then: (Modifier) -> Modifier): Modifier {
    // When the condition is false the receiver is returned unchanged, so the chain continues. For
    // example, background(c).if_(false) { ... } is just background(c).
    return if (condition) {
        then(this)
    } else {
        this
    }
}

/**
 * Only the description differs from the slot overload: it becomes a centred, 12sp, black Text. The
 * default background is HuiColor.Black and HuiColor.Opacity25 combined by bitwise and, so its
 * value depends on those two constants.
 */
@Composable
fun GridCard(
    title: String = "",
    description: String = "",
    backgroundColor: Long = HuiColor.Black and HuiColor.Opacity25,
    foregroundColor: Long = HuiColor.Black,
    borderColor: Long = HuiColor.Transparent,
    icon: String = "\uf057",
    elevation: Dp = 0.dp,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) = GridCard(
    title = title,
    descriptionComposable = {
        Text(
            text = description,
            color = Color.Black,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    },
    backgroundColor = backgroundColor,
    foregroundColor = foregroundColor,
    borderColor = borderColor,
    icon = icon,
    elevation = elevation,
    modifier = modifier,
    onClick = onClick,
)

/**
 * descriptionComposable has no default, so every caller must pass a slot or null. With null, only
 * the icon and the title are drawn.
 */
@Composable
fun GridCard(
    title: String = "",
    descriptionComposable: @Composable (() -> Unit)?,
    backgroundColor: Long = HuiColor.Black and HuiColor.Opacity25,
    foregroundColor: Long = HuiColor.Black,
    borderColor: Long = HuiColor.Transparent,
    icon: String = "\uf057",
    elevation: Dp = 0.dp,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    val shape = roundedCornerLarge
    // A 1dp border is always set. With the default transparent borderColor it takes up its width
    // but cannot be seen.
    val stroke = BorderStroke(1.dp, Color(borderColor))
    Card(
        modifier = modifier,
        shape = shape,
        backgroundColor = Color.Transparent,
        border = stroke,
        elevation = elevation,
    ) {
        // The caller's modifier is applied only to the Card. The background is painted on this Box
        // rather than on the Card, so a translucent colour is clipped to the card's rounded shape.
        // The Card itself stays transparent.
        Box(modifier = Modifier
            .background(Color(backgroundColor))
            .if_(onClick != null) {
                // clickable is added only when there is a handler, so a card without onClick gets
                // no click feedback and no click semantics.
                it.clickable {
                    // The null check happened in the if_ argument, not around this lambda, so
                    // onClick is not smart-cast here and the safe call is needed.
                    onClick?.invoke()
                }
            }
        ) {
            // The padding sits inside the background Box, so the fill reaches the card's edges
            // while the content is inset by 12dp.
            Column (
                modifier = Modifier.padding(vertical = 12.dp, horizontal = 12.dp)
                    .fillMaxWidth()
            ) {
                // icon takes an icon glyph string, not an Android resource id.
                FontAwesomeView(
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                    icon = icon,
                    iconWeight = FontWeight.Light,
                    iconColor = foregroundColor,
                    iconSize = 24
                )

                // The title is always black. foregroundColor tints only the icon above it.
                Text(
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                    text = title,
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // With a null slot no wrapper Box is emitted, so nothing follows the title's 8dp
                // bottom padding.
                if (descriptionComposable != null) {
                    Box(modifier = Modifier.align(alignment = Alignment.CenterHorizontally)) {
                        descriptionComposable()
                    }
                }
            }
        }

    }
}


/**
 * A fixed-layout card: an image with a glyph, a title, a description and a count drawn over it,
 * and below it a bar that runs onClick. The default modifier gives a height of 200dp. A caller who
 * passes a modifier replaces that height.
 */
@Composable
fun GridCardImage(
    title : String = "W92-13",
    description : String = "More information",
    amount: String = "9",
    image: Int = R.mipmap.tim,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier.height( 200.dp)
) {
    // The clip comes after the caller's modifier, so the rounded corners trim both the image and
    // the bar beneath it.
    val clippedModifier = modifier.clip(roundedCornerNormal)

    Box (
        modifier = clippedModifier
    ) {
        Column {
            // The Box draws its children in order, so the Column below is painted on top of the
            // Image.
            Box() {
                Image(
                    painter = painterResource(id = image),
                    contentDescription = "content description"
                )

                Column(
                    modifier = Modifier
                        .padding(8.dp),
                    verticalArrangement = Arrangement.SpaceAround
                ) {
                    FontAwesomeView(
                        modifier = Modifier.align(Alignment.End),
                        icon = "\uf03d",
                        iconWeight = FontWeight.Bold,
                        iconColor = HuiColor.Neptune,
                        iconSize = 12
                    )

                    // SpaceBetween puts the title block at the left and the count at the right.
                    // Bottom aligns the two groups at their lower edges.
                    Row (
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Column{
                            Text(
                                text = title,
                                color = Color(HuiColor.White),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                            Text(
                                text = description,
                                color = Color(HuiColor.White),
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        }

                        // The count Text sits after the glyph, with a 6dp gap from the padded
                        // Spacer.
                        Row (
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            FontAwesomeView(
                                icon = "\uf0c0",
                                iconWeight = FontWeight.Bold,
                                iconColor = HuiColor.White,
                                iconSize = 12
                            )
                            Spacer(modifier = Modifier.padding(start = 6.dp))
                            Text(
                                text = amount,
                                color = Color(HuiColor.White),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            // weight(1f) lets the bar take the outer Column's remaining height. With the default
            // 200dp height, the bar gets 200dp minus the height of the image Box, if any is left.
            // clickable comes after padding, so taps count only inside the 8dp inset, while the
            // background, applied before the padding, fills the whole bar.
            Row(
                modifier = Modifier
                    .clip(shape = RectangleShape)
                    .fillMaxWidth()
                    .background(Color(HuiColor.Neptune))
                    .padding(8.dp)
                    .clickable { onClick() }
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween


            ) {
                Text(
                    text = "Reserve",
                    color = Color(HuiColor.White),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )

                FontAwesomeView(
                    icon = "\uf054",
                    iconColor = HuiColor.White,
                    iconSize = 12
                )
            }
        }
    }
}


@Composable
fun GridCardImagePreview() {
    Surface(color = Color.White) {
        // Modifier.size(300.dp) replaces the default 200dp height, so the preview shows a 300dp
        // square that is still clipped to roundedCornerNormal.
        GridCardImage(modifier = Modifier.size(300.dp))
    }
}
