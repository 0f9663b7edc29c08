/*
 * Shows a vertical list of selectable cards, either as a composable or through a BaseView wrapper,
 * and highlights the card equal to the current choice. The composable keeps that choice in
 * remembered state. Each card reports its clicks upward, and the list stores the clicked card
 * before forwarding it to the caller. The wrapper passes its list and initial item in and copies
 * every reported card into selectedItem, so the view and the composable hold separate copies of
 * the choice.
 */
package edu.mit.hui.selection

import android.content.Context
import edu.mit.hui.base.BaseView
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.HuiJetpackTheme
import edu.mit.hui.theme.roundedCornerLarge

class SelectionCardList(
    context: Context,
    list: List<SelectionCardModel>,
    initial: SelectionCardModel? = null
) : BaseView(context) {

    /**
     * Starts as initial and is replaced on every card click; the composable never reads it back,
     * so assigning it from outside does not move the highlight.
     */
    public var selectedItem: SelectionCardModel? = initial

    init {
        setViewContent {
            // This resolves to the top-level composable of the same name, not to this class,
            // because the arguments match that function's signature rather than the constructor's.
            SelectionCardList(
                list,
                initial
            ) { item ->
                this.selectedItem = item
            }
        }
    }

}

@Preview
@Composable
fun SelectionCardListPreview() {

  val card1 = SelectionCardModel("Title1", "Description1")
  val card2 = SelectionCardModel("Title2", "Description2")
  val selectionList = listOf(card1, card2)

  HuiJetpackTheme {
    SelectionCardList(selectionCards = selectionList, initial = card1, onStateChanged = {})
  }
}

@Composable
fun SelectionCardList(
  selectionCards: List<SelectionCardModel>,
  initial: SelectionCardModel? = null,
  onStateChanged: (SelectionCardModel) -> Unit
) {

  // Remembered without keys, so initial is read only on first composition; a later initial value
  // is ignored while this list stays in composition.
  val state = remember {
    mutableStateOf(initial)
  }

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {

    // Selection uses data-class equality, so two cards with the same title, description and
    // userObject would both show as selected.
    selectionCards.forEach { card ->

      val isSelected = card == state.value;

      SelectionCard(
        card = card,
        isSelected = isSelected,
        onStateChanged = {
          state.value = it
          onStateChanged(it)
        }
      )
    }
  }
}

@Composable
fun SelectionCard(
  shape: Shape = roundedCornerLarge,
  card: SelectionCardModel,
  isSelected: Boolean = false,
  onStateChanged: (SelectionCardModel) -> Unit
) {

  // The bottom padding sits outside the clip, so the 12dp gap between cards is spacing and not
  // part of the clipped, clickable area.
  val selectionModifier = Modifier
    .absolutePadding(bottom = 12.dp)
    .clip(shape)

  Box(
    modifier = selectionModifier
      .border(
        1.dp,
        color = if (isSelected) Color(HuiColor.Neptune) else Color.LightGray,
        shape = roundedCornerLarge
      )
      .clickable {
        // Fires on every click, including a click on the card that is already selected.
        onStateChanged(card)
      }
      .fillMaxWidth()
      .padding(4.dp),
    contentAlignment = androidx.compose.ui.Alignment.TopStart,
  ) {

    Row(
      modifier = Modifier
        .padding(vertical = 4.dp)
        .fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {

      val icon = if (isSelected) "\uf00c" else "\uf111"
      val fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
      // The unselected tint is the bitwise AND of two Long color values, because the else branch
      // takes in the whole and expression.
      val tintColor = if (isSelected) HuiColor.Neptune else HuiColor.Black and HuiColor.Opacity50
      FontAwesomeView(
        Modifier.padding(start = 8.dp, top = 4.dp).align(alignment = androidx.compose.ui.Alignment.Top),
        icon = icon,
        iconColor = tintColor,
        iconWeight = fontWeight,
        iconSize = 12
      )

      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {

        Text(
          card.title,
          modifier = Modifier.padding(horizontal = 8.dp).align(Alignment.Start),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          color = Color.Black
        )

        Text(
          card.description,
          modifier = Modifier.padding(horizontal = 8.dp).align(Alignment.Start),
          fontSize = 16.sp,
          color = Color.Black
        )
      }
    }
  }
}
