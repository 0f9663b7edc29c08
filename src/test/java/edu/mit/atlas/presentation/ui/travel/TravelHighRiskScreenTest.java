/*
 * Robolectric test that starts the stub back end, opens the high-risk screen with the "trip" value
 * under HIGHRISK_INFO_FOR, and checks two things. The destination-change text stays hidden, and
 * the mail button starts a chooser. That chooser wraps a send intent addressed to the travel desk,
 * with a mailto: selector.
 */
package edu.mit.atlas.presentation.ui.travel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.mit.atlas.R;
import edu.mit.atlas.stub.server.StubServer;

/** The high-risk information, opened from a trip's warning on the landing list. */
@RunWith(RobolectricTestRunner.class)
public class TravelHighRiskScreenTest {

    @Test
    public void tripWarningOffersMailToTheTravelDeskButNoDestinationChange() throws Exception {
        StubServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TravelHighRiskActivity.class)
                .putExtra("HIGHRISK_INFO_FOR", "trip");
        TravelHighRiskActivity screen = Robolectric.buildActivity(TravelHighRiskActivity.class, open).setup().get();
        // Runs the work that setup posted to the main looper, so the visibility read next reflects
        // the screen after it finished loading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.tvTravelHighRiskChangeDest).getVisibility());

        screen.findViewById(R.id.btnHighRiskContactMail).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent as its EXTRA_INTENT, so the send action and
        // address are checked on that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"servicedesk@university.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A mailto: selector narrows the chooser's targets to apps that handle mailto links, while
        // the outer intent stays an ACTION_SEND carrying the address.
        assertEquals("mailto:", mail.getSelector().getDataString());
    }
}
