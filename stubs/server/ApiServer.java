/* Stand-in for the app's API server, which can't be had; arguments: PORT VERSION_CODE VERSION_NAME MUST_UPDATE APK_FILE */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/app/token", exchange -> send(exchange, json("\"" + UUID.randomUUID() + "\"")));
        server.createContext("/app/version", exchange -> {
            int asked = Integer.parseInt(exchange.getRequestURI().getQuery().replaceAll(".*versionCode=(\\d+).*", "$1"));
            send(exchange, json(String.format("{\"haveNewVersion\":\"%s\",\"versionCode\":\"%s\","
                            + "\"versionName\":\"%s\",\"mustUpdate\":\"%s\",\"url\":\"http://%s/app/update.apk\"}",
                    Integer.parseInt(args[1]) > asked, args[1], args[2], args[3], exchange.getRequestHeaders().getFirst("Host"))));
        });
        server.createContext("/app/update.apk", exchange -> send(exchange, Files.readAllBytes(Path.of(args[4]))));
        server.start();
    }

    private static byte[] json(String response) {
        return ("{\"success\":true,\"response\":" + response + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
