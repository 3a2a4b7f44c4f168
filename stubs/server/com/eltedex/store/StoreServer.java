// Stands in for the store's servers the app talks to: the api_salon web service (form POST
// method=<name>&data=<json> to https://*.example/api_salon, refused over plain http), the OpenCart REST shop
// (https://shop.example/opencart/index.php?route=rest/...), the SMS gateway
// (https://sms.example/sms_booking_api) and the image hosts (files.example, images.example, ...).
// State lives in memory, seeded from stubs/store.json; stubs/hosts points the app's hosts here.
package com.eltedex.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * All state lives in the fields below and lasts only as long as the JVM, or until reset() seeds it
 * again, unlike a real store's servers, whose data outlives a restart.
 */
public final class StoreServer {

    private static final String REGISTRY = "com.eltedex.store.server";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Integer, String> STATUS_NAMES = Map.of(1, "Pending", 2, "Approved", 5, "Completed", 7, "Cancelled", 8, "Changed");

    private JsonObject seed, business, loyalty;
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<JsonObject> shopCustomers = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> claims = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<String> smsLog = new ArrayList<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private int nextCustomerId, nextShopCustomerId, nextOrderId, nextMxcId;
    private byte[] png;

    /**
     * Starts the servers once per JVM (http on 127.0.0.1:80, https on 127.0.0.1:443). Robolectric loads
     * this class again in each of its sandboxes, so the running server is kept in the system properties
     * (as a JDK type) and the accessors below talk to it through that.
     */
    @SuppressWarnings("unchecked")
    private static Function<String, String> api() {
        synchronized (System.getProperties()) {
            Object api = System.getProperties().get(REGISTRY);
            if (api == null) {
                StoreServer server = new StoreServer();
                server.load();
                server.listen();
                api = (Function<String, String>) server::command;
                System.getProperties().put(REGISTRY, api);
            }
            return (Function<String, String>) api;
        }
    }

    /**
     * start, reset, lastOtp, orders and sms are hooks for code running in the same JVM, through
     * the registry in the system properties; a real store server offers nothing like them.
     */
    public static void start() {
        api();
    }

    /** Throws the in-memory state away and seeds it again from stubs/store.json. */
    public static void reset() {
        api().apply("reset");
    }

    /** The last OTP sent by SMS to this mobile number, or null. */
    public static String lastOtp(String mobile) {
        return api().apply("otp " + mobile);
    }

    /** The orders the shop holds, as listorderswithdetails gives them (plus customer_id). */
    public static JsonArray orders() {
        return JsonParser.parseString(api().apply("orders")).getAsJsonArray();
    }

