/*
 * Draws a ticket card: a red radial gradient with an offset image, overlaid by a column that holds
 * a title and "From" and "Until" date pairs. The caller passes three strings. Nothing is stored
 * between calls, so the card depends only on its arguments. The preview function renders it with
 * sample values.
 */
package edu.mit.hui.tickets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.R

@Preview
@Composable
fun TimTicketPreview() {
    // Passes sample strings so the IDE preview shows filled text. With TimTicket's empty defaults,
    // the title and dates would draw nothing.
    TimTicket("Campus", "September 11th", "September 15th")
}

/**
 * Each parameter defaults to an empty string. In that case the matching Text still keeps its
 * padding but shows no characters.
 */
@Composable
fun TimTicket(title: String = "", fromDate: String = "", toDate: String = "") {
    Box (
        modifier = Modifier.padding(15.dp)
    ) {
        // The Card places its content in a box, so the gradient box and the title column are
        // stacked in the same 225 dp area, with the column drawn on top. The 225 dp height lies
        // inside the gradient box's 200–250 dp range, so the gradient fills the card. The gradient
        // is centred at pixel (200, 100) and shades from the first red to the darker second red
        // over a 450 px radius.
        Card(
            modifier = Modifier.height(225.dp),
            shape = RoundedCornerShape(12.dp),
            border = null,
            backgroundColor = Color.Transparent,
            elevation = 3.dp
        ) {
            //Gradient Background
            Box (modifier = Modifier
                .heightIn(200.dp,250.dp)
                .fillMaxWidth()
                .background(Brush.radialGradient(listOf(Color(0xFFE1134B), Color(0xFFAA1C37)), Offset(200f, 100f), radius = 450f))
            ) {
                // The intrinsic pixel size of this painter is read below to set the image's aspect
                // ratio.
                val tim = painterResource(R.mipmap.tim)
                // Shifted 140 dp right and 70 dp down with a 270×240 dp size, the image reaches
                // past the card's lower-right edge. Its aspect ratio is the painter's intrinsic
                // width over height, so a 540×480 image gives 1.125.
                Image(
                    painter = tim,
                    contentDescription = "Tim",
                    modifier = Modifier
                        .absoluteOffset(140.dp, 70.dp)
                        .size(270.dp, 240.dp)
                        .aspectRatio(tim.intrinsicSize.width / tim.intrinsicSize.height),
                )
            }

            //Title
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
            ) {
                // The title fills the column width, starting 10 dp below its top in 30 sp bold.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(top= 10.dp)
                        .fillMaxWidth(),
                    color = Color.White,
                    textAlign = TextAlign.Left,
                    fontWeight = FontWeight.Bold,
                    fontSize = 30.sp
                )

                //Dates
                Card(
                    modifier = Modifier
                        .padding(top = 5.dp),
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)),
                    backgroundColor = Color.Transparent.copy(alpha = 0f)
                ) {
                }

                //Dates
                Spacer(Modifier.weight(0.1f))
                // Each date is a pair: a 12 sp label above a bold 16 sp value.
                Text(
                    text = "From",
                    modifier = Modifier.padding(horizontal = 2.dp),
                    color = Color.White,
                    textAlign = TextAlign.Left,
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp
                )
                // The 5 dp bottom padding here is the only gap between the From pair and the Until
                // pair.
                Text(
                    text = fromDate,
                    modifier = Modifier.padding(bottom = 5.dp),
                    color = Color.White,
                    textAlign = TextAlign.Left,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                Text(
                    text = "Until",
                    modifier = Modifier.padding(horizontal = 2.dp),
                    color = Color.White,
                    textAlign = TextAlign.Left,
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp
                )
                // As the column's last child, this 15 dp bottom padding sets the space under the
                // dates.
                Text(
                    text = toDate,
                    modifier = Modifier.padding(bottom = 15.dp),
                    color = Color.White,
                    textAlign = TextAlign.Left,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            }
        }
    }
}
