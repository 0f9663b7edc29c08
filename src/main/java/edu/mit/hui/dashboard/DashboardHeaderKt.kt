/*
 * Draws a dashboard header row with a bold title and a name on the left and a 60 dp circular
 * avatar on the right. All text and the image source come from a DashboardHeaderViewModel's state,
 * so changing those values redraws the header. An empty URI shows a bundled user icon instead of
 * loading a remote image.
 */
package edu.mit.hui.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import edu.mit.hui.R

/**
 * Fills a fresh model with sample text and a remote image URI, which takes the Coil loading branch
 * below.
 */
@Composable
fun DashboardHeaderPreview()
{
    val model = DashboardHeaderViewModel()
    model.title.value = "Visitors"
    model.name.value = "Jordan Lee"
    model.uri.value = "https://picsum.photos/200"
    DashboardHeader(model)
}

/**
 * Reads title, name and uri through .value during composition, so Compose recomposes this header
 * whenever any of them is assigned.
 */
@Composable
fun DashboardHeader(viewModel: DashboardHeaderViewModel)
{
    Box(modifier = Modifier.padding(8.dp).fillMaxWidth())
    {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        )
        {
            // Remote avatar when a URI is set, otherwise the default user icon
            val painter =
                if (viewModel.uri.value.isNotEmpty())
                {
                    val context = LocalContext.current
                    val imageLoader = LocalImageLoader.current
                    // The placeholder is the same icon as the empty-URI fallback, so a loading or
                    // unset avatar looks identical.
                    val imageRequest =
                        ImageRequest.Builder(context)
                            .data(viewModel.uri.value)
                            .placeholder(R.drawable.ic_user_circle_lightgray)
                            .build()
                    // The painter is remembered across recompositions and loads the request
                    // through the ambient Coil image loader.
                    rememberImagePainter(
                        request = imageRequest,
                        imageLoader = imageLoader
                    )
                }
                else
                {
                    painterResource(id = R.drawable.ic_user_circle_lightgray)
                }
                // With SpaceBetween and two children, the Column is pushed to the start and the
                // Image to the end; it centers itself vertically even though the Row aligns Top.
                Column(
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                {
                    Text(
                        text = viewModel.title.value,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = viewModel.name.value,
                        fontSize = 20.sp
                    )
                }

                // FillWidth scales the image to the 60 dp width, and the circle clip trims any
                // excess height.
                Image(painter = painter, contentDescription = null,
                    modifier = Modifier
                        .size(60.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.FillWidth
                )
        }
    }
}
