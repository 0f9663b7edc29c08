package edu.mit.hui.badge

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.intrinsic.HuiIntrinsic
import edu.mit.hui.intrinsic.HuiIntrinsicScope
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

/**
 * Each lambda is stored once in this object, so every use passes the same instance rather than
 * building a new closure on each recomposition.
 */
internal object `ComposableSingletons$BadgeKt` {
  /**
   * The background is Success blended at Opacity25 and the text is full Success. lambda_2 repeats
   * this pattern with Danger.
   */
  internal val lambda_1: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(text = "Negative test on July 7",
              backgroundColor = blendAlpha(HuiColor.Success, HuiColor.Opacity25),
              textColor = HuiColor.Success)
      }

  internal val lambda_2: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(text = "Negative test on July 7",
              backgroundColor = blendAlpha(HuiColor.Danger, HuiColor.Opacity25),
              textColor = HuiColor.Danger)
      }

  /**
   * Has no receiver because Badge takes it positionally in lambda_4. lambda_5 fills the same role
   * for lambda_6.
   */
  internal val lambda_3: @Composable () -> Unit =
      {
          FontAwesomeView(text = "\uf04b", fontWeight = FontWeight.Bold, color = HuiColor.White, size = 12)
      }

  internal val lambda_4: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(lambda_3, "Active", HuiColor.Success, HuiColor.White)
      }

  internal val lambda_5: @Composable () -> Unit =
      {
          FontAwesomeView(text = "\uf04c", fontWeight = FontWeight.Bold, color = HuiColor.White, size = 12)
      }

  internal val lambda_6: @Composable HuiIntrinsicScope.() -> Unit =
      {
          Badge(lambda_5, "Hold", HuiColor.Danger, HuiColor.White)
      }

  /**
   * Stacks the four badges vertically in this order. Each is wrapped in HuiIntrinsic, which runs a
   * content lambda that needs a HuiIntrinsicScope receiver.
   */
  internal val lambda_7: @Composable () -> Unit =
      {
          Column
          {
              HuiIntrinsic(content = lambda_1)
              HuiIntrinsic(content = lambda_2)
              HuiIntrinsic(content = lambda_4)
              HuiIntrinsic(content = lambda_6)
          }
      }
}
