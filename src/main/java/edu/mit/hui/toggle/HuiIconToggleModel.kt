/*
 * One toggle entry: position index (default -1), label, and icon text drawn with an icon font.
 */
package edu.mit.hui.toggle

data class HuiIconToggleModel (val index : Int = -1, val name : String = "",
                               val icon : String = "")
