package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the company's bill, load-shedding and application-tracking web APIs, which can't be
 * reached from here. It answers from its own records, one JSON file a reference number or tracking
 * ID under stubs/data, in the form that the app reads. The app's hosts stay as they are (*.example):
 * point the JVM's http.proxyHost/http.proxyPort at this server and their requests come here. The
 * tracking API is HTTPS: it answers through a CONNECT proxy for https.proxyHost/https.proxyPort, with
 * a self-signed certificate for its host that keytool makes at start.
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
        server.start();
        return server;
    }

    private static final String HOST = "connection-portal.example";
    private static final char[] PASSWORD = "api-stub".toCharArray();
    private static KeyStore keys;
    private static Path keyFile;

    /** Starts the HTTPS tracking API and returns the port of the CONNECT proxy that reaches it. */
    public static int startHttps(Path data) throws Exception {
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys(), PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // POST tracking_id=..&comp_code=..: records are kept by company code; an unknown ID is
        // status "0" with a message.
        server.createContext("/api/track_app_api.php", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String company = field(form, "comp_code");
            answer(exchange, data.resolve("tracking").resolve(company.matches("[0-9]+") ? company : "none"), field(form, "tracking_id"), 200,
                    "{\"status\":\"0\",\"msg\":\"No application found against this tracking ID\"}");
        });
        server.start();
        return tunnel(server.getAddress().getPort());
    }

    /** A client context that trusts this stub's certificate. */
    public static SSLContext clientContext() throws Exception {
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trustManagers.getTrustManagers(), null);
        return tls;
    }

    private static synchronized KeyStore keys() throws Exception {
        if (keys == null) {
            keyFile = Files.createTempDirectory("api-stub").resolve("stub.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-validity", "2", "-dname", "CN=" + HOST,
                    "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12", "-keystore", keyFile.toString(),
                    "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyFile)) {
                keys.load(in, PASSWORD);
            }
        }
        return keys;
    }

    /** Answers each CONNECT with 200 and then passes the bytes both ways to the HTTPS server. */
    private static int tunnel(int httpsPort) throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket client = listener.accept();
                    InputStream in = client.getInputStream();
                    int last = 0;
                    int b;
                    while ((b = in.read()) >= 0 && (last = last << 8 | b) != 0x0D0A0D0A) {
                        // the request head ends at the blank line
                    }
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pipe(in, server.getOutputStream());
                    pipe(server.getInputStream(), client.getOutputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return listener.getLocalPort();
    }

    private static void pipe(InputStream in, OutputStream out) {
        daemon(() -> {
            try (in; out) {
                in.transferTo(out);
            } catch (IOException ignored) {
                // the other side closed
            }
        });
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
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

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get("stubs", "data"));
        int httpsPort = startHttps(Paths.get("stubs", "data"));
        System.out.println("API stub on 127.0.0.1:" + port + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + httpsPort
                + " -Djavax.net.ssl.trustStore=" + keyFile + " -Djavax.net.ssl.trustStorePassword=" + new String(PASSWORD));
    }
}
