/*
 * Draws a full-width rounded card with an icon and a message. The card's background, icon glyph,
 * and icon and text color all come from the given HuiSnackbarType. A preview renders the error
 * style with a long message.
 */
package edu.mit.hui.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.roundedCornerNormal

@Preview
@Composable
fun HuiSnackbarPreview() {
    HuiSnackbar(HuiSnackbarType.error, "This is an important error message that needs to be shown")
}

@Composable
fun HuiSnackbar(type: HuiSnackbarType = HuiSnackbarType.default, text: String = "") {
    // Padding comes before fillMaxWidth, so the card fills the width less a 12dp margin on each
    // side.
    Card(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth()
            .wrapContentSize(),
        shape = roundedCornerNormal,
        backgroundColor = Color(type.backgroundColor)
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is tinted with the type's text color, so it always matches the message
            // color.
            FontAwesomeView(
                Modifier
                    .padding(8.dp)
                    .align(alignment = Alignment.CenterVertically),
                icon = type.icon,
                iconWeight = FontWeight.Bold,
                iconColor = type.textColor,
                iconSize = 28
            )
            // Inside a Row, the start padding alone gives this spacer a 12dp width between the
            // icon and the text.
            Spacer(Modifier.padding(start = 12.dp))

            // An empty text still draws the card, showing only the icon.
            Text(text = text, modifier = Modifier, color = Color(type.textColor), fontSize = 16.sp)

        }
    }
}
