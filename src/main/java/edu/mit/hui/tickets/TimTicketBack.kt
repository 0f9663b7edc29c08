/*
 * Draws the back of a ticket: a rounded card filled with a red radial gradient, a QR code encoding
 * qrContent, and the instructions text centred below it. qrContent and qrSize go to QRGenerator,
 * and the result is kept in remembered state, handed to Coil's rememberImagePainter and shown by
 * an Image. The preview calls the composable with sample values.
 */
package edu.mit.hui.tickets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import edu.mit.hui.qrgenerator.QRGenerator

/**
 * Lets the IDE render the ticket back with sample text and a 256 size, without running the app.
 */
@Preview
@Composable
fun TimTicketBackPreview() {
    TimTicketBack(qrContent = "Biggest event @MIT", instructions = "07:00 September 14th", qrSize = 256)
}

/**
 * qrSize is used twice: it goes to the generator and also sets the QR card and image size in dp.
 */
@Composable
fun TimTicketBack(
    qrContent: String = "",
    instructions: String = "Instruction string",
    qrSize: Int = 256
) {

    // remember is keyed on qrContent and qrSize, so the bitmap is built when this composable enters composition.
    // Later qrContent or qrSize values build a new bitmap.
    var qrImage by remember(qrContent, qrSize) {
        // The generator's result is not drawn directly; it is passed as painter data to Coil in
        // the Image below.
        mutableStateOf(QRGenerator().getQrCodeBitmap(qrContent, qrSize))
    }

    // The 15dp outer padding keeps the card's elevation shadow from being clipped.
    Box(
        modifier = Modifier
            .padding(15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The fixed 225dp height clamps the gradient Box's 200–250dp range, and the transparent
        // background lets the gradient show through.
        Card(modifier = Modifier
            .height(225.dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = Color.Transparent,
            elevation = 3.dp) {
// Gradient background behind the ticket content
Box(modifier = Modifier
    .heightIn(200.dp, 250.dp)
    .fillMaxSize()
    .background(
        brush = Brush.radialGradient(
            colors = listOf(
                Color(color = 0xFFE1134B),
                Color(color = 0xFFAA1C37)
            ),
            center = Offset(x = 200f, y = 100f),
            radius = 450f
        )
    )) {

}
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 15.dp)
                    .align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // weight with fill = false measures the Text first and caps this card at the
                // height left over. So the default 256dp QR cannot push the text out of the 225dp
                // ticket; it is shrunk to fit instead.
                Card(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .align(Alignment.CenterHorizontally)
                        .weight(1f, fill = false)
                        .size(qrSize.dp, qrSize.dp),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Image(
                        painter = rememberImagePainter(data = qrImage),
                        contentDescription = "code",
                        modifier = Modifier
                            .size(qrSize.dp, qrSize.dp)
                    )
                }

                // The white text is drawn on the red gradient, and its bottom padding keeps it off
                // the card's lower edge.
                Text(
                    text = instructions,
                    modifier = Modifier
                        .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 15.dp)
                        .fillMaxWidth(),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )


            }
        }
    }
}
