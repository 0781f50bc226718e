// In-memory replacement of the booking back end, which cannot be had: it serves the app's feed requests
// (com.ralvirex.premiumapp3.feed) on a loopback port and does their work in memory.
package com.ralvirex.premiumapp3.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps bookings, the passenger's profile and favourites, and a small address list, read from a JSON
 * data file whose pickup times are minutes before server start ("pickupMinutesAgo"). Routes:
 * GET /bookings, GET /bookings/{id}, POST /bookings/{id}/tip, POST /bookings/{id}/rating,
 * GET /bookings/{id}/driver-photo, GET /profile, POST /favourites, GET /addresses?query=, GET /addresses/{id}.
 */
public final class BookingServer {
    private static final String DEFAULT_DATA = "stubs/com/ralvirex/premiumapp3/server/bookings.json";
    private static final int MAX_MATCHES = 5;
    /** Refused tips on one booking before further refusals report too many attempts. */
    private static final int ALLOWED_REFUSALS = 3;
    private static final int PHOTO_SIZE = 64;
    private static final int PHOTO_COLOUR = 0x9E9E9E;

    private final HttpServer http;
    private final Map<Integer, JSONObject> bookings = new LinkedHashMap<>();
    private final Map<Integer, Integer> refusedTips = new HashMap<>();
    private final String firstName;
    private final List<JSONObject> favourites = new ArrayList<>();
    private final List<JSONObject> addresses = new ArrayList<>();
    private final byte[] driverPhoto;

    private BookingServer(HttpServer http, JSONObject data) throws JSONException, IOException {
        this.http = http;
        long now = System.currentTimeMillis();
        JSONArray list = data.getJSONArray("bookings");
        for (int i = 0; i < list.length(); i++) {
            JSONObject booking = copy(list.getJSONObject(i));
            booking.put("utcPickupDate", now - booking.getLong("pickupMinutesAgo") * 60_000L);
            booking.remove("pickupMinutesAgo");
            bookings.put(booking.getInt("bookingId"), booking);
        }
        JSONObject profile = data.getJSONObject("profile");
        firstName = profile.getString("firstName");
        addAll(favourites, profile.getJSONArray("favourites"));
        addAll(addresses, data.getJSONArray("addresses"));
        driverPhoto = placeholderPhoto();
    }

