/*
 * Draws a white rounded row that shows a url beside a copy icon, and handles taps on each. Tapping
 * the text sends an ACTION_VIEW intent for the url, and shows a toast instead when no activity can
 * handle it. Tapping the round icon puts the url on the system clipboard as a raw URI clip and
 * confirms this with a toast. Both tap handlers use the Context read from LocalContext during
 * composition.
 */
package edu.mit.hui.copylink

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.intrinsic.HuiIntrinsic
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.roundedCornerNormal

@Preview(heightDp = 720, widthDp = 300)
@Composable
fun CopyLinkPreview(){
    HuiIntrinsic{
        CopyLink("https://www.news24.co.za")
    }
}

@Composable
fun CopyLink(url:String="") {
    // The Context is read during composition so that the click lambdas, which run later outside
    // composition, can start activities and reach system services.
    val context = LocalContext.current
    Row(modifier= Modifier
        .clip(roundedCornerNormal)
        .background(Color.White), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top){
        // Tapping the link text opens it in a viewer
        val modifierlabel = Modifier
            .clickable {
                try {
                    // startActivity throws ActivityNotFoundException when no installed app
                    // resolves the intent, and catching it stops the tap from crashing the app.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    Toast
                        .makeText(context, "No app can open $url", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        // The padding comes after clickable in the chain, so the whole padded text area responds
        // to taps.
        Text(text = url,modifierlabel.padding(start=12.dp).align(Alignment.CenterVertically),color= Color(
            HuiColor.Neptune), fontSize = 16.sp)
        // Tapping the icon copies the link to the clipboard
        val copyButtonModifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .clickable {
                val clipboardManager =
                    ContextCompat.getSystemService(context, ClipboardManager::class.java) as ClipboardManager
                // newRawUri keeps the Uri as it is without querying a content resolver, and gives
                // the clip the label url.
                var newClip = ClipData.newRawUri("url", Uri.parse(url))
                // This replaces the clip that was primary before.
                clipboardManager.setPrimaryClip(newClip)
                Toast
                    .makeText(context, "Copied $url to clipboard", Toast.LENGTH_SHORT)
                    .show()
            }
        // The padding applies inside the 36 dp box, so 36 minus 12 on each side leaves 12 dp for
        // the glyph while the tap target stays 36 dp.
        val modifierbottom = Modifier
            .padding(horizontal = 12.dp,vertical = 12.dp)
        // copyButtonModifier clips to a circle before clickable, so the tap feedback stays round.
        Box(copyButtonModifier, contentAlignment = Alignment.TopStart){
            FontAwesomeView(modifierbottom,"\uf0c5", FontWeight.Normal,HuiColor.Black,12)
        }

    }
}
