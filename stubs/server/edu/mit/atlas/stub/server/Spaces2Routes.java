/*
 * STAND-IN: the second space reservation API (/spaces-v2/): desk (seat) reservations in a
 * building, meeting-room and touchdown reservations with invitees, the people directory and admin
 * views. The building's floors, zones and seats, the rooms and their time slots, the type lists,
 * people, pictures and each user's access are seeded by a test through seed(...) and the public
 * maps; reservations are stored as the app posts them and every answer is computed from the store.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import edu.mit.atlas.stub.server.StubServer.Request;
import edu.mit.atlas.stub.server.StubServer.Response;

import static edu.mit.atlas.stub.server.TravelRoutes.all;
import static edu.mit.atlas.stub.server.TravelRoutes.authed;
import static edu.mit.atlas.stub.server.TravelRoutes.found;
import static edu.mit.atlas.stub.server.TravelRoutes.obj;

public class Spaces2Routes implements StubServer.Routes {

    private static final String P = "/spaces-v2/";

    /**
     * Seeded lists by name: seats, zones, floors, spaces, schedule, cadence-types, individual-types,
     * reservation-status, reservation-types, individuals.
     */
    public final Map<String, List<ObjectNode>> lists = new LinkedHashMap<>();
    /** Access flags (admin, can_reserve, manager, seat_approver, user) by kerberos name. */
    public final Map<String, ObjectNode> access = new LinkedHashMap<>();
    /** Space photos by space guid and people's pictures by individual id. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>(), pictures = new LinkedHashMap<>();
    final Map<String, ObjectNode> seatReservations = new LinkedHashMap<>();
    final Map<String, ObjectNode> reserves = new LinkedHashMap<>();
    private String apiUrl;

    public void seed(String key, String jsonArray) throws IOException {
        for (JsonNode n : StubServer.JSON.readTree(jsonArray)) list(key).add((ObjectNode) n);
    }

    private List<ObjectNode> list(String key) {
        return lists.computeIfAbsent(key, k -> new ArrayList<>());
    }

    @Override
    public void register(StubServer s) {
        apiUrl = s.apiUrl;
        s.route("GET", P + "access", authed(r -> Response.ok(access(r.user()))));
        for (String[] l : new String[][]{{"cadence-types", "cadence-types"}, {"individual-types", "individual-types"},
                {"seat/reservation-status", "reservation-status"}, {"seat/reservation-types", "reservation-types"}})
            s.route("GET", P + l[0], authed(r -> Response.ok(array(list(l[1])))));

        // desks
        s.route("GET", P + "seat/available", authed(r -> {
            String day = r.query.getOrDefault("dateFrom", "");
            ArrayNode seats = StubServer.JSON.createArrayNode();
            for (ObjectNode seat : list("seats"))
                if (takenSeat(seat.path("id").asText(), day, null) == null) seats.add(seat);
            return Response.ok(obj().<ObjectNode>set("seats", seats).<ObjectNode>set("zones", array(list("zones")))
                    .set("floors", array(list("floors"))));
        }));
        s.route("GET", P + "seat/reservation", authed(r ->
                Response.ok(all(seatReservations, v -> v.path("owner").asText().equals(r.user())))));
        s.route("GET", P + "seat/reservation/admin", authed(r -> {
            if (!access(r.user()).path("admin").asBoolean() && !access(r.user()).path("seat_approver").asBoolean())
                return Response.error(403, "Admins only");
            String who = r.query.get("individualId");
            return Response.ok(all(seatReservations, v -> who == null || v.path("individualId").asText().equals(who)));
        }));
        s.route("POST", P + "seat/reservation(/check)?", authed(r -> bookSeat(r, null, 201)));
        s.route("PUT", P + "seat/reservation/([^/]+?)(/check)?", authed(r -> {
            ObjectNode old = seatReservations.get(r.group(1));
            if (old == null || !old.path("owner").asText().equals(r.user())) return Response.error(404, "No reservation");
            return bookSeat(r, old, 202);
        }));
        s.route("DELETE", P + "seat/reservation/([^/]+)", authed(r -> {
            ObjectNode old = seatReservations.get(r.group(1));
            if (old == null || !old.path("owner").asText().equals(r.user())) return Response.error(404, "No reservation");
            seatReservations.remove(r.group(1));
            return Response.empty(204);
        }));
        // an approver's decision on a desk request: the new status id (ApproveReject)
        s.route("PUT", P + "seat/reservation/([^/]+)/status", authed(r -> {
            if (!access(r.user()).path("admin").asBoolean() && !access(r.user()).path("seat_approver").asBoolean())
                return Response.error(403, "Approvers only");
            ObjectNode v = seatReservations.get(r.group(1));
            if (v == null) return Response.error(404, "No reservation");
            v.put("reservationStatusId", r.json().path("reservationStatusId").asText(null));
            return Response.empty(202);
        }));

        // meeting rooms and touchdown spaces
        s.route("GET", P + "space", authed(r -> {
            String day = r.query.getOrDefault("date_from", ""), type = r.query.get("reservation_type");
            ArrayNode out = StubServer.JSON.createArrayNode();
            for (ObjectNode sp : list("spaces")) {
                if (type != null && sp.has("reservation_type") && !sp.get("reservation_type").asText().equalsIgnoreCase(type)) continue;
                String guid = sp.path("space_guid").asText();
                out.add(sp.deepCopy().put("occupancy_available", sp.path("occupancy_limit").asInt() - booked(guid, day))
                        .put("has_reservation", reserves.values().stream().anyMatch(v ->
                                v.path("owner").asText().equals(r.user()) && v.path("space_guid").asText().equals(guid))));
            }
            return Response.ok(out);
        }));
        s.route("GET", P + "space/([^/]+)/photo", authed(r -> {
            byte[] b = photos.get(r.group(1));
            return b == null ? Response.error(404, "No photo")
                    : new Response(200, Base64.getEncoder().encode(b), "text/plain");
        }));
        s.route("GET", P + "schedule", authed(r -> {
            String guid = r.query.get("space_guid"), day = r.query.getOrDefault("date_from", "");
            ArrayNode out = StubServer.JSON.createArrayNode();
            for (ObjectNode sc : list("schedule"))
                if (sc.path("space_guid").asText().equals(guid) && sc.path("date_from").asText().startsWith(day))
                    out.add(sc.deepCopy().put("available", sc.path("limit").asInt() - booked(guid, sc.path("date_from").asText()))
                            .put("has_reservations", booked(guid, sc.path("date_from").asText()) > 0));
            return Response.ok(out);
        }));
        s.route("GET", P + "reserve", authed(r -> {
            String who = r.query.get("mit_id");
            if (who != null && !access(r.user()).path("admin").asBoolean()) return Response.error(403, "Admins only");
            return Response.ok(all(reserves, v -> who == null ? v.path("owner").asText().equals(r.user())
                    : v.path("mitId").asText().equals(who)));
        }));
        s.route("POST", P + "reserve", authed(r -> {
            ObjectNode v = (ObjectNode) r.json();
            ObjectNode sp = space(v.path("space_guid").asText());
            if (sp == null) return Response.error(404, "No space " + v.path("space_guid").asText());
            String from = v.at("/timeSlots/0/date_from").asText();
            if (sp.path("occupancy_limit").asInt() - booked(sp.path("space_guid").asText(), from) < Math.max(1, v.path("number_people").asInt()))
                return Response.error(409, "The space is full at " + from);
            v.put("reserve_guid", UUID.randomUUID().toString()).put("owner", r.user()).put("mitId", me(r.user()).path("mitId").asText(r.user()));
            v.setAll(sp.deepCopy().retain("space_name", "building_number", "room_number"));
            v.put("space_valid_until", sp.path("valid_until").asText(null));
            reserves.put(v.get("reserve_guid").asText(), v);
            return Response.json(201, v);
        }));
        s.route("PUT", P + "reserve", authed(r -> {
            ObjectNode in = (ObjectNode) r.json(), v = reserves.get(in.path("reserve_guid").asText());
            if (v == null || !v.path("owner").asText().equals(r.user())) return Response.error(404, "No reservation");
            v.setAll(in.retain("timeSlots", "number_people", "inviteeList", "active"));
            return Response.ok(v);
        }));
        s.route("DELETE", P + "reserve", authed(r -> {
            ObjectNode v = reserves.get(r.query.getOrDefault("reserve_guid", ""));
            // the owner cancels, or an admin (from a person's screen)
            if (v == null || !v.path("owner").asText().equals(r.user()) && !access(r.user()).path("admin").asBoolean())
                return Response.error(404, "No reservation");
            reserves.remove(v.get("reserve_guid").asText());
            return Response.empty(204);
        }));

        // people
        s.route("GET", P + "individual", authed(r -> {
            String q = r.query.getOrDefault("search", "").toLowerCase();
            ArrayNode out = StubServer.JSON.createArrayNode();
            for (ObjectNode i : list("individuals"))
                for (String f : new String[]{"firstName", "lastName", "krbName", "emailAddress", "mitId"})
                    if (i.path(f).asText().toLowerCase().contains(q)) {
                        out.add(i);
                        break;
                    }
            return Response.ok(out);
        }));
        s.route("GET", P + "individual/([^/]+)", authed(r -> found(individual(r.group(1)))));
        s.route("PUT", P + "individual/([^/]+)", authed(r -> {
            ObjectNode i = individual(r.group(1));
            if (i == null) return Response.error(404, "No individual " + r.group(1));
            if (!access(r.user()).path("admin").asBoolean()) return Response.error(403, "Admins only");
            i.setAll(((ObjectNode) r.json()).retain("cadenceTypeId", "individualTypeId", "contactNumber", "emailAddress"));
            return Response.empty(202);
        }));
        s.route("GET", P + "individual/([^/]+)/picture", authed(r -> pictures.containsKey(r.group(1))
                ? Response.ok(obj().put("url", apiUrl + P + "individual/" + r.group(1) + "/picture/image"))
                : Response.error(404, "No picture")));
        s.route("GET", P + "individual/([^/]+)/picture/image", r -> {
            byte[] b = pictures.get(r.group(1));
            return b == null ? Response.error(404, "No picture") : Response.bytes(b, "image/jpeg");
        });
    }

    /**
     * Books (or, for a path ending in /check, only tries) the asked seat, or else the first free
     * seat on the asked floor and zone, for the start date. Users who may reserve are approved at
     * once; the others wait for an approver.
     */
    private Response bookSeat(Request r, ObjectNode old, int code) throws IOException {
        ObjectNode in = (ObjectNode) r.json();
        String day = in.path("startDate").asText(), keep = old == null ? null : old.get("id").asText();
        ObjectNode seat = null;
        for (ObjectNode s : list("seats")) {
            boolean fits = in.hasNonNull("seatId") ? s.path("id").asText().equals(in.get("seatId").asText())
                    : (!in.hasNonNull("floor") || s.path("floor").asText().equals(in.get("floor").asText()))
                    && (!in.hasNonNull("roomId") || s.path("roomId").asText().equals(in.get("roomId").asText()));
            if (fits && takenSeat(s.path("id").asText(), day, keep) == null) {
                seat = s;
                break;
            }
        }
        if (seat == null) return Response.error(409, "No desk is free on " + day);
        ObjectNode me = me(r.user());
        String status = access(r.user()).path("can_reserve").asBoolean() ? "Approved" : "Pending";
        ObjectNode v = in.put("id", keep != null ? keep : UUID.randomUUID().toString()).put("owner", r.user())
                .put("seatId", seat.path("id").asText()).put("seatName", seat.path("name").asText())
                .put("floor", seat.path("floor").asText()).put("floorName", seat.path("floorName").asText())
                .put("roomId", seat.path("roomId").asText()).put("roomNumber", seat.path("roomNumber").asText())
                .put("reservationStatusId", list("reservation-status").stream()
                        .filter(st -> st.path("name").asText().equalsIgnoreCase(status))
                        .map(st -> st.path("id").asText()).findFirst().orElse(null))
                .put("reservationStatusMessage", status.equals("Pending") ? "Your request waits for an approver." : "")
                .put("individualId", me.path("id").asText())
                .put("individualFullName", (me.path("firstName").asText() + " " + me.path("lastName").asText()).trim());
        if (!r.path.endsWith("/check")) seatReservations.put(v.get("id").asText(), v);
        return Response.json(code, v);
    }

    /** The reservation holding the seat on the day, other than `except`, or null. */
    private ObjectNode takenSeat(String seatId, String day, String except) {
        return seatReservations.values().stream().filter(v -> v.path("seatId").asText().equals(seatId)
                && v.path("startDate").asText().equals(day) && !v.get("id").asText().equals(except)).findFirst().orElse(null);
    }

    /** People booked in the space in reservations with a time slot starting with `from` (a day or a slot). */
    private int booked(String guid, String from) {
        int n = 0;
        for (ObjectNode v : reserves.values())
            if (v.path("space_guid").asText().equals(guid))
                for (JsonNode slot : v.path("timeSlots"))
                    if (slot.path("date_from").asText().startsWith(from)) n += Math.max(1, v.path("number_people").asInt());
        return n;
    }

    /** The signed-in user's entry in the people directory, or a bare one named after the user. */
    private ObjectNode me(String user) {
        return list("individuals").stream().filter(i -> i.path("krbName").asText().equals(user))
                .findFirst().orElse(obj().put("id", user).put("firstName", user).put("lastName", ""));
    }

    private ObjectNode access(String user) {
        return access.getOrDefault(user, obj().put("admin", false).put("can_reserve", false)
                .put("manager", false).put("seat_approver", false).put("user", false));
    }

    private ObjectNode space(String guid) {
        return list("spaces").stream().filter(sp -> sp.path("space_guid").asText().equals(guid)).findFirst().orElse(null);
    }

    private ObjectNode individual(String id) {
        return list("individuals").stream().filter(i -> i.path("id").asText().equals(id)).findFirst().orElse(null);
    }

    private static ArrayNode array(List<ObjectNode> items) {
        ArrayNode out = StubServer.JSON.createArrayNode();
        items.forEach(out::add);
        return out;
    }
}
