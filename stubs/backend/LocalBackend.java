// Stands in for the app's backend and the other HTTP hosts it names (time, consent, country): a small
// server on loopback that answers each request path with the file of the same path under a data folder
// (stubs/backend/data by default), 404 when there is none. RetrofitApi points at it through the system
// property "applock.backend". It also serves the same files over HTTPS (the language strings files the
// language rows name, opened as HttpsURLConnection), with a certificate for 127.0.0.1 made by keytool at
// start and trusted by HttpsURLConnection while it runs; "${https}" in a served file becomes that HTTPS
// address.
package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class LocalBackend {
    private final HttpServer server;
    private final HttpsServer httpsServer;
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public LocalBackend(File data) throws IOException {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        server = HttpServer.create(loopback, 0);
        httpsServer = HttpsServer.create(loopback, 0);
        HttpHandler handler = exchange -> {
            File file = new File(data, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath());
            byte[] body = found ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("${https}", httpsUrl()).getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
        server.createContext("/", handler);
        httpsServer.createContext("/", handler);
        SSLContext tls = loopbackTls();
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server.start();
        httpsServer.start();
    }

    /** A key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool, as server key and trust. */
    private static SSLContext loopbackTls() throws IOException {
        File store = File.createTempFile("localbackend", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] password = "localbackend".toCharArray();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
                    "-alias", "localbackend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            return tls;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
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

    public String httpsUrl() {
        return "https://127.0.0.1:" + httpsServer.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        httpsServer.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
    }
}
