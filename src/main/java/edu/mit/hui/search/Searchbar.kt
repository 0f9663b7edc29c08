/*
 * Draws a search bar made of a rounded text field with a filter button beside it, and below them a
 * horizontally scrolling row of removable filter tags. Searchbar reads and writes the shared
 * SearchbarSearchModel: each typed string goes into searchTerm, and tapping a tag's close icon
 * drops that tag from searchTags. The filter button starts SearchbarFilterActivity with the config
 * and the model's id as extras. Searchfield and Searchtag are child pieces that report edits and
 * close taps back only through their callbacks.
 */
package edu.mit.hui.search

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.blendAlpha
import edu.mit.hui.theme.roundedCornerNormal

@Preview(showBackground = true, widthDp=320)
@Composable
fun SearchbarPreview() {

    // Each FieldOption pairs a field label with the values offered for it; the preview builds six
    // such fields to fill the filter screen.
    val config = SearchbarConfigModel(listOf(
        FieldOption("Principal Investigator", listOf(
            "Harry Potter",
            "Hermione Granger",
            "Ron Weasley",
            "Albus Dumbledore",
            "Severus Snape",
            "Draco Malfoy",
        )),
        FieldOption("Department", listOf(
            "Medicine",
            "Commerce",
            "Mechanical Engineering",
            "Electronic Engineering",
            "Chemical Engineering",
        )),
        FieldOption("Budget", listOf(
            "Above $1mil",
            "Below $1mil",
        )),
        FieldOption("Sponsor", listOf(
            "Intel",
            "Nasa",
            "Microsoft",
            "Boeing",
        )),
        FieldOption("Type", listOf(
            "Internal",
            "External",
        )),
        FieldOption("Duration", listOf(
            "1 Year+",
            "5 Year+",
            "10 Years+",
        )),
    ))
    Searchbar(config, SearchbarSearchModel.acquire(null))
}

/**
 * Renders from whatever searchTerm and searchTags hold at composition, so the model is the single
 * place both the text field and the tag row get their data.
 */
@Composable
fun Searchbar(searchConfig: SearchbarConfigModel, searchModel: SearchbarSearchModel, modifier: Modifier = Modifier) {

    Column (modifier = modifier.padding(bottom = 8.dp)) {
        ConstraintLayout(modifier = Modifier
            .fillMaxWidth()
        ) {
            // Two references let the field's width depend on where the filter button starts.
            val (searchField, searchFilter) = createRefs()

            // text field for a search term
            Searchfield(
                modifier = Modifier
                    .constrainAs(searchField) {
                        start.linkTo(parent.start)
                        // With fillToConstraints the field stretches only up to the button; the
                        // button takes 36dp plus 12dp padding each side, 60dp in all, so at the
                        // preview's 320dp width the field gets 260dp.
                        end.linkTo(searchFilter.start)
                        width = Dimension.fillToConstraints
                    },
                text = searchModel.searchTerm.value,
                onTextChange = { searchModel.searchTerm.value = it },
            )

            // Read here during composition because a CompositionLocal cannot be read inside the
            // onClick lambda.
            val context = LocalContext.current

            // tap this icon to open the searchbar filter activity
            Box(modifier = Modifier
                .constrainAs(searchFilter) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(horizontal = 12.dp)
                .size(36.dp)
                .clip(CircleShape)
                .clickable(onClick = {
                    val intent = Intent(context, SearchbarFilterActivity::class.java).also {
                        // Intent extras need a Serializable value; SearchbarConfigModel is one.
                        it.putExtra("config", searchConfig)
                        // Only the model's id is sent, not the model, so the activity has to find
                        // the same model by this id.
                        it.putExtra("searchModelID", searchModel.id)
                    }
                    context.startActivity(intent)
                })
            ) {
                FontAwesomeView(
                    Modifier.align(Alignment.Center),
                    "\uf0b0",
                    iconColor = HuiColor.Neptune,
                    iconSize=16,
                )
            }
        }

        // horizontal scroll of search filter option tags
        LazyRow{
            // Reading searchTags.value here ties the row to that state, and each tag becomes its
            // own lazy item.
            searchModel.searchTags.value.forEach { searchtag ->
                item {
                    // Removes in place, then stores a fresh ArrayList and refills it, so the state
                    // receives a new list instance through a write rather than only an in-place
                    // change to the old one.
                    Searchtag(searchtag.label, searchtag.value, onClose = {
                        val list = searchModel.searchTags.value
                        list.remove(searchtag)
                        searchModel.searchTags.value = arrayListOf()
                        searchModel.searchTags.value.addAll(list)
                    })
                }
            }
        }
    }
}

@Composable
fun Searchfield(modifier: Modifier = Modifier, text: String, onTextChange: (String) -> Unit = {}) {

    // The field keeps its own copy of the text, seeded from text on first composition only, and
    // later values of text passed by the caller are not picked up.
    val searchText = remember {
        mutableStateOf(text)
    }
    val context = LocalContext.current

    ConstraintLayout(
        modifier = modifier
            .clip(roundedCornerNormal)
            .background(
                Color(blendAlpha(
                    HuiColor.Black,
                    HuiColor.Opacity10,
                ))
            ),
    ) {
        val (searchIcon, searchField) = createRefs()
        FontAwesomeView(
            Modifier
                .constrainAs(searchIcon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(horizontal = 12.dp, vertical = 12.dp),
            "\uf002",
            FontWeight.Normal,
            iconColor = blendAlpha(HuiColor.Black, HuiColor.Opacity50),
            iconSize = 12,
        )
        Box(
            modifier = Modifier
                .constrainAs(searchField) {
                    start.linkTo(searchIcon.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            // Each edit updates the local copy first so the field shows the keystroke, then hands
            // it to onTextChange for the model.
            BasicTextField(
                value = searchText.value,
                onValueChange = {
                    searchText.value = it
                    onTextChange(it)
                },
                modifier = Modifier
                    .align(Alignment.CenterStart),
                readOnly = false,
                textStyle = TextStyle(fontSize = 16.sp),
                singleLine = true,
            )
            // The placeholder sits under the same CenterStart alignment as the text field and
            // shows only while the text is empty, so it disappears on the first typed character.
            if (searchText.value.isEmpty()) {
                Text(
                    "Search",
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    color = Color(blendAlpha(HuiColor.Black, HuiColor.Opacity50)),
                )
            }
        }
    }

}

@Composable
fun Searchtag(field: String = "", text: String = "", onClose : () -> Unit = {}) {
    // The top and end padding sit outside the clip and background, which leaves 12dp gaps between
    // tags in the row and below the search field.
    Box(
        modifier = Modifier
            .padding(start = 0.dp, top = 12.dp, end = 12.dp, bottom = 0.dp)
            .clip(roundedCornerNormal)
            .background(Color(HuiColor.Mystic))
    ) {
        Row(
            modifier = Modifier
                .padding(start = 8.dp)
        ) {
            Column {
                Text(
                    field,
                    modifier = Modifier
                        .padding(top = 4.dp),
                    fontSize = 12.sp,
                    color = Color(HuiColor.Black and HuiColor.Opacity50),
                )
                Text(
                    text,
                    modifier = Modifier
                        .padding(bottom = 4.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(HuiColor.Black),
                )
            }
            // Only this icon is clickable, so tapping the label or value text does not close the
            // tag.
            FontAwesomeView(
                Modifier
                    .padding(horizontal = 8.dp)
                    .align(Alignment.CenterVertically)
                    .clickable(onClick = { onClose() }),
                "\uf00d",
                iconColor = HuiColor.Black and HuiColor.Opacity50,
            )
        }
    }
}
