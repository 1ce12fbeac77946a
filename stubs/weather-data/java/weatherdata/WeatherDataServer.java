/*
 * Stand-in (our own code, not the real service) for the app's weather-data web service, the site
 * behind "http://www.weather-data.example/" in common/Definitions, which cannot be reached here.
 * A loopback HTTP server on a free port answering the app's three GET requests from the data file
 * weatherdata/places.json:
 *   /Sys/Mobile/Search?&la=..&query=..            places whose name contains the query
 *   /Sys/Mobile/PointByCoordinates?lat=..&lon=..&la=..   the nearest place
 *   /Sys/Mobile/Weather?id=..&la=..&units=metric   that place's weather; days count from today
 * Each hour in the data file is [time, temperature, condition, description, humidity, pressure,
 * wind speed, wind direction, cloud %, rain mm]. Dates use the JVM's default time zone.
 */
package weatherdata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads places.json once when start() runs, binds an HTTP server to a free loopback port and sends
 * every request to one handler, which picks the response builder by path and writes the resulting
 * nested insertion-ordered maps as JSON, so the keys come out in the order they are listed. The
 * port is only known after start(), through baseUrl(), which also prefixes every icon URL. A
 * missing query parameter or an unparsable number gives 400 and an unknown path or place id gives
 * 404. Dates, UTC offsets and day or night icons come from the current clock and the JVM's default
 * time zone, so a response changes from hour to hour.
 */
public class WeatherDataServer {

    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter SUN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    private static final String[] BEAUFORT = {"Calm", "Light air", "Light breeze", "Gentle breeze",
            "Moderate breeze", "Fresh breeze", "Strong breeze", "Near gale", "Gale", "Strong gale", "Storm"};
    private static final int[] BEAUFORT_KMH = {1, 6, 12, 20, 29, 39, 50, 62, 75, 89};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final List<JsonObject> places = new ArrayList<>();
    private final ZoneId zone = ZoneId.systemDefault();
    private final HttpServer server;

