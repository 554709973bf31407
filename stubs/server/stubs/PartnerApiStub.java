// Stand-in for the partner API and the login service, which can't be had here.
// One JDK HttpServer on 127.0.0.1 (ephemeral port) serves the paths the app calls.
// The store is seeded from a JSON data file (partner-data.json), kept in memory and guarded by this
// object's lock. Unknown paths, partners, products and pictures answer 404; malformed bodies 400.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PartnerApiStub {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] TEXT = {"name", "email", "image", "ph", "location", "country", "paintingtype",
            "aboutme", "partnerID", "currency", "currency_symbol"};
    private static final String[] FLAGS = {"isAlreadyExists", "isCurrencyUpdated", "isPaymentInfoUpdated",
            "isSlideShow", "isWelcomeScreenShow", "isTermsAcceptance"};
    private static final String[] SCREEN = {"isAlreadyExists", "isSlideShow", "isWelcomeScreenShow", "isTermsAcceptance"};
    private static final String[] FORM = {"name", "aboutme", "paintingtype", "country", "location", "phone"};
    private static final String[] PROFILE_EDIT = {"email", "name", "aboutme", "paintingtype", "country", "location",
            "currency", "currency_symbol"};
    private static final String[] PRODUCT_EDIT = {"pro_name", "pro_dec", "pro_quantity", "currency", "currency_symbol"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dataFile;
    private final HttpServer server;
    private final ExecutorService pool;
    private JsonObject merchant;
    private JsonArray partners;
    private long seq; // last numeric id handed out for products and pictures

    /** Ends a request with the given status and {"error": message}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    public PartnerApiStub(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "partner-api-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void reset() {
        try { load(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    private synchronized void load() throws IOException {
        JsonObject seed = GSON.fromJson(new String(Files.readAllBytes(dataFile), UTF_8), JsonObject.class);
        merchant = seed.getAsJsonObject("merchant_info");
        partners = seed.getAsJsonArray("partners");
        seq = 9000;
        for (JsonElement p : partners) for (JsonElement pr : arr(p.getAsJsonObject(), "products")) {
            JsonObject o = pr.getAsJsonObject();
            for (String k : new String[]{"plt_pro_id", "pro_id", "pro_var_id", "pro_inventory_id"}) seq = Math.max(seq, num(s(o, k)));
            for (JsonElement im : arr(o, "images")) {
                seq = Math.max(seq, Math.max(num(s(im.getAsJsonObject(), "plt_img_id")), num(s(im.getAsJsonObject(), "img_id"))));
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON;
        byte[] out;
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            Object res;
            synchronized (this) { res = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), in); }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = out.length > 1 && (out[0] & 0xFF) == 0xFF && (out[1] & 0xFF) == 0xD8 ? "image/jpeg" : "image/png";
            } else {
                out = GSON.toJson((JsonElement) res).getBytes(UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = error(f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = error(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return GSON.toJson(o).getBytes(UTF_8);
    }

    private Object route(String method, String path, String rawQuery, byte[] in) {
        if ("GET".equals(method)) {
            Map<String, String> q = query(rawQuery);
            switch (path) {
                case "/api/partner/v1/Merchant_Partner/getPartnerProfile":
                    return profile(byEmail(q.get("email")), q.get("uniqueUrlId"));
                case "/api/partner/v1/Partner_Social/getPartnerSocialPlatform":
                    return social(byId(q.get("partnerId")), q.get("uniqueUrlId"));
                case "/lb4b/partner/v1/Merchant_Partner/getPartnerProduct": {
                    JsonObject p = byId(q.get("partnerID"));
                    JsonArray list = new JsonArray();
                    for (JsonElement pr : arr(p, "products")) list.add(entry(p, pr.getAsJsonObject()));
                    return list;
                }
                case "/api/partner/v1/PD_Product_Info/getProductInfo":
                    return info(product(byId(q.get("partnerID")), q.get("plt_pro_id"), ""));
                default:
                    if (path.startsWith("/images/") && path.indexOf('/', 8) < 0) return picture(path.substring(8));
            }
        } else if ("POST".equals(method)) {
            switch (path) {
                case "/lb4b/login/v1/user/verifyAndRegister": return verify(body(in));
                case "/lb4b/partner/v1/Merchant_Partner/getPartnerProfile": {
                    JsonObject b = body(in);
                    return profile(byEmail(s(b, "email")), s(b, "uniqueUrlId"));
                }
                case "/lb4b/partner/v1/Merchant_Partner/updatePartnerProfile": return updateProfile(body(in));
                case "/lb4b/partner/v1/Partner_Social/savePartnerSocialPlatform": return saveSocial(body(in));
                case "/lb4b/partner/v1/PD_Product_Info/createNewProduct": return createProduct(body(in));
                case "/lb4b/partner/v1/PD_Product_Info/updateProduct": return updateProduct(body(in));
                case "/lb4b/partner/v1/PD_Product_Info/updateProductImage": return updateImage(body(in));
                case "/lb4b/partner/v1/PD_Product_Info/deleteProduct": return deleteProduct(body(in));
                default:
            }
        }
        throw new Fail(404, "not found");
    }

    // 1. Login: reads the email claim of the JWT; registers a new partner unless a live one exists.
    private JsonObject verify(JsonObject b) {
        String email = jwtEmail(s(b, "auth0SocialToken"));
        JsonObject p = find(email);
        if (p == null || "Deleted".equals(s(p, "status"))) {
            p = new JsonObject();
            long max = 1000;
            for (JsonElement e : partners) max = Math.max(max, num(s(e.getAsJsonObject(), "partnerID").replaceAll("\\D", "")));
            p.addProperty("partnerID", "P" + (max + 1));
            p.addProperty("email", email);
            p.addProperty("status", "Active");
            for (String k : new String[]{"name", "aboutme", "ph", "location", "country", "paintingtype", "image", "currency", "currency_symbol"}) p.addProperty(k, "");
            for (String k : FLAGS) p.addProperty(k, false);
            p.add("paymentAccountInfo", new JsonArray());
            p.addProperty("secret", UUID.randomUUID().toString());
            p.addProperty("clientID", UUID.randomUUID().toString());
            p.add("socialplatform", new JsonArray());
            p.add("products", new JsonArray());
            partners.add(p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("partnerID", s(p, "partnerID"));
        o.addProperty("email", s(p, "email"));
        return o;
    }

    private static String jwtEmail(String token) {
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_').replace("=", "")), UTF_8);
                String email = s(GSON.fromJson(payload, JsonObject.class), "email").trim();
                if (!email.isEmpty()) return email;
            } catch (RuntimeException ignored) {
                // falls through to 400
            }
        }
        throw new Fail(400, "invalid token");
    }

    // 2. The flattened profile answer.
    private JsonObject profile(JsonObject p, String uniqueUrlId) {
        JsonObject o = new JsonObject();
        for (String k : TEXT) o.addProperty(k, s(p, k));
        o.addProperty("uniqueUrlId", uniqueUrlId == null ? "" : uniqueUrlId);
        for (String k : FLAGS) o.addProperty(k, bool(p, k));
        o.add("paymentAccountInfo", arr(p, "paymentAccountInfo").deepCopy());
        o.addProperty("secret", Base64.getEncoder().encodeToString(s(p, "secret").getBytes(UTF_8)));
        o.addProperty("clientID", Base64.getEncoder().encodeToString(s(p, "clientID").getBytes(UTF_8)));
        o.add("merchant_info", merchant.deepCopy());
        o.addProperty("partner_status", s(p, "status") + " partner found");
        return o;
    }

    // 5. Updates only the fields present in the body.
    private JsonObject updateProfile(JsonObject b) {
        JsonObject p = byId(s(b, "partnerID"));
        for (String k : PROFILE_EDIT) if (str(b, k) != null) p.addProperty(k, str(b, k));
        if (str(b, "phone") != null) p.addProperty("ph", str(b, "phone"));
        if (has(b, "paymentAccountInfo")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : list(b, "paymentAccountInfo")) {
                JsonObject in = obj(e), acc = new JsonObject();
                acc.addProperty("payment", s(in, "payment"));
                acc.addProperty("account", s(in, "account").isEmpty() ? s(p, "email") : s(in, "account"));
                acc.addProperty("status", s(in, "status"));
                list.add(acc);
            }
            p.add("paymentAccountInfo", list);
            p.addProperty("isPaymentInfoUpdated", true);
        }
        for (String k : FORM) if (has(b, k)) p.addProperty("isAlreadyExists", true);
        if (!s(b, "currency").isEmpty()) p.addProperty("isCurrencyUpdated", true);
        for (String k : SCREEN) if (has(b, k)) p.addProperty(k, flag(b.get(k)));
        return profile(p, s(b, "uniqueUrlId"));
    }

    // 6. Social links in insertion order.
    private static JsonObject social(JsonObject p, String uniqueUrlId) {
        JsonObject o = new JsonObject();
        o.addProperty("uniqueUrlId", uniqueUrlId == null ? "" : uniqueUrlId);
        o.addProperty("partnerId", s(p, "partnerID"));
        JsonArray links = new JsonArray();
        for (JsonElement e : arr(p, "socialplatform")) {
            JsonObject l = new JsonObject();
            l.addProperty("socialplatform", s(e.getAsJsonObject(), "socialplatform"));
            l.addProperty("socialprofile", s(e.getAsJsonObject(), "socialprofile"));
            links.add(l);
        }
        o.add("socialplatform", links);
        return o;
    }

    // 7. "Active" adds or replaces a platform's link, "InActive" removes it.
    private JsonObject saveSocial(JsonObject b) {
        JsonObject p = byId(s(b, "partnerId"));
        JsonArray links = arr(p, "socialplatform");
        for (JsonElement e : list(b, "socialplatform")) {
            JsonObject in = obj(e), cur = null;
            String name = s(in, "socialplatform");
            if (name.isEmpty()) continue;
            for (JsonElement l : links) if (name.equals(s(l.getAsJsonObject(), "socialplatform"))) cur = l.getAsJsonObject();
            if ("Active".equalsIgnoreCase(s(in, "status"))) {
                if (cur == null) {
                    cur = new JsonObject();
                    cur.addProperty("socialplatform", name);
                    links.add(cur);
                }
                cur.addProperty("socialprofile", s(in, "socialprofile"));
            } else if ("InActive".equalsIgnoreCase(s(in, "status")) && cur != null) {
                links.remove(cur);
            }
        }
        return social(p, s(b, "uniqueUrlId"));
    }

    // 8. One entry of the product list.
    private JsonObject entry(JsonObject p, JsonObject pr) {
        JsonObject o = new JsonObject();
        o.addProperty("plt_pro_id", s(pr, "plt_pro_id"));
        o.addProperty("pro_id", s(pr, "pro_id"));
        o.addProperty("is_published", s(pr, "is_published"));
        o.addProperty("pro_name", s(pr, "pro_name"));
        o.addProperty("pro_short_dec", s(pr, "pro_dec"));
        JsonArray imgs = arr(pr, "images");
        o.addProperty("pro_default_image", imgs.size() == 0 ? "" : imageUrl(imgs.get(0).getAsJsonObject()));
        o.addProperty("pro_info_url", url() + "api/partner/v1/PD_Product_Info/getProductInfo?partnerID="
                + s(p, "partnerID") + "&plt_pro_id=" + s(pr, "plt_pro_id"));
        return o;
    }

    // 9. Full product details.
    private JsonObject info(JsonObject pr) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"pro_cat", "pro_cat_id", "pro_name"}) o.addProperty(k, s(pr, k));
        o.addProperty("is_published", bool(pr, "is_published"));
        JsonArray imgs = new JsonArray();
        for (JsonElement e : arr(pr, "images")) {
            JsonObject im = e.getAsJsonObject(), i = new JsonObject();
            i.addProperty("std_img_url", imageUrl(im));
            i.addProperty("plt_img_id", s(im, "plt_img_id"));
            i.addProperty("img_id", s(im, "img_id"));
            imgs.add(i);
        }
        o.addProperty("pro_image", imgs.size() == 0 ? "" : s(imgs.get(0).getAsJsonObject(), "std_img_url"));
        for (String k : new String[]{"plt_pro_id", "pro_id", "pro_dec", "pro_var_id"}) o.addProperty(k, s(pr, k));
        o.addProperty("pro_exp_price", price(pr.get("pro_exp_price")));
        o.addProperty("pro_quantity", s(pr, "pro_quantity"));
        o.addProperty("pro_inventory_id", s(pr, "pro_inventory_id"));
        o.addProperty("partner_price", price(pr.get("pro_exp_price")));
        o.addProperty("currency", s(pr, "currency"));
        o.addProperty("currency_symbol", s(pr, "currency_symbol"));
        o.addProperty("is_base_currency", s(pr, "currency").equals(s(merchant, "base_currency")));
        o.addProperty("base_currency", s(merchant, "base_currency"));
        o.add("pro_images", imgs);
        return o;
    }

    // 10. Stored picture bytes.
    private byte[] picture(String imgId) {
        for (JsonElement p : partners) for (JsonElement pr : arr(p.getAsJsonObject(), "products"))
            for (JsonElement im : arr(pr.getAsJsonObject(), "images"))
                if (!imgId.isEmpty() && imgId.equals(s(im.getAsJsonObject(), "img_id"))) return Base64.getDecoder().decode(s(im.getAsJsonObject(), "data"));
        throw new Fail(404, "image not found");
    }

    private String imageUrl(JsonObject im) {
        return url() + "images/" + s(im, "img_id") + "?v=" + (has(im, "version") ? im.get("version").getAsInt() : 1);
    }

    // 11. New product with fresh ids; the body is checked fully before the store changes.
    private JsonObject createProduct(JsonObject b) {
        JsonObject p = byId(s(b, "partnerID"));
        if (s(b, "pro_name").isEmpty() || !has(b, "pro_exp_price")) throw new Fail(400, "pro_name and pro_exp_price are required");
        JsonArray imgs = new JsonArray();
        for (JsonElement e : list(b, "pro_images")) {
            JsonObject im = new JsonObject();
            im.addProperty("data", decodePicture(e));
            imgs.add(im);
        }
        JsonObject pr = new JsonObject();
        for (String k : new String[]{"plt_pro_id", "pro_id", "pro_var_id", "pro_inventory_id"}) pr.addProperty(k, String.valueOf(++seq));
        for (String k : new String[]{"pro_cat", "pro_cat_id", "pro_name", "pro_dec", "pro_quantity"}) pr.addProperty(k, s(b, k));
        pr.addProperty("pro_exp_price", price(b.get("pro_exp_price")));
        pr.addProperty("currency", has(b, "currency") ? s(b, "currency") : s(p, "currency"));
        pr.addProperty("currency_symbol", has(b, "currency_symbol") ? s(b, "currency_symbol") : s(p, "currency_symbol"));
        pr.addProperty("is_published", true);
        for (JsonElement e : imgs) {
            e.getAsJsonObject().addProperty("plt_img_id", String.valueOf(++seq));
            e.getAsJsonObject().addProperty("img_id", String.valueOf(++seq));
        }
        pr.add("images", imgs);
        arr(p, "products").add(pr);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("plt_pro_id", s(pr, "plt_pro_id"));
        o.addProperty("pro_id", s(pr, "pro_id"));
        return o;
    }

    // 12. Updates only the product fields given.
    private JsonObject updateProduct(JsonObject b) {
        JsonObject p = byId(s(b, "partnerID"));
        JsonObject pr = product(p, s(b, "plt_pro_id"), s(b, "pro_id"));
        double price = has(b, "pro_exp_price") ? price(b.get("pro_exp_price")) : 0;
        for (String k : PRODUCT_EDIT) if (str(b, k) != null) pr.addProperty(k, str(b, k));
        if (has(b, "pro_exp_price")) pr.addProperty("pro_exp_price", price);
        return entry(p, pr);
    }

    // 13. Replaces one picture's bytes and bumps its version.
    private JsonObject updateImage(JsonObject b) {
        JsonObject pr = product(byId(s(b, "partnerID")), s(b, "plt_pro_id"), s(b, "pro_id"));
        String pltImg = s(b, "plt_img_id"), imgId = s(b, "img_id");
        JsonObject im = null;
        for (JsonElement e : arr(pr, "images")) {
            JsonObject i = e.getAsJsonObject();
            if ((!pltImg.isEmpty() || !imgId.isEmpty()) && (pltImg.isEmpty() || pltImg.equals(s(i, "plt_img_id")))
                    && (imgId.isEmpty() || imgId.equals(s(i, "img_id")))) im = i;
        }
        if (im == null) throw new Fail(404, "image not found");
        im.addProperty("data", decodePicture(b.get("pro_image")));
        im.addProperty("version", (has(im, "version") ? im.get("version").getAsInt() : 1) + 1);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("std_img_url", imageUrl(im));
        return o;
    }

    // 14.
    private JsonObject deleteProduct(JsonObject b) {
        JsonObject p = byId(s(b, "partnerID"));
        arr(p, "products").remove(product(p, s(b, "plt_pro_id"), s(b, "pro_id")));
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    // ---- lookups ----

    /** First non-Deleted partner with this email (case-insensitive), else a Deleted one, else null. */
    private JsonObject find(String email) {
        JsonObject deleted = null;
        for (JsonElement e : partners) {
            JsonObject p = e.getAsJsonObject();
            if (email == null || !email.equalsIgnoreCase(s(p, "email"))) continue;
            if (!"Deleted".equals(s(p, "status"))) return p;
            deleted = p;
        }
        return deleted;
    }

    private JsonObject byEmail(String email) {
        JsonObject p = email == null || email.isEmpty() ? null : find(email);
        if (p == null) throw new Fail(404, "partner not found");
        return p;
    }

    private JsonObject byId(String id) {
        for (JsonElement e : partners) if (id != null && !id.isEmpty() && id.equals(s(e.getAsJsonObject(), "partnerID"))) return e.getAsJsonObject();
        throw new Fail(404, "partner not found");
    }

    private static JsonObject product(JsonObject p, String pltProId, String proId) {
        for (JsonElement e : arr(p, "products")) {
            JsonObject pr = e.getAsJsonObject();
            if (pltProId != null && !pltProId.isEmpty() && pltProId.equals(s(pr, "plt_pro_id"))
                    && (proId == null || proId.isEmpty() || proId.equals(s(pr, "pro_id")))) return pr;
        }
        throw new Fail(404, "product not found");
    }

    // ---- JSON and request helpers ----

    private static JsonObject body(byte[] in) {
        try {
            JsonObject o = GSON.fromJson(new String(in, UTF_8), JsonObject.class);
            if (o != null) return o;
        } catch (JsonParseException | ClassCastException | IllegalStateException ignored) {
            // falls through to 400
        }
        throw new Fail(400, "malformed JSON");
    }

    private static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }

    /** The value as text, null when absent; 400 when it is an object or array. */
    private static String str(JsonObject o, String k) {
        if (!has(o, k)) return null;
        if (!o.get(k).isJsonPrimitive()) throw new Fail(400, k + " must be a plain value");
        return o.get(k).getAsString();
    }

    private static String s(JsonObject o, String k) { String v = str(o, k); return v == null ? "" : v; }

    private static boolean bool(JsonObject o, String k) { return has(o, k) && flag(o.get(k)); }

    private static boolean flag(JsonElement e) {
        if (!e.isJsonPrimitive()) throw new Fail(400, "expected a boolean");
        return e.getAsBoolean();
    }

    private static JsonObject obj(JsonElement e) {
        if (!e.isJsonObject()) throw new Fail(400, "expected an object");
        return e.getAsJsonObject();
    }

    /** The stored array under k, created empty when missing. */
    private static JsonArray arr(JsonObject o, String k) {
        if (!has(o, k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** The request's array under k, empty when absent; 400 when it is not an array. */
    private static JsonArray list(JsonObject b, String k) {
        if (!has(b, k)) return new JsonArray();
        if (!b.get(k).isJsonArray()) throw new Fail(400, k + " must be a list");
        return b.getAsJsonArray(k);
    }

    /** A number or numeric string; 400 otherwise. */
    private static double price(JsonElement e) {
        try {
            double d = e.getAsDouble();
            if (Double.isFinite(d)) return d;
        } catch (RuntimeException ignored) {
            // falls through to 400
        }
        throw new Fail(400, "pro_exp_price must be a number");
    }

    /** Base64 picture (line breaks allowed) re-encoded in standard form; 400 when empty or invalid. */
    private static String decodePicture(JsonElement e) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(e.getAsString());
            if (bytes.length > 0) return Base64.getEncoder().encodeToString(bytes);
        } catch (RuntimeException ignored) {
            // falls through to 400
        }
        throw new Fail(400, "picture must be Base64");
    }

    private static long num(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0; }
    }

    /** Query parameters, URL-decoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.putIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
