/*
 * Tests the hui library's classic views and Compose components by placing each in an activity and
 * acting on them the way a user would. show sets the content and idles the main looper. nodes
 * finds the Compose roots under a view tree and flattens their semantics trees. tap invokes the
 * click action of the first node carrying a given text, and windows widens the search to popup
 * windows. The assertions read semantics texts, selected models, toasts, view state, or a shared
 * SearchbarSearchModel.
 */
package edu.mit.hui

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import edu.mit.hui.button.IconButton
import edu.mit.hui.compounditem.CompoundItemList
import edu.mit.hui.compounditem.CompoundItemModel
import edu.mit.hui.compounditem.CompoundItemVariant
import edu.mit.hui.copylink.CopyLink
import edu.mit.hui.gridCard.GridCardView
import edu.mit.hui.icon.Icon
import edu.mit.hui.intrinsic.HuiIntrinsic
import edu.mit.hui.intrinsic.HuiIntrinsicScopeInstance
import edu.mit.hui.search.FieldOption
import edu.mit.hui.search.Searchbar
import edu.mit.hui.search.SearchbarConfigModel
import edu.mit.hui.search.SearchbarFilterActivity
import edu.mit.hui.search.SearchbarSearchModel
import edu.mit.hui.selection.SelectionCardList
import edu.mit.hui.selection.SelectionCardModel
import edu.mit.hui.snackbar.HuiSnackbar
import edu.mit.hui.snackbar.HuiSnackbarType
import edu.mit.hui.theme.HuiColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The library's views as the app's screens use them, each attached to an activity. */
@RunWith(RobolectricTestRunner::class)
class HuiViewsTest {

