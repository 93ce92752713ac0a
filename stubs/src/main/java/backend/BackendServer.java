/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on this machine.
 * GET answers with the file of the data folder that has the request's path (404 when there is
 * none); POST first stores the request body under the folder's "posted" directory, then answers the
 * same way. Nothing is made up: what it serves is what the folder holds.
 * Run: java -cp stubs/target/classes backend.BackendServer <data folder> [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    private final HttpServer server;
    private final File root;
    private final AtomicInteger posts = new AtomicInteger();

    public BackendServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** The port it listens on (the one asked for, or the free one chosen for 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored bodies of the POSTs received, oldest first. */
    public File postedDir() {
        return new File(root, "posted");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                File dir = postedDir();
                dir.mkdirs();
                String name = String.format("%04d%s", posts.incrementAndGet(), path.replace('/', '_'));
                try (InputStream in = exchange.getRequestBody()) {
                    Files.copy(in, new File(dir, name).toPath());
                }
            }
            File file = new File(root, path).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("backend on http://127.0.0.1:" + server.port() + " serving " + server.root);
    }
}
