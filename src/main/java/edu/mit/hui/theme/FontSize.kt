/*
 * Five font size steps from 8 to 24, rising by 4, as plain Ints.
 */
package edu.mit.hui.theme

class FontSize {
    companion object {
        const val ExtraSmall = 8
        const val Small = 12
        const val Normal = 16
        const val Large = 20
        const val ExtraLarge = 24
    }
}
