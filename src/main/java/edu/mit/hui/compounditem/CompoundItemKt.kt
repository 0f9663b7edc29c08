/*
 * Chooses how a compound item is drawn from its variant, and gives a themed preview of the small
 * form.
 */
package edu.mit.hui.compounditem

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import edu.mit.hui.theme.HuiColor
import edu.mit.hui.theme.HuiJetpackTheme

@Composable
fun CompoundItem(model: CompoundItemModel, onClick: ((CompoundItemModel) -> Unit)) {
    // Normal and Small are checked in turn; a model whose variant is neither draws nothing, and
    // onClick is passed on unchanged.
    if (model.variant == CompoundItemVariant.Normal)
        CompoundItemNormal(model, onClick)
    else if (model.variant == CompoundItemVariant.Small)
        CompoundItemSmall(model, onClick)
}

@Preview(showBackground = true)
@Composable
fun CompoundItemPreview() {
    // The preview uses the Small variant with a bold icon weight, and its click handler is empty.
    val item = CompoundItemModel(
        title = "Title1",
        description = "You are up to date",
        backgroundColor = HuiColor.Crimson and HuiColor.Opacity10,
        icon = "\uf132",
        iconColor = HuiColor.Crimson,
        iconWeight = FontWeight.Bold,
        disclosureIcon = "\uf105",
        disclosureIconColor = HuiColor.Black and HuiColor.Opacity50,
        variant = CompoundItemVariant.Small
    )
    HuiJetpackTheme {
        CompoundItem(model = item) {

        }
    }
}
