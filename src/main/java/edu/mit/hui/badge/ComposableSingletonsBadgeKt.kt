/*
 * Keeps Compose lambdas as fields of one object and uses them to render sample badges through
 * Badge. The four badge lambdas take a HuiIntrinsicScope receiver, so allBadges wraps each one in
 * HuiIntrinsic. The two icon lambdas take no receiver and go to Badge as its first argument.
 */
package edu.mit.hui.badge

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.intrinsic.HuiIntrinsic
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

internal object `ComposableSingletons$BadgeKt` {
  /**
   * The background is Success blended at Opacity25 and the text is full Success. dangerBadge repeats
   * this pattern with Danger.
   */
  internal val successBadge: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(text = "Negative test on July 7",
              backgroundColor = Color(blendAlpha(HuiColor.Success, HuiColor.Opacity25)),
              textColor = Color(HuiColor.Success))
      }

  internal val dangerBadge: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(text = "Negative test on July 7",
              backgroundColor = Color(blendAlpha(HuiColor.Danger, HuiColor.Opacity25)),
              textColor = Color(HuiColor.Danger))
      }

  /**
   * Has no receiver because Badge takes it positionally in activeBadge. holdIcon fills the same role
   * for holdBadge.
   */
  internal val activeIcon: @Composable () -> Unit =
      {
          FontAwesomeView(icon = "\uf04b", iconWeight = FontWeight.Bold, iconColor = HuiColor.White, iconSize = 12)
      }

  /**
   * Badges with an icon use a solid fill with White text, not the blended fill that successBadge
   * and dangerBadge use.
   */
  internal val activeBadge: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(activeIcon, "Active", Color(HuiColor.Success), Color(HuiColor.White))
      }

  internal val holdIcon: @Composable () -> Unit =
      {
          FontAwesomeView(icon = "\uf04c", iconWeight = FontWeight.Bold, iconColor = HuiColor.White, iconSize = 12)
      }

  internal val holdBadge: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(holdIcon, "Hold", Color(HuiColor.Danger), Color(HuiColor.White))
      }

  /**
   * Each badge gets its own HuiIntrinsic, which supplies the receiver its lambda needs. Column
   * stacks them from top to bottom in the order success, danger, active, hold.
   */
  internal val allBadges: @Composable () -> Unit =
      {
          Column {
              HuiIntrinsic(content = successBadge)
              HuiIntrinsic(content = dangerBadge)
              HuiIntrinsic(content = activeBadge)
              HuiIntrinsic(content = holdBadge)
          }
      }
}
