package edu.mit.hui.intrinsic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HuiIntrinsic(
    modifier: Modifier = Modifier,
    content: @Composable HuiIntrinsicScope.() -> Unit
) {
    // Padding only on end and bottom: 12.dp leaves room right and below.
    Box(
        modifier = modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 12.dp,
                bottom = 12.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Hands the caller's modifier without that padding to this call's content alone, so the
        // content sees it even when it recomposes after another call has run.
        CompositionLocalProvider(LocalIntrinsicModifier provides modifier) {
            HuiIntrinsicScopeInstance.content()
        }
    }
}
