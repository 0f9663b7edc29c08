/*
 * STAND-IN: the card-printing kiosk service (/unicard-kiosk-v1). Kiosk locations and which users
 * may print a card are stored by a test (as the card office would); a user's printing credential
 * is created on request, valid for `validityMinutes`, and rendered as a QR code image of its code.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class KioskRoutes implements StubServer.Routes {

    private static final String P = "/unicard-kiosk-v1/";

    public final ArrayNode kiosks = StubServer.JSON.createArrayNode();
    /** Users the card office allows to print a card. */
    public final Set<String> mayPrint = ConcurrentHashMap.newKeySet();
    public volatile int validityMinutes = 60;
    /** Each user's current credential: code, cardType, expiresAt. */
    public final Map<String, ObjectNode> credentials = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("GET", P + "kiosks", AtlasRoutes.authed(r -> StubServer.Response.ok(kiosks)));
        s.route("POST", P + "can-credential", AtlasRoutes.authed(r ->
                StubServer.Response.ok(AtlasRoutes.object().put("can", mayPrint.contains(r.user())))));
        s.route("POST", P + "check-credential", AtlasRoutes.authed(r -> {
            ObjectNode c = current(r.user());
            return c == null ? StubServer.Response.error(404, "No valid credential") : StubServer.Response.ok(view(c));
        }));
        s.route("POST", P + "create-credential", AtlasRoutes.authed(r -> {
            if (!mayPrint.contains(r.user())) return StubServer.Response.error(403, "Not allowed to print a card");
            ObjectNode c = AtlasRoutes.object().put("code", UUID.randomUUID().toString()).put("cardType", "MIT ID")
                    .put("expiresAt", OffsetDateTime.now().plusMinutes(validityMinutes).withNano(0)
                            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            credentials.put(r.user(), c);
            return StubServer.Response.json(201, view(c));
        }));
        s.route("POST", P + "render-credential", AtlasRoutes.authed(r -> {
            ObjectNode c = current(r.user());
            if (c == null) return StubServer.Response.error(404, "No valid credential");
            if (!r.json().path("image").asBoolean(false)) return StubServer.Response.error(400, "Only images are rendered");
            return new StubServer.Response(201, qrPng(c.get("code").asText(), 240), "image/png");
        }));
    }

    /** Adds a kiosk location; `location` is "longitude,latitude", as the app reads it. */
    public void kiosk(String id, String description, String location) {
        kiosks.addObject().put("id", id).put("description", description).put("location", location)
                .put("printerGuid", UUID.nameUUIDFromBytes(id.getBytes()).toString());
    }

    private ObjectNode current(String user) {
        ObjectNode c = credentials.get(user);
        if (c == null) return null;
        return OffsetDateTime.parse(c.get("expiresAt").asText()).isAfter(OffsetDateTime.now()) ? c : null;
    }

    private static ObjectNode view(ObjectNode c) {
        return AtlasRoutes.object().put("cardType", c.get("cardType").asText()).put("expiresAt", c.get("expiresAt").asText());
    }

    /** A PNG of a QR code of the text. */
    static byte[] qrPng(String text, int size) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++)
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
