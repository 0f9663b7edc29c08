/*
 * Holds one card's title and description, plus an optional attached object that takes part in
 * equality.
 */
package edu.mit.hui.selection

data class SelectionCardModel(val title: String, val description: String, val userObject: Any? = null)
