/*
 * Three padding steps, 4, 8 and 12, as plain Ints.
 */
package edu.mit.hui.theme

class Padding {
    companion object {
        const val Thin = 4
        const val Normal = 8
        const val Thick = 12
    }
}
