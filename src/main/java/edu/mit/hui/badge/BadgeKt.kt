/*
 * Draws a small label: a row clipped to the normal rounded corner and filled with the background
 * colour, holding an optional icon box and 12 sp text; BadgePreview shows it on a white surface.
 */
package edu.mit.hui.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha
import edu.mit.hui.theme.roundedCornerNormal

@Preview
@Composable
fun BadgePreview() {
    Surface(color = Color.White) {
        Badge(text = "Blocker Test")
    }
}

/**
 * The caller's modifier comes before the clip and background, so any padding it adds sits outside
 * the coloured shape.
 */
@Composable
fun Badge(
    iconComposable: (@Composable() () -> Unit)? = null,
    text: String = "",
    backgroundColor: Color = Color(blendAlpha(HuiColor.Black, HuiColor.Opacity10)),
    textColor: Color = Color(HuiColor.Black),
    fontWeight: FontWeight = FontWeight.Normal,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(roundedCornerNormal)
            .background(backgroundColor)
    ) {
        // The icon is laid out only when given, vertically centred with 8 dp of start padding; the
        // text's own 8 dp horizontal padding then spaces it from the icon.
        iconComposable?.let {
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically)
                    .padding(start = 8.dp)
            ) {
                it.invoke()
            }
        }
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = fontWeight
        )
    }
}
