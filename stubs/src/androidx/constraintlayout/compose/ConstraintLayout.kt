// STAND-IN: androidx.constraintlayout:constraintlayout-compose (no version for Compose 1.0 is
// served). A small ConstraintLayout with the members edu.mit.hui calls: createRefs, constrainAs,
// start/end/top/bottom.linkTo(anchor, margin), width/height = Dimension.fillToConstraints.
// A child linked on both sides is centred between its anchors (or stretched with
// fillToConstraints); linked on one side it sits at that anchor; unlinked at the start/top.
// The layout takes the offered width when it is bounded, and wraps its children's height.
package androidx.constraintlayout.compose

import androidx.compose.foundation.layout.LayoutScopeMarker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each child's constrainAs block rides on its layoutId and is replayed into a fresh ConstrainScope
 * during measurement. Children that do not stretch are measured first. Positions are then resolved
 * recursively through the anchors each child links to, horizontally and then vertically, and
 * stretched children are measured once their span is known.
 */
class ConstrainedLayoutReference(val id: Any) {
    val start = VerticalAnchor(this, false)
    val end = VerticalAnchor(this, true)
    val top = HorizontalAnchor(this, false)
    val bottom = HorizontalAnchor(this, true)
}

class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val far: Boolean)
class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val far: Boolean)

class VerticalAnchorable internal constructor() {
    internal var anchor: VerticalAnchor? = null
    internal var margin: Dp = 0.dp
    fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) {
        this.anchor = anchor
        this.margin = margin
    }
}

class HorizontalAnchorable internal constructor() {
    internal var anchor: HorizontalAnchor? = null
    internal var margin: Dp = 0.dp
    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
        this.anchor = anchor
        this.margin = margin
    }
}

/**
 * Only fillToConstraints and wrapContent exist here; the library's Dimension also has fixed
 * values, percent and preferred variants.
 */
class Dimension private constructor(internal val fill: Boolean) {
    companion object {
        val fillToConstraints = Dimension(true)
        val wrapContent = Dimension(false)
    }
}

class ConstrainScope internal constructor(val parent: ConstrainedLayoutReference) {
    val start = VerticalAnchorable()
    val end = VerticalAnchorable()
    val top = HorizontalAnchorable()
    val bottom = HorizontalAnchorable()
    var width: Dimension = Dimension.wrapContent
    var height: Dimension = Dimension.wrapContent
}

class ConstrainedLayoutReferences internal constructor() {
    /**
     * Destructuring stops at four references here, while the library's createRefs result goes up
     * to component16.
     */
    private val refs = List(4) { ConstrainedLayoutReference(Any()) }
    operator fun component1() = refs[0]
    operator fun component2() = refs[1]
    operator fun component3() = refs[2]
    operator fun component4() = refs[3]
}

private class Constrained(val ref: ConstrainedLayoutReference, val block: ConstrainScope.() -> Unit)

@LayoutScopeMarker
class ConstraintLayoutScope internal constructor() {
    val parent = ConstrainedLayoutReference("parent")

    fun createRefs() = ConstrainedLayoutReferences()

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        this.layoutId(Constrained(ref, constrainBlock))
}

/** One axis of one child: where its near and far edges link, with margins in px. */
private class Axis(var near: Pair<ConstrainedLayoutReference, Boolean>?, var nearMargin: Int,
                   var far: Pair<ConstrainedLayoutReference, Boolean>?, var farMargin: Int, val fill: Boolean) {
    var pos: Int? = null
    var size = 0
}

private class Child(val measurable: Measurable, val ref: ConstrainedLayoutReference?, val h: Axis, val v: Axis) {
    var placeable: Placeable? = null
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val children = measurables.map { m ->
            val c = m.layoutId as? Constrained
            val s = ConstrainScope(scope.parent)
            c?.block?.invoke(s)
            Child(
                m, c?.ref,
                Axis(s.start.anchor?.let { it.ref to it.far }, s.start.margin.roundToPx(),
                    s.end.anchor?.let { it.ref to it.far }, s.end.margin.roundToPx(), s.width.fill),
                Axis(s.top.anchor?.let { it.ref to it.far }, s.top.margin.roundToPx(),
                    s.bottom.anchor?.let { it.ref to it.far }, s.bottom.margin.roundToPx(), s.height.fill)
            )
        }
        val byRef = children.filter { it.ref != null }.associateBy { it.ref!! }
        val loose = Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)
        children.filter { !it.h.fill && !it.v.fill }.forEach { c ->
            c.placeable = c.measurable.measure(loose)
            c.h.size = c.placeable!!.width
            c.v.size = c.placeable!!.height
        }

        fun resolve(axis: (Child) -> Axis, total: Int, c: Child): Int {
            val a = axis(c)
            a.pos?.let { return it }
            fun at(link: Pair<ConstrainedLayoutReference, Boolean>): Int {
                if (link.first === scope.parent) return if (link.second) total else 0
                val o = byRef[link.first] ?: return 0
                val p = resolve(axis, total, o)
                return if (link.second) p + axis(o).size else p
            }
            val lo = a.near?.let { at(it) + a.nearMargin }
            val hi = a.far?.let { at(it) - a.farMargin }
            val pos = when {
                a.fill -> {
                    val from = lo ?: 0
                    a.size = maxOf(0, (hi ?: total) - from)
                    from
                }
                lo != null && hi != null -> lo + (hi - lo - a.size) / 2
                lo != null -> lo
                hi != null -> hi - a.size
                else -> 0
            }
            a.pos = pos
            return pos
        }

        val wrapWidth = children.sumOf { if (it.h.fill) 0 else it.h.size + it.h.nearMargin + it.h.farMargin }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth
        else wrapWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
        children.forEach { resolve({ it.h }, width, it) }
        // Children that stretch are measured once their width (or height) is known.
        children.filter { it.placeable == null && !it.v.fill }.forEach { c ->
            c.placeable = c.measurable.measure(Constraints.fixedWidth(c.h.size).copy(maxHeight = constraints.maxHeight))
            c.v.size = c.placeable!!.height
        }
        // The wrapped height is the tallest single child plus its own margins, so children stacked
        // by top-to-bottom links do not add up. The library instead wraps to fit the whole chain.
        val wrapHeight = children.maxOfOrNull { if (it.v.fill) 0 else it.v.size + it.v.nearMargin + it.v.farMargin } ?: 0
        val height = wrapHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
        children.forEach { resolve({ it.v }, height, it) }
        children.filter { it.placeable == null }.forEach { c ->
            c.placeable = c.measurable.measure(Constraints.fixed(c.h.size, c.v.size))
        }
        layout(width, height) {
            children.forEach { it.placeable!!.place(it.h.pos ?: 0, it.v.pos ?: 0) }
        }
    }
}
