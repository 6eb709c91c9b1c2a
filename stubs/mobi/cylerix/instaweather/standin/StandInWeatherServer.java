// Stand-in for the servers the program talks to and that can't be reached here: Wunderground
// (api.wunderground.com), WorldWeatherOnline past weather (api.worldweatheronline.com), Google
// geocode / elevation / place autocomplete / place details (maps.googleapis.com), Foursquare venue
// search (api.foursquare.com) and the maker's CDN (skin sets JSON, what's-new page, hashtags).
// A small HTTP server on the loopback address, on a free port. Requests come with the original host
// as the first path segment (HTTPGetConnection.route, system property "instaweather.hosts").
// Every answer is computed from the request (coordinates, date and hour, query) over a short list
// of real places kept here; the weather itself is computed in StandInSky. No recorded answers.
package mobi.cylerix.instaweather.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class StandInWeatherServer {

    /** A real place: name|country|country code|admin area|admin short|lat|lon|elevation m|time zone. */
    static final class Place {
        final String name, country, cc, admin, adminShort, tz;
        final double lat, lon;
        final int elevation;

        Place(String line) {
            String[] f = line.split("\\|");
            name = f[0]; country = f[1]; cc = f[2]; admin = f[3]; adminShort = f[4];
            lat = Double.parseDouble(f[5]); lon = Double.parseDouble(f[6]);
            elevation = Integer.parseInt(f[7]); tz = f[8];
        }

        String description() {
            return "US".equals(cc) ? name + ", " + adminShort + ", United States" : name + ", " + country;
        }
    }

    static final Place[] PLACES = places(
            "Warsaw|Poland|PL|Masovian Voivodeship|Masovian Voivodeship|52.2297|21.0122|100|Europe/Warsaw",
            "Krak\u00f3w|Poland|PL|Lesser Poland Voivodeship|Lesser Poland Voivodeship|50.0647|19.9450|219|Europe/Warsaw",
            "Gda\u0144sk|Poland|PL|Pomeranian Voivodeship|Pomeranian Voivodeship|54.3520|18.6466|10|Europe/Warsaw",
            "Berlin|Germany|DE|Berlin|Berlin|52.5200|13.4050|34|Europe/Berlin",
            "Munich|Germany|DE|Bavaria|BY|48.1351|11.5820|520|Europe/Berlin",
            "London|United Kingdom|GB|England|England|51.5074|-0.1278|11|Europe/London",
            "Paris|France|FR|\u00cele-de-France|IDF|48.8566|2.3522|35|Europe/Paris",
            "Madrid|Spain|ES|Community of Madrid|MD|40.4168|-3.7038|667|Europe/Madrid",
            "Rome|Italy|IT|Lazio|Lazio|41.9028|12.4964|21|Europe/Rome",
            "Vienna|Austria|AT|Vienna|Vienna|48.2082|16.3738|190|Europe/Vienna",
            "Prague|Czechia|CZ|Prague|Prague|50.0755|14.4378|235|Europe/Prague",
            "Stockholm|Sweden|SE|Stockholm County|Stockholm County|59.3293|18.0686|28|Europe/Stockholm",
            "Oslo|Norway|NO|Oslo|Oslo|59.9139|10.7522|23|Europe/Oslo",
            "Helsinki|Finland|FI|Uusimaa|Uusimaa|60.1699|24.9384|17|Europe/Helsinki",
            "Reykjav\u00edk|Iceland|IS|Capital Region|Capital Region|64.1466|-21.9426|15|Atlantic/Reykjavik",
            "Moscow|Russia|RU|Moscow|Moscow|55.7558|37.6173|156|Europe/Moscow",
            "Istanbul|Turkey|TR|Istanbul|Istanbul|41.0082|28.9784|39|Europe/Istanbul",
            "Cairo|Egypt|EG|Cairo Governorate|Cairo Governorate|30.0444|31.2357|23|Africa/Cairo",
            "Nairobi|Kenya|KE|Nairobi County|Nairobi County|-1.2921|36.8219|1795|Africa/Nairobi",
            "Cape Town|South Africa|ZA|Western Cape|WC|-33.9249|18.4241|25|Africa/Johannesburg",
            "Dubai|United Arab Emirates|AE|Dubai|Dubai|25.2048|55.2708|5|Asia/Dubai",
            "Mumbai|India|IN|Maharashtra|MH|19.0760|72.8777|14|Asia/Kolkata",
            "Singapore|Singapore|SG|Singapore|Singapore|1.3521|103.8198|15|Asia/Singapore",
            "Tokyo|Japan|JP|Tokyo|Tokyo|35.6762|139.6503|40|Asia/Tokyo",
            "Seoul|South Korea|KR|Seoul|Seoul|37.5665|126.9780|38|Asia/Seoul",
            "Beijing|China|CN|Beijing|Beijing|39.9042|116.4074|44|Asia/Shanghai",
            "Sydney|Australia|AU|New South Wales|NSW|-33.8688|151.2093|58|Australia/Sydney",
            "Auckland|New Zealand|NZ|Auckland|Auckland|-36.8485|174.7633|26|Pacific/Auckland",
            "New York|United States|US|New York|NY|40.7128|-74.0060|10|America/New_York",
            "Los Angeles|United States|US|California|CA|34.0522|-118.2437|89|America/Los_Angeles",
            "Chicago|United States|US|Illinois|IL|41.8781|-87.6298|181|America/Chicago",
            "Denver|United States|US|Colorado|CO|39.7392|-104.9903|1609|America/Denver",
            "Miami|United States|US|Florida|FL|25.7617|-80.1918|2|America/New_York",
            "Anchorage|United States|US|Alaska|AK|61.2181|-149.9003|31|America/Anchorage",
            "Toronto|Canada|CA|Ontario|ON|43.6532|-79.3832|76|America/Toronto",
            "Mexico City|Mexico|MX|Mexico City|CDMX|19.4326|-99.1332|2240|America/Mexico_City",
            "Bogot\u00e1|Colombia|CO|Bogot\u00e1|Bogot\u00e1|4.7110|-74.0721|2640|America/Bogota",
            "S\u00e3o Paulo|Brazil|BR|S\u00e3o Paulo|SP|-23.5505|-46.6333|760|America/Sao_Paulo",
            "Buenos Aires|Argentina|AR|Buenos Aires|CABA|-34.6037|-58.3816|25|America/Argentina/Buenos_Aires",
            "Lima|Peru|PE|Lima|Lima|-12.0464|-77.0428|154|America/Lima");

    /** Within this distance Google's reverse geocode names the nearest place; farther out it finds nothing. */
    private static final double GEOCODE_RANGE_KM = 250;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final File mAssets;

    private StandInWeatherServer(HttpServer server, ExecutorService executor, File assets) {
        mServer = server;
        mExecutor = executor;
        mAssets = assets;
    }

    /** Starts on the loopback address and a free port; skin sets come from src/main/assets (or -Dinstaweather.assets). */
    public static StandInWeatherServer start() throws IOException {
        return start(new File(System.getProperty("instaweather.assets", "src/main/assets")));
    }

    public static StandInWeatherServer start(File assetsDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInWeatherServer standIn = new StandInWeatherServer(server, executor, assetsDir);
        server.createContext("/", standIn::handle);
        server.setExecutor(executor);
        // Started from a daemon thread, so the dispatcher thread is a daemon too and never holds the JVM open.
        Thread starter = new Thread(server::start, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return standIn;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The value for the "instaweather.hosts" property, built from the bound address and port. */
    public String baseUrl() {
        InetSocketAddress address = mServer.getAddress();
        String host = address.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Start command: runs until killed and prints the property to pass to the program. */
    public static void main(String[] args) throws Exception {
        StandInWeatherServer server = args.length > 0 ? start(new File(args[0])) : start();
        System.out.println("-Dinstaweather.hosts=" + server.baseUrl());
        Thread.currentThread().join();
    }

    // =========================================================================
    // Dispatch
    // =========================================================================

    static final class Answer {
        int code = 200;
        String type = "application/json; charset=UTF-8";
        String body;
        String lastModified;

        Answer(String body) { this.body = body; }
        Answer(int code, String type, String body) { this.code = code; this.type = type; this.body = body; }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int slash = path.indexOf('/', 1);
            String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String rest = slash < 0 ? "/" : path.substring(slash);
            answer = answer(host, rest, query);
        } catch (RuntimeException e) {
            answer = new Answer(500, "text/plain; charset=UTF-8", "stand-in error: " + e);
        }
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(body);
            }
            body = bytes.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        if (answer.lastModified != null) exchange.getResponseHeaders().set("Last-Modified", answer.lastModified);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(answer.code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    Answer answer(String host, String path, Map<String, String> q) {
        if (host.equals("api.wunderground.com") && path.startsWith("/api/")) {
            return new Answer(json(StandInSky.wunderground(path.substring("/api/".length()))));
        } else if (host.equals("api.worldweatheronline.com") && path.endsWith("/past-weather.ashx")) {
            return new Answer(json(StandInSky.worldWeatherOnline(q)));
        } else if (host.startsWith("maps.google")) {
            if (path.equals("/maps/api/geocode/json")) return new Answer(json(geocode(q)));
            if (path.equals("/maps/api/elevation/json")) return new Answer(json(elevation(q)));
            if (path.equals("/maps/api/place/autocomplete/json")) return new Answer(json(autocomplete(q)));
            if (path.equals("/maps/api/place/details/json")) return new Answer(json(details(q)));
        } else if (host.equals("api.foursquare.com") && path.equals("/v2/venues/search")) {
            return new Answer(json(venues(q)));
        } else if (path.startsWith("/hashtags/") && path.endsWith(".json")) {
            String app = path.substring("/hashtags/".length(), path.length() - ".json".length());
            return new Answer(json(o("basic", hashtags(app))));
        } else if (path.startsWith("/skins/") && path.endsWith(".json")) {
            File file = new File(mAssets, path.substring(path.lastIndexOf('/') + 1));
            String text = read(file);
            if (text != null) return new Answer(text);
        } else if (path.startsWith("/psh/htmls/") && path.endsWith(".html")) {
            return whatsNew(path.substring(path.lastIndexOf('/') + 1));
        }
        return new Answer(404, "text/plain; charset=UTF-8", "Not Found: /" + host + path);
    }

    // =========================================================================
    // Google
    // =========================================================================

    private JSONObject geocode(Map<String, String> q) {
        double[] ll = latLng(q.get("latlng"));
        if (ll == null) {
            return o("error_message", "Invalid request. Invalid 'latlng' parameter.", "results", a(), "status", "INVALID_REQUEST");
        }
        // Unlike Google's reverse geocoding, which resolves street addresses almost anywhere, this
        // gives only the nearest of the listed cities. It returns ZERO_RESULTS when that city is
        // more than 250 km away. Otherwise it always returns exactly two results: the locality and
        // its first-level admin area, with square viewports of ±0.15 and ±1.5 degrees.
        Place place = nearest(ll[0], ll[1]);
        if (distanceKm(ll[0], ll[1], place.lat, place.lon) > GEOCODE_RANGE_KM) {
            return o("results", a(), "status", "ZERO_RESULTS");
        }
        JSONArray components = components(place);
        JSONObject city = o("address_components", components, "formatted_address", place.description(),
                "geometry", o("location", o("lat", place.lat, "lng", place.lon), "location_type", "APPROXIMATE",
                        "viewport", viewport(place.lat, place.lon, 0.15)),
                "place_id", placeId(place), "types", a("locality", "political"));
        JSONObject admin = o("address_components", a(components.opt(1), components.opt(2)),
                "formatted_address", place.admin + ", " + place.country,
                "geometry", o("location", o("lat", place.lat, "lng", place.lon), "location_type", "APPROXIMATE",
                        "viewport", viewport(place.lat, place.lon, 1.5)),
                "place_id", placeId(place) + "A", "types", a("administrative_area_level_1", "political"));
        return o("results", a(city, admin), "status", "OK");
    }

    private JSONObject elevation(Map<String, String> q) {
        String locations = q.get("locations");
        JSONArray results = new JSONArray();
        for (String one : locations == null ? new String[] {""} : locations.split("\\|")) {
            double[] ll = latLng(one);
            if (ll == null) {
                return o("error_message", "Invalid request. Invalid 'locations' parameter.", "results", a(), "status", "INVALID_REQUEST");
            }
            // Unlike Google's elevation service, which samples terrain at the given point, this
            // reports the nearest listed city's fixed elevation however far away the point is. The
            // resolution is always the same number. For example, a point in the Alps far from
            // Munich still gets Munich's 520 m.
            Place place = nearest(ll[0], ll[1]);
            results.put(o("elevation", (double) place.elevation, "location", o("lat", ll[0], "lng", ll[1]), "resolution", 610.8129));
        }
        return o("results", results, "status", "OK");
    }

    private JSONObject autocomplete(Map<String, String> q) {
        String input = q.get("input");
        if (input == null || input.trim().isEmpty()) {
            return o("predictions", a(), "status", "INVALID_REQUEST");
        }
        if (q.get("key") == null || q.get("key").isEmpty()) {
            return o("error_message", "This service requires an API key.", "predictions", a(), "status", "REQUEST_DENIED");
        }
        String wanted = plain(input);
        JSONArray predictions = new JSONArray();
        // Unlike Google, which searches all places and ranks by relevance, only the listed cities
        // can match, and the first five in list order are returned. A city matches if its full
        // description starts with the input, or if a later word of its name does. For example,
        // "york" matches "New York" at offset 4.
        for (Place place : PLACES) {
            String name = plain(place.name), description = plain(place.description());
            int offset = description.startsWith(wanted) ? 0 : name.contains(" " + wanted) ? name.indexOf(" " + wanted) + 1 : -1;
            if (offset < 0 || predictions.length() == 5) continue;
            JSONArray terms = new JSONArray();
            int at = 0;
            for (String term : place.description().split(", ")) {
                terms.put(o("offset", at, "value", term));
                at += term.length() + 2;
            }
            predictions.put(o("description", place.description(), "id", Integer.toHexString(place.description().hashCode()),
                    "matched_substrings", a(o("length", Math.min(wanted.length(), place.name.length() - offset), "offset", offset)),
                    "place_id", placeId(place), "reference", reference(place), "terms", terms,
                    "types", a("locality", "political", "geocode")));
        }
        return predictions.length() == 0 ? o("predictions", a(), "status", "ZERO_RESULTS") : o("predictions", predictions, "status", "OK");
    }

    private JSONObject details(Map<String, String> q) {
        String reference = q.containsKey("reference") ? q.get("reference") : q.get("placeid");
        if (reference == null || reference.isEmpty()) {
            return o("html_attributions", a(), "status", "INVALID_REQUEST");
        }
        if (q.get("key") == null || q.get("key").isEmpty()) {
            return o("error_message", "This service requires an API key.", "html_attributions", a(), "status", "REQUEST_DENIED");
        }
        for (Place place : PLACES) {
            if (reference.equals(reference(place)) || reference.equals(placeId(place))) {
                int offsetMinutes = ZonedDateTime.now(ZoneId.of(place.tz)).getOffset().getTotalSeconds() / 60;
                return o("html_attributions", a(), "result", o("address_components", components(place),
                        "formatted_address", place.description(),
                        "geometry", o("location", o("lat", place.lat, "lng", place.lon), "viewport", viewport(place.lat, place.lon, 0.15)),
                        "name", place.name, "place_id", placeId(place), "reference", reference(place),
                        "types", a("locality", "political"), "utc_offset", offsetMinutes, "vicinity", place.name),
                        "status", "OK");
            }
        }
        return o("html_attributions", a(), "status", "NOT_FOUND");
    }

    /** Locality, admin area, country: the country is the last component, as place details readers expect. */
    private static JSONArray components(Place place) {
        return a(o("long_name", place.name, "short_name", place.name, "types", a("locality", "political")),
                o("long_name", place.admin, "short_name", place.adminShort, "types", a("administrative_area_level_1", "political")),
                o("long_name", place.country, "short_name", place.cc, "types", a("country", "political")));
    }

    private static JSONObject viewport(double lat, double lon, double half) {
        return o("northeast", o("lat", lat + half, "lng", lon + half), "southwest", o("lat", lat - half, "lng", lon - half));
    }

    /**
     * These identifiers are Base64 of name and country code, not Google's own, so a reference or
     * place ID taken from the real service finds nothing here and gives NOT_FOUND.
     */
    static String reference(Place place) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((place.name + "|" + place.cc).getBytes(StandardCharsets.UTF_8));
    }

    private static String placeId(Place place) {
        return "ChIJ" + reference(place);
    }

    // =========================================================================
    // Foursquare
    // =========================================================================

    /** Category icon folder, category name, then name patterns (%s = nearest place). */
    private static final String[][] VENUE_KINDS = {
            {"food", "Caf\u00e9", "Caf\u00e9 %s", "%s Coffee House"},
            {"food", "Pizza Place", "%s Pizzeria", "Pizza %s"},
            {"food", "Bakery", "%s Bakery", "Old %s Bread"},
            {"nightlife", "Pub", "%s Pub", "The %s Tavern"},
            {"arts_entertainment", "Museum", "%s City Museum", "%s Gallery of Art"},
            {"arts_entertainment", "Movie Theater", "%s Cinema", "Kino %s"},
            {"education", "Library", "%s Public Library", "%s University Library"},
            {"parks_outdoors", "Park", "%s Park", "%s Botanical Garden"},
            {"shops", "Bookstore", "%s Books", "%s Book Corner"},
            {"shops", "Shopping Mall", "%s Mall", "%s Market Hall"},
            {"travel", "Train Station", "%s Central Station", "%s East Station"},
            {"travel", "Hotel", "Hotel %s", "%s Grand Hotel"},
            {"building", "City Hall", "%s Town Hall", "%s Post Office"},
            {"residences", "Residential Building", "%s Apartments", "%s Residence"},
    };
    private static final String[] QUARTERS = {"Old Town", "Riverside", "North", "South", "Market", "Park Side", "Hill", "Harbour"};
    private static final double CELL = 0.005;

    private JSONObject venues(Map<String, String> q) {
        double[] ll = latLng(q.get("ll"));
        if (q.get("client_id") == null || q.get("client_secret") == null) {
            return o("meta", o("code", 400, "errorType", "invalid_auth", "errorDetail", "Missing access credentials."), "response", o());
        }
        if (ll == null) {
            return o("meta", o("code", 400, "errorType", "param_error", "errorDetail", "Must provide parameter ll"), "response", o());
        }
        int radius = Math.min(100000, (int) number(q.get("radius"), 1000));
        int limit = Math.max(1, Math.min(50, (int) number(q.get("limit"), 30)));
        String wanted = plain(q.containsKey("query") ? q.get("query") : "");
        Place place = nearest(ll[0], ll[1]);
        List<JSONObject> found = new ArrayList<>();
        List<Integer> distances = new ArrayList<>();
        // Unlike Foursquare, which searches real venues up to a 100 km radius, venues here are
        // generated two per 0.005-degree grid cell around the point. The search never reaches past
        // 3 km: with radius 1000 the span is ceil(1000/111000/0.005)+1 = 3 cells each way, and it
        // is at most 7 cells whatever the radius. Results are sorted nearest first.
        int span = (int) Math.ceil(Math.min(radius, 3000) / 111000.0 / CELL) + 1;
        long row0 = Math.round(ll[0] / CELL), col0 = Math.round(ll[1] / CELL);
        for (long row = row0 - span; row <= row0 + span; row++) {
            for (long col = col0 - span; col <= col0 + span; col++) {
                for (int k = 0; k < 2; k++) {
                    double vlat = (row + StandInSky.rnd(row, col, k, 1) - 0.5) * CELL;
                    double vlon = (col + StandInSky.rnd(row, col, k, 2) - 0.5) * CELL;
                    int distance = (int) Math.round(distanceKm(ll[0], ll[1], vlat, vlon) * 1000);
                    String[] kind = VENUE_KINDS[(int) (StandInSky.rnd(row, col, k, 3) * VENUE_KINDS.length)];
                    String where = StandInSky.rnd(row, col, k, 4) < 0.5 ? place.name
                            : place.name + " " + QUARTERS[(int) (StandInSky.rnd(row, col, k, 5) * QUARTERS.length)];
                    String name = String.format(kind[2 + (int) (StandInSky.rnd(row, col, k, 6) * 2)], where);
                    if (distance > radius || !(plain(name).contains(wanted) || plain(kind[1]).contains(wanted))) continue;
                    String id = Long.toHexString(Double.doubleToLongBits(StandInSky.rnd(row, col, k, 7)));
                    // Venue details differ from Foursquare's: hereNow is always zero, verified is
                    // always false, and contact is always empty. The address holds only the city
                    // and country.
                    JSONObject venue = o("id", id, "name", name, "contact", o(),
                            "location", o("lat", round(vlat, 6), "lng", round(vlon, 6), "distance", distance, "cc", place.cc,
                                    "city", place.name, "state", place.admin, "country", place.country,
                                    "formattedAddress", a(place.name, place.country)),
                            "categories", a(o("id", Integer.toHexString(kind[1].hashCode()), "name", kind[1], "pluralName", kind[1] + "s",
                                    "shortName", kind[1], "icon", o("prefix", "https://ss3.4sqi.net/img/categories_v2/" + kind[0] + "/"
                                            + plain(kind[1]).replace(' ', '_') + "_", "suffix", ".png"), "primary", true)),
                            "verified", false,
                            "stats", o("checkinsCount", (int) (StandInSky.rnd(row, col, k, 8) * 5000), "usersCount",
                                    (int) (StandInSky.rnd(row, col, k, 8) * 1500), "tipCount", (int) (StandInSky.rnd(row, col, k, 9) * 40)),
                            "hereNow", o("count", 0, "summary", "Nobody here", "groups", a()));
                    int at = 0;
                    while (at < distances.size() && distances.get(at) <= distance) at++;
                    distances.add(at, distance);
                    found.add(at, venue);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < found.size() && i < limit; i++) list.put(found.get(i));
        return o("meta", o("code", 200, "requestId", Long.toHexString(System.nanoTime())),
                "response", o("venues", list, "confident", !wanted.isEmpty() && list.length() > 0));
    }

    // =========================================================================
    // CDN
    // =========================================================================

    /** Tags from the app name in the path: the name, its pro and free forms and the word after "insta". */
    static String hashtags(String app) {
        String name = plain(app).replaceAll("[^a-z0-9]", "");
        String topic = name.startsWith("insta") && name.length() > 5 ? name.substring(5) : "photo";
        return "#" + name + " #" + name + "pro #" + name + "free #" + topic + " #" + topic + "photo #android";
    }

    /** The page changes on the first day of each month; its Last-Modified says so. */
    private static Answer whatsNew(String page) {
        // The page body is a fixed template with the edition and date filled in. Its Last-Modified
        // is always 09:00 UTC on the first of the current month.
        ZonedDateTime month = ZonedDateTime.now(ZoneOffset.UTC).withDayOfMonth(1).withHour(9).withMinute(0).withSecond(0).withNano(0);
        String edition = page.contains("PRO") ? "PRO" : page.contains("FREE") ? "FREE" : page.replace(".html", "");
        Answer answer = new Answer(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>What's new</title></head>"
                + "<body><h1>What's new (" + edition + ")</h1><p>Updated " + month.toLocalDate() + ".</p></body></html>");
        answer.lastModified = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH).format(month);
        return answer;
    }

    private static String read(File file) {
        try {
            if (file.isFile()) return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            InputStream in = StandInWeatherServer.class.getClassLoader().getResourceAsStream("assets/" + file.getName());
            if (in == null) return null;
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    static Place nearest(double lat, double lon) {
        Place best = PLACES[0];
        for (Place place : PLACES) {
            if (distanceKm(lat, lon, place.lat, place.lon) < distanceKm(lat, lon, best.lat, best.lon)) best = place;
        }
        return best;
    }

    /** A place by name (accents and case ignored) and, when given, by country name or code. */
    static Place byName(String country, String city) {
        for (Place place : PLACES) {
            boolean countryMatches = country == null || plain(country).equals(plain(place.country)) || plain(country).equals(plain(place.cc))
                    || plain(country).equals(plain(place.adminShort));
            if (countryMatches && plain(city).replace('_', ' ').equals(plain(place.name))) return place;
        }
        return null;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** "lat,lng" with both numbers in range, or null. */
    static double[] latLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        if (parts.length != 2) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim()), lon = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[] {lat, lon} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double number(String text, double otherwise) {
        try {
            return text == null ? otherwise : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static double round(double value, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(value * scale) / scale;
    }

    /** Lower case without accents, for matching names. */
    static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static Place[] places(String... lines) {
        Place[] places = new Place[lines.length];
        for (int i = 0; i < lines.length; i++) places[i] = new Place(lines[i]);
        return places;
    }

    /** JSON object from key, value pairs. */
    static JSONObject o(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    static JSONArray a(Object... values) {
        JSONArray array = new JSONArray();
        for (Object value : values) array.put(value);
        return array;
    }

    /** Compact JSON text with every non-ASCII character written as a \\u escape. */
    static String json(JSONObject object) {
        String text = object.toString();
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) out.append(c);
            else out.append(String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }
}
