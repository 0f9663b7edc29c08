/*
 * STAND-IN: the sign-in service (an OAuth 2 server of the Cognito kind) for local runs and tests.
 * /oauth2/authorize signs the named user in and redirects to redirect_uri with a one-time code;
 * /oauth2/token exchanges that code, or a refresh token, for tokens when the client id and secret
 * of config.json come with it; /oauth2/userInfo answers for the access token's user.
 */
package edu.mit.atlas.stub.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthRoutes implements StubServer.Routes {

    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        try {
            for (JsonNode c : StubServer.JSON.readTree(new File("src/main/assets/config.json")).get("configs")) {
                clients.put(c.get("client_id").asText(), c.get("client_secret").asText());
                clients.put(c.get("client_id_secondary").asText(), c.get("client_secret_secondary").asText());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.authRoute("GET", "/oauth2/authorize", this::authorize);
        server.authRoute("POST", "/oauth2/token", this::token);
        server.authRoute("GET", "/oauth2/userInfo", this::userInfo);
        // Cognito's logout redirects to the logout URI it is given; this stub only answers an
        // empty 200.
        server.authRoute("GET", "/logout", r -> StubServer.Response.empty(200));
    }

    /** Signs `username` in, as the sign-in page does, and redirects with a fresh code. */
    private StubServer.Response authorize(StubServer.Request r) {
        String user = r.query.get("username");
        // Cognito shows its hosted sign-in page and checks redirect_uri against the client's
        // callback URLs. This stub instead signs in the username query parameter at once and
        // redirects to whatever redirect_uri came with it.
        if (user == null || user.isEmpty() || !clients.containsKey(r.query.getOrDefault("client_id", "")))
            return StubServer.Response.error(400, "invalid_request");
        String code = UUID.randomUUID().toString();
        codes.put(code, user);
        return StubServer.Response.empty(302).header("Location", r.query.get("redirect_uri") + "?code=" + code);
    }

    private StubServer.Response token(StubServer.Request r) {
        Map<String, String> form = r.form();
        if (!clientAuthorized(r.header("Authorization"), form.get("client_id")))
            return StubServer.Response.error(401, "invalid_client");
        String user;
        boolean refresh = "refresh_token".equals(form.get("grant_type"));
        if ("authorization_code".equals(form.get("grant_type"))) {
            user = codes.remove(String.valueOf(form.get("code")));
        } else if (refresh) {
            user = refreshTokens.get(String.valueOf(form.get("refresh_token")));
        } else {
            return StubServer.Response.error(400, "unsupported_grant_type");
        }
        if (user == null)
            return StubServer.Response.error(400, "invalid_grant");
        return StubServer.Response.ok(issue(user, !refresh));
    }

    private StubServer.Response userInfo(StubServer.Request r) {
        String user = userOfAccessToken(r.header("Authorization"));
        if (user == null)
            return StubServer.Response.error(401, "Access Token has expired");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("sub", UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString());
        info.put("username", user);
        info.put("email", user + "@mit.edu");
        info.put("given_name", capital(user));
        info.put("family_name", "Tester");
        info.put("name", capital(user) + " Tester");
        return StubServer.Response.ok(info);
    }

    /** Issues tokens for `user`; a refresh grant keeps its refresh token, as Cognito does. */
    public Map<String, Object> issue(String user, boolean withRefreshToken) {
        Map<String, Object> tokens = new LinkedHashMap<>();
        // Cognito issues signed JWTs as access and ID tokens; this stub issues random strings. An
        // access token issued here stays valid for good, though expires_in reports 3600 seconds.
        String access = "access-" + UUID.randomUUID();
        accessTokens.put(access, user);
        tokens.put("access_token", access);
        tokens.put("id_token", "id-" + UUID.randomUUID());
        tokens.put("token_type", "Bearer");
        tokens.put("expires_in", 3600);
        if (withRefreshToken) {
            String refresh = "refresh-" + UUID.randomUUID();
            refreshTokens.put(refresh, user);
            tokens.put("refresh_token", refresh);
        }
        return tokens;
    }

    /** The user of an Authorization header value: a raw access token or "Bearer <token>". */
    public String userOfAccessToken(String header) {
        if (header == null) return null;
        String token = header.startsWith("Bearer ") ? header.substring(7) : header;
        return accessTokens.get(token.trim());
    }

    private boolean clientAuthorized(String header, String clientId) {
        if (header == null || !header.startsWith("Basic ")) return false;
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        if (colon < 0) return false;
        String id = pair.substring(0, colon);
        return id.equals(clientId) && pair.substring(colon + 1).equals(clients.get(id));
    }

    private static String capital(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
