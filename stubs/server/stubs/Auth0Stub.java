// Stand-in for the Auth0 sign-in service, which is not rebuilt here: only what SDK 1.29.0 calls in the app's login flow.
// One JDK HttpServer on 127.0.0.1:port. The browser opens GET /authorize (an email form, then a 302 back to
// redirect_uri with a one-time code); the SDK then calls POST /oauth/token (JSON body; a form body is accepted too),
// GET /.well-known/jwks.json (the app sets OIDC conformant, so the SDK always checks an RS256 signature against
// these keys), GET /userinfo and GET /api/v2/users/{id}. Codes, tokens and the signing key live in memory only.
// Everything else answers 404.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Lets whoever types an email sign in as that user: unlike Auth0 there is no password, one-time
 * code, connection choice or consent step, and since the signing key is made anew for each
 * instance, ID tokens from an earlier instance no longer verify against its key set.
 */
public class Auth0Stub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();
    // The SDK's Gson reads created_at with exactly this pattern.
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final String issuer; // "http://127.0.0.1:PORT/", what the SDK expects in iss
    /**
     * Auth0 keeps a tenant's signing key until it is rotated; here each instance makes its own
     * 2048-bit RSA pair and random kid.
     */
    private final KeyPair keys = rsaKeys();
    private final String kid = random(8);
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>(); // code -> grant
    private final Map<String, String> tokens = new ConcurrentHashMap<>();  // access token -> email
    private final Map<String, String> created = new ConcurrentHashMap<>(); // email -> first sign-in

    public Auth0Stub(int port) throws IOException {
        issuer = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            if (get && path.equals("/authorize")) authorize(ex);
            else if ("POST".equals(ex.getRequestMethod()) && path.equals("/oauth/token")) token(ex);
            else if (get && path.equals("/.well-known/jwks.json")) jwks(ex);
            else if (get && path.equals("/userinfo")) userInfo(ex);
            else if (get && path.startsWith("/api/v2/users/")) user(ex, path.substring("/api/v2/users/".length()));
            else json(ex, 404, err("not_found", "Not found"));
        } catch (RuntimeException e) {
            json(ex, 500, err("server_error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // GET /authorize: without login_hint an email form that resubmits every parameter; with it a code and a 302.
    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String redirect = q.get("redirect_uri"), state = q.get("state"), challenge = q.get("code_challenge");
        if (blank(redirect) || blank(state) || blank(challenge) || blank(q.get("client_id"))
                || !"code".equals(q.get("response_type")) || !"S256".equals(q.getOrDefault("code_challenge_method", "S256"))) {
            json(ex, 400, err("invalid_request", "client_id, redirect_uri, state, response_type=code and an S256 code_challenge are required"));
            return;
        }
        // Auth0 uses login_hint only to prefill its login page; here any non-blank value signs
        // that email in at once.
        String email = q.get("login_hint");
        if (blank(email)) {
            StringBuilder page = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Sign in</title></head>"
                    + "<body><h1>Sign in</h1><form method=\"get\" action=\"/authorize\">"
                    + "<label>Email <input type=\"email\" name=\"login_hint\" required autofocus></label>\n");
            q.forEach((k, v) -> page.append("<input type=\"hidden\" name=\"").append(html(k))
                    .append("\" value=\"").append(html(v)).append("\">\n"));
            send(ex, 200, "text/html; charset=utf-8", page.append("<button type=\"submit\">Continue</button></form></body></html>").toString());
            return;
        }
        Map<String, String> grant = new HashMap<>(q);
        grant.put("email", email.trim().toLowerCase(Locale.ROOT));
        String code = random(24);
        codes.put(code, grant);
        ex.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?")
                + "code=" + enc(code) + "&state=" + enc(state));
        send(ex, 302, "text/plain; charset=utf-8", "");
    }

    // POST /oauth/token: authorization_code grant with PKCE; the code works once.
    private void token(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        Map<String, String> p;
        try {
            p = body.startsWith("{") ? jsonStrings(body) : form(body);
        } catch (RuntimeException e) {
            json(ex, 400, err("invalid_request", "Malformed body"));
            return;
        }
        // Auth0 also accepts grants such as refresh_token and client_credentials; here they get
        // unsupported_grant_type, and no refresh_token is ever returned.
        if (!"authorization_code".equals(p.get("grant_type"))) {
            json(ex, 400, err("unsupported_grant_type", "Only authorization_code is supported"));
            return;
        }
        if (blank(p.get("code")) || blank(p.get("code_verifier")) || blank(p.get("client_id"))) {
            json(ex, 400, err("invalid_request", "code, code_verifier and client_id are required"));
            return;
        }
        Map<String, String> g = codes.remove(p.get("code"));
        if (g == null) {
            json(ex, 403, err("invalid_grant", "Invalid authorization code"));
            return;
        }
        if (!g.get("client_id").equals(p.get("client_id")) || !g.get("redirect_uri").equals(p.get("redirect_uri"))) {
            json(ex, 403, err("invalid_grant", "client_id or redirect_uri does not match the authorization request"));
            return;
        }
        if (!B64.encodeToString(sha256(p.get("code_verifier"))).equals(g.get("code_challenge"))) {
            json(ex, 403, err("invalid_grant", "Failed to verify code verifier"));
            return;
        }
        String email = g.get("email");
        created.putIfAbsent(email, DATE.format(Instant.now()));
        long now = Instant.now().getEpochSecond();
        Map<String, Object> claims = profile(email, false);
        claims.put("iss", issuer);
        claims.put("aud", g.get("client_id"));
        claims.put("iat", now);
        claims.put("exp", now + 3600);
        claims.put("auth_time", now);
        if (g.get("nonce") != null) claims.put("nonce", g.get("nonce"));
        String access = random(32);
        tokens.put(access, email);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("access_token", access);
        out.put("id_token", jwt(claims));
        out.put("scope", g.getOrDefault("scope", "openid"));
        out.put("expires_in", 86400);
        out.put("token_type", "Bearer");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        json(ex, 200, out);
    }

    private void jwks(HttpExchange ex) throws IOException {
        RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("kty", "RSA");
        key.put("use", "sig");
        key.put("alg", "RS256");
        key.put("kid", kid);
        key.put("n", B64.encodeToString(unsigned(pub.getModulus())));
        key.put("e", B64.encodeToString(unsigned(pub.getPublicExponent())));
        json(ex, 200, Map.of("keys", List.of(key)));
    }

    // GET /userinfo: OIDC claims; the SDK's UserProfile falls back to "sub" for getId().
    private void userInfo(HttpExchange ex) throws IOException {
        String email = bearer(ex);
        if (email == null) json(ex, 401, err("unauthorized", "Invalid or missing access token"));
        else json(ex, 200, profile(email, false));
    }

    // GET /api/v2/users/{id}: Management API shape (user_id, identities...), only for the token's own user.
    private void user(HttpExchange ex, String id) throws IOException {
        // Auth0's Management API wants an access token issued for that API; here the opaque token
        // from /oauth/token is accepted.
        String email = bearer(ex);
        if (email == null) json(ex, 401, mgmt(401, "Unauthorized", "Invalid token"));
        else if (id.equals(userId(email))) json(ex, 200, profile(email, true));
        else if (created.keySet().stream().anyMatch(e -> userId(e).equals(id))) json(ex, 403, mgmt(403, "Forbidden", "You may only read your own user"));
        else json(ex, 404, mgmt(404, "Not Found", "The user does not exist."));
    }

    private Map<String, Object> profile(String email, boolean management) {
        String id = userId(email), stamp = created.getOrDefault(email, DATE.format(Instant.now()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(management ? "user_id" : "sub", id);
        m.put("email", email);
        m.put("email_verified", true);
        m.put("name", email);
        m.put("nickname", email.substring(0, Math.max(1, email.indexOf('@'))));
        // Auth0 fills picture with an avatar image URL; this path lies on this server, which
        // answers it with 404.
        m.put("picture", issuer + "picture/" + id.substring(id.indexOf('|') + 1) + ".png");
        m.put("updated_at", stamp);
        if (management) {
            m.put("created_at", stamp);
            Map<String, Object> identity = new LinkedHashMap<>();
            identity.put("user_id", id.substring(id.indexOf('|') + 1));
            identity.put("provider", "email");
            identity.put("connection", "email");
            identity.put("isSocial", false);
            m.put("identities", List.of(identity));
        }
        return m;
    }

    private String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? tokens.get(h.substring(7).trim()) : null;
    }

    private String jwt(Map<String, Object> claims) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("alg", "RS256");
        header.put("typ", "JWT");
        header.put("kid", kid);
        String input = B64.encodeToString(GSON.toJson(header).getBytes(UTF_8)) + "."
                + B64.encodeToString(GSON.toJson(claims).getBytes(UTF_8));
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(keys.getPrivate());
            s.update(input.getBytes(UTF_8));
            return input + "." + B64.encodeToString(s.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stable id per email: "email|" + 24 hex digits of its SHA-256. */
    private static String userId(String email) {
        StringBuilder hex = new StringBuilder("email|");
        for (byte b : Arrays.copyOf(sha256(email), 12)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static Map<String, String> err(String error, String description) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("error_description", description);
        return m;
    }

    private static Map<String, Object> mgmt(int status, String error, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", status);
        m.put("error", error);
        m.put("message", message);
        return m;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static Map<String, String> jsonStrings(String body) {
        Map<String, String> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : GSON.fromJson(body, JsonObject.class).entrySet())
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unsigned(BigInteger n) {
        byte[] b = n.toByteArray();
        return b.length > 1 && b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return B64.encodeToString(b);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
