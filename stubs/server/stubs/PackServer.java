package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stands in for the maker's icon pack server (the pack list and the pack files that
 * PackageListLoader and DownloadTask fetch over http). It is an HTTP proxy on this machine: a JVM
 * run with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT sends it the code's requests, and it
 * answers each with the file of the request's path from the folder it is given, or 404.
 */
public final class PackServer {
    public final HttpServer server;

    public PackServer(File folder, int port) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] data = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** java stubs.PackServer FOLDER PORT */
    public static void main(String[] args) throws IOException {
        System.out.println("pack server on port " + new PackServer(new File(args[0]), Integer.parseInt(args[1])).port());
    }
}
