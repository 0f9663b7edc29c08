package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.intrinsic.HuiIntrinsicScopeInstance
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

internal object ComposableSingletonsGridCardKt2
{
  // Same card as lambda-1, but Danger replaces Success in both the background blend and the
  // accent. The detail text also differs.
  internal var `lambda-2`: @Composable HuiIntrinsicScope.() -> Unit =
  {
    GridCard(
      main = "MIT Access",
      detail = "Access only to the MIT buildings",
      backgroundColor = blendAlpha(HuiColor.Danger, HuiColor.Opacity10),
      accentColor = HuiColor.Danger,
      icon = "\uf19c",
      inset = 4.dp,
      modifier = HuiIntrinsicScopeInstance.intrinsicModifier
    )
  }
}
