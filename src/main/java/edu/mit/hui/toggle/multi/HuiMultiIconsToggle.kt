/*
 * Draws a card holding a row of icon-and-label tiles, any number of which can be selected at once.
 * The top-level composable builds a HuiMultiIconsToggle from the current context and calls its
 * composable member. The class can also be used directly as a BaseView through its full
 * constructor. Items, the selected list and the four colors live in the nested Model as Compose
 * state. A tap goes through onClickItem, which adds or removes the item in the Model and calls
 * performClick. The tile then flips its own remembered flag, and that flag sets its colors, shape
 * and font weight.
 */
package edu.mit.hui.toggle.multi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import edu.mit.hui.toggle.HuiIconToggleModel
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.base.BaseView
import edu.mit.hui.fontawesome.FontAwesomeFamily
import edu.mit.hui.theme.HuiColor

/**
 * Preview with rows of 5, 4 and 3 tiles, where the first 3, 2 and 1 tiles start selected. The
 * entries differ only by index, and data-class equality compares index too, so contains() tells
 * them apart.
 */
@Composable
fun PreviewIconToggleMultiSelect() {
    val model1 = HuiIconToggleModel(index = 0, name = "Label", icon = "\uf0f3");
    val model2 = HuiIconToggleModel(index = 1, name = "Label", icon = "\uf0f3");
    val model3 = HuiIconToggleModel(index = 2, name = "Label", icon = "\uf0f3");
    val model4 = HuiIconToggleModel(index = 3, name = "Label", icon = "\uf0f3");
    val model5 = HuiIconToggleModel(index = 4, name = "Label", icon = "\uf0f3");

    val items55 = listOf(model1, model2, model3, model4, model5);
    val items44 = listOf(model1, model2, model3, model4);
    val items33 = listOf(model1, model2, model3);
    val items22 = listOf(model1, model2);
    val items11 = listOf(model1);

    val selectedItems1 = items33.toMutableList();
    val selectedItems2 = items22.toMutableList();
    val selectedItems3 = items11.toMutableList();

    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        HuiMultiIconsToggle(items = items55, selectedItems = selectedItems1);
        HuiMultiIconsToggle(items = items44, selectedItems = selectedItems2);
        HuiMultiIconsToggle(items = items33, selectedItems = selectedItems3);
    }
}

/**
 * Builds a fresh view object with the given lists on each call and composes its content in place,
 * inside the caller's composition.
 */
@Composable
fun HuiMultiIconsToggle(items : List<HuiIconToggleModel> = emptyList(),
                   selectedItems : List<HuiIconToggleModel> = emptyList()) {
    val context = LocalContext.current;
    val huiMultiIconsToggle = HuiMultiIconsToggle(context, items, selectedItems);
    huiMultiIconsToggle.HuiMultiIconsToggle();
}

class HuiMultiIconsToggle(context: Context): BaseView(context) {

    private val model = Model()

    /**
     * Colors are ARGB Longs wrapped in Color; 0xFF20447D has full alpha. The selected list is
     * copied into a new mutable list, so later edits to the caller's list are not seen.
     * setViewContent makes this view render the composable member below.
     */
    constructor(context: Context,items: List<HuiIconToggleModel> = emptyList(), selectedItems: List<HuiIconToggleModel> = emptyList(),
                colorTextSelect: Long = HuiColor.White,colorTextUnselect: Long = HuiColor.Black,
                colorBgSelect: Long = 0xFF20447D,colorBgUnselect: Long = HuiColor.White) : this(context) {
        model.toggleItems = items
        model.selectedItems = selectedItems.toMutableList()

        model.foregroundSelect = Color(colorTextSelect)
        model.foregroundUnselect = Color(colorTextUnselect)
        model.backgroundSelect = Color(colorBgSelect)
        model.backgroundUnselect = Color(colorBgUnselect)

        setViewContent{HuiMultiIconsToggle()}
    }
    /**
     * Exposes the live Model, so callers can change items or colors after construction.
     */
    val viewModel: Model
        get() = model

    /**
     * Returns a read-only copy, so callers cannot change the Model's list through it.
     */
    val selectedItems : List<HuiIconToggleModel>
        get() = model.selectedItems.toList()

    /**
     * Updates the Model first, so any click handling started by performClick already sees the new
     * selection.
     */
    fun performAddClick(item: HuiIconToggleModel){
        model.addSelectedItem(item)
        performClick()
    }

    fun performRemoveClick(item: HuiIconToggleModel){
        model.removeSelectedItem(item)
        performClick()
    }

    /**
     * Membership uses data-class equality. For example, if an entry equal to (2, "Label", icon) is
     * already selected, tapping that item removes it; otherwise the item is added. onClick runs
     * after the Model is updated.
     */
    fun onClickItem(item: HuiIconToggleModel,onClick: () -> Unit = {}){
        if (model.selectedItems.contains(item))
            performRemoveClick(item) else
            performAddClick(item)
        onClick.invoke()
    }

