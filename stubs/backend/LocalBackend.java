// Stands in for the app's backend and the other HTTP hosts it names (time, consent, country): a small
// server on loopback that answers each request path with the file of the same path under a data folder
// (stubs/backend/data by default), 404 when there is none. RetrofitApi points at it through the system
// property "applock.backend".
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class LocalBackend {
    private final HttpServer server;

    public LocalBackend(File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(data, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts the server on a free loopback port and points the app's hosts at it. */
    public static LocalBackend start() throws IOException {
        LocalBackend backend = new LocalBackend(new File("stubs/backend/data"));
        System.setProperty("applock.backend", backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
