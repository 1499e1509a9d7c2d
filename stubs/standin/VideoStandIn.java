/*
 * Backend stand-in, the video library part: stands in for the maker's video-on-demand API (video2.VideoApi, AuthApi),
 * which cannot be had. Each studio's library (backend-data.json, "video_library") lists its videos and the users whose
 * membership includes it; anyone else gets 403 (the app's paywall). The media files the videos name are served under
 * /media/{videoId}.wav: a tone of the video's length, made when asked (a few seconds, 16-bit PCM). Their links carry a
 * token of the user the video was given to (the player sends no bearer token): the media answer only that user, while
 * the video's library is part of their membership, as the API does.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static standin.BackendStandIn.Call;
import static standin.BackendStandIn.Reply;
import static standin.BackendStandIn.parseInt;
import static standin.BackendStandIn.str;
import static standin.BackendStandIn.strings;
import static standin.BackendStandIn.urlDecode;

final class VideoStandIn {
    private static final int SAMPLE_RATE = 4000;

    private final BackendStandIn backend;
    private final JsonObject library;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    /** The media links' tokens: token -> username, one a user. */
    private final Map<String, String> mediaTokens = new HashMap<>();
    private boolean mediaServed;

    VideoStandIn(BackendStandIn backend) {
        this.backend = backend;
        this.library = backend.data.has("video_library") ? backend.data.getAsJsonObject("video_library") : new JsonObject();
        if (library.has("categories")) library.getAsJsonArray("categories")
                .forEach(c -> categories.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject()));
        backend.route("POST", "/auth/nonce", this::nonce);
        backend.route("GET", "/reference_data/video", this::referenceData);
        backend.route("GET", "/network/{studioId}/videos/categories", this::categories);
        backend.route("GET", "/network/{studioId}/videos/faceted", this::faceted);
        backend.route("GET", "/network/{studioId}/videos", this::videos);
        backend.route("GET", "/network/{studioId}/videos/{videoId}", this::video);
        backend.route("POST", "/network/{studioId}/playevent", this::playEvent);
    }

    /** POST auth/nonce {ttl}: a one-time token for the signed-in user, to append to protected links. */
    private Reply nonce(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject out = new JsonObject();
        out.addProperty("nonce", UUID.randomUUID().toString());
        out.add("responseDetails", success());
        return Reply.ok(out);
    }

    /** GET reference_data/video: the categories and difficulties videos are filed under. */
    private Reply referenceData(Call c) {
        JsonObject data = new JsonObject();
        data.add("categories", array(categories.values()));
        data.add("difficulties", library.has("difficulties") ? library.get("difficulties").deepCopy() : new JsonArray());
        data.add("visibilities", new JsonArray());
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("responseDetails", success());
        return Reply.ok(out);
    }

    /** GET network/{studioId}/videos/categories: the studio's categories that hold videos, with how many. */
    private Reply categories(Call c) {
        Reply refused = refusal(c);
        if (refused != null) return refused;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject v : studioVideos(c, null)) counts.merge(str(v, "category"), 1, Integer::sum);
        JsonArray list = new JsonArray();
        categories.keySet().stream().filter(counts::containsKey).forEach(id -> {
            JsonObject o = new JsonObject();
            o.addProperty("category", id);
            o.addProperty("count", counts.get(id));
            list.add(o);
        });
        JsonObject out = new JsonObject();
        out.add("aggregateVideoCategoryData", list);
        out.add("responseDetails", success());
        return Reply.ok(out);
    }

    /** GET network/{studioId}/videos/faceted?categoryIds=..&offset&limit: a page of videos of each category asked. */
    private Reply faceted(Call c) {
        Reply refused = refusal(c);
        if (refused != null) return refused;
        JsonArray facets = new JsonArray();
        String query = c.exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (!pair.startsWith("categoryIds=")) continue;
            String category = urlDecode(pair.substring("categoryIds=".length()));
            JsonObject facet = new JsonObject();
            facet.addProperty("category", category);
            facet.add("library", page(c, studioVideos(c, category)));
            facets.add(facet);
        }
        JsonObject out = new JsonObject();
        out.add("facetedVideoLibraries", facets);
        out.add("responseDetails", success());
        return Reply.ok(out);
    }

    /** GET network/{studioId}/videos?offset&limit&categoryId&difficultyId: a page of the studio's videos, newest first. */
    private Reply videos(Call c) {
        Reply refused = refusal(c);
        if (refused != null) return refused;
        List<JsonObject> videos = studioVideos(c, c.query("categoryId"));
        String difficulty = c.query("difficultyId");
        if (difficulty != null) videos.removeIf(v -> !difficulty.equals(str(v, "difficulty")));
        JsonObject out = new JsonObject();
        out.add("library", page(c, videos));
        out.add("responseDetails", success());
        return Reply.ok(out);
    }

    /** GET network/{studioId}/videos/{videoId}: one video. */
    private Reply video(Call c) {
        Reply refused = refusal(c);
        if (refused != null) return refused;
        JsonObject video = studioVideos(c, null).stream().filter(v -> c.path("videoId").equals(str(v, "id"))).findFirst().orElse(null);
        if (video == null) return Reply.error(404, "not_found", "No video " + c.path("videoId") + ".");
        JsonObject out = new JsonObject();
        out.add("video", videoModel(c, video));
        out.add("responseDetails", success());
        return Reply.ok(out);
    }

    /** POST network/{studioId}/playevent {when, videoId, videoPositionInSeconds, playEventType}. */
    private Reply playEvent(Call c) {
        Reply refused = refusal(c);
        if (refused != null) return refused;
        JsonObject event = c.json().getAsJsonObject();
        if (!List.of("PLAY", "STOP", "STILL_WATCHING").contains(str(event, "playEventType"))) {
            return Reply.error(400, "invalid_event", "Unknown playEventType.");
        }
        return Reply.ok(new JsonObject());
    }

    /** 401 without a signed-in user, 404 for a studio with no library, 403 when the user's membership lacks it. */
    private Reply refusal(Call c) {
        JsonObject user = backend.bearerUser(c);
        if (user == null) return BackendStandIn.unauthorized();
        JsonObject studio = studio(c);
        if (studio == null) return Reply.error(404, "not_found", "No video library for studio " + c.path("studioId") + ".");
        if (!strings(studio.getAsJsonArray("entitled_users")).contains(str(user, "username"))) {
            return Reply.error(403, "forbidden", "The video library is not part of this membership.");
        }
        serveMedia(c);
        return null;
    }

    private JsonObject studio(Call c) {
        JsonObject studios = library.has("studios") ? library.getAsJsonObject("studios") : new JsonObject();
        JsonElement studio = studios.get(c.path("studioId"));
        return studio == null ? null : studio.getAsJsonObject();
    }

    /** The studio's videos (of one category, when given), newest first. */
    private List<JsonObject> studioVideos(Call c, String category) {
        List<JsonObject> out = new ArrayList<>();
        studio(c).getAsJsonArray("videos").forEach(v -> {
            if (category == null || category.equals(str(v.getAsJsonObject(), "category"))) out.add(v.getAsJsonObject());
        });
        out.sort(Comparator.comparing((JsonObject v) -> str(v, "created")).reversed().thenComparing(v -> str(v, "id")));
        return out;
    }

    /** app.video2.VideoLibrary: the page of [videos] that offset and limit ask for. */
    private JsonObject page(Call c, List<JsonObject> videos) {
        int offset = Math.max(0, Objects.requireNonNullElse(parseInt(c.query("offset")), 0));
        Integer limit = parseInt(c.query("limit"));
        int end = limit == null || limit <= 0 ? videos.size() : Math.min(videos.size(), offset + limit);
        JsonArray list = new JsonArray();
        for (int i = offset; i < end; i++) list.add(videoModel(c, videos.get(i)));
        JsonObject out = new JsonObject();
        out.add("videoList", list);
        out.addProperty("total", videos.size());
        out.addProperty("offset", offset);
        return out;
    }

    /** app.video2.Video, as given to the request's user (its media link with their token) */
    private JsonObject videoModel(Call c, JsonObject v) {
        String id = str(v, "id");
        JsonObject meta = new JsonObject();
        meta.addProperty("videoId", id);
        meta.addProperty("title", str(v, "title"));
        meta.addProperty("description", str(v, "description"));
        meta.addProperty("categoryId", str(v, "category"));
        meta.addProperty("difficultyId", str(v, "difficulty"));
        meta.addProperty("instructor", str(v, "instructor"));
        meta.addProperty("visibilityId", "public");
        JsonObject media = new JsonObject();
        JsonArray files = new JsonArray();
        files.add(backend.baseUrl() + "media/" + id + ".wav?token=" + mediaToken(str(backend.bearerUser(c), "username")));
        media.add("mp4Urls", files);
        media.addProperty("srcWidth", 1280);
        media.addProperty("srcHeight", 720);
        JsonObject source = new JsonObject();
        source.addProperty("srcFile", id + ".wav");
        source.addProperty("durationInSeconds", v.get("duration_seconds").getAsLong());
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("status", "ready");
        out.addProperty("createDate", str(v, "created"));
        out.addProperty("lastModified", str(v, "created"));
        out.add("userSuppliedMetaData", meta);
        out.add("pipelineGeneratedMetaData", media);
        out.add("sourceMediaInfo", source);
        out.addProperty("favorites", v.has("favorites") ? v.get("favorites").getAsInt() : 0);
        return out;
    }

    private String mediaToken(String username) {
        for (Map.Entry<String, String> t : mediaTokens.entrySet()) if (t.getValue().equals(username)) return t.getKey();
        String token = UUID.randomUUID().toString();
        mediaTokens.put(token, username);
        return token;
    }

    /** The media files are binary, not JSON: they get a context of their own on the server, once it runs. */
    private void serveMedia(Call c) {
        if (mediaServed) return;
        mediaServed = true;
        c.exchange.getHttpContext().getServer().createContext("/media/", this::media);
    }

    /**
     * GET /media/{videoId}.wav?token=: a 220 Hz tone as long as the video, as 16-bit mono PCM in a WAV file; 401 without
     * a known token, 403 when the video's library is not part of its user's membership, 404 for no such video.
     */
    private void media(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        JsonObject video = null;
        JsonObject studio = null;
        for (Map.Entry<String, JsonElement> s : library.getAsJsonObject("studios").entrySet()) {
            for (JsonElement v : s.getValue().getAsJsonObject().getAsJsonArray("videos")) {
                if (name.equals(str(v.getAsJsonObject(), "id") + ".wav")) {
                    video = v.getAsJsonObject();
                    studio = s.getValue().getAsJsonObject();
                }
            }
        }
        String user;
        synchronized (backend) {
            user = mediaTokens.get(BackendStandIn.parseForm(ex.getRequestURI().getRawQuery()).get("token"));
        }
        int status = user == null ? 401 : video == null ? 404
                : !strings(studio.getAsJsonArray("entitled_users")).contains(user) ? 403 : 200;
        byte[] bytes = status != 200 ? new byte[0] : wav(video.get("duration_seconds").getAsInt());
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.err.println("[standin] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
    }

    static byte[] wav(int seconds) {
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 220 * i / SAMPLE_RATE)));
        return b.array();
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        return o;
    }

    private static JsonArray array(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(i.deepCopy()));
        return a;
    }
}