    private WeatherDataServer() throws IOException {
        try (Reader reader = new InputStreamReader(
                WeatherDataServer.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
            for (JsonElement place : JsonParser.parseReader(reader).getAsJsonArray())
                places.add(place.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static WeatherDataServer start() throws IOException {
        return new WeatherDataServer();
    }

    /** The site prefix that replaces "http://www.weather-data.example/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            switch (exchange.getRequestURI().getPath()) {
                case "/Sys/Mobile/Search":
                    body = search(param(q, "query").toLowerCase(Locale.ROOT));
                    break;
                case "/Sys/Mobile/PointByCoordinates":
                    body = point(Double.parseDouble(param(q, "lat")), Double.parseDouble(param(q, "lon")));
                    break;
                case "/Sys/Mobile/Weather":
                    JsonObject place = find(Long.parseLong(param(q, "id")));
                    if (place != null) {
                        body = weather(place);
                    } else {
                        status = 404;
                        body = map("error", "Point not found");
                    }
                    break;
                default:
                    status = 404;
                    body = map("error", "Not found");
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = map("error", "Bad request");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    private static String param(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) throw new IllegalArgumentException(name);
        return value;
    }

    private JsonObject find(long id) {
        for (JsonObject place : places)
            if (place.get("id").getAsLong() == id) return place;
        return null;
    }

    private Object search(String text) {
        List<Object> results = new ArrayList<>();
        for (JsonObject p : places)
            if (str(p, "name").toLowerCase(Locale.ROOT).contains(text))
                results.add(map("ID", p.get("id").getAsLong(), "Name", str(p, "name"), "County", str(p, "county"),
                        "State", str(p, "state"), "Country", str(p, "country"),
                        "Latitude", num(p, "lat"), "Longitude", num(p, "lon")));
        return map("Results", results);
    }

    private Object point(double lat, double lon) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject p : places) {
            double dy = num(p, "lat") - lat;
            double dx = (num(p, "lon") - lon) * Math.cos(Math.toRadians((num(p, "lat") + lat) / 2));
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = p;
            }
        }
        return map("PointID", nearest.get("id").getAsLong(), "PointType", 1, "Name", str(nearest, "name"),
                "County", str(nearest, "county"), "State", str(nearest, "state"), "Country", str(nearest, "country"));
    }

    private Object weather(JsonObject p) {
        LocalDate today = LocalDate.now(zone);
        JsonArray days = p.getAsJsonArray("days");
        List<Object> forecast = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            LocalDate date = today.plusDays(i);
            LocalDateTime rise = date.atTime(LocalTime.parse(str(d, "sunrise")));
            LocalDateTime set = date.atTime(LocalTime.parse(str(d, "sunset")));
            List<Object> hourly = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("hours")) {
                JsonArray h = e.getAsJsonArray();
                LocalDateTime at = date.atTime(LocalTime.parse(h.get(0).getAsString()));
                hourly.add(map("Date", date(at), "Description", h.get(3).getAsString(),
                        "OriginalDescription", h.get(3).getAsString(), "Icon", icon(h.get(2).getAsInt(), at, rise, set),
                        "Temperature", value(h.get(1).getAsDouble(), "\u00b0C"), "Pressure", value(h.get(5).getAsDouble(), "mb"),
                        "Humidity", value(h.get(4).getAsDouble(), "%"),
                        "Wind", wind(h.get(6).getAsDouble(), h.get(7).getAsInt()),
                        "CloudCoverage", value(h.get(8).getAsDouble(), "%"), "Percipitation", value(h.get(9).getAsDouble(), "mm")));
            }
            Map<String, Object> maxWind = wind(num(d, "wind"), d.get("dir").getAsInt());
            forecast.add(map("DayOffset", i, "DayName", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "Date", date(date.atStartOfDay()), "Description", str(d, "desc"), "OriginalDescription", str(d, "desc"),
                    "Icon", icon(d.get("cond").getAsInt(), date.atTime(12, 0), rise, set),
                    "MaxTemperature", value(num(d, "max"), "\u00b0C"), "MinTemperature", value(num(d, "min"), "\u00b0C"),
                    "MaxWind", maxWind, "MaxWindDescription", maxWind.get("Description"),
                    "MaxPrecipitation", value(num(d, "rain"), "mm"), "CloudCoverage", value(num(d, "cloud"), "%"),
                    "SolarInfo", map("Sunrise", date(rise), "Sunset", date(set)), "hourly", hourly));
        }
        JsonObject c = p.getAsJsonObject("now");
        JsonObject d0 = days.get(0).getAsJsonObject();
        LocalDateTime now = LocalDateTime.now(zone).truncatedTo(ChronoUnit.HOURS);
        Map<String, Object> current = map("Date", date(now), "Humidity", value(num(c, "hum"), "%"),
                "Icon", icon(c.get("cond").getAsInt(), now, today.atTime(LocalTime.parse(str(d0, "sunrise"))),
                        today.atTime(LocalTime.parse(str(d0, "sunset")))),
                "Distance", 0, "Pressure", value(num(c, "pres"), "mb"), "CloudDescription", str(c, "clouds"),
                "Description", str(c, "desc"), "OriginalDescription", str(c, "desc"), "Remarks", "",
                "StationCode", "", "Visibility", "10 km", "Temperature", value(num(c, "temp"), "\u00b0C"),
                "Wind", wind(num(c, "wind"), c.get("dir").getAsInt()), "Phenomenons", "");
        return map("Name", str(p, "name"), "Alert", "", "Current", current, "Forecast", forecast);
    }

    private Object date(LocalDateTime local) {
        ZonedDateTime at = local.atZone(zone);
        return map("Local", local.format(LOCAL), "TimeZone", zone.getId(),
                "Utc", at.withZoneSameInstant(ZoneOffset.UTC).format(LOCAL),
                "UtcOffset", at.getOffset().getTotalSeconds() / 3600.0, "UtcUnixTimestamp", at.toEpochSecond());
    }

    private Object icon(int conditions, LocalDateTime at, LocalDateTime rise, LocalDateTime set) {
        boolean night = at.isBefore(rise) || !at.isBefore(set);
        String file = conditions + (night ? "n" : "") + ".png";
        return map("Conditions", String.valueOf(conditions), "Fog", conditions == 20,
                "ListUrl", baseUrl() + "icons/list/" + file, "Night", night,
                "Sunrise", rise.format(SUN), "Sunset", set.format(SUN), "Url", baseUrl() + "icons/" + file);
    }

    private static Map<String, Object> wind(double speed, int direction) {
        int force = 0;
        while (force < BEAUFORT_KMH.length && speed >= BEAUFORT_KMH[force]) force++;
        String world = DIRECTIONS[(int) Math.round(direction / 22.5) % 16];
        return map("Description", BEAUFORT[force], "Direction", direction,
                "GustSpeed", map("FormattedValue", "", "HasValue", false, "Unit", "km/h", "Value", 0.0),
                "IsCalm", force == 0, "IsVariable", false, "Speed", value(speed, "km/h"),
                "WindIcon", world + ".png", "WorldDirection", world);
    }

    /** A value object; the formatted text uses a decimal comma, as the service does. */
    private static Map<String, Object> value(double value, String unit) {
        String formatted = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value).replace('.', ',');
        return map("FormattedValue", formatted, "HasValue", true, "Unit", unit, "Value", value);
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