    /** The SMS messages sent so far, in order (OTPs to customers, order status to the business). */
    public static List<String> sms() {
        List<String> list = new ArrayList<>();
        JsonParser.parseString(api().apply("sms")).getAsJsonArray().forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private synchronized String command(String command) {
        if (command.equals("reset")) load();
        if (command.startsWith("otp ")) return lastOtp.get(command.substring(4));
        if (command.equals("orders")) return GSON.toJson(orders);
        if (command.equals("sms")) return GSON.toJson(smsLog);
        return null;
    }

    // ---------------------------------------------------------------- state and start

    private void load() {
        try {
            seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "store.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/store.json (run from the project root)", e);
        }
        business = seed.getAsJsonObject("business");
        loyalty = seed.getAsJsonObject("loyalty");
        customers.clear(); shopCustomers.clear(); orders.clear(); claims.clear(); devices.clear(); smsLog.clear(); lastOtp.clear();
        nextCustomerId = 5001; nextShopCustomerId = 1; nextOrderId = 1; nextMxcId = 1;
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray held = c.has("memberships") ? c.remove("memberships").getAsJsonArray() : new JsonArray();
            c.add("memberships", new JsonArray());
            held.forEach(m -> giveMembership(c, m.getAsInt()));
            customers.add(c);
            nextCustomerId = Math.max(nextCustomerId, c.get("customerId").getAsInt() + 1);
        }
    }

    private void listen() {
        try {
            BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xE0, 0x6C, 0x2B));
            g.fillRect(0, 0, 64, 36);
            g.setColor(Color.WHITE);
            g.fillOval(22, 8, 20, 20);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            png = bytes.toByteArray();

            // Robolectric puts Conscrypt first among the security providers, with which the JDK's TLS
            // cannot set itself up: it does so here without it (server and client side), then Conscrypt
            // goes back in its place.
            Provider[] providers = Security.getProviders();
            SSLContext ssl;
            try {
                for (Provider p : providers) if (p.getName().equals("Conscrypt")) Security.removeProvider(p.getName());
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("store.keystore", "target/store-server.p12"))) {
                    ks.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, "changeit".toCharArray());
                ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                ssl.createSSLEngine();
                HttpsURLConnection.getDefaultSSLSocketFactory().createSocket().close();
            } finally {
                for (int i = 0; i < providers.length; i++) {
                    if (providers[i].getName().equals("Conscrypt")) Security.insertProviderAt(providers[i], i + 1);
                }
            }

            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : Arrays.asList(http, https)) {
                s.createContext("/", this::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "store-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            System.out.println("Store replacement listening on 127.0.0.1:80 and 127.0.0.1:443");
        } catch (Exception e) {
            throw new IllegalStateException("store replacement could not start: " + e, e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String reply;
            synchronized (this) {
                if (path.endsWith("/api_salon") && ex instanceof HttpsExchange) {
                    Map<String, String> f = form(body);
                    String data = f.get("data");
                    reply = GSON.toJson(salon(f.get("method"), data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject()));
                } else if (path.endsWith("/opencart/index.php")) {
                    JsonObject r = shop(ex.getRequestMethod(), query, body);
                    if (r == null) { code = 404; r = fail("Unknown route " + query.get("route")); }
                    reply = GSON.toJson(r);
                } else if (path.endsWith("/sms_booking_api")) {
                    reply = GSON.toJson(smsToBusiness(query.get("method"), form(body)));
                } else {
                    reply = null;
                }
            }
            if (reply != null) {
                out = reply.getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
                type = "image/png";
                out = png;
            } else {
                code = 404;
                type = "text/plain";
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = GSON.toJson(fail(e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- api_salon

    private JsonObject salon(String method, JsonObject req) {
        switch (method == null ? "" : method) {
            case "checkCustomerLogin": return checkCustomerLogin(req);
            case "registerCustomer": return registerCustomer(req);
            case "authenticateOTP": return authenticateOTP(req);
            case "updateUserProfile": return updateUserProfile(req);
            case "claimIt": return claimIt(req);
            case "getNotifications": return getNotifications(req);
            case "GcmRegistrationSalon": return registerDevice(req);
            case "checkGcmEntry": return checkGcmEntry(req);
            case "checkCoupon": return checkCoupon(req);
            case "getCustomerOffers": return getCustomerOffers(req);
            default: return status(false, "Unknown method " + method);
        }
    }

    private JsonObject checkCustomerLogin(JsonObject req) {
        String mobile = str(req, "mobileNumber"), fb = str(req, "facebookId"), email = str(req, "emailId");
        JsonObject c;
        if (!mobile.isEmpty()) {
            c = customerBy("userNumber", mobile);
            String password = c == null ? "" : str(c, "password");
            if (password.isEmpty() || !password.equals(str(req, "password"))) c = null;
        } else if (!fb.isEmpty()) {
            c = customerBy("customerFbId", fb);
        } else {
            c = email.isEmpty() ? null : customerBy("customerEmail", email);
        }
        return c == null ? status(false, "Invalid login details") : dashboard(c, "Login successfully");
    }

    private JsonObject registerCustomer(JsonObject req) {
        String mobile = str(req, "mobileNumber"), fb = str(req, "facebookId"), email = str(req, "emailId");
        JsonObject c = !mobile.isEmpty() ? customerBy("userNumber", mobile)
                : !fb.isEmpty() ? customerBy("customerFbId", fb)
                : !email.isEmpty() ? customerBy("customerEmail", email) : null;
        if (c == null && mobile.isEmpty() && fb.isEmpty() && email.isEmpty()) {
            return status(false, "Please enter a valid 10-digit mobile number");
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("customerId", nextCustomerId++);
            c.addProperty("userNumber", mobile);
            c.addProperty("customerEmail", email);
            c.addProperty("customerFbId", fb);
            c.add("memberships", new JsonArray());
            customers.add(c);
        }
        // what the sign-in brought fills what the customer does not have yet
        fillIfEmpty(c, "customerName", str(req, "customerName"));
        fillIfEmpty(c, "customerEmail", email);
        fillIfEmpty(c, "customerFbId", fb);
        fillIfEmpty(c, "customerPhoto", str(req, "customerImage"));
        fillIfEmpty(c, "customerGender", str(req, "customerGender"));
        fillIfEmpty(c, "customerDOB", str(req, "customerDOB"));
        fillIfEmpty(c, "customerLocation", str(req, "userCity"));
        if (!mobile.isEmpty()) sendOtp(c, mobile);
        return dashboard(c, mobile.isEmpty() ? "Registered successfully" : "OTP sent to " + mobile);
    }

    private JsonObject authenticateOTP(JsonObject req) {
        JsonObject c = customerById(num(req, "customerId"));
        if (c == null) c = customerBy("userNumber", str(req, "mobileNumber"));
        if (c == null || str(c, "otp").isEmpty() || !str(c, "otp").equals(str(req, "otpCode"))) {
            return status(false, "The code you have entered is incorrect");
        }
        c.addProperty("password", str(c, "otp"));
        c.addProperty("userNumber", str(c, "otpNumber"));
        c.remove("otp");
        c.remove("otpNumber");
        JsonObject r = status(true, "Login successfully");
        r.addProperty("customerId", c.get("customerId").getAsInt());
        return r;
    }

    private JsonObject updateUserProfile(JsonObject req) {
        JsonObject c = customerById(num(req, "userId"));
        if (c == null) return status(false, "Invalid user");
        String mobile = str(req, "userNumber"), email = str(req, "userEmail");
        for (JsonObject other : customers) {
            if (other == c) continue;
            if (!mobile.isEmpty() && mobile.equals(str(other, "userNumber"))) return status(false, "Mobile already exist.");
            if (!email.isEmpty() && email.equalsIgnoreCase(str(other, "customerEmail"))) return status(false, "Email already exist.");
        }
        if (!str(req, "userName").isEmpty()) c.addProperty("customerName", str(req, "userName"));
        if (!email.isEmpty()) c.addProperty("customerEmail", email);
        if (!mobile.isEmpty()) c.addProperty("userNumber", mobile);
        if (!str(req, "userFbId").isEmpty()) c.addProperty("customerFbId", str(req, "userFbId"));
        if (!str(req, "userGender").isEmpty()) c.addProperty("customerGender", str(req, "userGender"));
        if (!str(req, "userDob").isEmpty()) c.addProperty("customerDOB", str(req, "userDob"));
        if (num(req, "generateOTP") == 1 && !mobile.isEmpty()) sendOtp(c, mobile);
        return status(true, "Updated successfully.");
    }

    private JsonObject claimIt(JsonObject req) {
        JsonObject c = customerById(num(req, "userId"));
        JsonObject offer = byInt(seed.getAsJsonArray("offers"), "offerId", num(req, "offerId"));
        if (c == null) return status(false, "Invalid user");
        if (offer == null) return status(false, "This offer is no longer available.");
        for (JsonObject claim : claims) {
            if (num(claim, "customerId") == num(c, "customerId") && num(claim, "offerId") == num(offer, "offerId")) {
                return status(false, "You have already claimed this offer.");
            }
        }
        JsonObject claim = new JsonObject();
        claim.addProperty("customerId", num(c, "customerId"));
        claim.addProperty("offerId", num(offer, "offerId"));
        claim.addProperty("date", now());
        claims.add(claim);
        if (num(offer, "mem_id") != 0) giveMembership(c, num(offer, "mem_id"));
        notify(c, "You claimed the offer \"" + str(offer, "offerTitle") + "\". Please visit us to redeem it.");
        return status(true, "Offer claimed successfully.");
    }

    private JsonObject getNotifications(JsonObject req) {
        JsonObject c = customerById(num(req, "userId"));
        if (c == null) return status(false, "Invalid user");
        JsonArray list = new JsonArray();
        JsonArray kept = arr(c, "notifications");
        for (int i = kept.size() - 1; i >= 0; i--) list.add(kept.get(i).deepCopy());
        JsonObject r = status(true, list.size() == 0 ? "No notification available for you" : "");
        r.add("notifications", list);
        return r;
    }

    private JsonObject registerDevice(JsonObject req) {
        if (customerById(num(req, "customerId")) == null) return status(false, "Invalid user");
        devices.removeIf(d -> str(d, "deviceId").equals(str(req, "deviceId")));
        devices.add(req.deepCopy());
        return status(true, "Device registered");
    }

    private JsonObject checkGcmEntry(JsonObject req) {
        for (JsonObject d : devices) {
            if (num(d, "customerId") == num(req, "customerId") && num(d, "businessId") == num(req, "businessId")) {
                return status(true, "Device registered");
            }
        }
        return status(false, "No device registered");
    }

    private JsonObject checkCoupon(JsonObject req) {
        JsonObject coupon = coupon(str(req, "couponCode"));
        if (coupon == null) return status(false, "Please check the coupon code and try again.");
        JsonObject offer = new JsonObject();
        offer.addProperty("offerId", num(coupon, "offerId"));
        offer.addProperty("offerTitle", str(coupon, "couponCode"));
        offer.addProperty("offerDesc", str(coupon, "title"));
        offer.addProperty("couponFlag", "yes");
        offer.addProperty("type", "coupon");
        offer.add("discount_arr", discount(str(coupon, "discountIn"), str(coupon, "discountValue"), str(coupon, "minimumBillValue")));
        JsonObject r = status(true, "Coupon is valid");
        r.add("offer", offer);
        return r;
    }

    private JsonObject getCustomerOffers(JsonObject req) {
        JsonObject c = customerById(num(req, "customerId") != 0 ? num(req, "customerId") : num(req, "userId"));
        if (c == null) return status(false, "Invalid user");
        JsonArray rewards = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("discount_arr") || o.get("discount_arr").isJsonNull()) continue;
            JsonObject d = o.getAsJsonObject("discount_arr");
            rewards.add(reward("offer", str(o, "offerTitle"), num(o, "offerId"), 0, d.get("discountIn"), d.get("discountValue"), d.get("minimumBillValue")));
        }
        for (JsonObject stage : stages(c)) {
            if (str(stage, "stage_status").equals("UNLOCKED")) {
                rewards.add(reward("loyalty", str(stage, "stage_description"), 0, num(stage, "stage_id"), stage.get("discount_type"), stage.get("duscount_value"), null));
            }
        }
        for (JsonElement m : arr(c, "memberships")) {
            JsonObject held = m.getAsJsonObject();
            JsonObject r = reward("membership", str(held, "name"), 0, 0, null, null, null);
            for (String key : new String[]{"mem_id", "mxc_id", "name", "amount", "services"}) r.add(key, held.get(key).deepCopy());
            if (r.getAsJsonArray("services").size() > 0) rewards.add(r);
        }
        JsonObject r = status(true, rewards.size() == 0 ? "No offers available" : "");
        r.add("rewardArray", rewards);
        return r;
    }

    // ---------------------------------------------------------------- OpenCart REST

    private JsonObject shop(String httpMethod, Map<String, String> q, String body) {
        String route = q.getOrDefault("route", "").replaceFirst("^rest/+", "").replaceFirst("^/+", "");
        int storeId = num(q.get("store_id"));
        switch (httpMethod + " " + route) {
            case "GET customer_admin/customers": {
                JsonObject sc = byInt(shopCustomers, "excl_customer_id", num(q.get("excl_customer_id")));
                return sc == null ? fail("Customer not found") : ok(sc.deepCopy());
            }
            case "POST customer_admin/customers": {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                JsonObject sc = byInt(shopCustomers, "excl_customer_id", num(req, "excl_customer_id"));
                if (sc == null) {
                    sc = req.deepCopy();
                    sc.addProperty("customer_id", nextShopCustomerId++);
                    shopCustomers.add(sc);
                }
                JsonObject data = new JsonObject();
                data.addProperty("customer_id", num(sc, "customer_id"));
                return ok(data);
            }
            case "GET store_admin/getTaxClass": {
                if (storeId != num(business, "storeId")) return fail("Store not found");
                return ok(seed.getAsJsonArray("taxClasses").deepCopy());
            }
            case "GET product_admin/products": {
                if (storeId != num(business, "storeId")) return fail("No products found for this store");
                return ok(products());
            }
            case "GET order_admin/listorderswithdetails": {
                Set<Integer> statuses = new HashSet<>();
                for (String s : q.getOrDefault("filter_order_status_id", "").split(",")) if (!s.isBlank()) statuses.add(num(s.trim()));
                int businessId = num(q.get("business_id"));
                JsonArray list = new JsonArray();
                for (JsonObject o : orders) {
                    if (num(o, "customer_id") != num(q.get("customer_id"))) continue;
                    if (!statuses.isEmpty() && !statuses.contains(num(o, "order_status_id"))) continue;
                    if (businessId != 0 && num(o, "business_id") != businessId) continue;
                    list.add(o.deepCopy());
                }
                return ok(list);
            }
            case "POST order_admin/orderv2":
                return placeOrder(JsonParser.parseString(body).getAsJsonObject());
            case "PUT order_admin/orders": {
                JsonObject o = byInt(orders, "order_id", num(q.get("id")));
                if (o == null) return fail("Order not found");
                int status = num(JsonParser.parseString(body).getAsJsonObject(), "status");
                setStatus(o, status);
                JsonObject c = customerOfShop(num(o, "customer_id"));
                if (c != null) {
                    notify(c, status == 7 ? "Your order #" + num(o, "order_id") + " has been cancelled."
                            : status == 8 ? "Your order #" + num(o, "order_id") + " has been changed."
                            : "Your order #" + num(o, "order_id") + " is now " + STATUS_NAMES.getOrDefault(status, "updated") + ".");
                    if (status == 8) giveBack(c, o);
                }
                return ok(null);
            }
            default:
                return null;
        }
    }

    private JsonArray products() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", num(p, "id"));
            o.addProperty("tax_class_id", num(p, "tax_class_id"));
            o.addProperty("price", str(p, "price"));
            o.addProperty("price_formated", "Rs. " + str(p, "price"));
            JsonObject text = new JsonObject();
            text.addProperty("name", str(p, "name"));
            text.addProperty("description", str(p, "description"));
            JsonObject descriptions = new JsonObject();
            descriptions.add("1", text);
            o.add("product_description", descriptions);
            JsonObject category = new JsonObject();
            JsonObject cat = byInt(seed.getAsJsonArray("categories"), "category_id", num(p, "category_id"));
            if (cat != null) {
                JsonArray one = new JsonArray();
                one.add(cat.deepCopy());
                category.add(String.valueOf(num(cat, "category_id")), one);
            }
            o.add("category", category);
            list.add(o);
        }
        return list;
    }

    private JsonObject placeOrder(JsonObject req) {
        JsonArray products = req.has("products") && req.get("products").isJsonArray() ? req.getAsJsonArray("products") : new JsonArray();
        if (products.size() == 0) return fail("The order has no products");
        // the shop's own prices and tax classes count, not what the app sent
        double sub = 0;
        Map<Integer, Double> taxable = new LinkedHashMap<>();
        for (JsonElement e : products) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = byInt(seed.getAsJsonArray("products"), "id", num(line, "product_id"));
            if (p == null) return fail("Unknown product " + str(line, "product_id"));
            int quantity = Math.max(1, num(line, "quantity"));
            double amount = num(p, "price") * (double) quantity;
            sub += amount;
            taxable.merge(num(p, "tax_class_id"), amount, Double::sum);
        }
        JsonArray totals = new JsonArray();
        totals.add(total("Sub-Total", sub));
        double sum = sub;
        for (JsonElement e : seed.getAsJsonArray("taxClasses")) {
            JsonObject tc = e.getAsJsonObject();
            Double base = taxable.get(num(tc, "tax_class_id"));
            if (base == null) continue;
            double tax = round(base * Double.parseDouble(str(tc, "rate")) / 100);
            totals.add(total(str(tc, "title"), tax));
            sum += tax;
        }
        JsonObject offer = req.has("excl_offer") && req.get("excl_offer").isJsonObject() ? req.getAsJsonObject("excl_offer") : null;
        JsonObject customer = req.has("customer") && req.get("customer").isJsonObject() ? req.getAsJsonObject("customer") : new JsonObject();
        JsonObject c = customerOfShop(num(customer, "customer_id"));
        String code = str(req, "coupon");
        double discount = 0;
        String label = code;
        JsonObject coupon = coupon(code);
        if (coupon != null) {
            discount = discountOf(str(coupon, "discountIn"), str(coupon, "discountValue"), str(coupon, "minimumBillValue"), sub);
            label = str(coupon, "couponCode");
        } else if (offer != null) {
            if (label.isEmpty()) label = str(offer, "description");
            JsonObject seedOffer = byInt(seed.getAsJsonArray("offers"), "offerId", num(offer, "offer_id"));
            JsonObject stage = byInt(loyalty.getAsJsonArray("stages"), "stage_id", num(offer, "stage_id"));
            if (num(offer, "offer_id") != 0 && seedOffer != null && seedOffer.get("discount_arr").isJsonObject()) {
                JsonObject d = seedOffer.getAsJsonObject("discount_arr");
                discount = discountOf(str(d, "discountIn"), str(d, "discountValue"), str(d, "minimumBillValue"), sub);
            } else if (num(offer, "stage_id") != 0 && stage != null && c != null) {
                // only a stage the customer has reached and not yet used
                for (JsonObject s : stages(c)) {
                    if (num(s, "stage_id") == num(stage, "stage_id") && str(s, "stage_status").equals("UNLOCKED")) {
                        discount = discountOf(str(stage, "discount_type"), str(stage, "duscount_value"), "0", sub);
                    }
                }
            } else if (num(offer, "mem_id") != 0 && c != null) {
                discount = redeemServices(c, str(offer, "mem_ser"), false);
            }
        }
        discount = Math.min(round(discount), sub);
        if (discount > 0) {
            totals.add(total("Coupon (" + label + ")", -discount));
            sum -= discount;
        }
        totals.add(total("Total", sum));

        int id = nextOrderId++;
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("order_status_id", 1);
        o.addProperty("business_id", num(req, "business_id"));
        o.addProperty("store_id", num(req, "store_id"));
        o.addProperty("customer_id", num(customer, "customer_id"));
        o.addProperty("firstname", str(customer, "firstname"));
        o.addProperty("telephone", str(customer, "telephone"));
        o.addProperty("date_added", now());
        o.addProperty("datetime", str(req, "foodorder_date"));
        o.addProperty("total", money(sum));
        o.add("products", products.deepCopy());
        o.add("totals", totals);
        JsonObject address = req.has("payment_address") && req.get("payment_address").isJsonObject() ? req.getAsJsonObject("payment_address") : new JsonObject();
        o.addProperty("payment_address_1", str(address, "address_1"));
        o.addProperty("comment", str(req, "comment"));
        o.addProperty("paytype", str(req, "paytype"));
        o.addProperty("order_ref", str(req, "order_ref"));
        o.add("excl_offer", offer == null ? JsonNull.INSTANCE : offer.deepCopy());
        o.add("histories", new JsonArray());
        setStatus(o, 1);
        orders.add(o);

        if (c != null) {
            if (offer != null && num(offer, "stage_id") != 0 && discount > 0) arr(c, "redeemedStages").add(num(offer, "stage_id"));
            if (offer != null && num(offer, "mem_id") != 0) redeemServices(c, str(offer, "mem_ser"), true);
            notify(c, "Your order #" + id + " for " + str(req, "foodorder_date") + " has been placed. Total Rs. " + money(sum) + ".");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok(data);
    }

    private void setStatus(JsonObject order, int status) {
        order.addProperty("order_status_id", status);
        JsonObject h = new JsonObject();
        h.addProperty("order_status_id", status);
        h.addProperty("status", STATUS_NAMES.getOrDefault(status, "Status " + status));
        h.addProperty("date_added", now());
        h.addProperty("comment", "");
        order.getAsJsonArray("histories").add(h);
    }

    // ---------------------------------------------------------------- SMS

    private JsonObject smsToBusiness(String method, Map<String, String> f) {
        // The business gets no text message: the line is only added to smsLog and printed, unlike
        // a real SMS gateway, which delivers it to the phone.
        if (!"smsFoodTobusiness".equals(method)) return status(false, "Unknown method " + method);
        int status = num(f.get("status"));
        String text = "SMS to " + str(business, "businessNumber") + ": order #" + f.get("order_id") + " of store " + f.get("store_id")
                + " is " + STATUS_NAMES.getOrDefault(status, "in status " + status);
        smsLog.add(text);
        System.out.println(text);
        return status(true, "SMS sent");
    }

    /**
     * No SMS leaves this process: the OTP is stored on the customer, kept for lastOtp, logged and
     * printed, unlike a real SMS gateway, which sends it to the mobile number.
     */
    private void sendOtp(JsonObject c, String mobile) {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        c.addProperty("otp", otp);
        c.addProperty("otpNumber", mobile);
        lastOtp.put(mobile, otp);
        String text = "SMS to " + mobile + ": OTP " + otp;
        smsLog.add(text);
        System.out.println(text);
    }

    // ---------------------------------------------------------------- customers, loyalty, memberships

    /** The customer as checkCustomerLogin / registerCustomer give it, with the business's dashboard data. */
    private JsonObject dashboard(JsonObject c, String message) {
        JsonObject r = status(true, message);
        for (String key : new String[]{"customerName", "customerEmail", "userNumber", "customerFbId", "customerPhoto", "customerGender", "customerDOB", "customerLocation"}) {
            r.addProperty(key, str(c, key));
        }
        r.addProperty("customerId", num(c, "customerId"));
        for (String key : new String[]{"storeId", "timeSlot", "businessNumber", "categoryId", "categoryName", "categoryImage", "logo_file", "timlineImage", "days", "location"}) {
            r.add(key, business.get(key).deepCopy());
        }
        JsonArray offers = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean claimed = claims.stream().anyMatch(cl -> num(cl, "customerId") == num(c, "customerId") && num(cl, "offerId") == num(o, "offerId"));
            o.addProperty("isClaimed", claimed ? "yes" : "no");
            offers.add(o);
        }
        r.add("offers", offers);
        JsonObject l = new JsonObject();
        l.addProperty("loyalty_id", num(loyalty, "loyalty_id"));
        l.addProperty("loyalty_type", str(loyalty, "loyalty_type"));
        JsonArray stages = new JsonArray();
        stages(c).forEach(stages::add);
        l.add("stages", stages);
        r.add("loyalty", l);
        r.addProperty("notificationCount", arr(c, "notifications").size());
        return r;
    }

    /** The loyalty stages with this customer's progress: UNLOCKED/REDEEMED once reached, COUNTING for those not reached (the app draws any other as reached). */
    private List<JsonObject> stages(JsonObject c) {
        int visits = 0;
        double amount = 0;
        for (JsonObject o : orders) {
            JsonObject owner = customerOfShop(num(o, "customer_id"));
            if (owner == c && num(o, "order_status_id") != 7 && num(o, "order_status_id") != 8) {
                visits++;
                amount += Double.parseDouble(str(o, "total"));
            }
        }
        int points = (int) (amount / 10);
        String type = str(loyalty, "loyalty_type").toUpperCase(Locale.ROOT);
        String key = type.equals("VISIT") ? "stage_visit" : type.equals("POINT") ? "stage_points" : "stage_amount";
        double have = type.equals("VISIT") ? visits : type.equals("POINT") ? points : amount;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : loyalty.getAsJsonArray("stages")) list.add(e.getAsJsonObject().deepCopy());
        list.sort((a, b) -> Double.compare(Double.parseDouble(str(a, key)), Double.parseDouble(str(b, key))));
        for (JsonObject s : list) {
            s.addProperty("customer_visit", String.valueOf(visits));
            s.addProperty("customer_points", String.valueOf(points));
            s.addProperty("customer_amount", money(amount));
            String state;
            if (have >= Double.parseDouble(str(s, key))) {
                state = arr(c, "redeemedStages").contains(new JsonPrimitive(num(s, "stage_id"))) ? "REDEEMED" : "UNLOCKED";
            } else {
                state = "COUNTING";
            }
            s.addProperty("stage_status", state);
        }
        return list;
    }

    private void giveMembership(JsonObject c, int memId) {
        JsonObject m = byInt(seed.getAsJsonArray("memberships"), "mem_id", memId);
        if (m == null || byInt(arr(c, "memberships"), "mem_id", memId) != null) return;
        JsonObject held = m.deepCopy();
        held.addProperty("mxc_id", nextMxcId++);
        arr(c, "memberships").add(held);
    }

    /**
     * mem_ser is "mem_id@service_id@mxc_id@oc_product_id@amount,..." (MembershipPopup). Gives the value of
     * the listed services the customer still holds; with use, they are used up.
     */
    private double redeemServices(JsonObject c, String memSer, boolean use) {
        double value = 0;
        for (String s : memSer.split(",")) {
            String[] part = s.split("@");
            if (part.length < 3) continue;
            JsonObject held = byInt(arr(c, "memberships"), "mxc_id", num(part[2]));
            JsonObject service = held == null ? null : byInt(held.getAsJsonArray("services"), "service_id", num(part[1]));
            if (service == null) continue;
            value += num(service, "amount");
            if (use) held.getAsJsonArray("services").remove(service);
        }
        return value;
    }

    /** A changed order gives back the loyalty stage and the membership services that its discount used. */
    private void giveBack(JsonObject c, JsonObject order) {
        JsonObject offer = order.get("excl_offer").isJsonObject() ? order.getAsJsonObject("excl_offer") : null;
        boolean discounted = false;
        for (JsonElement t : order.getAsJsonArray("totals")) discounted |= str(t.getAsJsonObject(), "title").startsWith("Coupon (");
        if (offer == null || !discounted) return;
        arr(c, "redeemedStages").remove(new JsonPrimitive(num(offer, "stage_id")));
        for (String s : str(offer, "mem_ser").split(",")) {
            String[] part = s.split("@");
            JsonObject held = part.length < 3 ? null : byInt(arr(c, "memberships"), "mxc_id", num(part[2]));
            JsonObject m = held == null ? null : byInt(seed.getAsJsonArray("memberships"), "mem_id", num(held, "mem_id"));
            JsonObject service = m == null ? null : byInt(m.getAsJsonArray("services"), "service_id", num(part[1]));
            if (service != null && byInt(held.getAsJsonArray("services"), "service_id", num(part[1])) == null) held.getAsJsonArray("services").add(service.deepCopy());
        }
    }

    private void notify(JsonObject c, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("notificationText", text);
        n.addProperty("notificationDate", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date()));
        arr(c, "notifications").add(n);
    }

    private JsonObject customerById(int id) {
        return id == 0 ? null : byInt(customers, "customerId", id);
    }

    private JsonObject customerBy(String key, String value) {
        for (JsonObject c : customers) if (!value.isEmpty() && value.equalsIgnoreCase(str(c, key))) return c;
        return null;
    }

    private JsonObject customerOfShop(int shopCustomerId) {
        JsonObject sc = byInt(shopCustomers, "customer_id", shopCustomerId);
        return sc == null ? null : customerById(num(sc, "excl_customer_id"));
    }

    private JsonObject coupon(String code) {
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            if (str(e.getAsJsonObject(), "couponCode").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject reward(String type, String description, int offerId, int stageId, JsonElement discountIn, JsonElement value, JsonElement minimum) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("description", description);
        r.addProperty("offer_id", offerId);
        r.addProperty("stage_id", stageId);
        r.addProperty("mem_id", 0);
        if (discountIn != null) {
            r.add("discountIn", discountIn);
            r.add("discountValue", value);
            r.addProperty("minimumBillValue", minimum == null ? "0" : minimum.getAsString());
        }
        return r;
    }

    private static JsonObject discount(String in, String value, String minimum) {
        JsonObject d = new JsonObject();
        d.addProperty("discountIn", in);
        d.addProperty("discountValue", value);
        d.addProperty("includeOrExclude", "");
        d.addProperty("minimumBillValue", minimum);
        d.addProperty("productList", "");
        return d;
    }

    private static double discountOf(String in, String value, String minimum, double bill) {
        if (bill < num(minimum)) return 0;
        double v = Double.parseDouble(value.isEmpty() ? "0" : value);
        return in.equalsIgnoreCase("percent") ? bill * v / 100 : v;
    }

    private static JsonObject total(String title, double value) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("value", money(value));
        return t;
    }

    private static JsonObject status(boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", success ? "success" : "failure");
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject fail(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("error", error);
        return r;
    }

    private static JsonObject byInt(Iterable<? extends JsonElement> list, String key, int value) {
        for (JsonElement e : list) if (num(e.getAsJsonObject(), key) == value) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static void fillIfEmpty(JsonObject o, String key, String value) {
        if (str(o, key).isEmpty()) o.addProperty(key, value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return num(str(o, key));
    }

    private static int num(String s) {
        try {
            return s == null || s.isBlank() ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
