// Stand-in for the module's content API (video_show, dsp_praise and the cover images), served from a TSV file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    private static final String ERROR = "{\"ErrorCode\":\"1\",\"ErrorText\":\"参数错误\"}";
    private static final String[] KEYS = {"id", "title", "brief", "column_id", "column_name", "module_id", "bundle_id",
            "site_id", "content_fromid", "index_pic", "video_url", "content_url", "publish_time_stamp", "praise_count",
            "comment_num", "click_num", "publish_time"};

    private final List<Map<String, String>> items = new ArrayList<>();
    private final Path cover;

    private ContentServer(Path dataFile, int port) throws IOException {
        cover = dataFile.toAbsolutePath().resolveSibling("cover.png");
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> item = new HashMap<>();
            for (int i = 0; i < header.length; i++) {
                item.put(header[i], i < cells.length ? cells[i] : "");
            }
            String id = item.get("id");
            String stamp = item.get("publish_time_stamp");
            item.put("module_id", "vod");
            item.put("bundle_id", "vod");
            item.put("site_id", "1");
            item.put("content_fromid", id);
            item.put("index_pic", "http://127.0.0.1:" + port + "/cover/" + id + ".png");
            item.put("content_url", "http://127.0.0.1:" + port + "/content/" + id + ".html");
            item.put("publish_time", stamp.matches("\\d{10}")
                    ? DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
                            .format(Instant.ofEpochSecond(Long.parseLong(stamp)))
                    : stamp + ":00");
            items.add(item);
        }
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final ContentServer content = new ContentServer(dataFile, server.getAddress().getPort());
        server.createContext("/video_show", ex -> send(ex, 200, "application/json; charset=utf-8",
                content.videoShow(query(ex)).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/dsp_praise", ex -> send(ex, 200, "application/json; charset=utf-8",
                content.praise(query(ex)).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/cover/", ex -> {
            if (ex.getRequestURI().getPath().endsWith(".png") && Files.exists(content.cover)) {
                send(ex, 200, "image/png", Files.readAllBytes(content.cover));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private synchronized String videoShow(Map<String, String> q) {
        String column = q.get("column_id");
        String offset = q.getOrDefault("offset", "0");
        String count = q.getOrDefault("count", "20");
        if (!offset.matches("\\d{1,9}") || !count.matches("\\d{1,9}")
                || (column != null && !column.isEmpty() && !column.matches("\\d{1,18}"))) {
            return ERROR;
        }
        List<Map<String, String>> selected = new ArrayList<>();
        for (Map<String, String> item : items) {
            if (column == null || column.isEmpty() || item.get("column_id").equals(column)) {
                selected.add(item);
            }
        }
        int from = Math.min(Integer.parseInt(offset), selected.size());
        int to = (int) Math.min((long) from + Integer.parseInt(count), selected.size());
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> item : selected.subList(from, to)) {
            sb.append(sb.length() > 1 ? "," : "").append('{');
            for (int i = 0; i < KEYS.length; i++) {
                sb.append(i > 0 ? "," : "").append(quote(KEYS[i])).append(':').append(quote(item.get(KEYS[i])));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private synchronized String praise(Map<String, String> q) {
        String type = q.get("type_id");
        for (Map<String, String> item : items) {
            if (item.get("id").equals(q.get("id")) && ("1".equals(type) || "2".equals(type))) {
                int praise = Integer.parseInt(item.get("praise_count"));
                praise = "1".equals(type) ? praise + 1 : Math.max(0, praise - 1);
                item.put("praise_count", String.valueOf(praise));
                return "{\"id\":" + quote(item.get("id")) + ",\"praise_count\":" + quote(item.get("praise_count")) + "}";
            }
        }
        return ERROR;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/videos.tsv");
        start(port, data);
        System.out.println("ContentServer on http://127.0.0.1:" + port + "/ serving " + data);
    }
}
