/*
 * Draws one event ticket with Jetpack Compose. A padded box holds a fixed-height card, and inside
 * it a gradient-backed building picture and a text column are stacked on top of each other.
 * EventTicket takes the title and two date strings and shows them as given, with no parsing or
 * formatting. The location tag and the "From" and "Until" labels are fixed in the layout. The
 * preview function feeds sample values so the layout can be rendered in the IDE preview.
 */
package edu.mit.hui.tickets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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

/*
An event ticket built with Jetpack Compose.
 */

@Composable
@Preview
fun EventTicketPreview() {
    // Sample strings exist only for the preview. Any text is accepted, since the dates are shown
    // verbatim.
    EventTicket(
        "Biggest event @MIT",
        "07:00 September 14th",
        "05:00 September 15th"
    )
}

/**
 * Every parameter defaults to an empty string. A bare EventTicket() still draws the NYC tag and
 * the From and Until labels, with a blank title and blank dates.
 */
@Composable
fun EventTicket(
                title: String = "",
                fromDate: String = "",
                toDate: String = ""
                ) {
    Box(modifier = Modifier.padding(15.dp)){
        // The fixed 225dp height sets the ticket's height. The inner box's 200 to 250dp range and
        // the weighted spacer below both resolve against it.
        Card( modifier=Modifier
            .height(225.dp),
            elevation = 3.dp,
            shape = RoundedCornerShape(12.dp),
            backgroundColor = Color.Transparent
            ){
            // The gradient's center (200f, 100f) and radius 450f are in pixels, not dp. The pale
            // highlight therefore lands in a different spot on screens of different density.
            Box(modifier = Modifier
                .heightIn(
                    min = 200.dp,
                    max = 250.dp
                )
                .fillMaxWidth()
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFFFFFFFF),
                            Color(0xFFF7F7F8)
                        ),
                        center = Offset(200.0f, 100.0f),
                        radius = 450.0f
                    )))
            {
                // The painter is read once so its intrinsic size can drive the aspect ratio below.
                // For example, a 460 by 420 pixel bitmap gives a ratio of about 1.095.
                val painter = painterResource(R.mipmap.mit_building)
                // The 220dp horizontal offset moves the picture to the right of the text. On
                // narrow screens part of it falls past the card's rounded edge and is cut off.
                Image(painter = painter,
                    contentDescription = "building",
                    modifier = Modifier
                        .absoluteOffset(220.dp, 30.dp)
                        .size(230.dp, 210.dp)
                        .aspectRatio(painter.intrinsicSize.width / painter.intrinsicSize.height)
                )
            }
            // The column comes after the picture box inside the card, so the text is drawn over
            // the image.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){


                Text(
                    text = title,
                    fontSize = 27.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black,
                    textAlign = TextAlign.Left,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                )

                // The transparent card with a half-alpha white border acts as a small outlined
                // tag. Its text is fixed rather than taken from a parameter.
                Card(modifier = Modifier.padding(top = 5.dp),
                    shape = RoundedCornerShape(8.dp),
                    backgroundColor= Color.Transparent.copy(alpha = 0f),
                    border = BorderStroke(1.dp, Color.White.copy(alpha = 0.5f)),
                    ){
                    Box(
                        modifier = Modifier.background(Color.Transparent)
                    ){
                        Text(
                            text = "NYC",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                            color = Color.Black,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(4.dp)

                        )
                    }
                }

                // The spacer is the only weighted child, so it takes all height left inside the
                // 225dp card. This pushes the From and Until block down to the bottom of the
                // ticket.
                Spacer(modifier = Modifier.weight(0.1f))


                Text(
                    text = "From",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    color = Color.Black,
                    textAlign = TextAlign.Left,
                    modifier = Modifier
                        .padding(horizontal = 2.dp)

                )


                // The date shows exactly what the caller passed. A long string may wrap and use up
                // the space the spacer would otherwise fill.
                Text(
                    text = fromDate,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black,
                    textAlign = TextAlign.Left,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                )

                Text(
                    text = "Until",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    color = Color.Black,
                    textAlign = TextAlign.Left,
                    modifier = Modifier
                        .padding(horizontal = 2.dp)

                )

                // The 15dp bottom padding keeps the last date clear of the card's lower edge,
                // because the spacer above has already pushed it down.
                Text(
                    text = toDate,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black,
                    textAlign = TextAlign.Left,
                    modifier = Modifier
                        .padding(bottom = 15.dp)
                )



            }




        }





    }

}
