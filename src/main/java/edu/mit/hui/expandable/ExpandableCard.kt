/*
 * Shows a collapsible card: a header row holds always-visible content at the start and a small
 * round icon button at the end, and tapping the icon flips a remembered boolean that adds or
 * removes the hidden content below the header. The title overload builds the header as a one-line
 * Text and passes it to the slot-based overload. The expanded flag is kept with remember inside
 * the slot overload, so each card instance has its own flag and callers can neither read nor set
 * it.
 */
package edu.mit.hui.expandable

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import edu.mit.hui.fontawesome.FontAwesomeView
import edu.mit.hui.theme.HuiColor

@Preview
@Composable
fun ExpandableCardPreview() {
    // The hidden slot is empty here, so expanding the preview adds nothing below the header.
    ExpandableCard(title = "My Title") {
        //expanded content goes here
    }
}

@Composable
fun ExpandableCard(
    title: String,
    titleFontSize: TextUnit = 20.sp,
    titleFontWeight: FontWeight? = FontWeight.Bold,
    content: (@Composable () -> Unit),
) {

    // With softWrap off and maxLines 1, a long title stays on one line and is cut with an ellipsis
    // instead of making the header taller.
    ExpandableCard(
        contentVisible = {
            Text(
                text = title,
                fontSize = titleFontSize,
                fontWeight = titleFontWeight,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        },
        contentHidden = content,
    )
}

@Composable
fun ExpandableCard(
    modifier: Modifier =Modifier,
    contentVisible: @Composable () -> Unit,
    contentHidden: @Composable () -> Unit
) {
    var expandedState by remember {
        mutableStateOf(false)
    }
    // The icon angle follows the flag, 0 degrees when collapsed and 180 when expanded, and moves
    // between them with animateFloatAsState's default animation.
    val rotationState by animateFloatAsState(targetValue = if (expandedState) 180f else 0f)

    // The caller's modifier is applied outermost. animateContentSize then animates the height
    // change over 300 ms whenever contentHidden appears or disappears.
    val animatedModifier = modifier
        .fillMaxWidth()
        .animateContentSize(
            animationSpec = tween(
                durationMillis = 300,
                easing = LinearOutSlowInEasing
            )
        )

    Box(modifier = animatedModifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Both header children link their top and bottom to the parent, so each is centred
                // vertically in a row as tall as the taller child.
                val (visibleContentRef, chevronRef) = createRefs()

                // Always-visible content
                Box(
                    modifier = Modifier
                        .constrainAs(visibleContentRef) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    contentVisible()
                }

                // Chevron icon
                Box(modifier = Modifier
                    .constrainAs(chevronRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(24.dp)
                    .clip(CircleShape)
                    .rotate(rotationState)
                    .clickable {
                        expandedState = !expandedState
                    }
                        )
                {
                    FontAwesomeView(
                        Modifier.align(Alignment.Center),
                        "\uF107",
                        iconColor = HuiColor.Black and HuiColor.Opacity50,
                        iconSize = 20
                    )
                }

            }

            // Hidden content is composed only while expanded, so any state it remembers is dropped
            // each time the card collapses.
            if (expandedState) {
                contentHidden()
            }
        }

    }

}
