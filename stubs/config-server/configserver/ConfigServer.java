/*
 * Stand-in for the remote config server, not the real one: an HTTPS server on 127.0.0.1:443 that
 * answers GET /config/config.json (whatever the query) with the file it serves, 404 for any other
 * path or a missing file. Its certificate (server.p12) is self-signed for res.game-cdn.example;
 * the test JVM reaches it through the hosts file and trust store that pom.xml's argLine names.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ConfigServer {
    public static final Path DIR = Paths.get("stubs", "config-server");
    public static final Path CONFIG = DIR.resolve("config.json");

    private static HttpsServer server;
    private static volatile Path served;

    private ConfigServer() {
    }

    /** Starts the server once per JVM; from now on it serves the given file. */
    public static synchronized void serve(Path file) throws Exception {
        served = file;
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR.resolve("server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = served;
                boolean found = exchange.getRequestURI().getPath().equals("/config/config.json")
                        && file != null && Files.isRegularFile(file);
                byte[] body = found ? Files.readAllBytes(file) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }
}
