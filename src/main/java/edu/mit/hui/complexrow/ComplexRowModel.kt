/*
 * Holds the text, Long color values and icon strings for one row, plus an optional attached
 * object.
 */
package edu.mit.hui.complexrow

/**
 * Generated equals and hashCode compare all nine properties, including userObject, which is null
 * when omitted.
 */
data class ComplexRowModel(val title:String,
                          val descriptionTop:String,
                          val descriptionBottom:String,
                          val backgroundColor:Long,
                          val icon:String,
                          val iconColor:Long,
                          val disclosureIcon:String,
                          val disclosureIconColor:Long,
                          val userObject:Any?=null)
