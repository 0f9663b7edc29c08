/*
 * STAND-IN: the visitor access service (/visitor-v1/...) and the account user search
 * (/account-v1/user/search). A host with the permissions a test (or an administrator) granted
 * invites visitors and creates events; a visitor is checked in at an event by the QR data of
 * their invite (its id). Event QR codes (PNG, drawn with zxing) and posters (PDF) are made from
 * the stored event. Users found by the search are the ones stored as directory entries.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps invites, events, check-ins, permissions and directory entries in in-memory maps, and
 * serves them over routes that register adds to the StubServer; every route except texts and event
 * types goes through AtlasRoutes.authed, and each handler acts for r.user(). Tests set up state
 * with grant, addPerson and completeVisitor, and read the results through invite, event,
 * invitesSent and checkins. Invites are reached only by their inviterKerb. Events are reached by
 * their creator or a co-admin, but only the creator can delete one. register must run before any
 * event is stored, since storeEvent builds each event's url from the server it records.
 */
public class VisitorRoutes implements StubServer.Routes {

    /** User to {canCreateAccess, canCreateEvent}. */
    private final Map<String, boolean[]> permissions = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> invites = new ConcurrentHashMap<>();
    public final Map<String, Integer> invitesSent = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> events = new ConcurrentHashMap<>();
    /** Event id to the ids of the invites checked in there. */
    public final Map<String, List<String>> checkins = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> directory = new ConcurrentHashMap<>();
    private final List<ObjectNode> texts = new ArrayList<>();
    private final List<ObjectNode> eventTypes = new ArrayList<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        for (String[] t : new String[][]{{"Meeting", "meeting"}, {"Conference", "conference"}, {"Social", "social"}})
            eventTypes.add(StubServer.JSON.createObjectNode().put("name", t[0]).put("value", t[1]));
        server.route("GET", "/visitor-v1/authorization", AtlasRoutes.authed(this::authorization));
        server.route("GET", "/visitor-v1/texts", r -> StubServer.Response.ok(texts));
        server.route("GET", "/visitor-v1/events/types", r -> StubServer.Response.ok(eventTypes));
        server.route("GET", "/visitor-v1/invites", AtlasRoutes.authed(this::listInvites));
        server.route("POST", "/visitor-v1/invites", AtlasRoutes.authed(this::createInvite));
        server.route("DELETE", "/visitor-v1/invites/([^/]+)", AtlasRoutes.authed(this::deleteInvite));
        server.route("POST", "/visitor-v1/invites/([^/]+)/(resend|reinvite)", AtlasRoutes.authed(this::resend));
        server.route("GET", "/visitor-v1/events", AtlasRoutes.authed(this::listEvents));
        server.route("POST", "/visitor-v1/events", AtlasRoutes.authed(this::createEvent));
        server.route("PUT", "/visitor-v1/events/([^/]+)", AtlasRoutes.authed(this::updateEvent));
        server.route("DELETE", "/visitor-v1/events/([^/]+)", AtlasRoutes.authed(this::deleteEvent));
        server.route("GET", "/visitor-v1/events/([^/]+)/qr-code", AtlasRoutes.authed(this::qrCode));
        server.route("GET", "/visitor-v1/events/([^/]+)/poster", AtlasRoutes.authed(this::poster));
        server.route("POST", "/visitor-v1/events/([^/]+)/checkin", AtlasRoutes.authed(this::checkin));
        server.route("GET", "/account-v1/user/search", AtlasRoutes.authed(this::search));
    }

    public void grant(String user, boolean canCreateAccess, boolean canCreateEvent) {
        permissions.put(user, new boolean[]{canCreateAccess, canCreateEvent});
    }

    /** A directory entry that the user search finds. */
    public void addPerson(String krbName, String firstName, String lastName, String mitId, String department) {
        directory.put(krbName, StubServer.JSON.createObjectNode().put("krbName", krbName).put("firstName", firstName)
                .put("middleName", "").put("lastName", lastName).put("mitId", mitId).put("department", department));
    }

    public ObjectNode invite(String id) {
        return invites.get(id);
    }

    public ObjectNode event(String id) {
        return events.get(id);
    }

    private StubServer.Response authorization(StubServer.Request r) {
        String user = r.user();
        boolean[] p = permissions.getOrDefault(user, new boolean[2]);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("can_create_access", p[0]);
        out.put("can_create_event", p[1]);
        return StubServer.Response.ok(out);
    }

    private static boolean active(JsonNode withEnd, String field) {
        String end = withEnd.path(field).asText("");
        return end.isEmpty() || OffsetDateTime.parse(end).toInstant().isAfter(Instant.now());
    }

    private StubServer.Response listInvites(StubServer.Request r) {
        String user = r.user();
        boolean onlyActive = "true".equals(r.query.get("active"));
        ArrayNode out = StubServer.JSON.createArrayNode();
        invites.forEach((id, inv) -> {
            if (user.equals(inv.path("inviterKerb").asText()) && (!onlyActive || inv.path("active").asBoolean())) out.add(inv);
        });
        return StubServer.Response.ok(out);
    }

    private StubServer.Response createInvite(StubServer.Request r) throws Exception {
        String user = r.user();
        if (!permissions.getOrDefault(user, new boolean[2])[0])
            return StubServer.Response.error(403, "You may not invite visitors");
        JsonNode b = r.json();
        String email = b.path("emailAddress").asText("");
        if (email.isEmpty() || !email.contains("@"))
            return StubServer.Response.error(400, "A valid email address is required");
        if (email.toLowerCase(Locale.ROOT).endsWith("mit.edu"))
            return StubServer.Response.error(400, "MIT community members do not need a Tim Ticket");
        // the app sends days (yyyy-MM-dd), kept as sent: valid from the start of the first to the end of the last
        Instant from = day(b.path("validFrom").asText(), false);
        Instant to = day(b.path("expiresAt").asText(), true);
        if (!to.isAfter(from) || to.isAfter(from.plusSeconds(7 * 24 * 3600)))
            return StubServer.Response.error(400, "A Tim Ticket lasts at most 7 days");
        String id = UUID.randomUUID().toString();
        ObjectNode inv = StubServer.JSON.createObjectNode().put("id", id).put("firstName", "").put("lastName", "")
                .put("contactNumber", b.path("contactNumber").asText()).put("emailAddress", email)
                .put("inviteCreationDate", iso(Instant.now())).put("inviteValidFrom", iso(from))
                .put("inviteExpiryDate", iso(day(b.path("expiresAt").asText(), false))).put("active", true)
                .put("waiverCompleted", false)
                .put("attestationCompleted", false).put("acceptedAcknowledgement", false)
                .put("permitStatus", "Pending").put("inviterKerb", user);
        invites.put(id, inv);
        invitesSent.merge(id, 1, Integer::sum);
        return StubServer.Response.json(201, inv);
    }

    /** Times as the service writes them: UTC with milliseconds (the app's invite form reads only this). */
    private static String iso(Instant t) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(t);
    }

    private static Instant day(String text, boolean end) {
        if (text.length() > 10) return OffsetDateTime.parse(text).toInstant();
        java.time.LocalDate d = java.time.LocalDate.parse(text);
        return (end ? d.plusDays(1) : d).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant();
    }

    /** The user's own invite of that id (its inviterKerb is the user), or null. */
    private ObjectNode ownInvite(String user, String id) {
        ObjectNode inv = invites.get(id);
        return inv != null && user.equals(inv.path("inviterKerb").asText()) ? inv : null;
    }

    private StubServer.Response deleteInvite(StubServer.Request r) {
        String user = r.user();
        if (ownInvite(user, r.group(1)) == null) return StubServer.Response.error(404, "No such invite");
        invites.remove(r.group(1));
        return StubServer.Response.empty(204);
    }

    private StubServer.Response resend(StubServer.Request r) {
        String user = r.user();
        ObjectNode inv = ownInvite(user, r.group(1));
        if (inv == null) return StubServer.Response.error(404, "No such invite");
        invitesSent.merge(r.group(1), 1, Integer::sum);
        return StubServer.Response.json(201, inv);
    }

    private StubServer.Response listEvents(StubServer.Request r) {
        String user = r.user();
        boolean onlyActive = "true".equals(r.query.get("active"));
        ArrayNode out = StubServer.JSON.createArrayNode();
        events.forEach((id, ev) -> {
            if (administers(user, id) && (!onlyActive || active(ev, "endDate"))) out.add(ev);
        });
        return StubServer.Response.ok(out);
    }

    private ObjectNode admin(String krbName) {
        ObjectNode p = directory.get(krbName);
        ObjectNode a = StubServer.JSON.createObjectNode().put("krbName", krbName);
        a.put("name", p == null ? krbName : p.path("firstName").asText() + " " + p.path("lastName").asText());
        a.put("mitId", p == null ? null : p.path("mitId").asText());
        a.put("dlc", p == null ? null : p.path("department").asText());
        return a;
    }

    private StubServer.Response storeEvent(String id, String user, JsonNode b, int code) {
        if (b.path("name").asText("").isEmpty()) return StubServer.Response.error(400, "An event needs a name");
        Instant start = OffsetDateTime.parse(b.path("startDate").asText()).toInstant();
        Instant end = OffsetDateTime.parse(b.path("endDate").asText()).toInstant();
        if (!end.isAfter(start)) return StubServer.Response.error(400, "The event must end after it starts");
        ObjectNode ev = events.containsKey(id) ? events.get(id) : StubServer.JSON.createObjectNode()
                .put("id", id).put("createdBy", user).put("createdOn", Instant.now().toString())
                .put("url", server.apiUrl + "/visitor-v1/events/" + id);
        for (String f : new String[]{"name", "description", "location", "type"}) ev.put(f, b.path(f).asText(null));
        ev.put("outdoorEvent", b.path("outdoorEvent").asBoolean());
        ev.put("foodAtEvent", b.path("foodAtEvent").asBoolean());
        ev.put("startDate", start.toString());
        ev.put("endDate", end.toString());
        ev.put("updatedBy", user);
        ev.put("updatedOn", Instant.now().toString());
        ev.set("admin", admin(ev.path("createdBy").asText()));
        ArrayNode co = ev.putArray("coAdmins");
        for (JsonNode c : b.path("coAdmins")) co.add(admin(c.isTextual() ? c.asText() : c.path("krbName").asText()));
        events.put(id, ev);
        return StubServer.Response.json(code, ev);
    }

    private StubServer.Response createEvent(StubServer.Request r) throws Exception {
        String user = r.user();
        if (!permissions.getOrDefault(user, new boolean[2])[1])
            return StubServer.Response.error(403, "You may not create events");
        return storeEvent(UUID.randomUUID().toString(), user, r.json(), 201);
    }

    private boolean administers(String user, String eventId) {
        ObjectNode ev = events.get(eventId);
        if (ev == null) return false;
        if (user.equals(ev.path("createdBy").asText())) return true;
        for (JsonNode c : ev.path("coAdmins")) if (user.equals(c.path("krbName").asText())) return true;
        return false;
    }

    private StubServer.Response updateEvent(StubServer.Request r) throws Exception {
        String user = r.user();
        if (!administers(user, r.group(1))) return StubServer.Response.error(404, "No such event");
        return storeEvent(r.group(1), user, r.json(), 200);
    }

    private StubServer.Response deleteEvent(StubServer.Request r) {
        String user = r.user();
        ObjectNode ev = events.get(r.group(1));
        if (ev == null || !user.equals(ev.path("createdBy").asText())) return StubServer.Response.error(404, "No such event");
        events.remove(r.group(1));
        return StubServer.Response.empty(204);
    }

    private StubServer.Response qrCode(StubServer.Request r) throws Exception {
        String user = r.user();
        if (!administers(user, r.group(1))) return StubServer.Response.error(404, "No such event");
        return StubServer.Response.bytes(KioskRoutes.qrPng(events.get(r.group(1)).path("url").asText(), 200), "image/png");
    }

    /** A one-page PDF naming the event, where and when. */
    private StubServer.Response poster(StubServer.Request r) {
        String user = r.user();
        if (!administers(user, r.group(1))) return StubServer.Response.error(404, "No such event");
        JsonNode ev = events.get(r.group(1));
        String text = (ev.path("name").asText() + " - " + ev.path("location").asText() + " - " + ev.path("startDate").asText())
                .replaceAll("[()\\\\]", "");
        String content = "BT /F1 18 Tf 50 700 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer << /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return StubServer.Response.bytes(pdf.toString().getBytes(StandardCharsets.ISO_8859_1), "application/pdf");
    }

    /** The QR data a visitor shows is their invite's id. */
    private StubServer.Response checkin(StubServer.Request r) {
        String user = r.user();
        if (!administers(user, r.group(1))) return StubServer.Response.error(404, "No such event");
        ObjectNode inv = invites.get(r.query.getOrDefault("qrData", ""));
        Map<String, Object> out = new LinkedHashMap<>();
        String problem = null;
        if (inv == null) problem = "This QR code is not a Tim Ticket";
        else if (!inv.path("active").asBoolean()) problem = "This Tim Ticket has been cancelled";
        // the stored expiry is the start of the ticket's last day, which it is valid to the end of
        else if (!Instant.parse(inv.path("inviteExpiryDate").asText()).atZone(java.time.ZoneId.systemDefault()).plusDays(1)
                .toInstant().isAfter(Instant.now())) problem = "This Tim Ticket has expired";
        else if (Instant.parse(inv.path("inviteValidFrom").asText()).isAfter(Instant.now())) problem = "This Tim Ticket is not valid yet";
        out.put("success", problem == null);
        out.put("message", problem == null ? "Checked in" : problem);
        if (inv != null) {
            Map<String, Object> v = new LinkedHashMap<>();
            for (String f : new String[]{"firstName", "lastName", "contactNumber", "emailAddress", "inviterKerb"})
                v.put(f, inv.path(f).asText());
            v.put("acceptedAcknowledgement", inv.path("acceptedAcknowledgement").asBoolean());
            v.put("attestationCompleted", inv.path("attestationCompleted").asBoolean());
            out.put("visitor", v);
        }
        if (problem == null) checkins.computeIfAbsent(r.group(1), k -> new ArrayList<>()).add(inv.path("id").asText());
        return StubServer.Response.json(201, out);
    }

    private StubServer.Response search(StubServer.Request r) {
        String q = r.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        ArrayNode found = StubServer.JSON.createArrayNode();
        for (ObjectNode p : directory.values()) {
            String all = (p.path("krbName").asText() + " " + p.path("firstName").asText() + " " + p.path("lastName").asText())
                    .toLowerCase(Locale.ROOT);
            if (q.length() >= 3 && all.contains(q)) found.add(p);
        }
        return StubServer.Response.ok(StubServer.JSON.createObjectNode().set("profiles", found));
    }

    /** A visitor's invite with a name (as the visitor would complete it). */
    public void completeVisitor(String inviteId, String firstName, String lastName) {
        invites.get(inviteId).put("firstName", firstName).put("lastName", lastName).put("acceptedAcknowledgement", true);
    }
}
