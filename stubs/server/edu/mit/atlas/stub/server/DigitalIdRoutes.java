/*
 * STAND-IN: the digital ID service (/digital-id-v1). A user's profile is what a test stored (as
 * the directory would); the picture is the user's approved ID picture from the account service;
 * the pass barcode is a QR code of the user's MIT ID; the PIN is created on request and kept.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DigitalIdRoutes implements StubServer.Routes {

    private static final String P = "/digital-id-v1/";
    private final SecureRandom random = new SecureRandom();

    public final Map<String, ObjectNode> profiles = new ConcurrentHashMap<>();
    public final Map<String, String> pins = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", P + "profile", AtlasRoutes.authed(r -> profiles.containsKey(r.user())
                ? StubServer.Response.ok(profiles.get(r.user())) : StubServer.Response.error(404, "No profile")));
        s.route("GET", P + "picture", AtlasRoutes.authed(r -> {
            AccountRoutes account = s.routes(AccountRoutes.class);
            byte[] picture = account.pictures.get(r.user());
            if (picture == null || !"approved".equals(account.pictureStatus.get(r.user())))
                return StubServer.Response.error(404, "No approved picture");
            return StubServer.Response.bytes(picture, "image/jpeg");
        }));
        s.route("GET", P + "pass/barcode", AtlasRoutes.authed(r -> {
            ObjectNode profile = profiles.get(r.user());
            if (profile == null) return StubServer.Response.error(404, "No profile");
            return StubServer.Response.bytes(KioskRoutes.qrPng(profile.path("mitId").asText(), 200), "image/png");
        }));
        s.route("GET", P + "pin", AtlasRoutes.authed(r ->
                StubServer.Response.ok(AtlasRoutes.object().put("pin", pins.getOrDefault(r.user(), "no_pin")))));
        s.route("GET", P + "pin/create", AtlasRoutes.authed(r -> {
            String pin = String.format("%04d", random.nextInt(10000));
            pins.put(r.user(), pin);
            return StubServer.Response.ok(AtlasRoutes.object().put("pin", pin).put("success", true));
        }));
    }

    /** Stores the directory profile of a user. */
    public ObjectNode profile(String user, String mitId, String firstName, String lastName) {
        ObjectNode p = AtlasRoutes.object().put("kerbName", user).put("mitId", mitId).put("firstName", firstName)
                .put("lastName", lastName).put("displayName", firstName + " " + lastName)
                .put("email", user + "@mit.edu").put("initials", "" + firstName.charAt(0) + lastName.charAt(0));
        profiles.put(user, p);
        return p;
    }
}
