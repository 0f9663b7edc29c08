package edu.mit.hui.compounditem

/**
 * Variants of [CompoundItem].
 */
enum class CompoundItemVariant {
    /**
     * Declaration order fixes each ordinal, so reordering changes any value based on ordinals.
     */
    Normal, Small, Profile, Button, Badge
}
