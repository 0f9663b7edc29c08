package edu.mit.hui.toggle.multi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext

import edu.mit.hui.toggle.HuiIconToggleModel

@Composable
fun PreviewIconToggleMultiSelect() {
    // The models differ only by index, so data-class equality still tells them apart.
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

    // Each selection is the first items of the list, e.g. three of five for the first row.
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

@Composable
fun HuiMultiIconsToggle(items : List<HuiIconToggleModel> = emptyList(),
                   selectedItems : List<HuiIconToggleModel> = emptyList()) {
    val context = LocalContext.current;
    // This call takes a Context, so it resolves to another HuiMultiIconsToggle; without remember,
    // it is rebuilt on each recomposition.
    val huiMultiIconsToggle = HuiMultiIconsToggle(context, items, selectedItems);
    huiMultiIconsToggle.HuiMultiIconsToggle();
}
