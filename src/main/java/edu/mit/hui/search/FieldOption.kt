/*
 * One filter field: a label and its selectable option values, serialized with the config.
 */
package edu.mit.hui.search

import java.io.Serializable

class FieldOption(val label: String, val options: List<String>): Serializable