    /**
     * JUnit creates a new instance for each test, so each test has its own activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(view: View) {
        activity.setContentView(view)
        idle()
    }

    /**
     * Advances the main looper 20 ms at a time, five times. Work posted during one round, such as
     * a recomposition after a click, can still run in a later round.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Every node of the merged semantics trees of the Compose roots under the views. */
    private fun nodes(vararg views: View): List<SemanticsNode> {
        // Descends into ViewGroups and stops at the first RootForTest on each branch. A plain view
        // that is not a root yields nothing.
        fun roots(v: View): List<RootForTest> = if (v is RootForTest) listOf(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        // Depth-first, with each node listed before its children.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views.flatMap { roots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /** Every window's root view (a dropdown menu opens in a window of its own). */
    private fun windows(): Array<View> {
        // Reads a private field of the hidden WindowManagerGlobal by reflection. The field lists
        // the root view of every added window, including popups.
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        return ReflectionHelpers.getField<List<View>>(global, "mViews").toTypedArray()
    }

    /**
     * A node with no Text property gives an empty list. A merged node can carry several texts.
     */
    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun tap(view: View, text: String) = tap(arrayOf(view), text)

    private fun tap(views: Array<View>, text: String) {
        // Requiring OnClick skips nodes that only display the same text. first throws if no node
        // matches, which fails the test.
        nodes(*views).first { text in texts(it) && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * The title is passed as both the first and the last argument. The tests read it back through
     * userObject.
     */
    private fun item(title: String) = CompoundItemModel(
        title, "Book a $title", HuiColor.White, Color.parseColor("#1A000000").toLong(), "\uf63d",
        Color.parseColor("#CC00FF").toLong(), FontWeight.Bold, 4, "\uf105", (1024 * 1024 * 1024).toLong(),
        CompoundItemVariant.Normal, title
    )

    @Test
    fun compoundItemListShowsItemsAndReportsTheTappedOne() {
        val picked = mutableListOf<Any?>()
        val list = CompoundItemList(activity, listOf(item("Meeting Room"), item("Touchdown Space"))) {
            // Every tap reports its item's userObject here.
            picked += it.userObject
        }
        show(list.composeView)
        val shown = nodes(list.composeView).flatMap { texts(it) }
        assertTrue(shown.containsAll(listOf("Meeting Room", "Book a Meeting Room", "Touchdown Space")))
        tap(list.composeView, "Touchdown Space")
        assertEquals(listOf<Any?>("Touchdown Space"), picked)
        // Besides the callback, the list keeps the tapped item as selectedItem.
        assertEquals("Touchdown Space", list.selectedItem!!.userObject)
    }

    @Test
    fun selectionCardListKeepsTheInitialCardUntilAnotherIsTapped() {
        val weekly = SelectionCardModel("Weekly", "Every week", "WEEKLY")
        val daily = SelectionCardModel("Daily", "Every day", "DAILY")
        // The third argument is the initially selected card. Weekly is chosen even though it is
        // listed second.
        val cards = SelectionCardList(activity, listOf(daily, weekly), weekly)
        show(cards.composeView)
        assertEquals("WEEKLY", cards.selectedItem!!.userObject)
        tap(cards.composeView, "Daily")
        assertEquals("DAILY", cards.selectedItem!!.userObject)
    }

    @Test
    fun snackbarShowsItsTextForEachType() {
        for (type in listOf(HuiSnackbarType.good, HuiSnackbarType.error)) {
            // Each loop iteration replaces the activity content with a new snackbar for that type.
            val bar = HuiSnackbar(activity, type, "Saved ${type.prefix}")
            show(bar.composeView)
            val shown = nodes(bar.composeView).flatMap { texts(it) }
            // The failure message lists every text found, and a match needs the type's icon as
            // well as the message.
            assertTrue(shown.toString(), shown.containsAll(listOf(type.icon, "Saved ${type.prefix}")))
        }
    }

    @Test
    fun gridCardViewTakesItsXmlAttributes() {
        // Attributes are given as strings, the way inflation from XML would supply them. The icon
        // is an XML character reference.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.titleText, "Housing")
            .addAttribute(R.attr.cardIcon, "&#xf015;")
            .addAttribute(R.attr.progress, "40")
            .addAttribute(R.attr.titleColor, "#FF0A7AFF")
            .build()
        val card = GridCardView(activity, attrs)
        show(card)
        val title: TextView = card.findViewById(R.id.tvTitle)!!
        assertEquals("Housing", title.text.toString())
        assertEquals(0xFF0A7AFF.toInt(), title.currentTextColor)
        assertEquals(40, card.findViewById<ProgressBar>(R.id.pbProgress)!!.progress)
        val icon: Icon = card.findViewById(R.id.ivImage)!!
        // The view turns the character reference into the single character it names.
        assertEquals("\uf015", icon.text.toString())
        assertNotNull(icon.typeface)
        // No minorIcon attribute: the minor icon is hidden until setMinorIcon gives one.
        val minor: Icon = card.findViewById(R.id.ivMinorImage)!!
        assertEquals(View.GONE, minor.visibility)
        // setMinorIcon takes the same character-reference form as the attribute.
        card.setMinorIcon("&#xf00c;")
        assertEquals(View.VISIBLE, minor.visibility)
    }

    @Test
    fun copyLinkToAnAddressNoAppOpensSaysSoInsteadOfCrashing() {
        // Robolectric now makes startActivity throw when no activity resolves the intent, which is
        // the case for this link.
        shadowOf(activity.application).checkActivities(true)
        val link = CopyLink(activity, "portal.example/guide")
        show(link.composeView)
        tap(link.composeView, "portal.example/guide")
        // CopyLink catches that failure and shows a toast naming the link.
        assertEquals("No app can open portal.example/guide", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun iconButtonShowsItsTextAndReportsClicks() {
        val button = IconButton(activity)
        var clicked = 0
        button.text = "Upload"
        button.setOnClickListener { clicked++ }
        show(button)
        // performClick returns true because a listener is set, and the listener runs exactly once.
        assertTrue(button.performClick())
        assertEquals("Upload", button.text.toString())
        assertEquals(1, clicked)
    }

    @Test
    fun searchbarFilterHandsThePickedOptionToTheSearchOnUpdate() {
        // A new model's id goes into the intent, so the filter activity can reach this same
        // instance through acquire. The later assertions read this instance.
        val search = SearchbarSearchModel.acquire(null)
        val config = SearchbarConfigModel(listOf(FieldOption("Type", listOf("Internal", "External"))))
        val intent = Intent(activity, SearchbarFilterActivity::class.java)
            .putExtra("config", config).putExtra("searchModelID", search.id)
        val filter = Robolectric.buildActivity(SearchbarFilterActivity::class.java, intent).setup().get()
        idle()
        // "Any" is shown for the field before an option is picked.
        assertTrue(nodes(filter.window.decorView).flatMap { texts(it) }.containsAll(listOf("Filter", "Type", "Any", "Update")))
        // The options dropdown opens in a window of its own, so these taps search every window.
        tap(windows(), "Type")
        tap(windows(), "External")
        // Picking an option alone does not hand it to the search. Only Update does.
        assertTrue(search.searchTags.value.isEmpty())
        tap(windows(), "Update")
        assertEquals(listOf("Type" to "External"), search.searchTags.value.map { it.label to it.value })
        // Update also finishes the filter activity.
        assertTrue(filter.isFinishing)
    }

    @Test
    fun searchbarHandsTheTypedTermToTheSearch() {
        val search = SearchbarSearchModel.acquire(null)
        val view = ComposeView(activity).apply { setContent { Searchbar(SearchbarConfigModel(listOf()), search) } }
        show(view)
        // Invoking the text field's SetText action stands in for typing into the only editable
        // node.
        nodes(view).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Potter"))
        idle()
        assertEquals("Potter", search.searchTerm.value)
    }

    @Test
    fun intrinsicContentKeepsItsOwnModifierWhenItRecomposesAlone() {
        val first = Modifier.padding(1.dp)
        val tick = mutableStateOf(0)
        val seen = mutableListOf<Modifier>()
        show(ComposeView(activity).apply { setContent { Column {
            // The condition is true for every tick. Reading tick.value makes only this content
            // recompose when tick changes. Each composition records the scope's intrinsicModifier.
            HuiIntrinsic(first) { if (tick.value >= 0) seen += HuiIntrinsicScopeInstance.intrinsicModifier }
            HuiIntrinsic(Modifier.padding(2.dp)) {}
        } } })
        // The bump recomposes the first content alone. The second HuiIntrinsic has set its own
        // modifier since the first composition, yet the assertion expects the first call's
        // modifier both times.
        tick.value++
        idle()
        assertEquals(listOf(first, first), seen)
    }
}
