/*
 * Stand-in for the API server, which can't be had here; it is not the real service. It listens on
 * loopback only, takes the JSON POSTs at the API path, answers 401 when orgToken or userKey differ
 * from the ones it was started with, answers getOrganizationPolicies with the policies file as it
 * stands, and any other request type with 400.
 *
 * Run: java stubs/StandInApiServer.java PORT ORG_TOKEN USER_KEY POLICIES_FILE
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInApiServer {
    public static final String API_PATH = "/api/v1.4";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], Paths.get(args[3]));
        System.out.println("Stand-in API server listening on " + server.getAddress());
    }

    /**
     * Starts the server on the loopback port given; port 0 takes a free one, which
     * getAddress().getPort() then gives.
     */
    public static HttpServer start(int port, String orgToken, String userKey, Path policiesFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PATH, exchange -> {
            try {
                String body = readAll(exchange.getRequestBody());
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "{\"error\":\"POST only\"}");
                } else if (!orgToken.equals(field(body, "orgToken")) || !userKey.equals(field(body, "userKey"))) {
                    send(exchange, 401, "{\"error\":\"unknown orgToken or userKey\"}");
                } else if ("getOrganizationPolicies".equals(field(body, "requestType"))) {
                    send(exchange, 200, new String(Files.readAllBytes(policiesFile), StandardCharsets.UTF_8));
                } else {
                    send(exchange, 400, "{\"error\":\"unsupported requestType\"}");
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    // the string value of a top-level field of the request's JSON, or null
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, read);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
