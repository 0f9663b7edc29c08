/*
 * STAND-IN: the travel registration API (/travel-v1/) of the app's back end. It stores trips,
 * segments, contacts, high-risk explanations, progress, travel profiles, passports, visas and their
 * images in memory and answers from them. The look-up lists (countries, states, cities, airports,
 * airlines, railways, stations), programs and person types are seeded by a test through seed(...)
 * or the public maps, as the travel office's systems would fill them; the travel office rejects a
 * high-risk trip through PUT high-risk/{tripId}/rejected.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import edu.mit.atlas.stub.server.StubServer.Request;
import edu.mit.atlas.stub.server.StubServer.Response;

public class TravelRoutes implements StubServer.Routes {

    private static final String P = "/travel-v1/";

    /** Look-up lists by their JSON key: countries, states, cities, airports, airlines, providers, stations. */
    public final Map<String, List<JsonNode>> lists = new LinkedHashMap<>();
    /** Programs by id, and the person type of each user (kerberos name). */
    public final Map<String, ObjectNode> programs = new LinkedHashMap<>();
    public final Map<String, String> personTypes = new LinkedHashMap<>();
    /** Users who completed the travel training, and users who are vaccinated. */
    public final List<String> trained = new ArrayList<>(), vaccinated = new ArrayList<>();

    final Map<String, ObjectNode> trips = new LinkedHashMap<>();
    final Map<String, ObjectNode> contacts = new LinkedHashMap<>();
    final Map<String, ObjectNode> highRisk = new LinkedHashMap<>();
    final Map<String, ObjectNode> progress = new LinkedHashMap<>();
    final Map<String, ObjectNode> profiles = new LinkedHashMap<>();
    final Map<String, ObjectNode> passports = new LinkedHashMap<>();
    final Map<String, ObjectNode> visas = new LinkedHashMap<>();
    final Map<String, byte[]> images = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);
    private String apiUrl;

    /** Adds the items of a JSON array to the look-up list `key` (e.g. "countries"). */
    public void seed(String key, String jsonArray) throws IOException {
        for (JsonNode n : StubServer.JSON.readTree(jsonArray))
            lists.computeIfAbsent(key, k -> new ArrayList<>()).add(n);
    }

    public ObjectNode trip(String id) {
        return trips.get(id);
    }

    @Override
    public void register(StubServer s) {
        apiUrl = s.apiUrl;
        lookup(s, "countries", "countries", null, null);
        lookup(s, "states", "states", null, "countryCode");
        lookup(s, "cities", "cities", new String[]{"name", "cityCode"}, "country/code");
        lookup(s, "airports", "airports", new String[]{"airportName", "airportCode", "cityName"}, "countryCode");
        lookup(s, "airlines", "airlines", new String[]{"name", "code"}, null);
        lookup(s, "railways", "providers", null, null);
        lookup(s, "stations", "stations", new String[]{"stationName", "stationCode", "cityName"}, "countryCode");
        s.route("GET", P + "programs/([^/]+)", authed(r -> found(programs.get(r.group(1)))));
        s.route("GET", P + "persons/([^/]+)", authed(r -> {
            String type = personTypes.get(r.group(1));
            return type == null ? Response.error(404, "No person " + r.group(1))
                    : Response.ok(obj().put("krbName", r.group(1)).put("personType", type));
        }));
        s.route("GET", P + "training", authed(r -> Response.ok(obj().put("completed", trained.contains(r.user())))));
        s.route("GET", P + "vaccination", authed(r -> Response.ok(obj().put("vaccinated", vaccinated.contains(r.user())))));

        // trips and their segments
        s.route("GET", P + "trips", authed(this::listTrips));
        s.route("GET", P + "trips/([^/]+)", authed(r -> found(owned(trips, r, r.group(1)))));
        s.route("POST", P + "trips", authed(r -> {
            ObjectNode t = created(r, (ObjectNode) r.json());
            t.put("reviewStatus", "pending");
            if (!t.has("segments") || t.get("segments").isNull()) t.putArray("segments");
            trips.put(t.get("id").asText(), t);
            return Response.json(201, t);
        }));
        s.route("PUT", P + "trips", authed(r -> {
            ObjectNode in = (ObjectNode) r.json(), t = owned(trips, r, in.path("id").asText());
            if (t == null) return Response.error(404, "No trip");
            t.setAll(in.deepCopy().retain("mitId", "tripType", "programId", "programName", "comment"));
            return Response.ok(updated(r, t));
        }));
        s.route("DELETE", P + "trips/([^/]+)", authed(r ->
                owned(trips, r, r.group(1)) == null ? Response.error(404, "No trip")
                        : gone(trips.remove(r.group(1)))));
        s.route("POST", P + "segments", authed(r -> saveSegment(r, true)));
        s.route("PUT", P + "segments", authed(r -> saveSegment(r, false)));
        s.route("DELETE", P + "segments/([^/]+)", authed(r -> {
            for (ObjectNode t : trips.values())
                if (t.get("owner").asText().equals(r.user()) && removeById((ArrayNode) t.get("segments"), r.group(1)) != null) {
                    dates(t);
                    return Response.empty(204);
                }
            return Response.error(404, "No segment " + r.group(1));
        }));

        // contacts, high-risk explanations and progress of a trip
        s.route("POST", P + "contacts", authed(r -> {
            ObjectNode c = (ObjectNode) r.json();
            ObjectNode old = c.hasNonNull("id") ? owned(contacts, r, c.get("id").asText()) : null;
            if (old == null) c = created(r, c);
            else c.put("owner", r.user());
            contacts.put(c.get("id").asText(), c);
            return Response.json(old == null ? 201 : 200, c);
        }));
        s.route("GET", P + "contacts", authed(r -> Response.ok(obj().set("contacts", all(contacts, c ->
                c.get("owner").asText().equals(r.user())
                        && c.path("contactType").asText().equals(r.query.get("contactType"))
                        && c.path("tripId").asText().equals(r.query.get("tripId")))))));
        s.route("GET", P + "high-risk/trips/([^/]+)", authed(r -> found(highRisk.get(r.group(1)))));
        s.route("POST", P + "high-risk", authed(r -> {
            ObjectNode h = created(r, (ObjectNode) r.json());
            h.put("status", "pending");
            highRisk.put(h.path("tripId").asText(), h);
            return Response.json(201, h);
        }));
        s.route("PUT", P + "high-risk", authed(r -> {
            ObjectNode in = (ObjectNode) r.json(), h = highRisk.get(in.path("tripId").asText());
            if (h == null) return Response.error(404, "No high-risk travel for the trip");
            h.set("explanations", in.get("explanations"));
            return Response.empty(204);
        }));
        s.route("PUT", P + "high-risk/([^/]+)/pending", authed(r -> {
            ObjectNode h = highRisk.get(r.group(1));
            if (h == null) return Response.error(404, "No high-risk travel for the trip");
            h.put("status", "pending").putNull("reasonRejected");
            return Response.empty(204);
        }));
        // the travel office rejects a high-risk trip with its reason (body {"reasonRejected": ...})
        s.route("PUT", P + "high-risk/([^/]+)/rejected", authed(r -> {
            ObjectNode h = highRisk.get(r.group(1)), t = trips.get(r.group(1));
            if (h == null || t == null) return Response.error(404, "No high-risk travel for the trip");
            h.put("status", "rejected").put("reasonRejected", r.json().path("reasonRejected").asText())
                    .put("rejectedBy", r.user()).put("rejectedOn", LocalDateTime.now().toString());
            t.put("reviewStatus", "rejected");
            return Response.empty(204);
        }));
        s.route("GET", P + "progress", authed(r -> {
            ObjectNode p = progress.get(r.user() + "/" + r.query.get("tripId"));
            return Response.ok(p != null ? p : obj().put("tripId", r.query.get("tripId")).put("status", "new"));
        }));
        s.route("PUT", P + "progress", authed(r -> {
            ObjectNode p = (ObjectNode) r.json();
            p.put("updatedOn", LocalDateTime.now().toString());
            progress.put(r.user() + "/" + p.path("tripId").asText(), p);
            return Response.empty(204);
        }));

        // travel profile, passports and visas with their images
        s.route("GET", P + "profiles", authed(r -> {
            ObjectNode p = profiles.get(r.user());
            if (p == null) return Response.ok(obj()); // no profile yet: one without an id, which the app then creates
            p.set("passport", all(passports, d -> d.path("profileId").asText().equals(p.get("id").asText())));
            p.set("visas", all(visas, d -> d.path("profileId").asText().equals(p.get("id").asText())));
            return Response.ok(p);
        }));
        s.route("POST", P + "profiles", authed(r -> {
            if (profiles.containsKey(r.user())) return Response.error(409, "The travel profile exists");
            ObjectNode p = created(r, (ObjectNode) r.json());
            p.remove("passport");
            p.remove("visas");
            profiles.put(r.user(), p);
            return Response.json(201, p);
        }));
        s.route("PUT", P + "profiles", authed(r -> {
            ObjectNode p = profiles.get(r.user());
            if (p == null) return Response.error(404, "No travel profile");
            p.setAll(((ObjectNode) r.json()).retain("citizenship", "citizenshipCountry", "active"));
            updated(r, p);
            return Response.empty(204);
        }));
        document(s, "passports", passports);
        document(s, "visas", visas);
        s.route("PUT", P + "images/([^/]+)", r -> {
            images.put(r.group(1), r.body);
            return Response.empty(200);
        });
        s.route("GET", P + "images/([^/]+)", r -> {
            byte[] b = images.get(r.group(1));
            return b == null ? Response.error(404, "No image") : Response.bytes(b, "image/jpeg");
        });
    }

    /** GET P+path: the list `key`, narrowed by q (contained in one of `terms`), countryCode and stationType. */
    private void lookup(StubServer s, String path, String key, String[] terms, String countryField) {
        s.route("GET", P + path, authed(r -> {
            String q = r.query.getOrDefault("q", "").toLowerCase();
            String cc = r.query.get("countryCode");
            String type = r.query.get("stationType");
            ArrayNode out = StubServer.JSON.createArrayNode();
            for (JsonNode n : lists.getOrDefault(key, new ArrayList<>())) {
                boolean match = terms == null || q.isEmpty();
                for (int i = 0; terms != null && i < terms.length && !match; i++)
                    match = n.path(terms[i]).asText().toLowerCase().contains(q);
                if (countryField != null && cc != null && !cc.isEmpty() && !"null".equals(cc))
                    match &= n.at("/" + countryField).asText().equalsIgnoreCase(cc);
                if (type != null) match &= n.path("locationType").asText().equalsIgnoreCase(type);
                if (match) out.add(n);
            }
            return Response.ok(obj().set(key, out));
        }));
    }

    /** current: not rejected and not yet returned; past: returned before today; rejected: review rejected. */
    private Response listTrips(Request r) {
        String status = r.query.getOrDefault("status", "current");
        String today = LocalDate.now().toString();
        return Response.ok(obj().set("trips", all(trips, t -> {
            if (!t.get("owner").asText().equals(r.user())) return false;
            boolean rejected = "rejected".equalsIgnoreCase(t.path("reviewStatus").asText());
            boolean past = t.hasNonNull("returnOn") && t.get("returnOn").asText().compareTo(today) < 0;
            return status.equals("rejected") ? rejected : !rejected && (status.equals("past") == past);
        })));
    }

    private Response saveSegment(Request r, boolean create) throws IOException {
        ObjectNode seg = (ObjectNode) r.json();
        ObjectNode t = owned(trips, r, seg.path("tripId").asText());
        if (t == null) return Response.error(404, "No trip " + seg.path("tripId").asText());
        ArrayNode segments = (ArrayNode) t.get("segments");
        if (create) {
            created(r, seg);
            for (String end : new String[]{"origin", "destination"})
                if (seg.get(end) instanceof ObjectNode) ((ObjectNode) seg.get(end)).put("id", String.valueOf(ids.getAndIncrement()));
        } else {
            ObjectNode old = removeById(segments, seg.path("id").asText());
            if (old == null) return Response.error(404, "No segment");
            seg.put("owner", r.user()).put("createdBy", old.path("createdBy").asText()).put("createdOn", old.path("createdOn").asText());
            updated(r, seg);
        }
        segments.add(seg);
        dates(t);
        return create ? Response.json(201, seg) : Response.empty(204);
    }

    /** A trip leaves on its first leg's origin date and returns on its last leg's destination date. */
    private static void dates(ObjectNode t) {
        String from = null, to = null;
        for (JsonNode seg : t.get("segments")) {
            String o = seg.at("/origin/locationDate").asText(null), d = seg.at("/destination/locationDate").asText(null);
            if (o != null && (from == null || o.compareTo(from) < 0)) from = o;
            if (d != null && (to == null || d.compareTo(to) > 0)) to = d;
        }
        t.put("departureOn", from).put("returnOn", to);
    }

    /** passports or visas: GET/DELETE {id}, POST/PUT with a presigned image URL in the answer. */
    private void document(StubServer s, String path, Map<String, ObjectNode> store) {
        s.route("GET", P + path + "/([^/]+)", authed(r -> found(owned(store, r, r.group(1)))));
        s.route("DELETE", P + path + "/([^/]+)", authed(r ->
                owned(store, r, r.group(1)) == null ? Response.error(404, "Not found") : gone(store.remove(r.group(1)))));
        StubServer.Handler save = r -> {
            ObjectNode d = (ObjectNode) r.json();
            ObjectNode old = d.hasNonNull("id") ? owned(store, r, d.get("id").asText()) : null;
            if (r.method.equals("PUT") && old == null) return Response.error(404, "Not found");
            ObjectNode p = profiles.get(r.user());
            if (p == null) return Response.error(400, "Create the travel profile first");
            if (old == null) created(r, d);
            else updated(r, d.put("owner", r.user()).put("createdBy", old.path("createdBy").asText()).put("createdOn", old.path("createdOn").asText()));
            String key = path + "-" + d.get("id").asText();
            d.put("profileId", p.get("id").asText()).put("s3Key", key)
                    .put("imageUrl", apiUrl + P + "images/" + key);
            store.put(d.get("id").asText(), d);
            return Response.json(201, d);
        };
        s.route("POST", P + path, authed(save));
        s.route("PUT", P + path, authed(save));
    }

    /** Answers 401 as the API gateway does when the access token is unknown or expired. */
    static StubServer.Handler authed(StubServer.Handler h) {
        return r -> r.user() == null ? Response.error(401, "The incoming token has expired") : h.handle(r);
    }

    private ObjectNode created(Request r, ObjectNode n) {
        String now = LocalDateTime.now().toString();
        return n.put("id", String.valueOf(ids.getAndIncrement())).put("owner", r.user()).put("createdBy", r.user()).put("createdOn", now);
    }

    private static ObjectNode updated(Request r, ObjectNode n) {
        return n.put("updatedBy", r.user()).put("updatedOn", LocalDateTime.now().toString());
    }

    /** The item of the signed-in user under id, or null. */
    private static ObjectNode owned(Map<String, ObjectNode> store, Request r, String id) {
        ObjectNode n = id == null ? null : store.get(id);
        return n != null && n.path("owner").asText().equals(r.user()) ? n : null;
    }

    private static ObjectNode removeById(ArrayNode list, String id) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).path("id").asText().equals(id)) return (ObjectNode) list.remove(i);
        return null;
    }

    static ArrayNode all(Map<String, ObjectNode> store, Predicate<ObjectNode> keep) {
        ArrayNode out = StubServer.JSON.createArrayNode();
        store.values().stream().filter(keep).forEach(out::add);
        return out;
    }

    static Response found(JsonNode n) {
        return n == null ? Response.error(404, "Not found") : Response.ok(n);
    }

    static Response gone(Object removed) {
        return Response.empty(204);
    }

    static ObjectNode obj() {
        return StubServer.JSON.createObjectNode();
    }
}
