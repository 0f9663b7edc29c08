/*
 * Three icon size steps, 12, 24 and 36, as plain Ints.
 */
package edu.mit.hui.theme

class IconSize {
    companion object {
        const val Small = 12
        const val Medium = 24
        const val Large = 36
    }
}
