// Stand-in for the promotion server that AppListActivity asks for its list of recommended apps, which
// can't be had here. Not part of the app. Over HTTP on 127.0.0.1 it answers
// GET /api/promotion.AppList/query with {"data": [{"application_name", "icon_link", "package_name"}, ...]}
// built from apps.tsv (name, package, icon file; one app a line), and serves each icon_link from icons/.
// Run from the project's root: java stubs/promotion/PromotionServer.java [port]
package promotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class PromotionServer {
    public static final String LIST_PATH = "/api/promotion.AppList/query";

    private final File mDir;
    private final HttpServer mServer;

    public PromotionServer(File dir, int port) throws IOException {
        mDir = dir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext(LIST_PATH, exchange -> send(exchange, 200, "application/json", list()));
        mServer.createContext("/icons/", exchange -> {
            File icon = new File(new File(mDir, "icons"), new File(exchange.getRequestURI().getPath()).getName());
            if (icon.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
            } else {
                send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.start();
    }

    public String address() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private byte[] list() throws IOException {
        List<String> lines = Files.readAllLines(new File(mDir, "apps.tsv").toPath(), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder("{\"data\": [");
        for (String line : lines) {
            String[] app = line.split("\t");
            if (app.length < 3) {
                continue;
            }
            if (json.charAt(json.length() - 1) != '[') {
                json.append(", ");
            }
            json.append("{\"application_name\": ").append(quote(app[0]))
                    .append(", \"icon_link\": ").append(quote(address() + "/icons/" + app[2]))
                    .append(", \"package_name\": ").append(quote(app[1])).append('}');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PromotionServer server = new PromotionServer(new File("stubs/promotion"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Promotion server: " + server.address() + LIST_PATH);
    }
}
