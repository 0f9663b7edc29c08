/*
 * STAND-IN: the notification service (/notification-v1). It stores each user's push registration
 * (token and device) as the app posts it, and the push notifications sent to a user (by a test, as
 * the sending service would); a device's "delivered" report marks the notification delivered.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationRoutes implements StubServer.Routes {

    private static final String P = "/notification-v1/";

    /** Push registrations by user: registrationToken and uuid as the app posted them. */
    public final Map<String, ObjectNode> registrations = new ConcurrentHashMap<>();
    /** Sent notifications by push id: user, title, body, status and the reporting device. */
    public final Map<String, ObjectNode> notifications = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("POST", P + "devices", r -> {
            if (r.user() == null) return StubServer.Response.error(401, "Unauthorized");
            JsonNode body = r.json();
            if (body.path("registrationToken").asText("").isEmpty())
                return StubServer.Response.error(400, "registrationToken is required");
            ObjectNode reg = StubServer.JSON.createObjectNode()
                    .put("registrationToken", body.get("registrationToken").asText())
                    .put("uuid", body.path("uuid").asText(null));
            registrations.put(r.user(), reg);
            return StubServer.Response.ok(reg);
        });
        s.route("PATCH", P + "pushnotification/([^/]+)", r -> {
            if (r.user() == null) return StubServer.Response.error(401, "Unauthorized");
            ObjectNode n = notifications.get(r.group(1));
            if (n == null || !n.path("user").asText().equals(r.user()))
                return StubServer.Response.error(404, "Unknown notification " + r.group(1));
            JsonNode body = r.json();
            n.put("status", body.path("operation").asText(""));
            n.put("device_id", body.path("device_id").asText(null));
            return StubServer.Response.ok(n);
        });
    }

    /** Sends a notification to a user, as the sending service does; returns its push id. */
    public String send(String user, String title, String body) {
        String id = UUID.randomUUID().toString();
        notifications.put(id, StubServer.JSON.createObjectNode().put("push_id", id).put("user", user)
                .put("title", title).put("body", body).put("status", "sent"));
        return id;
    }
}
