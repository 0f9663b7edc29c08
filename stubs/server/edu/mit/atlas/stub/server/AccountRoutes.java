/*
 * STAND-IN: the account service's user endpoints (/account-v1/user, /account-v1/mobile-id). A
 * user's card validity is what a test stored; the ID picture is what the app uploaded to the
 * upload address handed out (pending until a test approves it); CBORD mobile credentials are
 * created, updated and removed as the app asks.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes implements StubServer.Routes {

    private static final String P = "/account-v1/";

    /** Card validity by user. */
    public final Map<String, Boolean> cards = new ConcurrentHashMap<>();
    /** Uploaded ID pictures by user, with their review status. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    public final Map<String, String> pictureStatus = new ConcurrentHashMap<>();
    /** Upload keys handed out, by key: the user who may upload there. */
    private final Map<String, String> uploads = new ConcurrentHashMap<>();
    /** CBORD credentials by id: user, device and invitation. */
    public final Map<String, ObjectNode> cbordCredentials = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", P + "user/card", AtlasRoutes.authed(r -> cards.containsKey(r.user())
                ? StubServer.Response.ok(AtlasRoutes.object().put("isCardValid", cards.get(r.user())))
                : StubServer.Response.error(404, "No card")));
        s.route("GET", P + "user/picture/url", AtlasRoutes.authed(r -> {
            String key = UUID.randomUUID().toString();
            uploads.put(key, r.user());
            return StubServer.Response.ok(AtlasRoutes.object().put("url", s.apiUrl + P + "uploads/" + key));
        }));
        // The upload address is presigned: it needs no token, only the key handed out.
        s.route("PUT", P + "uploads/([^/]+)", r -> {
            String user = uploads.remove(r.group(1));
            if (user == null) return StubServer.Response.error(403, "Unknown upload key");
            if (r.body.length == 0) return StubServer.Response.error(400, "Empty image");
            pictures.put(user, r.body);
            pictureStatus.put(user, "pending");
            return StubServer.Response.empty(200);
        });
        // The picture of the user named by krbName (as the visitor screens ask), else the caller's own.
        s.route("GET", P + "user/picture", AtlasRoutes.authed(r -> {
            String user = r.query.getOrDefault("krbName", r.user());
            boolean has = pictures.containsKey(user);
            ObjectNode p = AtlasRoutes.object().put("hasPicture", has)
                    .put("status", pictureStatus.getOrDefault(user, "none"));
            p.put("url", has ? s.apiUrl + P + "pictures/" + UUID.nameUUIDFromBytes(user.getBytes()) : null);
            return StubServer.Response.ok(p);
        }));
        s.route("GET", P + "pictures/([^/]+)", r -> {
            for (Map.Entry<String, byte[]> e : pictures.entrySet())
                if (UUID.nameUUIDFromBytes(e.getKey().getBytes()).toString().equals(r.group(1)))
                    return StubServer.Response.bytes(e.getValue(), "image/jpeg");
            return StubServer.Response.error(404, "No picture");
        });
        s.route("POST", P + "mobile-id/cbord/android", AtlasRoutes.authed(this::cbordSession));
        s.route("PUT", P + "mobile-id/cbord/android/credential/([^/]+)", AtlasRoutes.authed(r -> {
            ObjectNode c = cbordOf(r);
            if (c == null) return StubServer.Response.error(404, "Unknown credential");
            c.set("device", r.json().path("device"));
            return StubServer.Response.ok(session(r.user()));
        }));
        s.route("DELETE", P + "mobile-id/cbord/android/credential/([^/]+)", AtlasRoutes.authed(r -> {
            if (cbordOf(r) == null) return StubServer.Response.error(404, "Unknown credential");
            cbordCredentials.remove(r.group(1));
            return StubServer.Response.ok(session(r.user()));
        }));
    }

    /** Approves (or rejects) the uploaded picture of a user, as the card office does. */
    public void review(String user, String status) {
        pictureStatus.put(user, status);
    }

    private StubServer.Response cbordSession(StubServer.Request r) throws Exception {
        JsonNode device = r.json();
        if (device.path("deviceModel").asText("").isEmpty()) return StubServer.Response.error(400, "deviceModel is required");
        String id = UUID.randomUUID().toString();
        cbordCredentials.put(id, AtlasRoutes.object().put("id", id).put("user", r.user())
                .put("invitationCode", id.substring(0, 8)).put("invitationId", UUID.randomUUID().toString())
                .put("issuer", "MIT").put("issuerToken", UUID.randomUUID().toString())
                .set("device", AtlasRoutes.object().put("manufacturer", device.path("deviceManufacturer").asText())
                        .put("model", device.path("deviceModel").asText())
                        .put("osVersion", device.path("deviceOSVersion").asText())));
        return StubServer.Response.json(201, session(r.user()));
    }

    private ObjectNode cbordOf(StubServer.Request r) {
        ObjectNode c = cbordCredentials.get(r.group(1));
        return c != null && c.path("user").asText().equals(r.user()) ? c : null;
    }

    /** The user's CBORD session: their credentials and the count of Android passes. */
    private ObjectNode session(String user) {
        ObjectNode a = AtlasRoutes.object().put("session_id", UUID.randomUUID().toString())
                .put("referenceIdentifier", user).put("photoStatus", pictureStatus.getOrDefault(user, "none"))
                .put("externalAuthenticationToken", UUID.randomUUID().toString());
        a.putObject("authorizationBlob").put("patronData", user).put("clientIdentifier", "atlas").put("signature", "signed");
        a.putObject("patronDetail").put("dbdEmail", user + "@mit.edu");
        var list = a.putArray("credentials");
        cbordCredentials.values().stream().filter(c -> c.path("user").asText().equals(user)).forEach(c ->
                list.addObject().put("id", c.get("id").asText()).put("invitationCode", c.get("invitationCode").asText())
                        .put("invitationId", c.get("invitationId").asText()).put("issuer", c.get("issuer").asText())
                        .put("issuerToken", c.get("issuerToken").asText()));
        a.putObject("passes").put("androidHID", list.size());
        a.putObject("credStatus").put("androidHID", list.size() > 0 ? 1 : 0);
        return a;
    }
}
