/*
 * Empty receiver type for HuiIntrinsic content; LayoutScopeMarker stops nested lambdas from
 * implicitly using outer scope receivers.
 */
package edu.mit.hui.intrinsic

import androidx.compose.foundation.layout.LayoutScopeMarker

@LayoutScopeMarker
interface HuiIntrinsicScope {


}
