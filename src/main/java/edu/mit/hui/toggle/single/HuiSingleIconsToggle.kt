/*
 * Shows a row of icon-and-label tiles from which exactly one item is highlighted, hosted inside an
 * Android view. The secondary constructor loads the chosen item, the item list and four colors
 * into Model, then sets the composable content. Model keeps every value in Compose mutable state,
 * so the row is drawn from that state and later setter calls redraw it. A tile tap goes through
 * onClickItem to performClick(item), which stores the item as selected and fires the view's own
 * click, then runs the optional callback.
 */
package edu.mit.hui.toggle.single

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.base.BaseView
import edu.mit.hui.fontawesome.FontAwesomeFamily
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.toggle.HuiIconToggleModel

class HuiSingleIconsToggle(context: Context) : BaseView(context) {
    private val model = Model()

    /**
     * Only this constructor calls setViewContent; building with the one-argument constructor
     * leaves the model at its defaults and sets no content here.
     */
    constructor(
        context: Context,
        items: List<HuiIconToggleModel> = emptyList(),
        selected: HuiIconToggleModel = HuiIconToggleModel(),
        colorTextSelect: Long = HuiColor.White,
        colorTextUnselect: Long = HuiColor.Black,
        colorBgSelect: Long = 0xFF20447D,
        colorBgUnselect: Long = HuiColor.White,
    ) : this(context) {
        model.setSelectItem(selected)
        model.setItems(items)
        // Each Long is read as a packed ARGB value by Color(Long).
        model.textColorSelect = Color(colorTextSelect)
        model.textColorUnselect = Color(colorTextUnselect)
        model.backgroundSelect = Color(colorBgSelect)
        model.backgroundUnselect = Color(colorBgUnselect)

        setViewContent {
            HuiSingleIconsToggleView()
        }
    }

    /**
     * Returns the same Model instance the composable reads, so changes made through it show up on
     * screen.
     */
    fun getViewModel() = model

    /**
     * Each setter or property writes a MutableState value, and each getter reads one. Reads made
     * during composition subscribe the row to that state.
     */
    class Model {
        val selItem = mutableStateOf(HuiIconToggleModel())
        /**
         * The list is only ever replaced as a whole through setItems. Assigning a new list is what
         * triggers the redraw.
         */
        val items = mutableStateOf<List<HuiIconToggleModel>>(mutableListOf())
        val colorTextSelect = mutableStateOf(Color(HuiColor.White))
        val colorTextUnselect = mutableStateOf(Color(HuiColor.Black))
        val colorBgSelect = mutableStateOf(Color(0xFF20447D))
        val colorBgUnselect = mutableStateOf(Color(HuiColor.White))

        /**
         * The item does not have to be one of items. If it equals none of them, no tile is
         * highlighted.
         */
        fun setSelectItem(newItem: HuiIconToggleModel) {
            selItem.value = newItem
        }

        val selectedItem: HuiIconToggleModel
            get() = selItem.value

        fun setItems(newItems: List<HuiIconToggleModel>) {
            items.value = newItems
        }

        var textColorSelect: Color
            get() = colorTextSelect.value
            set(newColor) {
                colorTextSelect.value = newColor
            }

        var textColorUnselect: Color
            get() = colorTextUnselect.value
            set(newColor) {
                colorTextUnselect.value = newColor
            }

        var backgroundSelect: Color
            get() = colorBgSelect.value
            set(newColor) {
                colorBgSelect.value = newColor
            }

        var backgroundUnselect: Color
            get() = colorBgUnselect.value
            set(newColor) {
                colorBgUnselect.value = newColor
            }
    }

    /**
     * Auto call performClick after default selection changed
     * */
    fun performClick(item: HuiIconToggleModel){
        // The selection is stored before the click fires, so click listeners that read
        // getViewModel().selectedItem already see the tapped item.
        model.setSelectItem(item)
        performClick()
    }

    /**
     * onClick runs after the selection is updated and the view click has fired, once for each tile
     * tap.
     */
    @Composable
    fun HuiSingleIconsToggleView(onClick: () -> Unit = {}) {
        val containerColor = Color.White
        Card(
            modifier = Modifier.padding(8.dp),
            shape = RoundedCornerShape(10.dp),
            backgroundColor = containerColor,
            elevation = 4.dp
        ){
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp)
            ) {
                // Every tile gets weight(1f), so the tiles split the row evenly. For example,
                // three items each take a third of the width left after the spacers.
                model.items.value.forEachIndexed { index, item ->
                    val isSelected = model.selectedItem == item
                    val clipShape = if (isSelected) RoundedCornerShape(10.dp) else MaterialTheme.shapes.large
                    val clipBackgroundColor = if (isSelected) model.backgroundSelect else model.backgroundUnselect
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = 4.dp, bottom = 4.dp)
                            .height(80.dp)
                            .clip(clipShape)
                            .background(clipBackgroundColor)
                            .clickable(onClick = { onClickItem(item, onClick) }),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The Column fills the whole tile and uses the same handler as the Box, so
                        // a tap anywhere in the tile selects the item.
                        Column(modifier = Modifier
                            .fillMaxSize()
                            .clickable(onClick = { onClickItem(item, onClick) }),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            // The icon string is drawn as glyphs in the FontAwesome font family.
                            // It is bold only while its tile is selected.
                            Text(
                                text = item.icon,
                                color = if(isSelected) model.textColorSelect else model.textColorUnselect,
                                fontSize = 20.sp,
                                fontFamily = FontAwesomeFamily.fontAwesome,
                                fontWeight = if(isSelected) FontWeight.Bold else FontWeight.Normal,
                                modifier = Modifier.padding(bottom = 12.dp)
                            )
                            Text(
                                text = item.name,
                                color = if(isSelected) model.textColorSelect else model.textColorUnselect,
                                fontSize = 20.sp,
                                modifier = Modifier.padding(bottom = 8.dp)
                            )
                        }
                    }
                    // Spacers go only between tiles. Three items give gaps after index 0 and index
                    // 1 only, for two 6dp gaps in total. An empty list draws no tiles and no
                    // spacers.
                    if (index < model.items.value.size -1) {
                        Spacer(Modifier.width(6.dp))
                    }
                }
            }
        }

    }

    /**
     * Selects the item and fires the view click first, then calls the caller's callback.
     */
    fun onClickItem(item: HuiIconToggleModel, onClick: () -> Unit = {}){
        performClick(item)
        onClick()
    }
}
