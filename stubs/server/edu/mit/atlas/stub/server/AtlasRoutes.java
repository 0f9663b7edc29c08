/*
 * STAND-IN: the app's own endpoints (/events, /diplomas). Events are the service's (stored by a
 * test as the events office would); diplomas and their portrait images are each user's.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AtlasRoutes implements StubServer.Routes {

    public final ArrayNode events = StubServer.JSON.createArrayNode();
    private final Map<String, ArrayNode> diplomas = new ConcurrentHashMap<>();
    /** Portrait images by diploma id. */
    public final Map<String, byte[]> diplomaImages = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", "/events", authed(r -> StubServer.Response.ok(events)));
        s.route("GET", "/diplomas", authed(r -> StubServer.Response.ok(diplomas(r.user()))));
        s.route("GET", "/diplomas/([^/]+)/image", authed(r -> {
            for (var d : diplomas(r.user()))
                if (d.path("id").asText().equals(r.group(1)) && diplomaImages.containsKey(r.group(1)))
                    return StubServer.Response.bytes(diplomaImages.get(r.group(1)), "image/jpeg");
            return StubServer.Response.error(404, "No image for diploma " + r.group(1));
        }));
    }

    /** The diplomas of a user (a test adds to them). */
    public ArrayNode diplomas(String user) {
        return diplomas.computeIfAbsent(user, k -> StubServer.JSON.createArrayNode());
    }

    /** Answers 401 as the API gateway does when the access token is unknown or has expired. */
    static StubServer.Handler authed(StubServer.Handler h) {
        return r -> r.user() == null ? StubServer.Response.error(401, "The incoming token has expired") : h.handle(r);
    }

    static ObjectNode object() {
        return StubServer.JSON.createObjectNode();
    }
}
