/*
 * Filter-screen config listing its fields; Serializable so it travels as an Intent extra.
 */
package edu.mit.hui.search

import java.io.Serializable

class SearchbarConfigModel(val fieldOptions: List<FieldOption>): Serializable
