/*
 * STAND-IN for the local news site, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver. It serves the feed files of a folder (stubs/site/feeds) and keeps each
 * story that the app posts to /upload?account=... as a zip in an uploads folder.
 */
package localsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SiteServer {
    /** The port that the app's site_domain setting names. */
    public static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        start(PORT, new File("stubs/site/feeds"), new File("target/site-uploads"));
        System.out.println("Site stand-in serving stubs/site/feeds at http://localhost:" + PORT + "/");
    }

    public static HttpServer start(int port, final File root, final File uploads) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestMethod().equals("POST")
                        && exchange.getRequestURI().getPath().equals("/upload")) {
                    receive(exchange, uploads);
                } else {
                    serve(exchange, root);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".xml") ? "text/xml" : name.endsWith(".html") ? "text/html"
                : "application/octet-stream";
        reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** Keeps the posted zip as uploads/ACCOUNT-N.zip and answers with a thank-you line. */
    private static synchronized void receive(HttpExchange exchange, File uploads) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String account = query != null && query.startsWith("account=")
                ? URLDecoder.decode(query.substring("account=".length()), "UTF-8") : "";
        byte[] body = exchange.getRequestBody().readAllBytes();
        uploads.mkdirs();
        String safeAccount = account.replaceAll("[^A-Za-z0-9_-]", "_");
        File saved = new File(uploads, safeAccount + "-" + (uploads.list().length + 1) + ".zip");
        Files.write(saved.toPath(), body);
        String answer = "Thank you! Your story for " + account + " was received (" + body.length + " bytes).";
        reply(exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
