package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.intrinsic.HuiIntrinsicScopeInstance
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

internal object ComposableSingletonsGridCardKt1
{
  // Card with a 4.dp inset. The background is Success blended at Opacity10, so it comes from the
  // same color as the accent.
  internal var `lambda-1`: @Composable HuiIntrinsicScope.() -> Unit =
  {
    GridCard(
      main = "MIT Access",
      detail = "No Access",
      backgroundColor = blendAlpha(HuiColor.Success, HuiColor.Opacity10),
      accentColor = HuiColor.Success,
      icon = "\uf19c",
      inset = 4.dp,
      modifier = HuiIntrinsicScopeInstance.intrinsicModifier
    )
  }
}
