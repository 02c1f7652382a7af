// Stand-in for the OA server, for tests and tries: answers commonapps, addressgroups and groupusers from
// stubs/server/oa.json by the request's parameter, and serves the files in stubs/server/files/.
package oastub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs a local HTTP server: /oa/ requests get JSON from oa.json chosen by path and by the text
 * after the query's first '=', with {host} replaced by the request's Host header, and /files/
 * serves files by bare name from the files folder.
 */
public class OAServer {
    static final String DIR = "stubs/server/";

    /** Starts on 127.0.0.1:port (0: any free port); the OA base is http://127.0.0.1:port/oa. */
    public static HttpServer start(int port) throws IOException {
        JsonObject data = JsonParser.parseReader(new FileReader(DIR + "oa.json", StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oa/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(4), query = exchange.getRequestURI().getQuery();
            String value = query == null ? "" : query.substring(query.indexOf('=') + 1);
            String key = path.equals("commonapps") ? "apps" : path.equals("addressgroups") ? "groups" : "users";
            JsonElement list = key.equals("apps") ? data.get(key) : data.getAsJsonObject(key).get(value);
            if (list == null && key.equals("groups")) {
                list = new JsonArray();
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", list == null ? "error" : "ok");
            if (list == null) {
                answer.addProperty("message", "未知的请求: " + path + " " + value);
            } else {
                answer.add(key, list);
            }
            send(exchange, 200, answer.toString().replace("{host}", exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(DIR + "files", new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("OA server stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/oa");
    }
}
