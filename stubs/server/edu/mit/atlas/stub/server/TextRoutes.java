/*
 * STAND-IN: the text service (/text-v1). Texts are stored per application id and language (by a
 * test, as the content editors would) and answered filtered by both.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextRoutes implements StubServer.Routes {

    /** Stored texts: appId, language, textId, assignmentTypeId, text. */
    public final List<JsonNode> texts = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", "/text-v1/texts", AtlasRoutes.authed(r -> {
            String appId = r.query.get("appId");
            String language = r.query.getOrDefault("language", "en");
            if (appId == null || appId.isEmpty()) return StubServer.Response.error(400, "appId is required");
            ArrayNode answer = StubServer.JSON.createArrayNode();
            for (JsonNode t : texts)
                if (t.path("appId").asText().equals(appId) && t.path("language").asText("en").equals(language))
                    answer.add(t);
            return StubServer.Response.ok(answer);
        }));
    }

    /** Stores a text of an application in a language. */
    public void put(String appId, String language, String textId, String text) {
        texts.add(AtlasRoutes.object().put("appId", appId).put("language", language).put("textId", textId)
                .put("assignmentTypeId", "label").put("text", text));
    }
}
