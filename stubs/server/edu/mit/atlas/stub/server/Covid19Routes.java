/*
 * STAND-IN: the COVID-19 API (/covid19-v1/): the vaccine prescreening family (family members added,
 * changed and removed by the app; relationship and job-role choices stored by a test) and the
 * user's travel arrangements.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.UUID;

public class Covid19Routes implements StubServer.Routes {

    private static final String C = "/covid19-v1/";

    public final ArrayNode relationshipTypes = StubServer.JSON.createArrayNode();
    public final ArrayNode jobRoleTypes = StubServer.JSON.createArrayNode();
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        PassRoutes.on(s, "GET", C + "travel", r -> StubServer.Response.ok(travel(r.user())));
        PassRoutes.on(s, "POST", C + "travel", r -> {
            if (r.query.containsKey("travel_guid")) return StubServer.Response.error(405, "Use PATCH to cancel");
            ObjectNode t = ((ObjectNode) r.json()).put("travel_guid", UUID.randomUUID().toString());
            travel(r.user()).add(t);
            return StubServer.Response.json(201, t);
        });
        PassRoutes.on(s, "PUT", C + "travel", r -> {
            ObjectNode t = (ObjectNode) r.json();
            String guid = r.query.getOrDefault("travel_guid", t.path("travel_guid").asText());
            for (JsonNode f : travel(r.user()))
                if (f.path("travel_guid").asText().equals(guid)) {
                    ((ObjectNode) f).setAll(t.put("travel_guid", guid));
                    return StubServer.Response.json(201, f);
                }
            return StubServer.Response.error(404, "No travel " + guid);
        });
        PassRoutes.on(s, "PATCH", C + "travel", r -> {
            String guid = r.query.get("travel_guid");
            return MedicalRoutes.removeByField(travel(r.user()), "travel_guid", guid)
                    ? StubServer.Response.empty(204) : StubServer.Response.error(404, "No travel " + guid);
        });
        PassRoutes.on(s, "GET", C + "person/relationship_type", r -> StubServer.Response.ok(relationshipTypes));
        PassRoutes.on(s, "GET", C + "person/job_role_type", r -> StubServer.Response.ok(jobRoleTypes));
        PassRoutes.on(s, "GET", C + "person", r -> {
            ArrayNode out = StubServer.JSON.createArrayNode();
            out.addObject().put("person_guid", r.user()).put("kerb_name", r.user()).put("main_person", true);
            out.addAll(family(r.user()));
            return StubServer.Response.ok(out);
        });
        PassRoutes.on(s, "POST", C + "person", r -> {
            ObjectNode p = (ObjectNode) r.json();
            if (p.path("first_name").asText("").isEmpty() || p.path("last_name").asText("").isEmpty())
                return StubServer.Response.error(400, "First and last name are required");
            p.put("person_guid", UUID.randomUUID().toString()).put("main_person", false).put("main_person_guid", r.user());
            family(r.user()).add(p);
            return StubServer.Response.json(201, p);
        });
        PassRoutes.on(s, "PUT", C + "person", r -> {
            ObjectNode p = (ObjectNode) r.json();
            for (JsonNode f : family(r.user()))
                if (f.path("person_guid").asText().equals(p.path("person_guid").asText())) {
                    ((ObjectNode) f).setAll(p);
                    return StubServer.Response.json(201, f);
                }
            return StubServer.Response.error(404, "No family member " + p.path("person_guid").asText());
        });
        PassRoutes.on(s, "DELETE", C + "person", r -> {
            String guid = r.json().path("person_guid").asText();
            ArrayNode fam = family(r.user());
            for (int i = 0; i < fam.size(); i++)
                if (fam.get(i).path("person_guid").asText().equals(guid)) {
                    fam.remove(i);
                    return StubServer.Response.empty(204);
                }
            return StubServer.Response.error(404, "No family member " + guid);
        });
    }

    private ArrayNode travel(String kerb) {
        return PassRoutes.list(server.routes(PassRoutes.class).user(kerb), "travel");
    }

    /** The family members the user added. */
    public ArrayNode family(String kerb) {
        return PassRoutes.list(server.routes(PassRoutes.class).user(kerb), "family");
    }
}
