/*
 * Answers HTTP requests on a free loopback port with JSON built from the class-path resource
 * /stub-data.json: an apps list by language, a city search by name prefix, and daily or 3-hourly
 * forecasts whose times come from the current UTC clock, so every answer stays current. start()
 * must run before baseUrl() and requests() are useful, and stop() ends it. The handler counts each
 * request under its path, and requests(suffix) sums those counts for tests. An unknown path or an
 * unknown forecast city gets a 404 body, and any exception while building an answer gets a 500
 * with the exception's text as a JSON string.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * A small stand-in for the weather API and the apps list server, for tests and the start command.
 * Listens on 127.0.0.1 only, on a free port; answers from /stub-data.json (class path), each
 * answer computed from the request and the current time.
 */
public class StubServer {

    private static final long DAY = 86400, SLOT = 3 * 3600;

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    private StubServer() throws IOException, JSONException {
        InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
        data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Requests so far whose path ends with pathSuffix. */
    public synchronized int requests(String pathSuffix) {
        int n = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getKey().endsWith(pathSuffix)) {
                n += e.getValue();
            }
        }
        return n;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            counts.put(path, counts.containsKey(path) ? counts.get(path) + 1 : 1);
        }
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        int code = 200;
        Object body;
        try {
            JSONObject city = findCity(q.get("id"));
            if (path.endsWith("api/apps")) {
                body = data.getJSONObject("apps").getJSONArray("ru".equals(q.get("lang")) ? "ru" : "en");
            } else if (path.endsWith("find")) {
                body = find(q.containsKey("q") ? q.get("q") : "");
            } else if ((path.endsWith("forecast/daily") || path.endsWith("forecast")) && city == null) {
                code = 404;
                body = new JSONObject().put("cod", "404").put("message", "city not found");
            } else if (path.endsWith("forecast/daily")) {
                body = daily(city, q.containsKey("cnt") ? Integer.parseInt(q.get("cnt")) : 7);
            } else if (path.endsWith("forecast")) {
                body = hourly(city);
            } else {
                code = 404;
                body = new JSONObject().put("cod", "404").put("message", "unknown path");
            }
        } catch (Exception e) {
            code = 500;
            body = JSONObject.quote(String.valueOf(e));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject findCity(String id) throws JSONException {
        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; id != null && i < cities.length(); i++) {
            if (String.valueOf(cities.getJSONObject(i).getLong("id")).equals(id)) {
                return cities.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject cityInfo(JSONObject city) throws JSONException {
        return new JSONObject().put("id", city.getLong("id")).put("name", city.getString("name"))
                .put("sys", new JSONObject().put("country", city.getString("country")));
    }

    private JSONObject find(String name) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            String cityName = cities.getJSONObject(i).getString("name");
            if (!name.isEmpty() && cityName.toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) {
                list.put(cityInfo(cities.getJSONObject(i)));
            }
        }
        return new JSONObject().put("cod", "200").put("count", list.length()).put("list", list);
    }

    private static JSONObject weather(JSONObject day, String icon) throws JSONException {
        return new JSONObject().put("id", day.getInt("id")).put("main", day.getString("main"))
                .put("description", day.getString("description")).put("icon", icon);
    }

    /** cnt days from today (UTC): noon as dt, the city's sunrise and sunset that day, its weather cycling. */
    private JSONObject daily(JSONObject city, int cnt) throws JSONException {
        JSONArray days = city.getJSONArray("days"), list = new JSONArray();
        long today = System.currentTimeMillis() / 1000 / DAY * DAY, tz = city.getLong("tz") * 60;
        for (int i = 0; i < cnt; i++) {
            JSONObject day = days.getJSONObject(i % days.length());
            long start = today + i * DAY;
            list.put(new JSONObject().put("dt", start + DAY / 2)
                    .put("sunrise", start + city.getLong("sunrise") * 60 - tz)
                    .put("sunset", start + city.getLong("sunset") * 60 - tz)
                    .put("temp", new JSONObject().put("day", day.getDouble("temp"))
                            .put("min", day.getDouble("min")).put("max", day.getDouble("max")))
                    .put("speed", day.getDouble("speed"))
                    .put("weather", new JSONArray().put(weather(day, day.getString("icon")))));
        }
        return new JSONObject().put("city", cityInfo(city)).put("cnt", cnt).put("list", list);
    }

    /** 40 entries every 3 hours from the current 3-hour slot (UTC); "d" or "n" icons by the city's daylight. */
    private JSONObject hourly(JSONObject city) throws JSONException {
        JSONArray days = city.getJSONArray("days"), hours = city.getJSONArray("hours"), list = new JSONArray();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis() / 1000, first = now / SLOT * SLOT;
        for (int i = 0; i < 40; i++) {
            long dt = first + i * SLOT;
            JSONObject day = days.getJSONObject((int) ((dt / DAY - now / DAY) % days.length()));
            long slot = dt % DAY / SLOT;
            long local = ((dt % DAY) / 60 + city.getLong("tz") + 1440) % 1440;
            boolean light = local >= city.getLong("sunrise") && local < city.getLong("sunset");
            double temp = hours.getDouble((int) slot) + day.getDouble("temp") - days.getJSONObject(0).getDouble("temp");
            list.put(new JSONObject().put("dt", dt).put("dt_txt", sdf.format(new Date(dt * 1000)))
                    .put("main", new JSONObject().put("temp", Math.round(temp * 10) / 10.0))
                    .put("weather", new JSONArray().put(weather(day, day.getString("icon").substring(0, 2) + (light ? "d" : "n")))));
        }
        return new JSONObject().put("city", cityInfo(city)).put("cnt", 40).put("list", list);
    }
}
