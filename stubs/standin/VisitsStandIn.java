/*
 * Stand-in for the maker's servers, the Profile tab's schedule (see BackendStandIn): the REST API's list of a user's
 * visits, GET rest/user/{userId}/visits, over the class visits of the Home part and the appointments of the
 * Appointments part (no state of its own).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.BackendStandIn.Call;
import static standin.BackendStandIn.Reply;
import static standin.BackendStandIn.str;

final class VisitsStandIn {
    private static final String[] CANCELLABILITY = {"NotCancellable", "EarlyCancellable", "LateCancellable"};

    private final BackendStandIn backend;
    private final HomeStandIn home;
    private final ClassesStandIn classes;
    private final AppointmentsStandIn appointments;

    VisitsStandIn(BackendStandIn backend, HomeStandIn home, ClassesStandIn classes, AppointmentsStandIn appointments) {
        this.backend = backend;
        this.home = home;
        this.classes = classes;
        this.appointments = appointments;
        backend.route("GET", "/rest/user/{userId}/visits", this::visits); // -> {totalCount, visits}
    }

    /**
     * GET rest/user/{userId}/visits?ownerId=&upcomingStartDate=|historyEndDate=&includeClasses=&includeAppointments=
     * &visitStatus=&pageIndex=&itemsOnPage= -> {totalCount, visits}: the user's visits at the owner's studios that end
     * after upcomingStartDate (soonest first) or have ended by historyEndDate (latest first); visitStatus IS_SIGNED_IN
     * keeps only the classes signed in to. Pages count from 1.
     */
    private Reply visits(Call c) {
        String userId = c.path("userId");
        if (!home.mayActFor(c, userId)) return BackendStandIn.unauthorized();
        String owner = c.query("ownerId");
        boolean upcoming = c.query("upcomingStartDate") != null;
        Instant at = ZonedDateTime.parse(upcoming ? c.query("upcomingStartDate") : c.query("historyEndDate")).toInstant();
        boolean signedInOnly = "IS_SIGNED_IN".equals(c.query("visitStatus"));

        List<JsonObject> out = new ArrayList<>();
        if (!"false".equals(c.query("includeClasses"))) {
            for (JsonObject v : home.visits) {
                JsonObject k = home.classOf(v);
                JsonObject gym = backend.gyms.get(k.get("gym_id").getAsInt());
                if (!userId.equals(str(v, "user_id")) || !String.valueOf(gym.get("owner_id")).equals(owner)) continue;
                if (signedInOnly && !"SignedIn".equals(str(v, "status"))) continue;
                out.add(classVisit(v, k, gym));
            }
        }
        if (!"false".equals(c.query("includeAppointments")) && !signedInOnly) {
            for (JsonObject v : appointments.visits.values()) {
                JsonObject gym = backend.gyms.get(v.get("gym_id").getAsInt());
                if (!userId.equals(str(v, "user_id")) || !"Booked".equals(str(v, "status"))
                        || !String.valueOf(gym.get("owner_id")).equals(owner)) continue;
                out.add(appointmentVisit(v, gym));
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparing(v -> ZonedDateTime.parse(str(v, "startDateTime")));
        List<JsonObject> matching = out.stream()
                .filter(v -> ZonedDateTime.parse(str(v, "endDateTime")).toInstant().isAfter(at) == upcoming)
                .sorted(upcoming ? byStart : byStart.reversed()).toList();
        int size = Integer.parseInt(c.query("itemsOnPage"));
        JsonArray page = new JsonArray();
        matching.stream().skip((long) (Integer.parseInt(c.query("pageIndex")) - 1) * size).limit(size).forEach(page::add);
        JsonObject body = new JsonObject();
        body.addProperty("totalCount", matching.size());
        body.add("visits", page);
        return Reply.ok(body);
    }

    private JsonObject classVisit(JsonObject v, JsonObject k, JsonObject gym) {
        ZoneId zone = ZoneId.of(str(gym, "timezone"));
        JsonObject o = visit(v, "CLASS", str(k, "name"), home.startOf(k).atZone(zone), home.end(k).atZone(zone), gym);
        o.add("staff", k.get("staff").deepCopy());
        o.addProperty("classId", k.get("id").getAsLong());
        o.addProperty("classInstanceId", k.get("id").getAsLong());
        o.addProperty("signedIn", "SignedIn".equals(str(v, "status")));
        o.addProperty("cancellabilityStatus", CANCELLABILITY[classes.policy(v)]);
        if (k.has("livestream_link")) o.addProperty("livestreamUrl", str(k, "livestream_link"));
        return o;
    }

    private JsonObject appointmentVisit(JsonObject v, JsonObject gym) {
        ZoneId zone = ZoneId.of(str(gym, "timezone"));
        ZonedDateTime start = LocalDateTime.parse(str(v, "start")).atZone(zone);
        JsonObject sessionType = appointments.sessionTypes.get(v.get("session_type_id").getAsInt());
        JsonObject o = visit(v, "APPOINTMENT", str(sessionType, "name"), start, LocalDateTime.parse(str(v, "end")).atZone(zone), gym);
        o.addProperty("cancellabilityStatus", start.toInstant().isAfter(backend.clock.instant()) ? "EarlyCancellable" : "NotCancellable");
        return o;
    }

    private static JsonObject visit(JsonObject v, String type, String name, ZonedDateTime start, ZonedDateTime end, JsonObject gym) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.get("id").getAsLong());
        o.addProperty("programType", type);
        o.addProperty("name", name);
        o.addProperty("startDateTime", start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        o.addProperty("endDateTime", end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        o.addProperty("siteId", gym.get("site_id").getAsInt());
        o.addProperty("locationId", gym.get("location_id").getAsInt());
        o.addProperty("locationName", str(gym, "name"));
        o.addProperty("timeZone", str(gym, "timezone"));
        return o;
    }
}
