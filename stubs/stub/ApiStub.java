package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the company's bill, load-shedding and application-tracking web APIs, which can't be
 * reached from here. It answers from its own records, one JSON file a reference number or tracking
 * ID under stubs/data, in the form that the app reads. The app's hosts stay as they are (*.example):
 * point the JVM's http.proxyHost/http.proxyPort at this server and their requests come here.
 *
 * Start it with: java stubs/stub/ApiStub.java [port]
 */
public class ApiStub {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // GET ?reference_no=..: the bill, or the API's 404 for a reference it doesn't hold.
        server.createContext("/api/bill", exchange ->
                answer(exchange, data.resolve("bill"), field(exchange.getRequestURI().getRawQuery(), "reference_no"), 404, "No bill found"));
        server.createContext("/api/load_shedding", exchange ->
                answer(exchange, data.resolve("load_shedding"), field(exchange.getRequestURI().getRawQuery(), "reference_no"), 404, "No schedule found"));
        // POST tracking_id=..&comp_code=..: an unknown ID is status "0" with a message.
        server.createContext("/api/track_app_api.php", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, data.resolve("tracking"), field(form, "tracking_id"), 200,
                    "{\"status\":\"0\",\"msg\":\"No application found against this tracking ID\"}");
        });
        server.start();
        return server;
    }

    /** The decoded value of name in a form or query string, or "" when it is absent. */
    static String field(String form, String name) {
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, Path records, String key, int missingStatus, String missingBody) throws IOException {
        Path record = records.resolve(key + ".json");
        boolean found = key.matches("[A-Za-z0-9-]+") && Files.isRegularFile(record);
        byte[] body = found ? Files.readAllBytes(record) : missingBody.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(found ? 200 : missingStatus, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get("stubs", "data"));
        System.out.println("API stub on 127.0.0.1:" + port + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }
}
