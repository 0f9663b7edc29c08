/*
 * Three spacing steps, 6, 12 and 18, as plain Ints.
 */
package edu.mit.hui.theme

class Spacing {
    companion object {
        const val Narrow = 6
        const val Normal = 12
        const val Wide = 18
    }
}
