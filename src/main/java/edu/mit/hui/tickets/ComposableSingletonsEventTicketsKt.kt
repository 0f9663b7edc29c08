/*
 * Holds one reusable composable lambda that draws the fixed text "Tim Ticket" as a small black 12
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

object ComposableSingletonsEventTicketsKt {
  /**
   * Padding is 10 dp sideways and 4 dp vertically; the background colour has alpha 0, so no fill
   * shows behind the text.
   */
  val timTicketLabel: @Composable () -> Unit = {
      Text(
        text = "Tim Ticket",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp).background(Color.Transparent.copy(alpha = 0f)),
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Left)
  }

}
