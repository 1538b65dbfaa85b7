package com.velvolin;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

/**
 * Starts the stand-in portal of stubs/portal as a child process on a free port of this machine.
 */
public class PortalStandIn {
    private final Process process;
    public final int port;

    public PortalStandIn() throws IOException {
        File java = new File(System.getProperty("java.home"), "bin/java");
        process = new ProcessBuilder(java.getPath(), "stubs/portal/PortalServer.java", "0", "stubs/portal/portal-data.txt")
                .redirectError(new File("target/portal.log"))
                .start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null) {
            throw new IOException("the stand-in portal did not start; see target/portal.log");
        }
        port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
    }

    /** A server on a free port of this machine that answers every request with the given text. */
    public static HttpServer serving(String text) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = text.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    public void stop() {
        process.destroy();
    }
}
