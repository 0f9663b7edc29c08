/*
 * Stacks compound items in a column, rendering each model through CompoundItem in list order and
 * forwarding every click to the one onClick given; an empty list gives an empty column.
 */
package edu.mit.hui.compounditem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.HuiJetpackTheme

@Composable
fun CompoundItemList(list: List<CompoundItemModel>, onClick: ((CompoundItemModel) -> Unit)) {
    Column {
        list.forEach {
            // remember keyed on onClick keeps the same wrapper lambda across recompositions until
            // onClick changes, so each item gets a stable callback.
            CompoundItem(model = it, onClick = remember(onClick) { { model: CompoundItemModel -> onClick(model) } })
            // Added after every item, the last one included, so the column ends with a 10 dp gap.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun CompoundItemListPreview() {
    // The two models differ only in that the second sets a bold icon weight.
    val list = listOf(
        CompoundItemModel(
            title = "Title1",
            description = "Description1",
            backgroundColor = HuiColor.Crimson and HuiColor.Opacity10,
            icon = "\uf132",
            iconColor = HuiColor.Crimson,
            disclosureIcon = "\uf105",
            disclosureIconColor = HuiColor.Black and HuiColor.Opacity50
        ),
        CompoundItemModel(
            title = "Title1",
            description = "Description1",
            backgroundColor = HuiColor.Crimson and HuiColor.Opacity10,
            icon = "\uf132",
            iconColor = HuiColor.Crimson,
            iconWeight = FontWeight.Bold,
            disclosureIcon = "\uf105",
            disclosureIconColor = HuiColor.Black and HuiColor.Opacity50
        )
    )
    HuiJetpackTheme {
        CompoundItemList(list) {

        }
    }
}
