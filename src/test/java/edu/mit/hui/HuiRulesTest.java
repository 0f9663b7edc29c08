/*
 * Checks two library rules without any views: blendAlpha's colour compositing, and
 * SearchbarSearchModel.acquire's id registry.
 */
package edu.mit.hui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import edu.mit.hui.search.SearchbarSearchModel;
import edu.mit.hui.theme.ColorKtKt;
import edu.mit.hui.theme.HuiColor;

public class HuiRulesTest {

    @Test
    public void blendAlphaCompositesTheColourOverWhite() {
        assertEquals((long) 0xFF57729D, ColorKtKt.blendAlpha(HuiColor.Astronaut, HuiColor.Opacity75));
        // White composited over white stays white at this opacity.
        assertEquals(HuiColor.White, ColorKtKt.blendAlpha(HuiColor.White, HuiColor.Opacity75));
    }

    @Test
    public void acquireFindsARegisteredModelAndRegistersANewOneOtherwise() {
        // A null id registers a new model. Asking again with its id returns that same instance.
        SearchbarSearchModel model = SearchbarSearchModel.acquire(null);
        assertSame(model, SearchbarSearchModel.acquire(model.getId()));
        // An id with no registered model also yields a new model, which is then found by its own
        // getId().
        SearchbarSearchModel unknown = SearchbarSearchModel.acquire("no-such-id");
        assertNotSame(model, unknown);
        assertSame(unknown, SearchbarSearchModel.acquire(unknown.getId()));
    }
}
