/*
 * Draws the back face of an event ticket: a rounded card with a soft radial gradient behind a QR
 * code and a centered line of instructions. The QR bitmap is built by QRGenerator from qrContent
 * and qrSize, held in Compose state and handed to Coil's image painter for display. The same
 * qrSize number sets both the bitmap's pixel size and its displayed size in dp, so on screens
 * denser than 1 the bitmap is scaled up to fill its box.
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
 * Sample values for the IDE preview; qrSize 256 asks for a 256 dp code, taller than the 225 dp
 * card, so the preview shows the QR being shrunk to fit.
 */
@Preview(showBackground = true)
@Composable
fun EventTicketBackPreview(

) {
    EventTicketBack(
        qrContent = "Biggest event @MIT",
        instructions = "07:00 September 14th",
        qrSize = 256
    )
}

@Composable
fun EventTicketBack(
    qrContent: String = "",
    instructions: String = "",
    qrSize: Int = 256
) {
    // remember is keyed on qrContent and qrSize, so the bitmap is rebuilt whenever either
    // changes.
    var qrImage by remember(qrContent, qrSize) { mutableStateOf(QRGenerator().getQrCodeBitmap(qrContent, qrSize))}

    // Gives the card 15 dp of space on every side.
    Box(
        modifier = Modifier
            .padding(15.dp)
    ) {
        // The fixed 225 dp height caps the whole face, so the gradient box's 200 to 250 dp
        // heightIn range resolves to 225 dp.
        Card(
            modifier = Modifier
                .height(225.dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = Color.Transparent,
            elevation = 3.dp,
        ) {
            // ticket background
            Box(
                modifier = Modifier
                    .heightIn(min = 200.dp, max = 250.dp)
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            listOf(
                                Color(0xFFFFFFFF),
                                Color(0xFFF7F7F8)
                            ),
                            center = Offset(200f, 100f),
                            radius = 450f
                        )
                    ),
            )

            // Declared after the gradient box, so it is drawn on top of it. The QR card has
            // weight(1f, fill = false), so the Column measures the Text first and gives the QR
            // only the height that remains. With a 256 dp qrSize in a 225 dp card, the code
            // shrinks after the 10 dp top padding and the text's height are taken out, and the
            // instructions stay visible.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 15.dp)
                    .align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // QR code
                Card(
                    modifier = Modifier
                        .padding(top=10.dp)
                        .align(Alignment.CenterHorizontally)
                        .weight(1f, fill = false)
                        .size(qrSize.dp,qrSize.dp),
                    shape = RoundedCornerShape(10.dp),
                ) {


                    // When qrContent or qrSize changes, qrImage is replaced, so the painter gets
                    // new data and redraws.
                    Image(
                        painter = rememberImagePainter(
                            data = qrImage
                        ),
                        contentDescription = "code",
                        modifier = Modifier.size(qrSize.dp, qrSize.dp)
                    )
                }
                // additional info
                Text(
                    text = instructions,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start=20.dp, end=20.dp, top=10.dp, bottom=15.dp),
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )

            }

        }
    }
}
