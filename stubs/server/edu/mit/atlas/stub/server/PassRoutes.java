/*
 * STAND-IN: the pass API (/pass-v1/pass/...) of the COVID-19 pass. Texts, features, questions,
 * waiver pages, buildings, queue times and trainings are what a test (or another client of the
 * service) stored; each user's waiver answer, attestation, symptoms report, hold, phone number and
 * user info are what the app posted. The access status is computed from them: a hold wins, then a
 * declined waiver, else access is granted when every required requirement is complete.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassRoutes implements StubServer.Routes {

    private static final String P = "/pass-v1/pass/";

    /** Data the whole service shares (seeded by tests). */
    public final ArrayNode texts = StubServer.JSON.createArrayNode();
    public final ArrayNode features = StubServer.JSON.createArrayNode();
    public final ArrayNode questions = StubServer.JSON.createArrayNode();
    public final ArrayNode waiverPages = StubServer.JSON.createArrayNode();
    /** Building access rows (kerberos, mit_id, building_key, building_name); each user gets its own. */
    public final ArrayNode buildings = StubServer.JSON.createArrayNode();
    public final ArrayNode queueTimes = StubServer.JSON.createArrayNode();
    /** The attestation's vaccine question (question_text, question_options, show_question, ...). */
    public final ObjectNode vaccineQuestion = StubServer.JSON.createObjectNode();
    /** Requirement ids the pass requires of everyone (acknowledge, attestation, training, medical). */
    public final List<String> required = new CopyOnWriteArrayList<>(List.of("acknowledge", "attestation"));

    /** Per-user state: what the app posted for that user, or a test stored for it. */
    private final Map<String, ObjectNode> users = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        on(s, "GET", P + "texts", r -> StubServer.Response.ok(texts));
        on(s, "GET", P + "features", r -> StubServer.Response.ok(features));
        on(s, "GET", P + "questions", r -> StubServer.Response.ok(questions));
        on(s, "GET", P + "waiver/text-all", r -> StubServer.Response.ok(waiverPages));
        on(s, "GET", P + "building_access", r -> {
            ArrayNode mine = StubServer.JSON.createArrayNode();
            for (JsonNode b : buildings) if (r.user().equals(b.path("kerberos").asText())) mine.add(b);
            return StubServer.Response.ok(mine);
        });
        on(s, "GET", P + "medical/queue_times", this::queueTimes);
        on(s, "GET", P + "access_status", r -> StubServer.Response.ok(status(user(r))));
        on(s, "PUT", P + "access_status", this::updateStatus);
        on(s, "POST", P + "attestations", this::attest);
        on(s, "POST", P + "waiver", r -> {
            user(r).set("waiver", r.json());
            return StubServer.Response.json(201, r.json());
        });
        on(s, "GET", P + "waiver", r -> answer(user(r).get("waiver")));
        on(s, "GET", P + "training_requirements", r -> StubServer.Response.ok(list(user(r), "trainings")));
        on(s, "GET", P + "medical/planning", r -> StubServer.Response.ok(
                StubServer.JSON.createObjectNode().set("items", list(user(r), "planning"))));
        on(s, "POST", P + "medical/planning", this::selectPlanning);
        on(s, "GET", P + "hold_info", r -> answer(user(r).get("hold_info")));
        on(s, "POST", P + "resident_confirmation", r -> {
            user(r).put("residing", "1".equals(r.query.get("residing")));
            return StubServer.Response.empty(201);
        });
        on(s, "GET", P + "questions_vaccine", r -> StubServer.Response.ok(vaccineQuestion.deepCopy().setAll(
                user(r).has("vaccine_question") ? (ObjectNode) user(r).get("vaccine_question") : StubServer.JSON.createObjectNode())));
        on(s, "POST", P + "questions_vaccine", this::answerVaccineQuestion);
        on(s, "POST", P + "report_symptoms", this::reportSymptoms);
        on(s, "POST", P + "user_info", r -> {
            user(r).set("user_info", r.json());
            return StubServer.Response.empty(201);
        });
        on(s, "GET", P + "user_info/phone", r -> answer(user(r).get("phone")));
        on(s, "PATCH", P + "user_info/phone", r -> {
            String phone = r.json().path("phone_number").asText("");
            if (!phone.matches("[0-9]{10}")) return StubServer.Response.error(400, "Invalid phone number");
            user(r).set("phone", StubServer.JSON.createObjectNode().put("phone_number", phone));
            return StubServer.Response.ok(user(r).get("phone"));
        });
    }

    /**
     * Registers a route that answers a request without a currently valid access token as the API
     * gateway answers an expired one (401, "The incoming token has expired").
     */
    static void on(StubServer s, String method, String path, StubServer.Handler h) {
        s.route(method, path, r -> r.user() == null ? StubServer.Response.error(401, "The incoming token has expired") : h.handle(r));
    }

    /** The state of the signed-in user of a request. */
    private ObjectNode user(StubServer.Request r) {
        return user(r.user());
    }

    /** The stored state of the named user (tests seed it, e.g. trainings, hold_info, phone). */
    public ObjectNode user(String kerb) {
        return users.computeIfAbsent(kerb, k -> StubServer.JSON.createObjectNode());
    }

    static ArrayNode list(ObjectNode node, String field) {
        return node.has(field) ? (ArrayNode) node.get(field) : node.putArray(field);
    }

    private static StubServer.Response answer(JsonNode stored) {
        return stored == null ? StubServer.Response.error(404, "Not found") : StubServer.Response.ok(stored);
    }

    /** Puts the user on hold (status e.g. medical_symptoms, reason e.g. positive_test or contact). */
    public void hold(String kerb, String status, String reason) {
        user(kerb).set("hold", StubServer.JSON.createObjectNode().put("status", status).put("reason", reason)
                .put("from", LocalDate.now().toString()));
    }

    /** The access status of a user as the pass computes it. */
    public ObjectNode status(ObjectNode u) {
        ObjectNode st = StubServer.JSON.createObjectNode();
        ArrayNode reqs = st.putArray("requirements");
        boolean complete = true;
        for (String id : List.of("acknowledge", "attestation", "training", "medical")) {
            boolean done = requirementDone(u, id);
            boolean req = required.contains(id);
            if (req && !done) complete = false;
            reqs.addObject().put("id", id).put("required", req).put("visible", req)
                    .put("status", done ? "complete" : "incomplete")
                    .put("last_completion", "attestation".equals(id) ? u.path("attested_on").asText(null) : null);
        }
        JsonNode hold = u.get("hold");
        String waiver = u.path("waiver").path("answer").asText("");
        if (hold != null) {
            st.put("status", hold.get("status").asText());
            st.put("hold_reason", hold.get("reason").asText());
            st.put("hold_from", hold.get("from").asText());
        } else {
            st.put("status", "decline".equals(waiver) ? "waiver_declined" : complete ? "access_granted" : "requirements_incomplete");
            st.put("hold_reason", "none");
        }
        String vaccine = u.path("vaccine_question").path("answer").asText(null);
        st.put("vaccine_status", vaccine);
        // The fully vaccinated are exempt from the testing cadence and may not retest.
        boolean fully = "fully".equals(vaccine);
        st.put("fully_vaccinated", fully);
        st.put("can_retest", !fully);
        st.put("is_override", u.path("is_override").asBoolean(false));
        return st;
    }

    private boolean requirementDone(ObjectNode u, String id) {
        switch (id) {
            case "acknowledge":
                return "accept".equals(u.path("waiver").path("answer").asText());
            case "attestation":
                return u.path("attested_on").asText().startsWith(LocalDate.now().toString());
            case "training":
                for (JsonNode t : list(u, "trainings"))
                    if (!t.path("completed").asBoolean()) return false;
                return true;
            default:
                return u.path("medical_negative_on").asText("").compareTo(LocalDate.now().minusDays(7).toString()) >= 0;
        }
    }

    /** A status id of 6 ends the hold (the user ends isolation or reports a mistaken report). */
    private StubServer.Response updateStatus(StubServer.Request r) throws Exception {
        ObjectNode u = user(r);
        int statusId = r.json().path("status_id").asInt();
        if (statusId != 6) return StubServer.Response.error(400, "Unknown status id " + statusId);
        u.remove("hold");
        return StubServer.Response.json(201, status(u));
    }

    /** The disqualifying answer to a disqualifying question puts the user on hold; else the day is attested. */
    private StubServer.Response attest(StubServer.Request r) throws Exception {
        ObjectNode u = user(r);
        boolean disqualified = false;
        for (JsonNode a : r.json().path("answers")) {
            JsonNode q = question(questions, a.path("id").asInt());
            if (q == null) return StubServer.Response.error(400, "Unknown question " + a.path("id").asInt());
            // The disqualifying answer is Yes to a "bad" question and No to a "good" one.
            if (q.path("disqualify").asBoolean() && a.path("checked").asBoolean() != "good".equals(q.path("style").asText())) disqualified = true;
        }
        if (disqualified) hold(r.user(), "medical_symptoms", "attestation");
        else u.put("attested_on", OffsetDateTime.now().format(MedicalRoutes.FULL_TZ));
        return StubServer.Response.ok(StubServer.JSON.createObjectNode().set("status", status(u)));
    }

    private static JsonNode question(JsonNode list, int id) {
        for (JsonNode q : list) {
            if (q.path("id").asInt() == id) return q;
            JsonNode f = question(q.path("follow_up_questions"), id);
            if (f != null) return f;
        }
        return null;
    }

    private StubServer.Response queueTimes(StubServer.Request r) {
        user(r);
        String type = r.query.get("medical_test_type");
        if (type == null) return StubServer.Response.ok(queueTimes);
        ArrayNode out = StubServer.JSON.createArrayNode();
        for (JsonNode q : queueTimes)
            if (q.path("unobserved_drop_off").asBoolean() || q.path("unobserved_pick_up").asBoolean()) out.add(q);
        return StubServer.Response.ok(out);
    }

    private StubServer.Response selectPlanning(StubServer.Request r) throws Exception {
        JsonNode body = r.json();
        String date = body.path("planned_date_time").asText();
        for (JsonNode item : list(user(r), "planning"))
            if (item.path("action_date").asText().startsWith(date.length() >= 10 ? date.substring(0, 10) : date))
                ((ObjectNode) item).put("selected", body.path("selected").asBoolean());
        return StubServer.Response.ok(StubServer.JSON.createObjectNode().set("items", list(user(r), "planning")));
    }

    private StubServer.Response answerVaccineQuestion(StubServer.Request r) throws Exception {
        ObjectNode u = user(r);
        JsonNode body = r.json();
        ObjectNode q = u.has("vaccine_question") ? (ObjectNode) u.get("vaccine_question") : u.putObject("vaccine_question");
        q.put("answer", body.path("answer").asText());
        q.put("reason_id", body.path("reason").asInt(0));
        return StubServer.Response.empty(201);
    }

    private StubServer.Response reportSymptoms(StubServer.Request r) throws Exception {
        ObjectNode u = user(r);
        boolean symptoms = r.json().path("has_symptoms").asBoolean();
        u.put("has_symptoms", symptoms);
        if (symptoms) hold(r.user(), "medical_symptoms", "symptoms");
        return StubServer.Response.empty(201);
    }
}
