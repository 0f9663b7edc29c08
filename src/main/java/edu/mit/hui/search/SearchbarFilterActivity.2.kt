package edu.mit.hui.search

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha

@Composable
@Preview(showBackground = true, showSystemUi = true)
fun DefaultPreview() {
    // Sample options for the preview only; each label becomes one filter row.
    val mockModel = SearchbarConfigModel(
        listOf(
            FieldOption(
                "Budget",
                listOf("Above $1mil", "Below $1mil")
            ),
            FieldOption("Type", listOf("Internal", "External")),
            FieldOption(
                "Duration",
                listOf("1 Year+", "5 Year+", "10 Years+")
            )
        )
    )
    SearchbarFilterView(
        searchConfig = mockModel,
        themeComposable = { content ->
            MaterialTheme {
                Box(modifier = Modifier.background(color = MaterialTheme.colors.surface)) {
                    content()
                }
            }
        }
    )
}

@Composable
fun SearchbarFilterView(
    searchConfig: SearchbarConfigModel,
    model: SearchbarSearchModel = SearchbarSearchModel.aquire(null),
    themeComposable: @Composable (content: @Composable () -> Unit) -> Unit
){
    val context = LocalContext.current
    // The content edits this second model rather than `model`; the top bar receives both.
    val tempSearchModel = SearchbarSearchModel.aquire(null)

    themeComposable() {
        Scaffold(
            topBar = {
                SearchbarTopBar(context, model, tempSearchModel)
            },
            content = { paddingValues ->
                SearchbarContent(
                    searchConfig = searchConfig,
                    model = tempSearchModel,
                    contentPadding = paddingValues
                )
            }
        )
    }
}

@Composable
fun FilterElement(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    ConstraintLayout(
        modifier = modifier
    ) {
        val (label_, value_, icon_, divider_) = createRefs()

        Text(
            text = label,
            modifier = Modifier
                .constrainAs(label_) {
                    filterLabelConstraints()
                }
                .padding(
                    horizontal = 12.dp, vertical = 12.dp
                )
        )

        Text(
            text = value,
            modifier = Modifier
                .constrainAs(value_) {
                    valueConstraints(icon_)
                }
                .padding(
                    horizontal = 8.dp, vertical = 8.dp
                ),
            fontWeight = FontWeight.Bold

        )

        FontAwesomeView(
            Modifier
                .constrainAs(icon_) {
                    iconConstraints()
                }
                .padding(
                    horizontal = 8.dp, vertical = 8.dp
                ),
            "\uF054",
            fontColor = blendAlpha(
                HuiColor.Black,
                HuiColor.Opacity25
            )
        )

        // Uses a bitwise and of the two constants, while the icon uses blendAlpha.
        Divider(
            color = Color(HuiColor.Black and HuiColor.Opacity25),
            thickness = 1.dp,
            modifier = Modifier.constrainAs(divider_){
                dividerConstraints()
            }
        )
    }
}

@Composable
fun DropdownFilterElement(
    modifier: Modifier = Modifier,
    label: String,
    options: MutableList<String>,
    model: SearchbarSearchModel? = null
){
    // remember keeps the menu's open state across recompositions; it starts closed.
    var expanded = remember { mutableStateOf(false) }
    // Rebuilt on every recomposition with "Any" at index 0, so a selectedIndex of 0 means no
    // filter for this label. With two options, valid indexes are 0 to 2.
    val optionsList = mutableListOf("Any")
    optionsList.addAll(options)

    // Indexes into optionsList, so it counts "Any" as well; it starts at "Any".
    var selectedIndex = remember { mutableStateOf(0) }

    //update select options
    model!!.searchTags.value
        .stream()
        .filter {
            // This runs on every recomposition and drops the first tag with this label, so a
            // repeat pass never leaves a duplicate from this element.
            it.label.compareTo(label) == 0
        }
        .findFirst()
        .ifPresent {
            model!!.searchTags.value.remove(it)
        }
    // Picking "Any" adds no tag, so the earlier removal clears this label's filter.
    if(selectedIndex.value != 0){
        model!!.searchTags.value.add(
            SearchtagModel(
                label,
                optionsList[selectedIndex.value]
            )
        )
    }
    // replace the list instance so observers of searchTags see the change
    val list = model!!.searchTags.value
    model!!.searchTags.value = ArrayList<SearchtagModel>()
    // Copies the edited tags into the fresh list so the new instance keeps every tag, including
    // other labels'.
    model!!.searchTags.value.addAll(list)

    Box(modifier = modifier){
        FilterElement(
            modifier = Modifier.clickable {
                // Tapping anywhere on the row opens the menu.
                expanded.value = true
            },
            label = label,
            value = optionsList[selectedIndex.value]
        )
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = {expanded.value = false},
            modifier = modifier,
            offset = DpOffset(x = 5000.dp, y = 0.dp)
        ) {
            // The position passed on matches selectedIndex because both use the same list with
            // "Any" first.
            optionsList.forEachIndexed {
                    value, element ->
                DropdownMenuItem(onClick = {
                    selectDropdownOption(value, selectedIndex, expanded)
                }) {
                    DropdownOptionText(element)
                }
            }
        }
    }
}

// Walks the ContextWrapper chain up to the hosting Activity, if any
tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
