/*
 * Fixed composable lambdas, each rendering one GridCard or Badge with sample texts, kept once in
 * this object so callers can reuse the same instances. Cards 1 to 3 show a detail line. Cards 5
 * and 7 show a badge instead, taken from lambdas 4 and 6.
 */
package edu.mit.hui.gridcard

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import edu.mit.hui.badge.Badge
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.intrinsic.HuiIntrinsicScopeInstance
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

internal object ComposableSingletonsGridCardKt
{
  // The background is the accent colour blended with HuiColor.Opacity10, so it shows as a light
  // tint of that colour.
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

  // Only this card sets shadowColor (black at Opacity50), and it pairs a White-tinted background
  // with a Crimson accent.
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

  internal var `lambda-4`: @Composable () -> Unit =
  {
    Badge(text = "87")
  }

  // lambda-4 is read each time this card composes, and the field is a var, so reassigning lambda-4
  // changes this card's badge. Badged cards pass no detail or inset.
  internal var `lambda-5`: @Composable HuiIntrinsicScope.() -> Unit =
  {
    GridCard(
      main = "MIT Access",
      badge = ComposableSingletonsGridCardKt.`lambda-4`,
      backgroundColor = blendAlpha(HuiColor.Success, HuiColor.Opacity10),
      accentColor = HuiColor.Success,
      icon = "\uf19c",
      modifier = HuiIntrinsicScopeInstance.intrinsicModifier
    )
  }

  internal var `lambda-6`: @Composable () -> Unit =
  {
    Badge(text = "No Access")
  }

  // Same card as lambda-5, but its badge is the text from lambda-6 rather than a number.
  internal var `lambda-7`: @Composable HuiIntrinsicScope.() -> Unit =
  {
    GridCard(
      main = "MIT Access",
      badge = ComposableSingletonsGridCardKt.`lambda-6`,
      backgroundColor = blendAlpha(HuiColor.Success, HuiColor.Opacity10),
      accentColor = HuiColor.Success,
      icon = "\uf19c",
      modifier = HuiIntrinsicScopeInstance.intrinsicModifier
    )
  }
}
