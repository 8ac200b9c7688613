// Stand-in for the app's skins server (MyConfig.ServerIp + API_PATH and the image hosts
// www.skins-host.example / www.skins.example), which can't be had here. HTTPS on 127.0.0.1.
// Run from the project root: java stubs/server/SkinsServer.java <keystore.p12> <password> [port, default 443]
// API (GET MyConfig.API_PATH): action=get&id&db -> that skin's four counts as SkinsInfoData JSON;
// action=gettoplikes&db&limit -> [{"id":N,"likes":"M"},...] most liked first; action=setviews,
// setlikes, setinstalls or setdownloads &id&db -> adds one. Counters live in memory per database and
// skin id, starting from stubs/server/counters.txt.
// Files: /skins/boys/b<id>.png and /skins/boys/Skins2d/b<id>.png from stubs/server/skins/boys/
// (placeholder skins for ids 0..39, b5 in the old 64x32 layout; thumbnails 32x64). Others: 404.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SkinsServer {
    static final Path ROOT = Path.of("stubs/server");
    static final String API_PATH = "/api/api.php";
    // counts per database and skin id: downloads, likes, views, installs
    static final Map<String, Map<Integer, int[]>> COUNTS = new HashMap<>();
    static final String[] ACTIONS = {"setdownloads", "setlikes", "setviews", "setinstalls"};

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(ROOT.resolve("counters.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\s+");
            int[] c = counts(f[0], Integer.parseInt(f[1]));
            for (int i = 0; i < 4; i++) c[i] = Integer.parseInt(f[i + 2]);
        }
        char[] password = args[1].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SkinsServer::handle);
        server.start();
        System.out.println("SkinsServer on 127.0.0.1:" + port);
    }

    static int[] counts(String db, int id) {
        return COUNTS.computeIfAbsent(db, k -> new HashMap<>()).computeIfAbsent(id, k -> new int[4]);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals(API_PATH)) {
                api(ex);
            } else if (path.matches("/skins/boys/(Skins2d/)?b\\d+\\.png") && Files.isRegularFile(ROOT.resolve(path.substring(1)))) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                send(ex, 200, Files.readAllBytes(ROOT.resolve(path.substring(1))));
            } else {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void api(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String action = q.getOrDefault("action", "");
        String db = q.get("db");
        String json;
        synchronized (COUNTS) {
            if (action.equals("get")) {
                int id = Integer.parseInt(q.get("id"));
                int[] c = counts(db, id);
                json = String.format("{\"id\":\"%d\",\"downloads\":\"%d\",\"likes\":\"%d\",\"views\":\"%d\",\"installs\":\"%d\"}",
                        id, c[0], c[1], c[2], c[3]);
            } else if (action.equals("gettoplikes")) {
                json = COUNTS.getOrDefault(db, Map.of()).entrySet().stream()
                        .filter(e -> e.getValue()[1] > 0)
                        .sorted((a, b) -> a.getValue()[1] != b.getValue()[1]
                                ? b.getValue()[1] - a.getValue()[1] : a.getKey() - b.getKey())
                        .limit(Integer.parseInt(q.get("limit")))
                        .map(e -> "{\"id\":" + e.getKey() + ",\"likes\":\"" + e.getValue()[1] + "\"}")
                        .collect(Collectors.joining(",", "[", "]"));
            } else {
                int i = Arrays.asList(ACTIONS).indexOf(action);
                if (i < 0 || db == null) throw new IllegalArgumentException("action " + action);
                counts(db, Integer.parseInt(q.get("id")))[i]++;
                json = "{\"result\":\"ok\"}";
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
