/*
 * The backend stand-in's part for the Home tab: the gateway's home modules of a studio (for nobody signed in, or for a
 * user) and the REST API's class check-in. Seeded from the "home" key of backend-data.json: classes (their start in
 * minutes from the stand-in's start, a day of a SOAP class schedule at its next day and time; each ends by the studio's
 * midnight), users' visits of those classes, each studio's welcome message and promotion groups ("What's hot", put on
 * the studio's gym info). A visit's review is the user's review of it that the reviews part (ReviewsStandIn) holds;
 * the new videos are the newest of the studio's video library ("video_library" key).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.BackendStandIn.Call;
import static standin.BackendStandIn.Reply;
import static standin.BackendStandIn.parseLong;
import static standin.BackendStandIn.str;
import static standin.BackendStandIn.strings;

final class HomeStandIn {
    /** The upcoming-classes module lists this many classes. */
    private static final int UPCOMING_CLASSES = 3;
    /** The new-videos module lists this many videos. */
    private static final int NEW_VIDEOS = 5;

    private final BackendStandIn backend;
    private final JsonObject welcomeMessages;
    final List<JsonObject> classes = new ArrayList<>();
    final List<JsonObject> visits = new ArrayList<>();
    private final ReviewsStandIn reviews;
    /** The instant the seed's relative times count from: the stand-in's clock when first asked (a test may set it). */
    private Instant start;

    HomeStandIn(BackendStandIn backend, ReviewsStandIn reviews) {
        this.backend = backend;
        this.reviews = reviews;
        JsonObject home = backend.data.getAsJsonObject("home");
        welcomeMessages = home.getAsJsonObject("welcome_messages");
        home.getAsJsonArray("classes").forEach(e -> classes.add(e.getAsJsonObject().deepCopy()));
        home.getAsJsonArray("visits").forEach(e -> visits.add(e.getAsJsonObject().deepCopy()));
        for (var groups : home.getAsJsonObject("promos_groups").entrySet()) {
            backend.gyms.get(Integer.valueOf(groups.getKey())).add("promos_groups", groups.getValue().deepCopy());
        }
        backend.route("GET", "/api/v1/gyms/{gymId}/homemodules", this::homeModules); // ?userId= -> HomeModulesResponse
        backend.route("PUT", "/Users/Visits/{visitId}/Classes", this::checkIn);       // header SiteId -> 200, or ErrorCode
    }

    /**
     * GET /api/v1/gyms/{gymId}/homemodules?userId= -> {homeModules: [{type, moduleData}]}: the studio's welcome
     * message; for a user (the bearer or one they act for) their next visit of the studio's classes that has not
     * ended (else "no-upcoming-visits"); the studio's next classes; the user's last visit that has ended; the newest
     * videos.
     */
    private Reply homeModules(Call c) {
        Integer gymId = BackendStandIn.parseInt(c.path("gymId"));
        JsonObject gym = gymId == null ? null : backend.gyms.get(gymId);
        if (gym == null) return Reply.error(404, "not_found", "No gym " + c.path("gymId") + ".");
        String userId = c.query("userId");
        if (userId != null && backend.bearer(c) == null) return BackendStandIn.unauthorized();
        if (userId != null && !mayActFor(c, userId)) return Reply.error(403, "forbidden", "Not a user the caller acts for.");

        Instant now = backend.clock.instant();
        JsonArray modules = new JsonArray();
        JsonObject welcome = welcomeMessages.getAsJsonObject(String.valueOf(gymId));
        if (welcome != null) modules.add(module("welcome-message", welcome.deepCopy()));

        List<JsonObject> userVisits = new ArrayList<>();
        if (userId != null) {
            for (JsonObject v : visits) {
                JsonObject k = classOf(v);
                if (userId.equals(str(v, "user_id")) && k != null && k.get("gym_id").getAsInt() == gymId) userVisits.add(v);
            }
            JsonObject next = userVisits.stream().filter(v -> end(classOf(v)).isAfter(now))
                    .min(Comparator.comparing(v -> startOf(classOf(v)))).orElse(null);
            if (next == null) {
                modules.add(module("no-upcoming-visits", new JsonObject()));
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("visitId", next.get("id").getAsLong());
                data.addProperty("enrollmentStatus", str(next, "status"));
                data.addProperty("cancellabilityStatus", startOf(classOf(next)).isAfter(now) ? "EarlyCancellable" : "NotCancellable");
                data.add("scheduleInstance", instance(classOf(next), gym));
                modules.add(module("upcoming-class-visit", data));
            }
        }

        List<JsonObject> upcoming = classes.stream()
                .filter(k -> k.get("gym_id").getAsInt() == gymId && startOf(k).isAfter(now))
                .sorted(Comparator.comparing(this::startOf)).toList();
        if (!upcoming.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("hasMoreClasses", upcoming.size() > UPCOMING_CLASSES);
            JsonArray list = new JsonArray();
            upcoming.stream().limit(UPCOMING_CLASSES).forEach(k -> list.add(instance(k, gym)));
            data.add("classes", list);
            modules.add(module("upcoming-classes", data));
        }

        userVisits.stream().filter(v -> !end(classOf(v)).isAfter(now))
                .max(Comparator.comparing(v -> startOf(classOf(v)))).ifPresent(last -> {
                    JsonObject data = new JsonObject();
                    data.addProperty("visitId", last.get("id").getAsLong());
                    JsonObject user = backend.usersById.get(str(last, "user_id"));
                    JsonObject review = reviews.reviewOf(Long.parseLong(str(user, "legacy_identifier")), last.get("id").getAsLong());
                    if (review != null) {
                        JsonObject r = new JsonObject();
                        r.add("reviewId", review.get("id"));
                        r.add("rating", review.get("rating"));
                        r.add("body", review.get("reviewText"));
                        data.add("review", r);
                    }
                    data.add("scheduleInstance", instance(classOf(last), gym));
                    modules.add(module("last-class-visit", data));
                });

        JsonObject library = backend.data.getAsJsonObject("video_library");
        JsonObject studio = library.getAsJsonObject("studios").getAsJsonObject(String.valueOf(gymId));
        List<JsonObject> videos = new ArrayList<>();
        if (studio != null) studio.getAsJsonArray("videos").forEach(v -> videos.add(v.getAsJsonObject()));
        if (!videos.isEmpty()) {
            JsonArray list = new JsonArray();
            videos.stream().sorted(Comparator.comparing((JsonObject v) -> str(v, "created")).reversed()).limit(NEW_VIDEOS)
                    .forEach(v -> {
                        JsonObject video = new JsonObject();
                        video.addProperty("videoId", str(v, "id"));
                        video.addProperty("difficulty", name(library, "difficulties", str(v, "difficulty")));
                        video.addProperty("title", str(v, "title"));
                        video.addProperty("instructorName", str(v, "instructor"));
                        video.addProperty("categoryName", name(library, "categories", str(v, "category")));
                        video.addProperty("durationInSeconds", v.get("duration_seconds").getAsLong());
                        list.add(video);
                    });
            JsonObject data = new JsonObject();
            data.add("videos", list);
            modules.add(module("new-videos", data));
        }

        JsonObject out = new JsonObject();
        out.add("homeModules", modules);
        return Reply.ok(out);
    }

    /**
     * PUT /Users/Visits/{visitId}/Classes (header SiteId, bearer user) -> 200 once the visit is signed in. The visit
     * must be the user's (or one they act for) at that site; the class's check-in opens the site's classSignInWindowMin
     * before it starts and closes when it ends (else 400, ErrorCode 622).
     */
    private Reply checkIn(Call c) {
        if (backend.bearer(c) == null) return BackendStandIn.unauthorized();
        if (backend.bearerUser(c) == null) return error(403, 600, "Sign in to check in.");
        Long visitId = parseLong(c.path("visitId"));
        JsonObject visit = visits.stream().filter(v -> visitId != null && v.get("id").getAsLong() == visitId).findFirst().orElse(null);
        JsonObject k = visit == null ? null : classOf(visit);
        String siteId = c.header("SiteId");
        if (k == null || !mayActFor(c, str(visit, "user_id"))
                || !String.valueOf(backend.gyms.get(k.get("gym_id").getAsInt()).get("site_id").getAsLong()).equals(siteId)) {
            return error(404, 600, "No visit " + c.path("visitId") + " at this site.");
        }
        if ("SignedIn".equals(str(visit, "status"))) return error(400, 621, "You are already checked in.");
        JsonObject settings = backend.siteSettings.get(siteId);
        int window = settings == null ? 0 : settings.get("classSignInWindowMin").getAsInt();
        Instant now = backend.clock.instant();
        if (now.isBefore(startOf(k).minusSeconds(window * 60L)) || !now.isBefore(end(k))) {
            return error(400, 622, "Check-in opens " + window + " minutes before the class starts.");
        }
        visit.addProperty("status", "SignedIn");
        return Reply.ok(new JsonObject());
    }

    /** The REST API's error body. */
    static Reply error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", code);
        o.addProperty("Message", message);
        return new Reply(status, o);
    }

    /** Whether the bearer is [userId] or acts for them. */
    boolean mayActFor(Call c, String userId) {
        JsonObject me = backend.bearerUser(c);
        return me != null && (userId.equals(str(me, "id")) || strings(me.getAsJsonArray("related_user_ids")).contains(userId));
    }

    /** The name of the video library's category or difficulty [id] (of its [list]). */
    private static String name(JsonObject library, String list, String id) {
        for (JsonElement e : library.getAsJsonArray(list)) if (id.equals(str(e.getAsJsonObject(), "id"))) return str(e.getAsJsonObject(), "name");
        return id;
    }

    private static JsonObject module(String type, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("moduleData", data);
        return m;
    }

    JsonObject classOf(JsonObject visit) {
        long id = visit.get("class_id").getAsLong();
        return classes.stream().filter(k -> k.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    /**
     * The class's start: a day of a SOAP class schedule (class_type_id) at the schedule's next day and time (the
     * studio's), else starts_in_minutes after the stand-in's start.
     */
    Instant startOf(JsonObject k) {
        if (start == null) start = backend.clock.instant().truncatedTo(ChronoUnit.MINUTES);
        JsonObject gym = backend.gyms.get(k.get("gym_id").getAsInt());
        JsonObject schedule = k.has("class_type_id") ? backend.soap.schedule(str(gym, "site_id"), k.get("class_type_id").getAsInt()) : null;
        LocalDateTime from = start.atZone(zone(k)).toLocalDateTime();
        for (LocalDate day = from.toLocalDate(); schedule != null && day.isBefore(from.toLocalDate().plusDays(7)); day = day.plusDays(1)) {
            LocalDateTime at = SoapStandIn.start(schedule, day);
            if (SoapStandIn.runsOn(schedule, day) && at.isAfter(from)) return at.atZone(zone(k)).toInstant();
        }
        return start.plusSeconds(k.get("starts_in_minutes").getAsLong() * 60);
    }

    /** The class's end: its duration after its start, but by the last second of the day it starts (the studio's). */
    Instant end(JsonObject k) {
        ZonedDateTime begins = startOf(k).atZone(zone(k));
        ZonedDateTime lastSecond = begins.toLocalDate().atTime(23, 59, 59).atZone(zone(k));
        ZonedDateTime end = begins.plusMinutes(k.get("duration_minutes").getAsLong());
        return (end.isAfter(lastSecond) ? lastSecond : end).toInstant();
    }

    /** The studio's zone of the class [k]. */
    ZoneId zone(JsonObject k) {
        return ZoneId.of(str(backend.gyms.get(k.get("gym_id").getAsInt()), "timezone"));
    }

    /** A class as a module's scheduleInstance: its date and time in the studio's zone, its location and staff. */
    private JsonObject instance(JsonObject k, JsonObject gym) {
        ZonedDateTime at = startOf(k).atZone(ZoneId.of(str(gym, "timezone")));
        JsonObject o = new JsonObject();
        o.addProperty("classInstanceId", k.get("id").getAsLong());
        o.add("contentFormats", k.get("content_formats").deepCopy());
        JsonElement link = k.get("livestream_link");
        if (link != null && !link.isJsonNull()) o.add("livestreamMeetingLink", link.deepCopy());
        o.addProperty("name", str(k, "name"));
        o.addProperty("date", at.format(DateTimeFormatter.ISO_LOCAL_DATE));
        o.addProperty("startTime", at.format(DateTimeFormatter.ofPattern("HH:mm")));
        o.addProperty("durationInMinutes", Duration.between(startOf(k), end(k)).toMinutes());
        JsonObject location = new JsonObject();
        location.addProperty("siteId", gym.get("site_id").getAsLong());
        location.addProperty("siteLocationId", gym.get("location_id").getAsLong());
        location.addProperty("siteName", str(gym, "studio"));
        location.addProperty("locationName", str(gym, "name"));
        location.addProperty("timeZoneId", str(gym, "timezone"));
        o.add("location", location);
        o.add("staff", k.get("staff").deepCopy());
        return o;
    }
}
