/*
 * STAND-IN: the medical API (/medical-v1/...): test results (stored by a test, or added by a
 * reported positive test), result PDFs made from the stored result, unobserved test kits the app
 * submits, close contacts and contact-tracing contacts. A reported positive test or close contact
 * puts the user's pass on hold (PassRoutes).
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Serves the medical endpoints for the calling user. It keeps every piece of per-user state
 * (results, the unobserved kit, the close-contact date, and contacts per case guid) as JSON under
 * a "medical" object inside that user's PassRoutes state, so both route sets share one store.
 * register sets the server through which that state is reached. A self-reported positive test and
 * a close contact each call PassRoutes.hold. Kit status comes from the kit's submitted_on day and
 * the open drop-off entries in PassRoutes.queueTimes, and result PDFs are written by hand as a
 * minimal one-page document.
 */
public class MedicalRoutes implements StubServer.Routes {

    private static final String M = "/medical-v1/";
    /** The date-time form the app's mappers read (its DateHelper.DATE_FULL_TZ). */
    static final DateTimeFormatter FULL_TZ = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        PassRoutes.on(s, "GET", M + "tests/results", r -> StubServer.Response.ok(results(r.user())));
        PassRoutes.on(s, "GET", M + "tests/result/pdf", this::resultPdf);
        PassRoutes.on(s, "POST", M + "tests/manual_positive", this::manualPositive);
        PassRoutes.on(s, "POST", M + "contact_tracing/close_contact", r -> {
            String date = r.json().path("date").asText();
            LocalDate.parse(date);
            state(r.user()).put("close_contact_on", date);
            pass().hold(r.user(), "medical_symptoms", "contact");
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "POST", M + "unobserved/complete", this::submitKit);
        PassRoutes.on(s, "DELETE", M + "unobserved/complete", r -> {
            JsonNode kit = state(r.user()).get("kit");
            if (kit == null || !kit.path("pending").asBoolean()) return StubServer.Response.error(404, "No pending test");
            state(r.user()).remove("kit");
            return StubServer.Response.empty(204);
        });
        PassRoutes.on(s, "GET", M + "unobserved/status", r -> StubServer.Response.ok(unobservedStatus(r.user())));
        PassRoutes.on(s, "GET", M + "contact_tracing", r -> StubServer.Response.ok(PassRoutes.list(state(r.user()), "cases")));
        PassRoutes.on(s, "GET", M + "contact_tracing/([^/]+)/contact", r -> StubServer.Response.ok(contacts(r.user(), r.group(1))));
        PassRoutes.on(s, "DELETE", M + "contact_tracing/([^/]+)/contact", r -> {
            String guid = r.json().path("contact_guid").asText();
            return removeByField(contacts(r.user(), r.group(1)), "contact_guid", guid)
                    ? StubServer.Response.empty(204) : StubServer.Response.error(404, "No contact " + guid);
        });
        PassRoutes.on(s, "POST", M + "contact_tracing/([^/]+)/contact_suggest", r -> {
            ObjectNode c = (ObjectNode) r.json();
            c.put("contact_guid", UUID.randomUUID().toString()).put("case_guid", r.group(1));
            contacts(r.user(), r.group(1)).add(c);
            return StubServer.Response.empty(201);
        });
        PassRoutes.on(s, "PUT", M + "contact_tracing/([^/]+)/contact_suggest", r -> {
            ObjectNode c = (ObjectNode) r.json();
            if (!removeByField(contacts(r.user(), r.group(1)), "contact_guid", c.path("contact_guid").asText()))
                return StubServer.Response.error(404, "No contact");
            contacts(r.user(), r.group(1)).add(c);
            return StubServer.Response.empty(204);
        });
    }

    private PassRoutes pass() {
        return server.routes(PassRoutes.class);
    }

    /** The user's medical state; kept with the user's pass state. */
    private ObjectNode state(String kerb) {
        ObjectNode u = pass().user(kerb);
        return u.has("medical") ? (ObjectNode) u.get("medical") : u.putObject("medical");
    }

