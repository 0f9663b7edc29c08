/*
 * Holds one reusable composable lambda that draws the fixed text "Tim Ticket" as a small white 12
 * sp label.
 */
package edu.mit.hui.tickets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsTimTicketKt {
  /**
   * Differs from the black label only in white text and 3 dp rather than 4 dp vertical padding;
   * the alpha 0 background paints nothing visible.
   */
  val timTicketLabel: @Composable () -> Unit = {
      Text(
        text = "Tim Ticket",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp).background(Color.Transparent.copy(alpha = 0f)),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Left)
  }

}
