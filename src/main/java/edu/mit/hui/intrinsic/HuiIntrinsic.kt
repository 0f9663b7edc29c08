/*
 * Declares an empty class with no members or behaviour.
 */
package edu.mit.hui.intrinsic

class HuiIntrinsic