    /** The user's test results (Covid19TestResultDto JSON), newest first as stored. */
    public ArrayNode results(String kerb) {
        return PassRoutes.list(state(kerb), "results");
    }

    private ArrayNode contacts(String kerb, String caseGuid) {
        ObjectNode all = state(kerb).has("contacts") ? (ObjectNode) state(kerb).get("contacts") : state(kerb).putObject("contacts");
        return all.has(caseGuid) ? (ArrayNode) all.get(caseGuid) : all.putArray(caseGuid);
    }

    static boolean removeByField(ArrayNode list, String field, String value) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).path(field).asText().equals(value)) {
                list.remove(i);
                return true;
            }
        return false;
    }

    private StubServer.Response manualPositive(StubServer.Request r) throws Exception {
        JsonNode body = r.json();
        // The app shows a result's day in UTC: the chosen day at UTC midnight keeps it.
        String date = LocalDate.parse(body.path("date").asText()).atStartOfDay(ZoneOffset.UTC).format(FULL_TZ);
        results(r.user()).insertObject(0).put("test_guid", UUID.randomUUID().toString()).put("test_date", date)
                .put("result", "P").put("test_type_id", body.path("test_type_id").asInt())
                .put("can_download", false).put("test_company", "self-reported");
        pass().hold(r.user(), "medical_symptoms", "positive_test");
        return StubServer.Response.empty(201);
    }

    private StubServer.Response resultPdf(StubServer.Request r) {
        String guid = r.query.containsKey("proof_guid") ? r.query.get("proof_guid") : r.query.get("test_guid");
        for (JsonNode t : results(r.user()))
            if (t.path("test_guid").asText().equals(guid))
                return StubServer.Response.bytes(pdf("Test " + guid + " of " + t.path("test_date").asText()
                        + ": " + t.path("result").asText()), "application/pdf");
        return StubServer.Response.error(404, "No result " + guid);
    }

    private StubServer.Response submitKit(StubServer.Request r) throws Exception {
        String barcode = r.json().path("barcode").asText();
        if (!barcode.matches("D-[0-9]{10}")) return StubServer.Response.error(400, "Invalid barcode " + barcode);
        // The kit sent as pending when the swab screen opens is completed by the next submission.
        JsonNode kit = state(r.user()).get("kit");
        if (!unobservedStatus(r.user()).path("canSubmit").asBoolean() && !(kit.path("pending").asBoolean() && kit.path("barcode").asText().equals(barcode)))
            return StubServer.Response.error(409, "A test was already submitted today");
        state(r.user()).putObject("kit").put("barcode", barcode)
                .put("pending", "true".equals(r.query.get("pending"))).put("submitted_on", LocalDate.now().toString());
        return StubServer.Response.empty(201);
    }

    /** One kit a day; drop-off is open when a drop-off location is open; user info must be given once. */
    private ObjectNode unobservedStatus(String kerb) {
        JsonNode kit = state(kerb).get("kit");
        boolean today = kit != null && LocalDate.now().toString().equals(kit.path("submitted_on").asText());
        boolean open = false;
        for (JsonNode q : pass().queueTimes)
            if (q.path("unobserved_drop_off").asBoolean() && q.path("is_open").asBoolean()) open = true;
        ObjectNode st = StubServer.JSON.createObjectNode();
        st.put("canSubmit", !today);
        st.put("nextMedicalTestDate", (today ? OffsetDateTime.now().plusDays(1) : OffsetDateTime.now()).format(FULL_TZ));
        st.put("barcode", kit == null ? null : kit.path("barcode").asText());
        st.put("isOpen", open);
        st.put("requireUserInfoUpdate", !pass().user(kerb).has("user_info"));
        st.put("canCancelSubmittedTest", kit != null && kit.path("pending").asBoolean());
        return st;
    }

    /** A one-page PDF document showing the given line of text. */
    static byte[] pdf(String text) {
        String safe = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 12 Tf 50 750 Td (" + safe + ") Tj ET";
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>");
        objs.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
