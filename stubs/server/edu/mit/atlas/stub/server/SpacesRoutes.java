/*
 * STAND-IN: the first space reservation API (/spaces-v1/). Spaces and their time slots
 * (schedules) are seeded by a test through seed(...), as the facilities office would set them up;
 * reservations are stored as the app posts them. Places left are computed from the stored
 * reservations. Dates are "yyyy-MM-dd HH:mm" strings.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import edu.mit.atlas.stub.server.StubServer.Request;
import edu.mit.atlas.stub.server.StubServer.Response;

import static edu.mit.atlas.stub.server.TravelRoutes.all;
import static edu.mit.atlas.stub.server.TravelRoutes.authed;

public class SpacesRoutes implements StubServer.Routes {

    private static final String P = "/spaces-v1/";
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public final List<ObjectNode> spaces = new ArrayList<>();
    public final List<ObjectNode> schedules = new ArrayList<>();
    final Map<String, ObjectNode> reserves = new LinkedHashMap<>();

    /** Adds the items of a JSON array to "spaces" or "schedules". */
    public void seed(String key, String jsonArray) throws IOException {
        for (JsonNode n : StubServer.JSON.readTree(jsonArray))
            (key.equals("spaces") ? spaces : schedules).add((ObjectNode) n);
    }

    @Override
    public void register(StubServer s) {
        s.route("GET", P + "space", authed(r -> {
            String day = r.query.getOrDefault("date_from", LocalDate.now().toString());
            ArrayNode out = StubServer.JSON.createArrayNode();
            for (ObjectNode sp : spaces) {
                String guid = sp.get("space_guid").asText();
                int limit = sp.path("occupancy_limit").asInt();
                // The day's slots of the space and the places left in them, which the list's label reads.
                List<ObjectNode> slots = schedules.stream().filter(sc -> sc.path("space_guid").asText().equals(guid)
                        && sc.path("date_from").asText().startsWith(day)).collect(java.util.stream.Collectors.toList());
                int left = slots.stream().mapToInt(sc -> sc.path("number_people").asInt() - taken(guid, sc.path("date_from").asText())).sum();
                out.add(sp.deepCopy().put("occupancy_available", limit - taken(guid, day))
                        .put("occupancy_available_day", left).put("schedules_available_day", !slots.isEmpty())
                        .put("has_reservation", !all(reserves, v -> mine(r, v) && v.get("space_guid").asText().equals(guid)).isEmpty()));
            }
            return Response.ok(out);
        }));
        s.route("GET", P + "schedule", authed(r -> {
            String guid = r.query.get("space_guid"), day = r.query.getOrDefault("date_from", "");
            String time = r.query.get("schedule_time");
            ArrayNode out = StubServer.JSON.createArrayNode();
            for (ObjectNode sc : schedules) {
                String from = sc.path("date_from").asText();
                if (!sc.path("space_guid").asText().equals(guid) || !from.startsWith(day)) continue;
                if (time != null && !from.endsWith(" " + time)) continue;
                out.add(sc.deepCopy().put("available", sc.path("number_people").asInt() - taken(guid, from)));
            }
            return Response.ok(out);
        }));
        s.route("GET", P + "reserve", authed(r -> Response.ok(all(reserves, v -> mine(r, v)))));
        s.route("GET", P + "reserve/current", authed(r -> {
            String today = LocalDate.now().toString(), now = LocalDateTime.now().format(MINUTES);
            ArrayNode current = all(reserves, v -> mine(r, v) && v.path("date_from").asText().startsWith(today)
                    && v.path("date_to").asText().compareTo(now) >= 0);
            return current.isEmpty() ? Response.error(404, "No current reservation") : Response.ok(current);
        }));
        s.route("GET", P + "reserve/summary", authed(r -> {
            String now = LocalDateTime.now().format(MINUTES);
            return Response.ok(TravelRoutes.obj().put("count",
                    all(reserves, v -> mine(r, v) && v.path("date_to").asText().compareTo(now) >= 0).size()));
        }));
        s.route("POST", P + "reserve", authed(r -> {
            ObjectNode v = (ObjectNode) r.json();
            String guid = v.path("space_guid").asText(), from = v.path("date_from").asText();
            ObjectNode slot = slot(guid, from);
            if (slot == null) return Response.error(404, "No time slot " + from + " for space " + guid);
            if (slot.path("number_people").asInt() - taken(guid, from) < v.path("number_people").asInt())
                return Response.error(409, "Not enough places left");
            ObjectNode sp = space(guid);
            v.put("reserve_guid", UUID.randomUUID().toString()).put("owner", r.user())
                    .put("date_to", slot.path("date_to").asText());
            if (sp != null) v.setAll(sp.deepCopy().retain("space_name", "building_number", "room_number"));
            reserves.put(v.get("reserve_guid").asText(), v);
            return Response.json(201, v);
        }));
        s.route("PUT", P + "reserve", authed(r -> {
            ObjectNode in = (ObjectNode) r.json(), v = reserves.get(in.path("reserve_guid").asText());
            if (v == null || !mine(r, v)) return Response.error(404, "No reservation");
            String guid = v.get("space_guid").asText(), from = v.get("date_from").asText();
            ObjectNode slot = slot(guid, from);
            int left = slot == null ? 0 : slot.path("number_people").asInt() - taken(guid, from) + v.path("number_people").asInt();
            if (left < in.path("number_people").asInt()) return Response.error(409, "Not enough places left");
            v.put("number_people", in.path("number_people").asInt());
            return Response.ok(v);
        }));
        s.route("DELETE", P + "reserve", authed(r -> {
            ObjectNode v = reserves.get(r.query.getOrDefault("reserve_guid", ""));
            if (v == null || !mine(r, v)) return Response.error(404, "No reservation");
            reserves.remove(v.get("reserve_guid").asText());
            return Response.empty(204);
        }));
    }

    private static boolean mine(Request r, ObjectNode v) {
        return v.path("owner").asText().equals(r.user());
    }

    /** People already booked in the space for reservations starting with `from` (a day or a slot). */
    private int taken(String guid, String from) {
        return reserves.values().stream().filter(v -> v.path("space_guid").asText().equals(guid)
                && v.path("date_from").asText().startsWith(from)).mapToInt(v -> v.path("number_people").asInt()).sum();
    }

    private ObjectNode slot(String guid, String from) {
        return schedules.stream().filter(sc -> sc.path("space_guid").asText().equals(guid)
                && sc.path("date_from").asText().equals(from)).findFirst().orElse(null);
    }

    private ObjectNode space(String guid) {
        return spaces.stream().filter(sp -> sp.path("space_guid").asText().equals(guid)).findFirst().orElse(null);
    }
}
