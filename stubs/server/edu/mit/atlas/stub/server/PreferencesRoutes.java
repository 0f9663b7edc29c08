/*
 * STAND-IN: the preferences service (/preferences-v1). Each user's states (name and on/off value)
 * are what a test, as an administrator of the service, stored for that user; while the service is
 * marked down it answers 503.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreferencesRoutes implements StubServer.Routes {

    private final Map<String, Map<String, Boolean>> states = new ConcurrentHashMap<>();
    /** While true the service answers 503, as during maintenance. */
    public volatile boolean down;

    @Override
    public void register(StubServer s) {
        s.route("GET", "/preferences-v1/users/states", AtlasRoutes.authed(r -> {
            if (down) return StubServer.Response.error(503, "Service Unavailable");
            ArrayNode answer = StubServer.JSON.createArrayNode();
            states.getOrDefault(r.user(), Map.of()).forEach((state, value) ->
                    answer.addObject().put("state", state).put("value", value));
            return StubServer.Response.ok(answer);
        }));
    }

    /** Sets one state of a user, e.g. "door.access". */
    public void set(String user, String state, boolean value) {
        states.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).put(state, value);
    }
}
