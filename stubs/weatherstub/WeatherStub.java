/*
 * Stand-in for the weather service that the app asks for a city's forecast: a small HTTP server
 * that answers GET /weather?city=NAME from the data file weather-data.tsv beside it (one line a
 * day: city, date, high, low, day text, night text), and an unknown city with 404 and an error.
 * Run: java stubs/weatherstub/WeatherStub.java PORT
 */
package weatherstub;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeatherStub {
    /** Starts the server on 127.0.0.1 at the port (0: any free port) with the given data file. */
    public static HttpServer start(int port, Path data) throws IOException {
        Map<String, StringBuilder> days = new LinkedHashMap<>();
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] f = line.split("\t");
            if (f.length < 6 || line.startsWith("#")) {
                continue;
            }
            StringBuilder list = days.computeIfAbsent(f[0], k -> new StringBuilder());
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(String.format("{\"fxDate\":\"%s\",\"tempMax\":\"%s\",\"tempMin\":\"%s\",\"textDay\":\"%s\",\"textNight\":\"%s\"}",
                    f[1], f[2], f[3], f[4], f[5]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String city = "";
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("city=")) {
                        city = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                    }
                }
            }
            StringBuilder list = days.get(city);
            int status = list == null ? 404 : 200;
            String body = list == null
                    ? "{\"error\":\"unknown city\"}"
                    : "{\"city\":\"" + city + "\",\"daily\":[" + list + "]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/weatherstub/weather-data.tsv");
        HttpServer server = start(port, data);
        System.out.println("weather stub on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
