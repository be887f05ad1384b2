/*
 * Base of the local HTTPS stand-ins for the servers the game talks to (the event backend, the
 * Tunnl config server, the Veedi server). Each runs inside the same JVM on 127.0.0.1, on a free
 * port, with the key in the PKCS12 file named by the system property standin.keystore (the
 * build makes it and sets the same file as the JVM's trust store). It keeps every request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public abstract class StandInServer {

    /** One request as the server received it; the body is un-gzipped when it came gzipped. */
    public static class Request {
        public final String path;
        public final String query;
        public final String body;
        public final boolean gzipped;

        Request(String path, String query, String body, boolean gzipped) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.gzipped = gzipped;
        }
    }

    public final List<Request> requests = new ArrayList<>();

    private HttpsServer server;

    /**
     * Answers one request: returns {status, body}. An empty body goes with Content-length 0, or
     * chunked, read as an empty stream, when a third element is given: {status, "", true}.
     */
    protected abstract Object[] answer(Request request) throws IOException;

    public synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "127.0.0.1:port" */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized Request lastRequest() {
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean gzipped = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        InputStream in = gzipped ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Request request = new Request(exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8.name()), gzipped);
        synchronized (this) {
            requests.add(request);
        }
        Object[] answer;
        try {
            answer = answer(request);
        } catch (RuntimeException e) {
            answer = new Object[]{500, "{\"error\":\"" + e + "\"}"};
        }
        byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 && answer.length < 3 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
