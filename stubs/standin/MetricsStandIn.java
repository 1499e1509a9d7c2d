/*
 * Backend stand-in, performance metrics part: the maker's FitMetrix APIs, which cannot be had, over the seed data's
 * "metrics" section (the classes clients took at a site with their metrics, the site's zone settings, their
 * progress-tracking ranks), which names each client by their check-in id at the site (the profile part's client id):
 *  - the REST API's client record (POST /rest/client/clients): the signed-in user's check-in id at a site,
 *  - appointments with metrics (v2), a page at a time, from the last weeks or for some classes,
 *  - one class visit's performance metrics (v1),
 *  - progress tracking: a client's ranks.
 * A class's dates are relative to the stand-in's clock (days_ago), so the data always falls in the app's date range.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static standin.BackendStandIn.parseInt;
import static standin.BackendStandIn.parseLong;
import static standin.BackendStandIn.str;
import static standin.BackendStandIn.unauthorized;

final class MetricsStandIn {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final BackendStandIn backend;
    private final JsonObject metrics;

    MetricsStandIn(BackendStandIn backend) {
        this.backend = backend;
        this.metrics = backend.data.getAsJsonObject("metrics");
        backend.route("POST", "/rest/client/clients", this::client);                                 // {siteId} -> client record
        backend.route("GET", "/api/v2/clients/{clientId}/appointments", this::appointments);          // query -> page
        backend.route("GET", "/api/v1/clients/{clientId}/performancemetrics/{visitId}", this::visit); // -> {DETAILS, SETTINGS}
        backend.route("GET", "/api/v1/progresstracking/clientranks", this::ranks);                    // ?siteId=&clientId= -> ranks
    }

    /** POST /rest/client/clients {siteId}: the signed-in user's client record at the site: {uniqueId, id}, else 404. */
    private BackendStandIn.Reply client(BackendStandIn.Call c) {
        JsonObject me = backend.bearerUser(c);
        if (me == null) return unauthorized();
        String site = str(c.json().getAsJsonObject(), "siteId");
        String id = backend.profile.clientId(me, site);
        if (id == null) return BackendStandIn.Reply.error(404, "not_found", "The user has no client record at site " + site + ".");
        JsonObject out = new JsonObject();
        out.add("uniqueId", value(str(me, "legacy_identifier")));
        out.add("id", value(id));
        return BackendStandIn.Reply.ok(out);
    }

    /**
     * GET /api/v2/clients/{clientId}/appointments?facilityExternalId=&appointmentExternalIds=&startDate=&endDate=
     * &includeMetrics=&pageSize=&pageIndex= : the client's classes at the facility, those named or those that started
     * in the dates, oldest first, one page; metrics only when asked for. A page past the last has no content (null).
     */
    private BackendStandIn.Reply appointments(BackendStandIn.Call c) {
        JsonObject client = ownClient(c, c.path("clientId"));
        if (client == null) return BackendStandIn.Reply.error(403, "forbidden", "Not the signed-in user's client.");
        String facility = c.query("facilityExternalId");
        Set<String> ids = c.query("appointmentExternalIds") == null ? null : Set.of(c.query("appointmentExternalIds").split(","));
        Instant from = c.query("startDate") == null ? null
                : LocalDate.parse(c.query("startDate").substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant to = c.query("endDate") == null ? null : Instant.parse(c.query("endDate"));
        boolean includeMetrics = Boolean.parseBoolean(c.query("includeMetrics"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : metrics.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            Instant start = start(a);
            if (!sameUser(client, str(a, "check_in_id")) || !str(a, "site_id").equals(facility)) continue;
            if (ids != null && !ids.contains(str(a, "external_id"))) continue;
            if ((from != null && start.isBefore(from)) || (to != null && start.isAfter(to))) continue;
            found.add(a);
        }
        found.sort((a, b) -> start(a).compareTo(start(b)));
        int size = parseInt(c.query("pageSize")) == null ? 30 : parseInt(c.query("pageSize"));
        int index = parseInt(c.query("pageIndex")) == null ? 1 : parseInt(c.query("pageIndex"));
        int first = (index - 1) * size;
        if (index > 1 && first >= found.size()) return BackendStandIn.Reply.ok(JsonNull.INSTANCE);
        JsonArray page = new JsonArray();
        for (JsonObject a : found.subList(Math.min(first, found.size()), Math.min(first + size, found.size()))) {
            page.add(appointment(a, includeMetrics));
        }
        return BackendStandIn.Reply.ok(page);
    }

    /**
     * GET /api/v1/clients/{clientId}/performancemetrics/{visitId}?facilityExternalId= : the details of the client's class
     * visit at the facility (the client's at any of their sites, as for the appointments) and the facility's settings.
     */
    private BackendStandIn.Reply visit(BackendStandIn.Call c) {
        JsonObject client = ownClient(c, c.path("clientId"));
        if (client == null) return BackendStandIn.Reply.error(403, "forbidden", "Not the signed-in user's client.");
        for (JsonElement e : metrics.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (sameUser(client, str(a, "check_in_id")) && str(a, "site_id").equals(c.query("facilityExternalId")) && a.has("details")
                    && String.valueOf(parseLong(c.path("visitId"))).equals(str(a, "appointment_id"))) {
                JsonObject out = new JsonObject();
                out.add("DETAILS", a.get("details").deepCopy());
                out.add("SETTINGS", metrics.getAsJsonObject("settings").get(str(a, "site_id")).deepCopy());
                return BackendStandIn.Reply.ok(out);
            }
        }
        return BackendStandIn.Reply.error(404, "not_found", "No metrics for visit " + c.path("visitId") + ".");
    }

    /** GET /api/v1/progresstracking/clientranks?siteId=&clientId=&includeDetails=&status= : {clientRanks}. */
    private BackendStandIn.Reply ranks(BackendStandIn.Call c) {
        JsonObject client = ownClient(c, c.query("clientId"));
        if (client == null) return BackendStandIn.Reply.error(403, "forbidden", "Not the signed-in user's client.");
        JsonArray out = new JsonArray();
        for (JsonElement e : metrics.getAsJsonArray("ranks")) {
            JsonObject rank = e.getAsJsonObject().deepCopy();
            if (!sameUser(client, str(rank, "check_in_id")) || !str(rank, "site_id").equals(c.query("siteId"))) continue;
            if (c.query("status") != null && !c.query("status").equalsIgnoreCase(str(rank, "status"))) continue;
            if (!Boolean.parseBoolean(c.query("includeDetails"))) rank.remove("rankInfo");
            rank.remove("check_in_id");
            rank.remove("site_id");
            out.add(rank);
        }
        JsonObject body = new JsonObject();
        body.add("clientRanks", out);
        return BackendStandIn.Reply.ok(body);
    }

    /** The signed-in user when [id] is their check-in id at one of their sites (or their unique id); null for another's or none. */
    private JsonObject ownClient(BackendStandIn.Call c, String id) {
        JsonObject me = backend.bearerUser(c);
        if (me == null || id == null) return null;
        return id.equals(str(me, "legacy_identifier")) || sameUser(me, id) ? me : null;
    }

    /** Whether the check-in id is the user's own at some site (one FitMetrix profile across a user's facilities). */
    private boolean sameUser(JsonObject user, String checkInId) {
        for (String site : BackendStandIn.strings(user.getAsJsonArray("subscriber_ids"))) {
            if (checkInId.equals(backend.profile.clientId(user, site))) return true;
        }
        return false;
    }

    private JsonObject appointment(JsonObject a, boolean includeMetrics) {
        Instant start = start(a);
        JsonObject out = new JsonObject();
        out.addProperty("appointmentId", parseLong(str(a, "appointment_id")));
        out.addProperty("externalId", str(a, "external_id"));
        out.addProperty("name", str(a, "name"));
        out.addProperty("startDateTime", DATE_TIME.format(LocalDateTime.ofInstant(start, ZoneOffset.UTC)));
        out.addProperty("endDateTime", DATE_TIME.format(LocalDateTime.ofInstant(
                start.plus(a.get("minutes").getAsLong(), ChronoUnit.MINUTES), ZoneOffset.UTC)));
        out.addProperty("status", str(a, "status"));
        out.addProperty("activityTypeId", a.get("activity_type_id").getAsInt());
        out.addProperty("activityTypeName", str(a, "activity_type_name"));
        out.addProperty("hasMetrics", a.has("details"));
        if (includeMetrics && a.has("details")) {
            JsonObject m = new JsonObject();
            m.add("details", a.get("details").deepCopy());
            m.add("settings", metrics.getAsJsonObject("settings").get(str(a, "site_id")).deepCopy());
            out.add("metrics", m);
        }
        return out;
    }

    /** When the class started: [days_ago] days and its length before now, so that the latest ends now. */
    private Instant start(JsonObject a) {
        return backend.clock.instant().truncatedTo(ChronoUnit.SECONDS)
                .minus(a.get("days_ago").getAsLong(), ChronoUnit.DAYS)
                .minus(a.get("minutes").getAsLong(), ChronoUnit.MINUTES);
    }

    private static JsonObject value(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("value", v);
        return o;
    }
}
