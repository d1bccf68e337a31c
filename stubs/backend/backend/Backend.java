/*
 * Stand-in for the app's platform backend (Static.URL_SERVICE), its terms URL and the directions
 * URL, none of which can be had here: a small HTTP server on 127.0.0.1 that answers every path the
 * app calls from the seed data in stubs/backend/seed.json and the request. Card payment is a
 * billing service: a sale is never paid unless a test's own call to markPaid says so.
 *
 * Alone: mvn -B -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test -Dexec.arguments=8080
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class Backend {

    private final JsonObject data;
    private final HttpServer server;
    /** Sales by service id: the sale information handed to the card form. */
    private final Map<String, String> sales = new HashMap<>();
    private final Set<String> paidServices = new HashSet<>();
    private int nextId = 1000;

    public Backend(int port, String seedFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/backend/seed.json");
        System.out.println("Backend stand-in at " + backend.url());
    }

    /** The base URL, with a trailing slash, that Static.URL_SERVICE takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String termsUrl() {
        return url() + "terms/";
    }

    public String directionsUrl() {
        return url() + "directions/";
    }

    public JsonObject city() {
        return data.getAsJsonObject("city");
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing provider's word that the card sale of this service was paid (tests only). */
    public synchronized void markPaid(String serviceId) {
        paidServices.add(serviceId);
    }

    /** A stored service, as the app's calls have left it. */
    public synchronized JsonObject service(String id) {
        return find("services", id);
    }

    public synchronized JsonObject client(String email) {
        for (JsonElement client : data.getAsJsonArray("clients")) {
            if (client.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return client.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        JsonElement out;
        switch (path) {
            case "/rest/clientaxiradio/": out = nearbyVehicles(query); break;
            case "/rest/type_vehicle/": out = objects(data.getAsJsonArray("vehicle_types")); break;
            case "/rest/clientecode/company/": out = companyCode(in); break;
            case "/rest/clientreservation/": out = reserve(in); break;
            case "/rest/clienthistoric/": out = history(query.get("client")); break;
            case "/rest/clienteupdate/choices/": out = rate(in); break;
            case "/rest/serviceupdate/cancel/": out = cancel(in); break;
            case "/rest/clientlogin/": out = login(in); break;
            case "/rest/clientregister/": out = register(in); break;
            case "/rest/vehicle/": out = vehiclesOf(query.get("employee")); break;
            case "/rest/culqi/sale/": out = sale(in); break;
            case "/rest/culqi/decrypt/": out = decrypt(in); break;
            case "/rest/culqi/cancel/": out = cancelSale(in); break;
            case "/terms/": out = terms(); break;
            case "/directions/json": out = directions(query.get("origin"), query.get("destination")); break;
            default: out = null;
        }
        byte[] bytes = (out == null ? "{\"detail\":\"Not found\"}" : new Gson().toJson(out)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject nearbyVehicles(Map<String, String> query) {
        double lat = Double.parseDouble(query.get("current_latitude"));
        double lng = Double.parseDouble(query.get("current_longitude"));
        JsonArray near = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            double distance = metres(lat, lng, vehicle.get("current_latitude").getAsDouble(), vehicle.get("current_longitude").getAsDouble());
            if (distance <= data.get("radius_m").getAsDouble()) {
                JsonObject item = new JsonObject();
                item.add("current_latitude", vehicle.get("current_latitude"));
                item.add("current_longitude", vehicle.get("current_longitude"));
                item.add("state", vehicle.get("state"));
                item.add("employee", employee(vehicle.get("employee").getAsString()));
                near.add(item);
            }
        }
        return objects(near);
    }

    private JsonObject companyCode(JsonObject in) {
        JsonObject client = find("clients", string(in, "idclient"));
        JsonObject out = new JsonObject();
        if (client != null && client.has("company")) {
            out.add("id", client.get("company"));
            out.add("message", JsonNull.INSTANCE);
        } else {
            out.addProperty("message", "El cliente no pertenece a una empresa");
        }
        return out;
    }

    private JsonObject reserve(JsonObject in) {
        JsonObject out = new JsonObject();
        if (find("clients", string(in, "client")) == null) {
            out.addProperty("respuesta", false);
            out.addProperty("mensaje", "Cliente no registrado");
            return out;
        }
        JsonObject service = in.deepCopy();
        service.addProperty("id", nextId++);
        service.addProperty("state", "1");
        service.addProperty("qualified_service", "2");
        service.addProperty("total", "0.00");
        service.addProperty("paid", "0");
        service.addProperty("extras", "0.00");
        service.add("cabdriver", JsonNull.INSTANCE);
        data.getAsJsonArray("services").add(service);
        out.addProperty("respuesta", true);
        out.addProperty("mensaje", "Reserva registrada con el código " + service.get("id").getAsString());
        return out;
    }

    private JsonObject history(String clientId) {
        JsonArray services = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            if (service.get("client").getAsString().equals(clientId)) {
                JsonObject item = service.deepCopy();
                if (!service.get("cabdriver").isJsonNull()) {
                    JsonObject employee = employee(service.get("cabdriver").getAsString());
                    JsonObject driver = new JsonObject();
                    driver.add("employee", employee);
                    item.add("cabdriver", driver);
                }
                services.add(item);
            }
        }
        return objects(services);
    }

    private JsonObject rate(JsonObject in) {
        JsonObject service = find("services", string(in, "idservice"));
        boolean rated = service != null && in.has("rate");
        if (rated) {
            service.add("rate", in.get("rate"));
            service.add("comment", in.get("comment"));
            service.addProperty("qualified_service", "1");
        }
        return message(rated ? "true" : "false");
    }

    private JsonObject cancel(JsonObject in) {
        JsonObject service = find("services", string(in, "idservice"));
        boolean cancelled = service != null && service.get("client").getAsString().equals(string(in, "idclient"))
                && !Set.of("4", "5", "7").contains(service.get("state").getAsString());
        if (cancelled) {
            service.addProperty("state", "5");
        }
        return message(cancelled ? "True" : "False");
    }

    private JsonObject login(JsonObject in) {
        JsonObject client = client(string(in, "email"));
        if (client == null || !client.get("password").getAsString().equals(string(in, "password"))) {
            return message("Correo o contraseña incorrectos");
        }
        return publicClient(client);
    }

    private JsonObject register(JsonObject in) {
        if (client(string(in, "email")) != null) {
            return message("El correo ya está registrado");
        }
        JsonObject client = new JsonObject();
        client.addProperty("id", nextId++);
        for (String key : new String[]{"name", "lastname", "email", "password"}) {
            client.addProperty(key, string(in, key));
        }
        data.getAsJsonArray("clients").add(client);
        return publicClient(client);
    }

    private JsonObject vehiclesOf(String employeeId) {
        JsonArray vehicles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject().deepCopy();
            if (vehicle.get("employee").getAsString().equals(employeeId)) {
                vehicle.add("employee", employee(employeeId));
                vehicles.add(vehicle);
            }
        }
        return objects(vehicles);
    }

    private JsonObject sale(JsonObject in) {
        String serviceId = string(in, "taxi_service_id");
        JsonObject out = new JsonObject();
        if (find("services", serviceId) == null) {
            out.addProperty("message", "Servicio no encontrado");
            return out;
        }
        String saleInformation = "venta-" + serviceId + "-" + string(in, "amount");
        sales.put(serviceId, saleInformation);
        out.addProperty("codigo_comercio", "VELBEFEN");
        out.addProperty("informacion_venta", saleInformation);
        return out;
    }

    private JsonObject decrypt(JsonObject in) {
        String serviceId = string(in, "taxi_service_id");
        boolean paid = sales.containsKey(serviceId) && paidServices.contains(serviceId);
        JsonObject answer = new JsonObject();
        answer.addProperty("codigo_respuesta", paid ? "venta_exitosa" : "venta_no_pagada");
        answer.addProperty("mensaje_respuesta_usuario", paid ? "Venta exitosa" : "La venta no fue pagada");
        if (paid) {
            JsonObject service = find("services", serviceId);
            service.addProperty("state", "7");
            service.addProperty("paid", "1");
        }
        JsonObject out = new JsonObject();
        out.add("respuesta", answer);
        return out;
    }

    private JsonObject cancelSale(JsonObject in) {
        return message(sales.remove(string(in, "taxi_service_id")) != null ? "True" : "False");
    }

    private JsonObject terms() {
        JsonObject out = new JsonObject();
        out.add("terminos_condiciones", data.get("terms"));
        return out;
    }

    /** One route from origin to destination, turning once at the origin's latitude. */
    private JsonObject directions(String origin, String destination) {
        // Unlike the Directions API, which also accepts addresses or place names for origin and
        // destination, this stub only reads "lat,lng" pairs split on a comma; a missing parameter
        // or any other text throws here instead of giving a status.
        String[] from = origin.split(",");
        String[] to = destination.split(",");
        // The Directions API follows roads, but this route is always two straight segments meeting
        // at a corner. For example, origin -12.1,-77.0 and destination -12.0,-77.1 give the corner
        // -12.1,-77.1, and so the points are (-12.1,-77.0), (-12.1,-77.1), (-12.0,-77.1).
        double[][] points = {
                {Double.parseDouble(from[0]), Double.parseDouble(from[1])},
                {Double.parseDouble(from[0]), Double.parseDouble(to[1])},
                {Double.parseDouble(to[0]), Double.parseDouble(to[1])}};
        JsonArray steps = new JsonArray();
        // This gives exactly two steps, one per segment. Each step's points are encoded from zero
        // on their own, as the API does for each step's polyline.
        for (int i = 0; i + 1 < points.length; i++) {
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(points[i], points[i + 1]));
            // A step here holds only its polyline. A Directions API step also carries distance,
            // duration, HTML instructions, travel mode and start and end locations.
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            steps.add(step);
        }
        // The single leg holds only steps. The API's legs also give distance, duration, start and
        // end addresses and locations, and its routes add overview_polyline, bounds and summary,
        // none of which this stub sends.
        JsonObject leg = new JsonObject();
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject out = new JsonObject();
        out.add("routes", routes);
        // The status is always "OK" here. The Directions API answers ZERO_RESULTS, NOT_FOUND,
        // INVALID_REQUEST and other codes, with an empty routes array, when it cannot give a
        // route.
        out.addProperty("status", "OK");
        return out;
    }

    /** The Directions format's encoded polyline of the given points. */
    static String encode(double[]... points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                encoded.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    private JsonObject employee(String id) {
        return find("employees", id).deepCopy();
    }

    private JsonObject publicClient(JsonObject client) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "lastname", "email"}) {
            out.add(key, client.get(key));
        }
        return out;
    }

    private JsonObject find(String table, String id) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject objects(JsonArray array) {
        JsonObject out = new JsonObject();
        out.add("objects", array);
        return out;
    }

    private static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return out;
    }

    private static String string(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
