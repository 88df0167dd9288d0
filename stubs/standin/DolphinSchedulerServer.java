// Stand-in for a DolphinScheduler 2.x API server (such a server is not rebuilt here): on 127.0.0.1,
// answers the five GETs the reader makes, under /dolphinscheduler, from an export folder, and 401
// to a wrong token.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DolphinSchedulerServer {

    private static final Pattern PROCESS_DEFINITIONS = Pattern.compile("/dolphinscheduler/projects/(\\d+)/process-definition/list");
    private static final Map<String, String> FILES = new HashMap<>();

    static {
        FILES.put("/dolphinscheduler/projects/list", "projects.json");
        FILES.put("/dolphinscheduler/datasources/list", "datasources.json");
        FILES.put("/dolphinscheduler/resources/list", "resources.json");
        FILES.put("/dolphinscheduler/resources/udf-func/list", "udfFuncs.json");
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/dolphinscheduler");
    }

    public static HttpServer start(File exportDir, int port, String token) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dolphinscheduler/", exchange -> answer(exchange, exportDir, token));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File exportDir, String token) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher matcher = PROCESS_DEFINITIONS.matcher(path);
        String name = matcher.matches() ? "processDefinitions/" + matcher.group(1) + ".json" : FILES.get(path);
        int status = !token.equals(exchange.getRequestHeaders().getFirst("token")) ? 401 : name == null ? 404 : 200;
        String body = "{\"code\":" + status + ",\"msg\":\"refused\"}";
        if (status == 200) {
            File file = new File(exportDir, name);
            // Answers from export files, where DolphinScheduler reads its database, so a missing
            // file gives an empty data array instead of an error.
            String data = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "[]";
            body = "{\"code\":0,\"msg\":\"success\",\"data\":" + data + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
