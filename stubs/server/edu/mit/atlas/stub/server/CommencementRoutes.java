/*
 * STAND-IN: the commencement service (/commencement-v1). The ceremony (year, date, location and
 * the texts the app shows) is stored by a test as the commencement office would; a user's status
 * is the ceremony with that user's graduate record (class, RSVP, diploma delivery, celebration),
 * and eligible only when such a record exists. A graduate's pick-up QR code is made from the year and user.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommencementRoutes implements StubServer.Routes {

    /** year, date, location {latitude, longitude} and ui {title, subtitle, button, pickupLocation, more}. */
    public final ObjectNode ceremony = StubServer.JSON.createObjectNode();
    /** Graduate records by user: class, rsvpDone, deliver, celebrate. */
    public final Map<String, ObjectNode> graduates = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", "/commencement-v1/status", AtlasRoutes.authed(r -> {
            if (!ceremony.has("year")) return StubServer.Response.error(404, "No ceremony");
            ObjectNode status = ceremony.deepCopy();
            ObjectNode graduate = graduates.get(r.user());
            status.put("eligible", graduate != null);
            if (graduate != null) status.setAll(graduate);
            return StubServer.Response.ok(status);
        }));
        // The graduate's pick-up pass: a QR code of the ceremony year and the user, shown at the pick-up desk.
        s.route("GET", "/commencement-v1/qr", AtlasRoutes.authed(r -> graduates.containsKey(r.user())
                ? new StubServer.Response(200, KioskRoutes.qrPng("commencement:" + ceremony.path("year").asText() + ":" + r.user(), 240), "image/png")
                : StubServer.Response.error(404, "Not a graduate")));
    }

    /** Stores a graduate record. */
    public void graduate(String user, String graduatingClass, boolean rsvpDone) {
        graduates.put(user, AtlasRoutes.object().put("class", graduatingClass).put("rsvpDone", rsvpDone)
                .put("deliver", false).put("celebrate", rsvpDone));
    }
}
