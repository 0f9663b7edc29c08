package edu.mit.hui.tabbar

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import edu.mit.hui.base.BaseView
import edu.mit.hui.fontawesome.FontAwesomeFamily
import edu.mit.hui.toggle.HuiIconToggleModel
import androidx.compose.ui.platform.LocalContext

/**
 * HuiTabbar - Tab bar view
 *
 */
class HuiTabbar : BaseView {

    /**
     * BUILDER CONSTRUCTOR
     * Builder constructor for the HuiTabbar
     * @param context - The context to create the view in
     */
    constructor(context: Context) : super(context){}

    /**
     * CONSTRUCTOR
     * Constructor for the HuiTabbar
     * @param context - The context that this view will use as its parent
     * @param selected - Default selected item
     * @param items - the list of HuiIconToggleModel items to display
     * @param onClick - The click handler to use
     */
    constructor(
        context: Context,
        selected: HuiIconToggleModel,
        items: List<HuiIconToggleModel> = listOf(),
        onClick: () -> Unit = { },
    ) : this(context) {
        // Init the model
        model.setSelectItem(selected)
        // The selected item need not be in items; if it is not, no tab is highlighted. With empty
        // items the row shows nothing.
        model.setItems(items)

        // Set the view content
        setViewContent {
            // No constructor takes only a lambda, so this calls the composable member.
            HuiTabbar (onClick)
        }
    }

    /** CONSTRUCTOR
     * Constructor for the HuiTabbar
     * @param context - The context that this view will use as its parent
     * @param selected - Default selected item
     * @param items - List of HuiIconToggleModel to use
     */
    constructor(
        context: Context,
        selected: HuiIconToggleModel,
        items: List<HuiIconToggleModel> = listOf()
    ) : this(context){
        // Init the model
        model.setSelectItem(selected)
        model.setItems(items)

        // Set the view content
        setViewContent {
            // No handler is passed here, but a click still updates the selection and calls
            // performClick.
            HuiTabbar { }
        }
    }

    /**
     * MODEL
     */
    class Model () {
        // The currently selected value
        val selectedItem: MutableState<HuiIconToggleModel> = mutableStateOf(HuiIconToggleModel())

        // Items to display in the Tabbar
        val items: MutableState<List<HuiIconToggleModel>> = mutableStateOf(ArrayList())

        fun setSelectItem (newItem : HuiIconToggleModel) {
            // Writing this state recomposes every tab that reads it, moving the highlight and bold
            // icon. Tabs compare with ==, so every item equal to the selection is highlighted.
            selectedItem.value = newItem
        }

        fun getSelectedItem () : HuiIconToggleModel {
            return selectedItem.value
        }

        fun setItems (newItems : List<HuiIconToggleModel>) {
            // Only assigning a new list triggers recomposition; changing the passed list in place
            // and setting it again is not seen as a change.
            items.value = newItems
        }
    }

    // Instantiate the model
    val model = Model()

    private fun performClick (forItem : HuiIconToggleModel) {
        model.setSelectItem(forItem)
        // With no arguments this resolves to the inherited performClick, not this private
        // overload, so it does not recurse.
        performClick ()
    }
    /**
     * Tabbar - A view representing a Tabbar
     *
     */
    @Composable
    fun HuiTabbar (onClick: () -> Unit = { }) {
        Row(
            modifier = Modifier
                .background(Color.White),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Loop through the ToggleItems
            model.items.value.forEach { item ->
                Box (
                    modifier = Modifier
                        .weight(weight = 1F)
                        .width(80.dp)
                        .height(86.dp)
                        .background(
                            color = if (model.getSelectedItem() == item)
                                Color.Black.copy(.1f)
                            else
                                Color.White)
                        .clickable {
                            // The selection is stored before onClick runs, so the callback reads
                            // the new item from model.getSelectedItem().
                            performClick(item)
                            // Perform the click
                            onClick()
                        }
                ) {
                    // The 12dp bottom padding places the icon and label 6dp above the centre of
                    // the 86dp tile.
                    Box (
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(bottom = 12.dp)
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = item.icon,
                                fontSize = 24.sp,
                                fontWeight = if (model.getSelectedItem() == item) FontWeight.Bold else FontWeight.Normal,
                                fontFamily = FontAwesomeFamily.fontAwesome,
                            )
                            Text(
                                text = item.name,
                                fontSize = 12.sp,
                                fontFamily = FontFamily.Default,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun PreviewHuiTabbarModel() {
    // This same instance is passed as the selection and appears in the list, so it matches its
    // list entry by reference as well as by value.
    val pass = HuiIconToggleModel(0, name = "Pass", icon = "\uf004")
    val listToggle = listOf(
        HuiIconToggleModel(0, name = "ATLAS", icon = "\uf0ac"),
        pass,
        HuiIconToggleModel(0, name = "Spaces", icon = "\uf1ad"),
        HuiIconToggleModel(0, name = "Vaccine", icon = "\uf48e"),
        HuiIconToggleModel(0, name = "Profile", icon = "\uf007")
    )

    HuiTabbar(pass, listToggle)
}

@Composable
fun HuiTabbar(selected: HuiIconToggleModel, items : List<HuiIconToggleModel> = emptyList<HuiIconToggleModel>(), onClick: ()-> Unit = {} ) {
    val opContext = LocalContext.current
    // This call takes four arguments, so it resolves to another HuiTabbar that takes the Context
    // first, not to this function.
    HuiTabbar(opContext, selected, items, onClick).HuiTabbar(onClick)
}
