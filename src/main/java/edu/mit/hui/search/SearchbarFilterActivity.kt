/*
 * Shows a filter screen built from a SearchbarConfigModel with one dropdown row per field, where
 * each choice becomes a SearchtagModel. The Activity reads the config and a search-model id from
 * its Intent and hands them to SearchbarFilterView. Rows write their tags into a temporary model,
 * and the Update button copies those tags into the caller's model before closing. Picking an
 * option sets selectedIndex, which restarts the LaunchedEffect in DropdownFilterElement, and that
 * effect edits the temporary model's searchTags.
 */
package edu.mit.hui.search

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha
import edu.mit.hui.viewmodel.HuiViewModel

class SearchbarFilterActivity: ComponentActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the "config" extra is missing or is not a SearchbarConfigModel.
        val configModel = intent.getSerializableExtra("config") as SearchbarConfigModel
        val searchModelID = intent.getStringExtra("searchModelID")
        // If the id is null or not registered, acquire creates and registers a new model, so
        // Update writes only to that new model.
        val searchModel = SearchbarSearchModel.acquire(searchModelID)
        // The delegate is lazy, so the ViewModel is created when the theme is read inside
        // setContent.
        val huiViewModel: HuiViewModel by viewModels()
        setContent {
            SearchbarFilterView(searchConfig = configModel, searchModel, huiViewModel.themeComposable.value)
        }
    }
}


