/*
 * Drives RegistrationActivity under Robolectric against a StubServer whose RegistrationRoutes hold
 * the registrants. setUp adds one registrant and keeps the token returned for it. Each test puts
 * SettingsRegistrationImpl into the AppContext singleton, then builds the activity with that token
 * as its "token" extra. The first test goes from the welcome step through the kerberos name step
 * to the password step and checks that the server stored the name. The second test has another
 * registrant claim the name first and checks that the screen stays on the name step.
 */
package edu.mit.atlas.presentation.ui.registration;

import static edu.mit.atlas.presentation.ScreenRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.SettingsRegistrationImpl;
import edu.mit.atlas.stub.server.RegistrationRoutes;
import edu.mit.atlas.stub.server.StubServer;
import edu.mit.registration.core.application.AppContext;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    private RegistrationRoutes routes;
    private String token;

    @Before
    public void setUp() throws Exception {
        routes = StubServer.start().routes(RegistrationRoutes.class);
        // The returned token becomes the activity's "token" extra. The MIT ID 900000011 is what
        // the heading check and the final server lookup look for.
        token = routes.addRegistrant("900000011", "Grace", "Hopper", "grace@example.org");
    }

    /**
     * A view missing from the current layout counts as not shown rather than failing, so waitFor
     * keeps polling while the step is still loading.
     */
    private static boolean shown(RegistrationActivity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    @Test
    public void aRegistrationLinkLeadsToTheKerberosNameAndOnToThePassword() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // as SplashActivity does for the http://account link
        AppContext.getInstance().setSettings(new SettingsRegistrationImpl(ctx));
        Intent intent = new Intent(ctx, RegistrationActivity.class).putExtra("token", token);
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();

        waitFor(() -> shown(a, R.id.btnGoForIt));
        assertTrue(((TextView) a.findViewById(R.id.tv_mitid_heading)).getText().toString().contains("900000011"));
        a.findViewById(R.id.btnGoForIt).performClick();

        // Waiting for the list to have entries, as well as for the button, means the name step's
        // data has arrived before a name is typed.
        waitFor(() -> shown(a, R.id.btnCreateKerb) && ((android.widget.ListView) a.findViewById(R.id.lvItems)).getCount() > 0);
        ((EditText) a.findViewById(R.id.edtKerb)).setText("ghopper");
        a.findViewById(R.id.btnCreateKerb).performClick();

        waitFor(() -> shown(a, R.id.btn_set_password));
        // Checks the server rather than the screen: the click must have sent "ghopper" for
        // registrant 900000011.
        assertEquals("ghopper", routes.registrant("900000011").krbName);
    }

    @Test
    public void aTakenKerberosNameLeavesCreateToTryAnother() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setSettings(new SettingsRegistrationImpl(ctx));
        // another registrant has taken "ghopper"
        HttpURLConnection c = (HttpURLConnection) new URL(new SettingsRegistrationImpl(ctx).getBaseUrl() + "/account-v1/register/kerb").openConnection();
        c.setRequestMethod("POST");
        // The second registrant's token is the Authorization header, so the claim is recorded for
        // 900000012 and not for the test's registrant.
        c.setRequestProperty("Authorization", routes.addRegistrant("900000012", "Gus", "Hopper", "gus@example.org"));
        c.setDoOutput(true);
        // Closing the body stream finishes the JSON body before getResponseCode reads the status.
        try (OutputStream o = c.getOutputStream()) {
            o.write("{\"krbName\":\"ghopper\"}".getBytes(StandardCharsets.UTF_8));
        }
        // A 201 confirms the name is already taken before the activity is built.
        assertEquals(201, c.getResponseCode());
        Intent intent = new Intent(ctx, RegistrationActivity.class).putExtra("token", token);
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        waitFor(() -> shown(a, R.id.btnGoForIt));
        a.findViewById(R.id.btnGoForIt).performClick();
        waitFor(() -> shown(a, R.id.btnCreateKerb) && ((android.widget.ListView) a.findViewById(R.id.lvItems)).getCount() > 0);

        ((EditText) a.findViewById(R.id.edtKerb)).setText("ghopper");
        a.findViewById(R.id.btnCreateKerb).performClick();
        // Waiting for the name field again and then finding Create still visible shows the screen
        // stayed on the name step instead of moving to the password step.
        waitFor(() -> shown(a, R.id.edtKerb));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnCreateKerb).getVisibility());
    }
}
