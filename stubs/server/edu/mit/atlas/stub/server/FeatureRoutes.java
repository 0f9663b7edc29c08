/*
 * STAND-IN: the feature service (/feature-v1). Device registration stores each device the app
 * describes and answers with the maintenance flag, the supported app versions and the feature
 * lists that a test (or another client of the service) stored; version information is answered
 * from the releases stored per version.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeatureRoutes implements StubServer.Routes {

    private static final String P = "/feature-v1/";

    /** Service-wide state, stored by tests. */
    public volatile boolean maintMode;
    public final List<String> supportedVersions = new CopyOnWriteArrayList<>();
    /** Feature lists per app version, e.g. "1.11.7" -> [covid19, mobileid, kiosk]. */
    public final Map<String, List<String>> features = new ConcurrentHashMap<>();
    /** Release information per app version. */
    private final Map<String, ObjectNode> releases = new ConcurrentHashMap<>();

    /** Registered devices by uuid: what the app posted, with the user who posted it. */
    public final Map<String, ObjectNode> devices = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("POST", P + "devices", AtlasRoutes.authed(this::registerDevice));
        s.route("GET", P + "versions/([^/]+)", AtlasRoutes.authed(r -> {
            ObjectNode release = releases.get(r.group(1));
            return release == null ? StubServer.Response.error(404, "Unknown version " + r.group(1))
                    : StubServer.Response.ok(release);
        }));
    }

    private StubServer.Response registerDevice(StubServer.Request r) throws Exception {
        ObjectNode device = (ObjectNode) r.json();
        // A device without an id (an emulator may have none) is kept under its user.
        String uuid = device.path("uuid").asText("");
        if (uuid.isEmpty()) uuid = r.user();
        device.put("user", r.user());
        devices.put(uuid, device);

        ObjectNode answer = StubServer.JSON.createObjectNode();
        answer.put("maintMode", maintMode);
        ArrayNode versions = answer.putArray("supported_versions");
        supportedVersions.forEach(versions::add);
        ArrayNode supported = answer.putArray("supported_features");
        features.forEach((version, list) -> {
            ObjectNode f = supported.addObject().put("version", version);
            ArrayNode names = f.putArray("feature_list");
            list.forEach(names::add);
        });
        return StubServer.Response.json(201, answer);
    }

    /** Stores the release of an app version: notes, date (yyyy-MM-dd), maintenance and feature values. */
    public void release(String version, String notes, String date, boolean maint, String... featureValues) {
        ObjectNode release = StubServer.JSON.createObjectNode()
                .put("release_notes", notes).put("release_date", date).put("maintMode", maint);
        ArrayNode values = release.putArray("feature_value");
        for (String v : featureValues) values.addObject().put("value", v);
        releases.put(version, release);
    }

    /** The device registered under a uuid, or null. */
    public JsonNode device(String uuid) {
        return devices.get(uuid);
    }
}
