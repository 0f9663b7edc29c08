/*
 * STAND-IN: the preferences service (/preferences-v1). Each user's states (name and on/off value)
 * are what a test, as an administrator of the service, stored for that user.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreferencesRoutes implements StubServer.Routes {

    private final Map<String, Map<String, Boolean>> states = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", "/preferences-v1/users/states", AtlasRoutes.authed(r -> {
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
