package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.intrinsic.HuiIntrinsicScopeInstance
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

internal object ComposableSingletonsGridCardKt7
{
  // Matches lambda-5 except that the badge shows the text "No Access" instead of a number.
  internal var `lambda-7`: @Composable HuiIntrinsicScope.() -> Unit =
  {
    GridCard(
      main = "MIT Access",
      badge = ComposableSingletonsGridCardKt6.`lambda-6`,
      backgroundColor = blendAlpha(HuiColor.Success, HuiColor.Opacity10),
      accentColor = HuiColor.Success,
      icon = "\uf19c",
      modifier = HuiIntrinsicScopeInstance.intrinsicModifier
    )
  }
}
