package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import edu.mit.hui.badge.Badge

internal object ComposableSingletonsGridCardKt6
{
  // Text badge for lambda-7, with no receiver, like lambda-4.
  internal var `lambda-6`: @Composable () -> Unit =
  {
    Badge(text = "No Access")
  }
}
