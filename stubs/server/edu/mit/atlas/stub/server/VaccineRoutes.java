/*
 * STAND-IN: the vaccine APIs, /vaccine-v1/ (status, prescreening and its choices, proofs, person,
 * upload URLs) and /vaccine-v2/ (vaccinations, flu shots, exemptions, documents, SMART health
 * cards, per-type status pages and the vaccination PDF). Choice lists, companies, types and
 * exemption types are what a test stored; each user's doses, flu shots, exemptions, documents and
 * answers are what the app posted. The status pages are computed from the stored doses: COVID is
 * complete when a company's number of shots is reached (or an exemption is approved), FLU when a
 * flu shot of the current season is recorded. Uploads go to presigned URLs served by this
 * stand-in itself (/uploads/...).
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

public class VaccineRoutes implements StubServer.Routes {

    private static final String V1 = "/vaccine-v1/";
    private static final String V2 = "/vaccine-v2/";

    /** Shared lists, seeded by tests: "interest_type", "availability_type", "location_type",
     * "received_type", "comorbidity", "not_eligible_reason", "type", "company" (v1 and v2),
     * "proof_reason", "exemption_types", "questions", "waiver_text", "schedule" (appointment slots). */
    public final Map<String, ArrayNode> lists = new ConcurrentHashMap<>();
    /** Uploaded files by key (the presigned-URL store). */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private StubServer server;

    public ArrayNode list(String name) {
        return lists.computeIfAbsent(name, k -> StubServer.JSON.createArrayNode());
    }

    @Override
    public void register(StubServer s) {
        server = s;
        for (String n : new String[]{"interest_type", "availability_type", "location_type", "received_type", "comorbidity", "not_eligible_reason"})
            PassRoutes.on(s, "GET", V1 + "vaccine/prescreening/" + n, r -> StubServer.Response.ok(list(n)));
        PassRoutes.on(s, "GET", V1 + "vaccine/type", r -> StubServer.Response.ok(list("type")));
        PassRoutes.on(s, "GET", V1 + "vaccine/company", r -> StubServer.Response.ok(list("company")));
        PassRoutes.on(s, "GET", V2 + "company", r -> StubServer.Response.ok(list("company")));
        PassRoutes.on(s, "GET", V1 + "vaccine/proof/reason", r -> StubServer.Response.ok(list("proof_reason")));
        PassRoutes.on(s, "GET", V1 + "vaccine/exemption/types", r -> StubServer.Response.ok(list("exemption_types")));
        PassRoutes.on(s, "GET", V2 + "exemptions/types", r -> StubServer.Response.ok(list("exemption_types")));
        PassRoutes.on(s, "GET", V1 + "person", r -> found(person(r.user())));
        PassRoutes.on(s, "GET", V1 + "vaccine/status", r -> StubServer.Response.ok(v1Status(r.user())));

        // prescreening
        PassRoutes.on(s, "GET", V1 + "vaccine/prescreening", r -> found(state(r.user()).get("prescreening")));
        PassRoutes.on(s, "POST", V1 + "vaccine/prescreening", r -> {
            state(r.user()).set("prescreening", r.json());
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "PUT", V1 + "vaccine/prescreening", r -> {
            ObjectNode p = state(r.user()).has("prescreening") ? (ObjectNode) state(r.user()).get("prescreening")
                    : state(r.user()).putObject("prescreening");
            p.setAll((ObjectNode) r.json());
            return StubServer.Response.ok(p);
        });
        PassRoutes.on(s, "GET", V1 + "vaccine/prescreening/family", r -> found(family(r.user()).get(r.query.getOrDefault("person_guid", ""))));
        PassRoutes.on(s, "POST", V1 + "vaccine/prescreening/family", r -> {
            String guid = r.json().path("person_guid").asText("");
            if (guid.isEmpty()) return StubServer.Response.error(400, "person_guid is required");
            family(r.user()).set(guid, r.json());
            return StubServer.Response.empty(201);
        });

        // v1 proofs and upload URLs
        PassRoutes.on(s, "GET", V1 + "vaccine/proof/upload", r -> StubServer.Response.ok(PassRoutes.list(state(r.user()), "proofs")));
        for (String proof : new String[]{"vaccine/proof/upload", "vaccine/proof"}) {
            PassRoutes.on(s, "POST", V1 + proof, r -> {
                ObjectNode p = ((ObjectNode) r.json()).put("proof_guid", UUID.randomUUID().toString()).put("krb_name", r.user());
                PassRoutes.list(state(r.user()), "proofs").add(p);
                return StubServer.Response.json(201, p);
            });
            PassRoutes.on(s, "PUT", V1 + proof, r -> replace(PassRoutes.list(state(r.user()), "proofs"), "proof_guid", (ObjectNode) r.json()));
        }
        PassRoutes.on(s, "DELETE", V1 + "vaccine/proof", r -> {
            if (!r.query.containsKey("shot_number"))
                return remove(PassRoutes.list(state(r.user()), "proofs"), "proof_guid", r.query.get("proof_guid"));
            JsonNode proof = find(PassRoutes.list(state(r.user()), "proofs"), "proof_guid", r.query.get("proof_guid"));
            if (proof == null) return StubServer.Response.error(404, "No proof " + r.query.get("proof_guid"));
            return remove((ArrayNode) proof.path("shots"), "shot_number", r.query.get("shot_number"));
        });
        PassRoutes.on(s, "GET", V1 + "vaccine/proof/upload/url", r -> {
            String key = newKey(r.user());
            return StubServer.Response.ok(StubServer.JSON.createObjectNode().put("image_key", key).put("signed_url", uploadUrl(key)));
        });
        PassRoutes.on(s, "GET", V1 + "flushot/proof/upload/url", r -> {
            String key = newKey(r.user());
            return StubServer.Response.ok(StubServer.JSON.createObjectNode().put("imageKey", key).put("imageUrl", uploadUrl(key)));
        });
        PassRoutes.on(s, "POST", V1 + "flushot/proof/upload", this::addFlushot);
        PassRoutes.on(s, "PUT", V1 + "flushot/proof/upload", r -> replace(PassRoutes.list(state(r.user()), "flushots"), "id", (ObjectNode) r.json()));
        PassRoutes.on(s, "POST", V1 + "vaccine/exemption/request", this::addExemption);

        // v1 questionnaire, waiver, side effects, standby and appointments
        PassRoutes.on(s, "GET", V1 + "vaccine/questions", r -> StubServer.Response.ok(list("questions")));
        PassRoutes.on(s, "POST", V1 + "vaccine/questions", r -> {
            state(r.user()).set("answers", r.json());
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "POST", V1 + "vaccine/sideeffect", r -> {
            PassRoutes.list(state(r.user()), "side_effects").add(r.json().path("comment").asText());
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "GET", V1 + "vaccine/waiver/text", r -> StubServer.Response.ok(list("waiver_text")));
        PassRoutes.on(s, "POST", V1 + "vaccine/waiver", r -> {
            state(r.user()).set("waiver", r.json());
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "GET", V1 + "vaccine/standby", r -> StubServer.Response.ok(PassRoutes.list(state(r.user()), "standby")));
        PassRoutes.on(s, "POST", V1 + "vaccine/standby", r -> {
            ObjectNode sb = PassRoutes.list(state(r.user()), "standby").addObject()
                    .put("vaccine_standby_guid", UUID.randomUUID().toString()).put("standby_date", LocalDate.now().toString())
                    .put("active", true).put("accepted", false).put("administered", false);
            return StubServer.Response.json(201, sb);
        });
        PassRoutes.on(s, "DELETE", V1 + "vaccine/standby", r -> remove(PassRoutes.list(state(r.user()), "standby"),
                "vaccine_standby_guid", r.json().path("vaccine_standby_guid").asText()));
        PassRoutes.on(s, "POST", V1 + "vaccine/standby/invite/([^/]+)", r -> {
            JsonNode sb = find(PassRoutes.list(state(r.user()), "standby"), "vaccine_standby_guid", r.group(1));
            if (sb == null) return StubServer.Response.error(404, "No standby invitation " + r.group(1));
            ((ObjectNode) sb).put("accepted", r.json().path("accept").asBoolean());
            return StubServer.Response.ok(sb);
        });
        PassRoutes.on(s, "GET", V1 + "vaccine/schedule/dates", r -> {
            ArrayNode days = StubServer.JSON.createArrayNode();
            java.util.Set<String> seen = new java.util.TreeSet<>();
            for (JsonNode slot : list("schedule")) {
                String day = slot.path("start_date_time").asText().substring(0, 10);
                if (day.compareTo(r.query.getOrDefault("start", "")) >= 0 && slot.path("available_capacity").asInt() > 0) seen.add(day);
            }
            for (String d : seen) days.addObject().put("date", d).put("selected", false).put("on_standby", false);
            return StubServer.Response.ok(days);
        });
        PassRoutes.on(s, "GET", V1 + "vaccine/schedule", r -> {
            ArrayNode out = StubServer.JSON.createArrayNode();
            String day = r.query.getOrDefault("start", "");
            for (JsonNode slot : list("schedule"))
                if (slot.path("start_date_time").asText().startsWith(day)) out.add(slot);
            return StubServer.Response.ok(out);
        });
        PassRoutes.on(s, "GET", V1 + "vaccine/appointment", r -> StubServer.Response.ok(PassRoutes.list(state(r.user()), "appointments")));
        PassRoutes.on(s, "POST", V1 + "vaccine/appointment", r -> {
            String guid = r.json().path("vaccine_schedule").path("schedule_guid").asText();
            JsonNode slot = find(list("schedule"), "schedule_guid", guid);
            if (slot == null || slot.path("available_capacity").asInt() <= 0) return StubServer.Response.error(409, "The slot is not available");
            ((ObjectNode) slot).put("available_capacity", slot.path("available_capacity").asInt() - 1);
            ArrayNode mine = PassRoutes.list(state(r.user()), "appointments");
            mine.addObject().put("vaccine_appointment_guid", UUID.randomUUID().toString()).put("appointment_number", mine.size() + 1)
                    .put("active", true).put("can_change", true).set("vaccine_schedule", slot.deepCopy());
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "DELETE", V1 + "vaccine/appointment", r -> {
            ArrayNode mine = PassRoutes.list(state(r.user()), "appointments");
            JsonNode a = find(mine, "vaccine_appointment_guid", r.json().path("vaccine_appointment_guid").asText());
            if (a == null) return StubServer.Response.error(404, "No appointment");
            JsonNode slot = find(list("schedule"), "schedule_guid", a.path("vaccine_schedule").path("schedule_guid").asText());
            if (slot != null) ((ObjectNode) slot).put("available_capacity", slot.path("available_capacity").asInt() + 1);
            return remove(mine, "vaccine_appointment_guid", a.path("vaccine_appointment_guid").asText());
        });
        PassRoutes.on(s, "PUT", V1 + "vaccine/exemption", r -> replace(PassRoutes.list(state(r.user()), "exemptions"), "id", (ObjectNode) r.json()));

        // v2
        PassRoutes.on(s, "GET", V2 + "status", r -> StubServer.Response.ok(statusFlow(r.user())));
        PassRoutes.on(s, "GET", V2 + "status/(COVID|FLU)", r -> StubServer.Response.ok(typeStatus(r.user(), r.group(1))));
        PassRoutes.on(s, "GET", V2 + "vaccinations", r -> StubServer.Response.ok(vaccinations(r.user())));
        PassRoutes.on(s, "POST", V2 + "vaccinations", r -> {
            for (JsonNode p : r.json()) {
                ObjectNode dose = addDose(r.user(), p.path("companyGuid").asText(), p.path("shotNumber").asInt(),
                        p.path("administeredOn").asText(), null, "manual");
                JsonNode type = find(list("type"), "typeId", p.path("typeId").asText());
                dose.set("type", type != null ? type : StubServer.JSON.createObjectNode().put("typeId", p.path("typeId").asInt()));
            }
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "POST", V2 + "upload/vaccine", r -> {
            for (JsonNode proof : r.json())
                for (JsonNode shot : proof.path("shots"))
                    addDose(r.user(), proof.path("company").asText(), shot.path("shot_number").asInt(),
                            shot.path("received_on").asText(), shot.path("lot_number").asText(null), "upload");
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "GET", V2 + "vaccinations/download", r -> vaccinations(r.user()).isEmpty()
                ? StubServer.Response.error(404, "No vaccinations")
                : StubServer.Response.bytes(MedicalRoutes.pdf("Vaccinations of " + r.user() + ": " + vaccinations(r.user()).size() + " doses"), "application/pdf"));
        PassRoutes.on(s, "POST", V2 + "flushot", this::addFlushot);
        PassRoutes.on(s, "PUT", V2 + "flushot", r -> replace(PassRoutes.list(state(r.user()), "flushots"), "id", (ObjectNode) r.json()));
        PassRoutes.on(s, "POST", V2 + "exemptions", this::addExemption);
        PassRoutes.on(s, "GET", V2 + "exemptions/([^/]+)", r -> found(find(PassRoutes.list(state(r.user()), "exemptions"), "id", r.group(1))));
        PassRoutes.on(s, "PUT", V2 + "exemptions/([^/]+)", r -> replace(PassRoutes.list(state(r.user()), "exemptions"), "id", ((ObjectNode) r.json()).put("id", r.group(1))));
        PassRoutes.on(s, "DELETE", V2 + "exemptions/([^/]+)", r -> remove(PassRoutes.list(state(r.user()), "exemptions"), "id", r.group(1)));
        PassRoutes.on(s, "GET", V2 + "documents", r -> StubServer.Response.ok(PassRoutes.list(state(r.user()), "documents")));
        PassRoutes.on(s, "GET", V2 + "documents/url", r -> {
            String key = newKey(r.user());
            return StubServer.Response.ok(StubServer.JSON.createObjectNode().put("signedUrl", uploadUrl(key)).put("docKey", key));
        });
        PassRoutes.on(s, "POST", V2 + "documents", r -> {
            for (JsonNode d : r.json()) {
                if (!uploads.containsKey(d.path("docKey").asText())) return StubServer.Response.error(400, "Not uploaded: " + d.path("docKey").asText());
                PassRoutes.list(state(r.user()), "documents").add(((ObjectNode) d).put("mitId", r.user()).put("active", true));
            }
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "PUT", V2 + "documents/([^/]+)", r -> replace(PassRoutes.list(state(r.user()), "documents"), "docKey", ((ObjectNode) r.json()).put("docKey", r.group(1))));
        PassRoutes.on(s, "DELETE", V2 + "documents/([^/]+)", r -> remove(PassRoutes.list(state(r.user()), "documents"), "docKey", r.group(1)));
        PassRoutes.on(s, "GET", V2 + "upload/url", r -> {
            String key = newKey(r.user());
            return StubServer.Response.ok(StubServer.JSON.createObjectNode().put("url", uploadUrl(key)).put("fileKey", key));
        });
        PassRoutes.on(s, "POST", V2 + "smart-card", r -> {
            String key = r.json().path("fileKey").asText();
            if (!uploads.containsKey(key)) return StubServer.Response.error(400, "No uploaded health card " + key);
            PassRoutes.list(state(r.user()), "health_cards").add(key);
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "POST", V2 + "smart-card/data", this::scanSmartCard);

        // presigned uploads (no access token: the URL is the permission)
        s.route("PUT", "/uploads/(.+)", r -> {
            uploads.put(r.group(1), r.body);
            return StubServer.Response.empty(200);
        });
        s.route("GET", "/uploads/(.+)", r -> uploads.containsKey(r.group(1))
                ? StubServer.Response.bytes(uploads.get(r.group(1)), "application/octet-stream")
                : StubServer.Response.error(404, "No such key"));
    }

    /** A user's vaccine state: doses, flu shots, exemptions, documents; tests seed "person" here. */
    public ObjectNode state(String kerb) {
        ObjectNode u = server.routes(PassRoutes.class).user(kerb);
        return u.has("vaccine") ? (ObjectNode) u.get("vaccine") : u.putObject("vaccine");
    }

    private ObjectNode family(String kerb) {
        return state(kerb).has("family") ? (ObjectNode) state(kerb).get("family") : state(kerb).putObject("family");
    }

    public ArrayNode vaccinations(String kerb) {
        return PassRoutes.list(state(kerb), "vaccinations");
    }

    private String newKey(String kerb) {
        return kerb + "/" + UUID.randomUUID();
    }

    private String uploadUrl(String key) {
        return server.apiUrl + "/uploads/" + key;
    }

    private static StubServer.Response found(JsonNode n) {
        return n == null ? StubServer.Response.error(404, "Not found") : StubServer.Response.ok(n);
    }

    private static JsonNode find(ArrayNode list, String field, String value) {
        for (JsonNode n : list) if (n.path(field).asText().equals(value)) return n;
        return null;
    }

    private static StubServer.Response replace(ArrayNode list, String field, ObjectNode item) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).path(field).asText().equals(item.path(field).asText())) {
                ((ObjectNode) list.get(i)).setAll(item);
                return StubServer.Response.ok(list.get(i));
            }
        return StubServer.Response.error(404, "No " + field + " " + item.path(field).asText());
    }

    private static StubServer.Response remove(ArrayNode list, String field, String value) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).path(field).asText().equals(value)) {
                list.remove(i);
                return StubServer.Response.empty(204);
            }
        return StubServer.Response.error(404, "No " + field + " " + value);
    }

    /** The person record a test stored for the user (mitId, personType), or null. */
    private ObjectNode person(String kerb) {
        JsonNode seeded = state(kerb).get("person");
        return seeded == null ? null : ((ObjectNode) seeded).deepCopy().put("krbName", kerb);
    }

    private JsonNode company(String guid) {
        JsonNode c = find(list("company"), "medical_vaccine_company_guid", guid);
        if (c == null) throw new IllegalArgumentException("Unknown vaccine company " + guid);
        return c;
    }

    private ObjectNode addDose(String kerb, String companyGuid, int shot, String on, String lot, String source) {
        LocalDate.parse(on.length() > 10 ? on.substring(0, 10) : on);
        JsonNode c = company(companyGuid);
        // Listed only once filled in, so a reader on another thread never sees a half-built dose.
        ObjectNode v = StubServer.JSON.createObjectNode();
        v.put("guid", UUID.randomUUID().toString()).put("mitId", kerb).put("active", true).put("status", "A")
                .put("shotNumber", shot).put("administeredOn", on).put("lotNumber", lot).put("source", source)
                .put("mitAdministered", false);
        v.putObject("company").put("id", companyGuid).put("companyName", c.path("company_name").asText())
                .put("number_of_shots", c.path("number_of_shots").asInt());
        vaccinations(kerb).add(v);
        return v;
    }

    private StubServer.Response addFlushot(StubServer.Request r) throws Exception {
        ObjectNode f = ((ObjectNode) r.json()).put("id", UUID.randomUUID().toString());
        String image = f.path("imageKey").asText("");
        if (!image.isEmpty() && !uploads.containsKey(image)) return StubServer.Response.error(400, "Not uploaded: " + image);
        LocalDate.parse(f.path("dateReceived").asText().substring(0, Math.min(10, f.path("dateReceived").asText().length())));
        PassRoutes.list(state(r.user()), "flushots").add(f);
        return StubServer.Response.json(201, f);
    }

    private StubServer.Response addExemption(StubServer.Request r) throws Exception {
        ObjectNode e = ((ObjectNode) r.json()).put("id", UUID.randomUUID().toString()).put("status", "P")
                .put("statusText", "Pending").put("submissionDate", LocalDate.now().toString()).put("krbName", r.user());
        PassRoutes.list(state(r.user()), "exemptions").add(e);
        return StubServer.Response.json(201, e);
    }

    private boolean covidComplete(String kerb) {
        for (JsonNode e : PassRoutes.list(state(kerb), "exemptions"))
            if ("A".equals(e.path("status").asText())) return true;
        Map<String, Integer> doses = new ConcurrentHashMap<>();
        for (JsonNode v : vaccinations(kerb)) {
            String c = v.path("company").path("id").asText();
            int n = doses.merge(c, 1, Integer::sum);
            if (n >= v.path("company").path("number_of_shots").asInt(1)) return true;
        }
        return false;
    }

    /** A flu season runs from August 1 to July 31. */
    private boolean fluComplete(String kerb) {
        LocalDate now = LocalDate.now();
        LocalDate seasonStart = LocalDate.of(now.getMonthValue() >= 8 ? now.getYear() : now.getYear() - 1, 8, 1);
        for (JsonNode f : PassRoutes.list(state(kerb), "flushots"))
            if (f.path("dateReceived").asText().compareTo(seasonStart.toString()) >= 0) return true;
        return false;
    }

    private ObjectNode icon(boolean done) {
        return StubServer.JSON.createObjectNode().put("icon", done ? "check-circle" : "exclamation-circle")
                .put("color", done ? "#2E7D32" : "#C62828").put("style", "solid");
    }

    private ObjectNode statusFlow(String kerb) {
        ObjectNode st = StubServer.JSON.createObjectNode();
        boolean covid = covidComplete(kerb), flu = fluComplete(kerb);
        st.put("actionRequired", !covid || !flu).put("allowCheckin", covid);
        ArrayNode reqs = st.putArray("requirements");
        reqs.addObject().put("type", "COVID").put("text", "COVID-19 vaccine").put("subtext", covid ? "Complete" : "Action required").set("icon", icon(covid));
        reqs.addObject().put("type", "FLU").put("text", "Flu shot").put("subtext", flu ? "Complete" : "Action required").set("icon", icon(flu));
        return st;
    }

    /** A booster: recorded with the booster type (2), or a shot beyond the company's number of shots. */
    private static boolean booster(JsonNode v) {
        return v.path("type").path("typeId").asInt() == 2 || v.path("shotNumber").asInt() > v.path("company").path("number_of_shots").asInt();
    }

    private ObjectNode typeStatus(String kerb, String type) {
        boolean covid = "COVID".equals(type);
        boolean done = covid ? covidComplete(kerb) : fluComplete(kerb);
        ObjectNode st = StubServer.JSON.createObjectNode();
        st.put("vaccineType", type).put("heading", done ? "Complete" : "Incomplete")
                .put("subheading", covid ? "COVID-19 vaccine" : "Flu shot").put("canRequestExemption", !done)
                .put("canDownload", covid && !vaccinations(kerb).isEmpty());
        st.set("icon", icon(done));
        st.putObject("button").put("style", "#3AB09E").put("enabled", true).put("text", covid ? "Add a dose" : "Add a flu shot");
        ArrayNode history = st.putArray("history");
        if (covid) {
            for (JsonNode v : vaccinations(kerb))
                history.addObject().put("id", v.path("guid").asText()).put("type", booster(v) ? "booster" : "vaccination")
                        .put("text", v.path("company").path("companyName").asText() + (booster(v) ? " booster" : " dose " + v.path("shotNumber").asInt()))
                        .put("subtext", v.path("source").asText()).put("date", v.path("administeredOn").asText()).set("icon", icon(true));
        } else {
            for (JsonNode f : PassRoutes.list(state(kerb), "flushots"))
                history.addObject().put("id", f.path("id").asText()).put("type", "flushot").put("text", "Flu shot")
                        .put("subtext", f.path("externalLocation").asText()).put("date", f.path("dateReceived").asText()).set("icon", icon(true));
        }
        for (JsonNode e : PassRoutes.list(state(kerb), "exemptions"))
            history.addObject().put("id", e.path("id").asText()).put("type", "exemption").put("text", "Exemption")
                    .put("subtext", e.path("statusText").asText()).put("date", e.path("submissionDate").asText()).set("icon", icon(false));
        if (!history.isEmpty()) st.put("date", history.get(history.size() - 1).path("date").asText());
        return st;
    }

    private ObjectNode v1Status(String kerb) {
        int shots = vaccinations(kerb).size();
        ObjectNode st = StubServer.JSON.createObjectNode();
        st.put("eligible", true).put("status", covidComplete(kerb) ? "completed" : shots > 0 ? "in_progress" : "not_started")
                .put("number_of_shots", shots).put("pre_screening_answered", state(kerb).has("prescreening"));
        st.putArray("course_progress");
        st.putArray("appointments");
        JsonNode booster = null;
        for (JsonNode v : vaccinations(kerb))
            if (booster(v)) booster = v;
        boolean exempt = false;
        for (JsonNode e : PassRoutes.list(state(kerb), "exemptions")) exempt |= "A".equals(e.path("status").asText());
        st.putObject("booster").put("received", booster != null).put("valid", booster != null || exempt)
                .put("received_on", booster == null ? "" : booster.path("administeredOn").asText())
                .put("due_date", "").put("in_grace", false).put("exemption", exempt)
                .put("message", booster != null ? "Booster received" : exempt ? "Exempt" : "Booster not received");
        return st;
    }

    /** A SMART Health Card QR ("shc:/" numeric JWS); each Immunization in it becomes a dose. */
    private StubServer.Response scanSmartCard(StubServer.Request r) throws Exception {
        String shc = r.json().path("shc").asText();
        if (!shc.startsWith("shc:/")) return StubServer.Response.error(400, "Not a SMART Health Card");
        StringBuilder jws = new StringBuilder();
        String digits = shc.substring(5);
        for (int i = 0; i + 1 < digits.length(); i += 2) jws.append((char) (Integer.parseInt(digits.substring(i, i + 2)) + 45));
        // Only the payload in parts[1] is read. The header and the signature in parts[0] and
        // parts[2] are never checked, whereas the SMART Health Cards framework has a verifier
        // check the issuer's ES256 signature against the issuer's published keys before it accepts
        // the immunizations.
        String[] parts = jws.toString().split("\\.");
        if (parts.length != 3) return StubServer.Response.error(400, "Not a SMART Health Card");
        Inflater inflater = new Inflater(true);
        inflater.setInput(Base64.getUrlDecoder().decode(parts[1]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && inflater.needsInput()) break;
            out.write(buf, 0, n);
        }
        JsonNode payload = StubServer.JSON.readTree(new String(out.toByteArray(), StandardCharsets.UTF_8));
        int added = 0;
        for (JsonNode e : payload.path("vc").path("credentialSubject").path("fhirBundle").path("entry")) {
            JsonNode res = e.path("resource");
            if (!"Immunization".equals(res.path("resourceType").asText())) continue;
            String code = res.path("vaccineCode").path("coding").path(0).path("code").asText();
            JsonNode company = find(list("company"), "medical_vaccine_company_guid", code);
            if (company == null) return StubServer.Response.error(400, "Unknown vaccine code " + code);
            added++;
            addDose(r.user(), code, added, res.path("occurrenceDateTime").asText(), res.path("lotNumber").asText(null), "smart-card");
        }
        if (added == 0) return StubServer.Response.error(400, "No immunizations in the card");
        return StubServer.Response.empty(201);
    }
}
