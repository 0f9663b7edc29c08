package edu.mit.atlas.presentation.ui.spaces2.meetings;

/**
 * Describe an incremental change
 *
 */
enum eAddSubtract
{
    /**
     * Only two directions exist; no value stands for "no change".
     */
    Add,
    Subtract,
}
