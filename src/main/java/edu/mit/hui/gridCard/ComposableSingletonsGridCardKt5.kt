package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.intrinsic.HuiIntrinsicScopeInstance
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

internal object ComposableSingletonsGridCardKt5
{
  // Badge variant that passes badge instead of detail and omits inset, so GridCard's defaults
  // apply to both.
  internal var `lambda-5`: @Composable HuiIntrinsicScope.() -> Unit =
  {
    GridCard(
      main = "MIT Access",
      badge = ComposableSingletonsGridCardKt4.`lambda-4`,
      backgroundColor = blendAlpha(HuiColor.Success, HuiColor.Opacity10),
      accentColor = HuiColor.Success,
      icon = "\uf19c",
      modifier = HuiIntrinsicScopeInstance.intrinsicModifier
    )
  }
}
