// Stand-in for the app's remote API server (its host comes from the hidden config, which is not
// here): a loopback HTTP server that answers the endpoints the app calls. A run or test starts it;
// it points the app at itself through the "host_name" preference in "AppData".
package apiserver;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApiServer {

    /** Online videos by their unique code, as a test or run puts them in. */
    public final Map<String, Video> videos = Collections.synchronizedMap(new HashMap<String, Video>());
    /** The reports received (form fields of api/reportVideo), in order. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The review bodies received (api/submitReview), in order. */
    public final List<String> reviews = Collections.synchronizedList(new ArrayList<String>());
    public final HttpServer server;

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port and stores its address as the app's API host. */
    public static ApiServer start(Context context) throws IOException {
        final ApiServer api = new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        api.server.createContext("/api/getUniqueCodeVideo", exchange -> {
            Video video = api.videos.get(form(exchange).get("video_unique_code"));
            answer(exchange, video != null ? 200 : 404, video != null ? video.json() : "{\"status\":false,\"message\":\"Video not found\"}");
        });
        api.server.createContext("/api/reportVideo", exchange -> {
            api.reports.add(form(exchange));
            answer(exchange, 200, "{\"status\":true,\"message\":\"Video reported\"}");
        });
        api.server.createContext("/api/submitReview", exchange -> {
            api.reviews.add(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"status\":true,\"message\":\"Thank you for your feedback\"}");
        });
        api.server.start();
        context.getSharedPreferences("AppData", Context.MODE_PRIVATE).edit()
                .putString("host_name", "http://127.0.0.1:" + api.server.getAddress().getPort() + "/").commit();
        return api;
    }

    /**
     * One online video. api/getUniqueCodeVideo answers it as the flat object the app reads into its
     * DataModel: "name" (URL-encoded; the app decodes it), "video" (the stream URL), "image" (the
     * poster) and "short_link" (the link it is shared under); a null field is left out.
     */
    public static final class Video {
        public final String name;
        public final String video;
        public final String image;
        public final String shortLink;

        public Video(String name, String video, String image, String shortLink) {
            this.name = name;
            this.video = video;
            this.image = image;
            this.shortLink = shortLink;
        }

        String json() throws IOException {
            JsonObject json = new JsonObject();
            json.addProperty("name", name == null ? null : URLEncoder.encode(name, "UTF-8"));
            json.addProperty("video", video);
            json.addProperty("image", image);
            json.addProperty("short_link", shortLink);
            return new Gson().toJson(json);
        }
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
