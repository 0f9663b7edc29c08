/*
 * Shows a small grey title label above a row made of an optional icon slot and a black
 * description, both as a BaseView for view-based code and as a composable. Both content
 * constructors call setViewContent with only title and description. The iconContent slot, modifier
 * and alignment can therefore be used only by calling HuiField from Compose.
 */
package edu.mit.hui.huifield

import android.content.Context
import edu.mit.hui.base.BaseView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class HuiField: BaseView {
    constructor(context: Context): super(context) {

    }

    constructor(
        context: Context,
        title: String = "",
        description: String = ""
    ): this(context) {
        setViewContent {
            HuiField(title, description)
        }
    }

    constructor(
        context: Context,
        title: String = "",
        description: String = "",
        icon: String
    ): this(context) {
        setViewContent {
            HuiField(title, description)
        }
    }
}

@Preview(
    showBackground = true
)
@Composable
fun HuiFieldPreview() {
    Surface (
        color = Color.White
    ) {
    }
}

@Composable
fun HuiField(
    title: String = "",
    description: String = "",
    iconContent: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    alignment: Alignment.Horizontal = Alignment.Start
) {
    // The caller's modifier goes only on the outer Box. The inner Column and Row use their own
    // modifiers.
    Box (modifier = modifier)
    {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // The Column has no width modifier, so it is as wide as its wider child. alignment
            // moves only the narrower of the title and the row. For example, with Alignment.End, a
            // short title sits flush right above a longer description.
            Text(
                text = title,
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .align(alignment),
                color = Color.Gray,
                fontSize = 12.sp
            )

            Row(
                modifier = Modifier.align(alignment),
                Arrangement.Start,
                Alignment.Top
            ) {

                // With no icon slot the row holds just the description. Otherwise the slot is
                // centred vertically against the text, with an 8dp gap after it.
                iconContent?.let {
                        Box(modifier = Modifier.padding(end = 8.dp).align(Alignment.CenterVertically)) {
                            it()
                        }
                }
                Text(
                    text = description,
                    color = Color.Black,
                    fontSize = 16.sp,
                )
            }
        }
    }
}
