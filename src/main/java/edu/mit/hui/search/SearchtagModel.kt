/*
 * One chosen filter, made of the field's label and the option value selected for it.
 */
package edu.mit.hui.search

import java.io.Serializable

class SearchtagModel(val label: String = "", val value: String = ""): Serializable