    /** Starts on [port] of the loopback address (0: any free port) with the bookings of [dataFile]. */
    public static BookingServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BookingServer server;
        try {
            server = new BookingServer(http, new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile, e);
        }
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** Starts on a free port with the committed data file, from the project root or a module folder. */
    public static BookingServer startDefault() throws IOException {
        for (String prefix : new String[] {"../", ""}) {
            Path path = Paths.get(prefix + DEFAULT_DATA);
            if (Files.isRegularFile(path)) return start(0, path);
        }
        throw new FileNotFoundException(DEFAULT_DATA);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the booking as it is now, or null. */
    public synchronized JSONObject booking(int id) {
        JSONObject booking = bookings.get(id);
        return booking == null ? null : copy(booking);
    }

    public synchronized JSONArray favourites() {
        return copy(favourites);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            // The id in a path's second place stands as "*" in the route.
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String id = path.length > 1 ? path[1] : null;
            if (id != null) path[1] = "*";
            String route = exchange.getRequestMethod() + " " + String.join("/", path);
            JSONObject body = "POST".equals(exchange.getRequestMethod())
                    ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;
            switch (route) {
                case "GET bookings": send(exchange, 200, copy(new ArrayList<>(bookings.values()))); break;
                case "GET bookings/*": sendBooking(exchange, Integer.parseInt(id)); break;
                case "POST bookings/*/tip": tip(exchange, Integer.parseInt(id), body); break;
                case "POST bookings/*/rating": rate(exchange, Integer.parseInt(id), body); break;
                case "GET bookings/*/driver-photo": sendPhoto(exchange, Integer.parseInt(id)); break;
                case "GET profile": send(exchange, 200, new JSONObject().put("firstName", firstName).put("favourites", copy(favourites))); break;
                case "POST favourites": saveFavourite(exchange, body); break;
                case "GET addresses": search(exchange, query(exchange)); break;
                case "GET addresses/*": lookup(exchange, id); break;
                default: send(exchange, 404, error("No such request"));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void sendBooking(HttpExchange exchange, int id) throws IOException, JSONException {
        JSONObject booking = bookings.get(id);
        send(exchange, booking == null ? 404 : 200, booking == null ? error("No such booking") : booking);
    }

    /**
     * Takes a tip above zero and up to the booking's maximum, once, on a tippable booking; refuses it
     * otherwise. A booking flagged "paymentNoTip" refuses every tip with a warning.
     */
    private void tip(HttpExchange exchange, int id, JSONObject request) throws IOException, JSONException {
        JSONObject booking = bookings.get(id);
        if (booking == null) {
            send(exchange, 404, tipAnswer(false, false, false));
            return;
        }
        BigDecimal tip = new BigDecimal(request.getString("tip"));
        boolean noTip = booking.optBoolean("paymentNoTip");
        BigDecimal maximum = booking.isNull("maximumTip") ? BigDecimal.ZERO : new BigDecimal(booking.getString("maximumTip"));
        // A taken tip clears "tippable", so a booking is tipped at most once.
        if (!noTip && booking.optBoolean("tippable") && tip.signum() > 0 && tip.compareTo(maximum) <= 0) {
            booking.put("tipTaken", tip.toPlainString()).put("tippable", false);
            send(exchange, 200, tipAnswer(true, false, false));
            return;
        }
        int refused = refusedTips.merge(id, 1, Integer::sum);
        send(exchange, 400, tipAnswer(false, noTip, refused > ALLOWED_REFUSALS));
    }

    private void rate(HttpExchange exchange, int id, JSONObject request) throws IOException, JSONException {
        JSONObject booking = bookings.get(id);
        int rating = request.getInt("rating");
        if (booking == null) {
            send(exchange, 404, error("No such booking"));
        } else if (rating < 1 || rating > 5) {
            send(exchange, 400, error("Rating must be 1 to 5"));
        } else {
            booking.put("vendorRating", rating).put("ratingComment", request.optString("comment", ""));
            send(exchange, 200, new JSONObject().put("bookingId", id).put("rating", rating));
        }
    }

    private void sendPhoto(HttpExchange exchange, int id) throws IOException, JSONException {
        if (!bookings.containsKey(id)) {
            send(exchange, 404, error("No such booking"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, driverPhoto.length);
        exchange.getResponseBody().write(driverPhoto);
    }

    /** Home and Work replace the favourite of their category; a Custom one needs a name and is added. */
    private void saveFavourite(HttpExchange exchange, JSONObject favourite) throws IOException, JSONException {
        String category = favourite.getString("category");
        boolean named = !favourite.isNull("name") && !favourite.getString("name").isBlank();
        if ("Home".equals(category) || "Work".equals(category)) {
            favourites.removeIf(saved -> category.equals(saved.optString("category")));
        } else if (!"Custom".equals(category) || !named) {
            send(exchange, 400, error("A custom favourite needs a name"));
            return;
        }
        favourites.add(copy(favourite));
        send(exchange, 200, copy(favourite));
    }

    private void search(HttpExchange exchange, String query) throws IOException, JSONException {
        String wanted = query.trim().toLowerCase(Locale.ROOT);
        JSONArray matches = new JSONArray();
        for (JSONObject address : addresses) {
            if (matches.length() == MAX_MATCHES || wanted.isEmpty()) break;
            String lines = address.getString("firstLine") + "\n" + address.optString("secondLine", "");
            if (lines.toLowerCase(Locale.ROOT).contains(wanted)) {
                matches.put(new JSONObject().put("id", address.getString("id"))
                        .put("firstLine", address.getString("firstLine")).put("secondLine", address.opt("secondLine")));
            }
        }
        send(exchange, 200, matches);
    }

    private void lookup(HttpExchange exchange, String id) throws IOException, JSONException {
        for (JSONObject address : addresses) {
            if (address.getString("id").equals(id)) {
                send(exchange, 200, address);
                return;
            }
        }
        send(exchange, 404, error("No such address"));
    }

    private static String query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("query=")) return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject tipAnswer(boolean success, boolean paymentNoTip, boolean tooManyAttempts) {
        return new JSONObject(Map.of("success", success,
                "paymentNoTipWarning", paymentNoTip, "tooManyAttemptsError", tooManyAttempts));
    }

    private static JSONObject error(String message) {
        return new JSONObject(Map.of("error", message));
    }

    private static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray copy(List<JSONObject> list) {
        JSONArray array = new JSONArray();
        for (JSONObject json : list) array.put(copy(json));
        return array;
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) list.add(copy(array.getJSONObject(i)));
    }

    /** A plain grey square, standing for the driver's photo. */
    private static byte[] placeholderPhoto() throws IOException {
        BufferedImage image = new BufferedImage(PHOTO_SIZE, PHOTO_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < PHOTO_SIZE; y++) {
            for (int x = 0; x < PHOTO_SIZE; x++) image.setRGB(x, y, PHOTO_COLOUR);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
