/*
 * STAND-IN: the account registration service (/account-v1/register/..., /account-v1/test/...).
 * A registrant (an MIT ID with name and email) is known once a test or another client stored it;
 * a registration token names one registrant. The registrant then picks a Kerberos name, sets a
 * password, enrols a Duo device (by opening the activation URL, which this stand-in serves) and
 * uploads a photo; the status's nextStep follows from what is stored.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationRoutes implements StubServer.Routes {

    public static class Registrant {
        public String mitId, firstName, middleName = "", lastName, email;
        public String krbName, password, duoActivationCode;
        public boolean duoEnrolled, duoHasDevices;
        public byte[] photo;
        /** 3 marks an account whose password must be set again (the app shows a dialog). */
        public int accountStatusCode = 1;
    }

    private final Map<String, Registrant> registrants = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> expired = ConcurrentHashMap.newKeySet();
    private final Set<String> takenKerbNames = ConcurrentHashMap.newKeySet();
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    /** Renewed-token requests: email address to MIT ID. */
    public final Map<String, String> renewalsSent = new ConcurrentHashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        texts.put("regex.kerb", "^[a-z][a-z0-9_]{2,7}$");
        texts.put("regex.password", "^(?=.*[A-Za-z])(?=.*[0-9]).{8,}$");
        server.route("GET", "/account-v1/test/token", this::testToken);
        server.route("POST", "/account-v1/test/reset", this::reset);
        server.route("POST", "/account-v1/test/registrants", this::addRegistrant);
        server.route("GET", "/account-v1/register/status", r -> status(r));
        server.route("GET", "/account-v1/register/text", r -> text(r));
        server.route("GET", "/account-v1/register/kerb/suggest", this::suggest);
        server.route("POST", "/account-v1/register/kerb", this::createKerb);
        server.route("POST", "/account-v1/register/password", this::setPassword);
        server.route("GET", "/account-v1/register/duo/user_status", this::duoStatus);
        server.route("POST", "/account-v1/register/duo/enroll", this::duoEnroll);
        server.route("GET", "/duo-stub/activate/([^/]+)", this::duoActivate);
        server.route("GET", "/account-v1/register/picture", this::getPicture);
        server.route("POST", "/account-v1/register/picture", this::postPicture);
        server.route("POST", "/account-v1/register/token/email", this::renewToken);
    }

    /** Stores a registrant, as the identity office's system would; returns a registration token. */
    public String addRegistrant(String mitId, String firstName, String lastName, String email) {
        Registrant g = new Registrant();
        g.mitId = mitId;
        g.firstName = firstName;
        g.lastName = lastName;
        g.email = email;
        registrants.put(mitId, g);
        return issue(mitId);
    }

    public Registrant registrant(String mitId) {
        return registrants.get(mitId);
    }

    /** Marks a token as expired, as time would. */
    public void expire(String token) {
        expired.add(token);
    }

    private String issue(String mitId) {
        String token = "reg-" + UUID.randomUUID();
        tokens.put(token, mitId);
        return token;
    }

    private StubServer.Response addRegistrant(StubServer.Request r) throws Exception {
        JsonNode b = r.json();
        String token = addRegistrant(b.path("mitId").asText(), b.path("firstName").asText(),
                b.path("lastName").asText(), b.path("email").asText());
        return StubServer.Response.json(201, Map.of("token", token));
    }

    private StubServer.Response testToken(StubServer.Request r) {
        String mitId = r.query.get("mitId");
        if (mitId == null || !registrants.containsKey(mitId))
            return StubServer.Response.error(404, "No registrant with MIT ID " + mitId);
        return StubServer.Response.ok(Map.of("token", issue(mitId)));
    }

    /** The registrant of the request's token, or null when the token is unknown or expired. */
    private Registrant caller(StubServer.Request r) {
        String token = r.header("Authorization");
        if (token == null || expired.contains(token)) return null;
        String mitId = tokens.get(token);
        return mitId == null ? null : registrants.get(mitId);
    }

    private StubServer.Response denied(StubServer.Request r) {
        String token = r.header("Authorization");
        if (token != null && expired.contains(token))
            return StubServer.Response.error(403, "Access Token has expired");
        return StubServer.Response.error(401, "Unauthorized");
    }

    private StubServer.Response reset(StubServer.Request r) throws Exception {
        if (caller(r) == null) return denied(r);
        Registrant g = registrants.get(r.json().path("mitId").asText());
        if (g == null) return StubServer.Response.error(404, "Unknown MIT ID");
        if (g.krbName != null) takenKerbNames.remove(g.krbName);
        g.krbName = null;
        g.password = null;
        g.duoEnrolled = false;
        g.duoHasDevices = false;
        g.duoActivationCode = null;
        g.photo = null;
        return StubServer.Response.empty(200);
    }

    static String nextStep(Registrant g) {
        if (g.krbName == null) return "kerb";
        if (g.password == null) return "password";
        if (!g.duoEnrolled || !g.duoHasDevices) return "duo";
        if (g.photo == null) return "picture";
        return "completed";
    }

    private StubServer.Response status(StubServer.Request r) {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("firstName", g.firstName);
        s.put("middleName", g.middleName);
        s.put("lastName", g.lastName);
        s.put("email", g.email);
        s.put("mitId", g.mitId);
        s.put("krbName", g.krbName);
        s.put("nextStep", nextStep(g));
        s.put("accountStatusCode", g.accountStatusCode);
        return StubServer.Response.ok(s);
    }

    private StubServer.Response text(StubServer.Request r) {
        if (caller(r) == null) return denied(r);
        List<Map<String, Object>> list = new ArrayList<>();
        texts.forEach((id, value) -> {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("textId", id);
            t.put("text", value);
            t.put("target", "android");
            t.put("type", "regex");
            list.add(t);
        });
        return StubServer.Response.ok(list);
    }

    /** Free names made of the registrant's names: first initial + last name, first name, ... */
    private StubServer.Response suggest(StubServer.Request r) {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        String first = g.firstName.toLowerCase().replaceAll("[^a-z]", "");
        String last = g.lastName.toLowerCase().replaceAll("[^a-z]", "");
        List<String> out = new ArrayList<>();
        for (String c : new String[]{cut(first.isEmpty() ? "" : first.charAt(0) + last),
                cut(first), cut(first + (last.isEmpty() ? "" : last.charAt(0))), cut(last)}) {
            if (c.length() >= 3 && !takenKerbNames.contains(c) && !out.contains(c)) out.add(c);
        }
        return StubServer.Response.ok(out);
    }

    private static String cut(String s) {
        return s.length() > 8 ? s.substring(0, 8) : s;
    }

    private StubServer.Response createKerb(StubServer.Request r) throws Exception {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        String name = r.json().path("krbName").asText("");
        if (!name.matches(texts.get("regex.kerb")))
            return StubServer.Response.error(400, "Kerberos name " + name + " is not valid");
        if (g.krbName != null)
            return StubServer.Response.error(409, "A Kerberos name has already been chosen");
        if (!takenKerbNames.add(name))
            return StubServer.Response.error(409, "Kerberos name " + name + " is taken");
        g.krbName = name;
        return StubServer.Response.json(201, Map.of("success", true, "message", "Kerberos name " + name + " created"));
    }

    private StubServer.Response setPassword(StubServer.Request r) throws Exception {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        if (g.krbName == null) return StubServer.Response.error(409, "Choose a Kerberos name first");
        String pw = r.json().path("password").asText("");
        if (!pw.matches(texts.get("regex.password")))
            return StubServer.Response.error(400, "The password does not meet the guidelines");
        g.password = pw;
        g.accountStatusCode = 1;
        return StubServer.Response.json(201, Map.of("message", "Password set"));
    }

    private StubServer.Response duoStatus(StubServer.Request r) {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("username", g.krbName);
        s.put("enrolled", g.duoEnrolled);
        s.put("hasDevices", g.duoHasDevices);
        return StubServer.Response.ok(s);
    }

    private StubServer.Response duoEnroll(StubServer.Request r) {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        g.duoEnrolled = true;
        g.duoActivationCode = UUID.randomUUID().toString().substring(0, 8);
        String activation = server.apiUrl + "/duo-stub/activate/" + g.duoActivationCode;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("activationUrl", activation);
        e.put("activationCode", g.duoActivationCode);
        e.put("activationBarcode", activation);
        e.put("activationQrCode", activation);
        e.put("installationUrl", server.apiUrl + "/duo-stub/install");
        e.put("validSecs", 3600);
        return StubServer.Response.ok(e);
    }

    /** The activation link, opened on the phone: the registrant now has a device. */
    private StubServer.Response duoActivate(StubServer.Request r) {
        for (Registrant g : registrants.values()) {
            if (r.group(1).equals(g.duoActivationCode)) {
                g.duoHasDevices = true;
                return new StubServer.Response(200, "Device activated".getBytes(), "text/plain");
            }
        }
        return StubServer.Response.error(404, "Unknown activation code");
    }

    private StubServer.Response getPicture(StubServer.Request r) {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        if (g.photo == null) return StubServer.Response.error(404, "No picture");
        return StubServer.Response.bytes(g.photo, "image/jpeg");
    }

    private StubServer.Response postPicture(StubServer.Request r) {
        Registrant g = caller(r);
        if (g == null) return denied(r);
        if (r.body.length == 0) return StubServer.Response.error(400, "Empty picture");
        if (r.body.length > 1024 * 1024) return StubServer.Response.error(413, "Picture larger than 1 MB");
        g.photo = r.body;
        return StubServer.Response.empty(200);
    }

    /** Sends a fresh registration link for an expired token to the registrant's address. */
    private StubServer.Response renewToken(StubServer.Request r) throws Exception {
        String token = r.header("Authorization");
        String mitId = token == null ? null : tokens.get(token);
        if (mitId == null) return StubServer.Response.error(401, "Unknown registration token");
        String email = r.json().path("emailAddress").asText("");
        Registrant g = registrants.get(mitId);
        if (!email.equalsIgnoreCase(g.email))
            return StubServer.Response.error(400, "The email address does not match our records");
        renewalsSent.put(email, issue(mitId));
        return StubServer.Response.ok(Map.of("message", "Registration email sent"));
    }
}
