package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import edu.mit.hui.badge.Badge

internal object ComposableSingletonsGridCardKt4
{
  // Has no receiver because it fills GridCard's badge slot in lambda-5.
  internal var `lambda-4`: @Composable () -> Unit =
  {
    Badge(text = "87")
  }
}
