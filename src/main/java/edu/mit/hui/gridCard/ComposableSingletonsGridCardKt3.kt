package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.intrinsic.HuiIntrinsicScopeInstance
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

internal object ComposableSingletonsGridCardKt3
{
  // This is the only variant that passes shadowColor. Unlike lambda-1 and lambda-2, background and
  // accent come from different colors (White, Crimson).
  internal var `lambda-3`: @Composable HuiIntrinsicScope.() -> Unit =
  {
    GridCard(
      main = "MIT Access",
      detail = "Access only to the MIT buildings",
      backgroundColor = blendAlpha(HuiColor.White, HuiColor.Opacity10),
      accentColor = HuiColor.Crimson,
      shadowColor = blendAlpha(HuiColor.Black, HuiColor.Opacity50),
      icon = "\uf19c",
      inset = 4.dp,
      modifier = HuiIntrinsicScopeInstance.intrinsicModifier
    )
  }
}
