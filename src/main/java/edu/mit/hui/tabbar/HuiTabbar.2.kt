package edu.mit.hui.tabbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import edu.mit.hui.toggle.HuiIconToggleModel

@Composable
fun PreviewHuiTabbarModel() {
    // This same instance is passed as the selection and appears in the list, so it matches its
    // list entry by reference as well as by value.
    val pass = HuiIconToggleModel(0, title = "Pass", iconUnicode = "\uf004")
    val listToggle = listOf(
        HuiIconToggleModel(0, title = "ATLAS", iconUnicode = "\uf0ac"),
        pass,
        HuiIconToggleModel(0, title = "Spaces", iconUnicode = "\uf1ad"),
        HuiIconToggleModel(0, title = "Vaccine", iconUnicode = "\uf48e"),
        HuiIconToggleModel(0, title = "Profile", iconUnicode = "\uf007")
    )

    HuiTabbar(pass, listToggle)
}

@Composable
fun HuiTabbar(selected: HuiIconToggleModel, items : List<HuiIconToggleModel> = emptyList<HuiIconToggleModel>(), onClick: ()-> Unit = {} ) {
    val opContext = LocalContext.current
    // This call takes four arguments, so it resolves to another HuiTabbar that takes the Context
    // first, not to this function.
    HuiTabbar(opContext, selected, items, onClick).HuiTabbar(onClick)
}