@Composable
@Preview(showBackground = true, showSystemUi = true)
fun DefaultPreview() {
    // Three fields, so the preview renders three dropdown rows.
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
    // The model is left at its default, acquire(null), which gives a fresh, unregistered-by-caller
    // model.
    SearchbarFilterView(
        searchConfig = mockModel,
        themeComposable = { content ->
            MaterialTheme {
                // The surface colour is painted behind the content so the preview matches the
                // themed background.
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
    model: SearchbarSearchModel = SearchbarSearchModel.acquire(null),
    themeComposable: @Composable (content: @Composable () -> Unit) -> Unit
){
    // The context is read here because the top bar uses it to find and finish the hosting
    // Activity.
    val context = LocalContext.current
    // The rows write into this model, so choices leave model untouched until Update copies them
    // over.
    val tempSearchModel = SearchbarSearchModel.acquire(null)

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
        // Four references, one for each child placed by the constraint helpers below.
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
                    // The value is linked to the icon's reference, so it sits just left of the
                    // icon whatever the icon's width.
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
            iconColor = blendAlpha(
                HuiColor.Black,
                HuiColor.Opacity25
            )
        )

        // A 1 dp line drawn along the row's bottom edge.
        Divider(
            color = Color(HuiColor.Black and HuiColor.Opacity25),
            thickness = 1.dp,
            modifier = Modifier.constrainAs(divider_){
                dividerConstraints()
            }
        )
    }
}

/**
 * Dropdown row for one field whose current choice is kept as a tag in model.searchTags. For
 * example, options ["Internal", "External"] give ["Any", "Internal", "External"], and picking
 * index 2 stores SearchtagModel(label, "External").
 */
@Composable
fun DropdownFilterElement(
    modifier: Modifier = Modifier,
    label: String,
    options: MutableList<String>,
    model: SearchbarSearchModel? = null
){
    // Remembered so the menu's open state survives recomposition.
    var expanded = remember { mutableStateOf(false) }
    // "Any" is put in front, so index 0 means no filter and option i sits at index i + 1.
    val optionsList = mutableListOf("Any")
    optionsList.addAll(options)

    // Starts at 0, so every field begins as "Any" with no tag.
    var selectedIndex = remember { mutableStateOf(0) }

    //update select options, once per choice: a write to searchTags during composition would
    // make every reader recompose again without end
    LaunchedEffect(model, selectedIndex.value) {
    // model must be non-null here, because with the default null the !! throws a
    // NullPointerException when the effect runs.
    model!!.searchTags.value
        .stream()
        .filter {
            // This runs on every choice and drops the first tag with this label, so a
            // repeat pass never leaves a duplicate from this element.
            it.label.compareTo(label) == 0
        }
        .findFirst()
        .ifPresent {
            model!!.searchTags.value.remove(it)
        }
    // Index 0 is "Any", so the old tag is removed and no new one is added, which leaves the field
    // unfiltered.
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
    model!!.searchTags.value.addAll(list)
    }

    Box(modifier = modifier){
        // Tapping anywhere on the row opens the menu.
        FilterElement(
            modifier = Modifier.clickable {
                expanded.value = true
            },
            label = label,
            value = optionsList[selectedIndex.value]
        )
        // The menu is anchored to the enclosing Box and closes on any outside tap through
        // onDismissRequest.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = {expanded.value = false},
            modifier = modifier,
            offset = DpOffset(x = 5000.dp, y = 0.dp)
        ) {
            // Indices follow optionsList, so the item passes the same index that selectedIndex and
            // the effect use.
            optionsList.forEachIndexed {
                    index, element ->
                DropdownMenuItem(onClick = {
                    selectDropdownOption(index, selectedIndex, expanded)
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

/**
 * "Filter" with Back (leaves the choices unused) and "Update" (hands the chosen tags to model, the
 * caller's search, and closes the screen).
 */
@Composable
fun SearchbarTopBar(context: Context, model: SearchbarSearchModel, tempModel: SearchbarSearchModel) {
    // Update copies the tags into a new ArrayList, so model does not share the temporary model's
    // list instance.
    TopAppBar(
        title = ComposableSingletons.filterTitle,
        navigationIcon = {
            IconButton(onClick = { context.findActivity()?.finish() }, content = ComposableSingletons.backIcon)
        },
        actions = {
            TextButton(
                onClick = {
                    model.searchTags.value = ArrayList(tempModel.searchTags.value)
                    context.findActivity()?.finish()
                },
                colors = ButtonDefaults.textButtonColors(contentColor = LocalContentColor.current),
                content = ComposableSingletons.updateLabel
            )
        }
    )
}

/** One dropdown row per field option of the config; the rows write their choices into model. */
@Composable
fun SearchbarContent(searchConfig: SearchbarConfigModel, model: SearchbarSearchModel, contentPadding: PaddingValues) {
    // Padding comes from the Scaffold so rows clear the top bar, and the scroll lets long configs
    // fit.
    Column(modifier = Modifier.padding(contentPadding).fillMaxWidth().verticalScroll(rememberScrollState())) {
        searchConfig.fieldOptions.forEach {
            // The options are copied to a MutableList because DropdownFilterElement takes that
            // type.
            DropdownFilterElement(modifier = Modifier.fillMaxWidth(), label = it.label, options = it.options.toMutableList(), model = model)
        }
    }
}

// FilterElement's row: the label at the start, the value just before the chevron icon at the end,
// and a divider along the bottom.
fun ConstrainScope.filterLabelConstraints() {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}

/**
 * The end is tied to the given reference's start, which places the value directly before the icon.
 */
fun ConstrainScope.valueConstraints(ref: ConstrainedLayoutReference) {
    end.linkTo(ref.start)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}

fun ConstrainScope.iconConstraints() {
    end.linkTo(parent.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}

fun ConstrainScope.dividerConstraints() {
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
    // fillToConstraints stretches the divider between its start and end links across the full row.
    width = Dimension.fillToConstraints
}

/**
 * Setting selectedIndex changes the LaunchedEffect key, so the effect reruns and updates the tags,
 * and the menu is closed at the same time.
 */
fun selectDropdownOption(index: Int, selectedIndex: MutableState<Int>, expanded: MutableState<Boolean>) {
    selectedIndex.value = index
    expanded.value = false
}

@Composable
fun DropdownOptionText(text: String) {
    Text(text = text)
}
