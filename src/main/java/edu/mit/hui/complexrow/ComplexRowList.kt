/*
 * Hosts a vertical list of ComplexRow items inside an Android view and remembers the last row the
 * user tapped. The ComplexRowList class passes its list to the composable of the same name, whose
 * click callback writes the tapped model into selectedItem; other code reads that property instead
 * of being called back. The composable stacks the rows top to bottom with a fixed gap, and a
 * preview function feeds it two identical sample rows.
 */
package edu.mit.hui.complexrow

import android.content.Context
import edu.mit.hui.base.BaseView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.HuiJetpackTheme

class ComplexRowList(context: Context, list: List<ComplexRowModel>): BaseView(context) {

    init {
        // The click lambda can only run after construction finishes, so the null initializer of
        // selectedItem, which runs after this init block, never overwrites a real selection.
        setViewContent {
            ComplexRowList(
                list = list,
                onClick = { item -> selectedItem = item }
            )
        }
    }

    /**
     * Stays null until the first tap, then holds the most recently tapped model; tapping the same
     * row again assigns the same model.
     */
    var selectedItem: ComplexRowModel? = null
}

@Composable
fun ComplexRowListPreview() {
    val list = listOf(
        ComplexRowModel(
            "Title1","","Description1",HuiColor.Crimson and HuiColor.Opacity10,"\uf132",HuiColor.Crimson,"\uf105", HuiColor.Black and HuiColor.Opacity50),
            ComplexRowModel(
                "Title1","","Description1",HuiColor.Crimson and HuiColor.Opacity10,"\uf132", HuiColor.Crimson,"\uf105", HuiColor.Black and HuiColor.Opacity50))
        HuiJetpackTheme() {
        ComplexRowList(list,{
        })
    }
}

@Composable
fun ComplexRowList(
    list:List<ComplexRowModel>,
    onClick: (ComplexRowModel)->Unit
) {
    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Every row, including the last, is followed by a 10dp Spacer, so the column ends with a
        // trailing gap; an empty list renders an empty Column.
        list.forEach {
            ComplexRow(it,
            { selected ->
                onClick(selected)
            })
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

}