    @Composable
    fun HuiMultiIconsToggle(onClick: () -> Unit = {}) {
        val shape = RoundedCornerShape(10.dp)
        Card(modifier = Modifier.padding(8.dp), shape = shape, backgroundColor = Color.White, elevation = 4.dp) {
            Row(modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Reading items.value subscribes this row to the items state, so replacing
                // toggleItems recomposes the tiles. Each tile's remembered flag is taken from the
                // Model only on its first composition; after that it changes only on that tile's
                // clicks.
                model.items.value.forEachIndexed() { index, item ->
                    val select = remember { mutableStateOf(model.selectedItems.contains(item)) }
                    // Selected tiles use a 10dp rounded clip; unselected tiles take the theme's
                    // large shape.
                    val shapeItem = if (select.value) RoundedCornerShape(10.dp) else MaterialTheme.shapes.large
                    val cBg = if (select.value) model.backgroundSelect else model.backgroundUnselect
                    val cFg = if (select.value) model.foregroundSelect else model.foregroundUnselect
                    // weight(1f) splits the row evenly, so five items each get a fifth of the
                    // width, less padding and spacers.
                    val modifier = Modifier
                        .weight(1f).padding(top = 4.dp, bottom = 4.dp).height(80.dp)
                        .clip(shapeItem)
                        .background(cBg)
                        .clickable {
                            // The Model changes before the local flag flips, so the Model and the
                            // tile's look change on the same tap.
                            onClickItem(item,onClick)
                            select.value = !select.value
                        }
                    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                        Column(modifier = Modifier.fillMaxSize(1f), verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            // The icon string is drawn in the FontAwesome family, so it must be a
                            // glyph code from that font.
                            val text = item.icon
                            val weight = if (select.value) FontWeight.Bold else FontWeight.Normal
                            Text(text = text, modifier = Modifier.padding(bottom = 8.dp),color = cFg,
                                fontSize = 20.sp, fontWeight = weight, fontFamily = FontAwesomeFamily.fontAwesome)
                            val name = item.name
                            Text(text = name, modifier = Modifier.padding(bottom = 8.dp),color = cFg, fontSize = 20.sp)
                        }
                    }
                    // Adds spacers only between tiles: with 4 items, indices 0–2 get one and index
                    // 3 gets none.
                    if (index < model.items.value.size -1 ) Spacer(Modifier.width(4.dp))
                }
            }
        }
    }

     /**
      * Keeps all toggle state in Compose MutableState, so reads made during composition track
      * changes.
      */
     class Model {
        // Flipped on every selection change so observers get notified
        val change = mutableStateOf(false)
        /**
         * add and remove change this list in place without replacing the state value, which is why
         * each change also flips change.
         */
        private val selectedItemsState: MutableState<MutableList<HuiIconToggleModel>> = mutableStateOf(mutableListOf())

        /**
         * No duplicate check is made: adding an equal item twice stores two entries, and one
         * remove call drops only the first.
         */
        fun addSelectedItem(item: HuiIconToggleModel) {
            change.value = !change.value
            selectedItemsState.value.add(item)
        }

        fun removeSelectedItem(item: HuiIconToggleModel) {
            change.value = !change.value
            selectedItemsState.value.remove(item)
        }

        /**
         * Setting this replaces the whole list and so updates the state; the constructor sets it
         * this way.
         */
        var selectedItems: MutableList<HuiIconToggleModel>
            get() = selectedItemsState.value
            set(value) {
                selectedItemsState.value = value
            }

        /**
         * Backs toggleItems, the list of tiles to draw, in order.
         */
        val items : MutableState<List<HuiIconToggleModel>> = mutableStateOf(mutableListOf())

        var toggleItems: List<HuiIconToggleModel>
            get() = items.value
            set(value) {
                items.value = value
            }

        /**
         * Each color state starts at the same value as the constructor default; the foreground and
         * background properties read and write these states.
         */
        val colorTextSelect =  mutableStateOf(Color(HuiColor.White))
        var foregroundSelect : Color
            get() = colorTextSelect.value
            set(value) { colorTextSelect.value = value }

        val colorTextUnselect =  mutableStateOf(Color(HuiColor.Black))
        var foregroundUnselect : Color
            get() = colorTextUnselect.value
            set(value) { colorTextUnselect.value = value }

        val colorBgSelect =  mutableStateOf(Color(0xFF20447D))
        var backgroundSelect : Color
            get() = colorBgSelect.value
            set(value) { colorBgSelect.value = value }

        val colorBgUnselect =  mutableStateOf(Color(HuiColor.White))
        var backgroundUnselect : Color
            get() = colorBgUnselect.value
            set(value) { colorBgUnselect.value = value }
    }
}
