/*
 * Draws the profile bar as a composable: a 60dp round avatar on the left, then a bold title over a
 * smaller description. All three values come from a ProfileBarViewModel. Because they are read
 * through each state's value, changing title, description or uri makes the bar recompose with the
 * new text or image.
 */
@file:JvmName("ProfileBarKt")

package edu.mit.hui.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import edu.mit.hui.R

@Preview(showBackground = true)
@Composable
fun ProfileBarPreview() {
    // Fills a standalone model by hand so the preview shows both text lines and a network avatar.
    val testModel = ProfileBarViewModel()

    testModel.title.value = "Jordan Avery"
    testModel.description.value = "2 other off cadence reservations"
    testModel.uri.value = "https://picsum.photos/200"

    ProfileBar(testModel)
}

@Composable
fun ProfileBar(viewModel: ProfileBarViewModel) {
    Box(modifier = Modifier.padding(8.dp), contentAlignment = Alignment.TopStart) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // An empty uri skips Coil and draws the gray user icon directly. Otherwise Coil loads
            // the uri and shows that same icon until the load ends.
            Image(
                painter = if (viewModel.uri.value.isNotEmpty())
                    rememberImagePainter(data = viewModel.uri.value) {
                        placeholder(R.drawable.ic_user_circle_lightgray)
                    }
                else
                    painterResource(id = R.drawable.ic_user_circle_lightgray),
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.FillWidth,
            )
            // Padding of 4dp on every side of an empty Spacer gives it an 8dp width, which is the
            // gap between avatar and text.
            Spacer(modifier = Modifier.padding(4.dp))
            // Centering overrides the Row's Top alignment for the text only, so two short lines
            // sit midway along the 60dp avatar.
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = viewModel.title.value,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = viewModel.description.value,
                    fontSize = 16.sp
                )
            }
        }
    }
}
