/*
 * The backend stand-in's part for the Book tab's classes: the Connect API's class search (GET rest/class, also by
 * class id), booking a class and joining its waitlist, cancelling a visit and leaving a waitlist, and a visit's
 * cancellation policy. The classes and the users' visits are the Home part's (one schedule for both tabs): the
 * "classes" key of backend-data.json adds classes to them and gives each class what the class search tells besides
 * (capacity, spots taken by other clients, waitlist, program, room, description, substitute, late-cancel window).
 * Also a class's payment status, the owner's app store links, and Pick-a-Spot: the room's spots (seed "spots",
 * "spots_taken") and their reservations, pending until confirmed for the booked visit. The days of the SOAP part's
 * enrollments (SoapStandIn, which books them) are found and booked by their class id too.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.BackendStandIn.Call;
import static standin.BackendStandIn.Reply;
import static standin.BackendStandIn.parseLong;
import static standin.BackendStandIn.str;

final class ClassesStandIn {
    /** The class search's defaults for a class the seed tells nothing more of. */
    private static final int DEFAULT_CAPACITY = 10;
    private static final int DEFAULT_LATE_CANCEL_MINUTES = 120;
    // The class search's status ids (com.weldaza.fma.core.data.remote.model.Status) as the app reads them
    private static final int BOOKED = 2;
    private static final int WAITLISTABLE = 6;
    private static final int ON_WAITLIST = 13;
    private static final int SIGNED_IN = 16;
    private static final int CLASS_FULL = 19;
    // A visit's cancellation policy (com.weldaza.fma.feature.book.presentation.result.VisitCancellationState)
    private static final int CANNOT_CANCEL = 0;
    private static final int EARLY_CANCELLABLE = 1;
    private static final int LATE_CANCELLABLE = 2;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M/d/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final BackendStandIn backend;
    private final HomeStandIn home;
    /** Waitlist entries: id, user_id, class_id, in the order they joined. */
    private final List<JsonObject> waitlist = new ArrayList<>();
    /** Spot reservations: reservationId, classId, spotId, clientId, confirmed, visitId (once confirmed). */
    private final List<JsonObject> reservations = new ArrayList<>();
    private long nextId = 70000;

    ClassesStandIn(BackendStandIn backend, HomeStandIn home) {
        this.backend = backend;
        this.home = home;
        JsonObject seed = backend.data.getAsJsonObject("classes");
        seed.getAsJsonArray("classes").forEach(e -> home.classes.add(e.getAsJsonObject().deepCopy()));
        seed.getAsJsonArray("waitlist").forEach(e -> waitlist.add(e.getAsJsonObject().deepCopy()));
        backend.route("GET", "/rest/class", this::search);                            // header SiteId -> ClassTypeResponse[]
        backend.route("POST", "/rest/user/{userId}/visits", this::book);              // {classId} -> visit
        backend.route("POST", "/rest/user/{userId}/waitlist", this::joinWaitlist);    // {classId} -> waitlist entry
        backend.route("DELETE", "/rest/user/{userId}/visits/{visitId}", this::cancel);
        backend.route("DELETE", "/rest/user/{userId}/waitlist/{visitId}", this::leaveWaitlist);
        backend.route("GET", "/rest/user/{userId}/visits/{visitId}/cancellationpolicy", this::cancellationPolicy);
        backend.route("GET", "/rest/class/{classId}/PaymentStatus", this::paymentStatus); // ?userid= -> {status}
        backend.route("GET", "/api2/appLinks", this::appLinks);                        // ?owner_id= -> {data}
        // Pick-a-Spot (stubs' com.mindbodyonline.syrenix, on the API gateway's host): a class's spots, reservations
        String syreNix = "/api/syrenix/v1/sites/{siteId}";
        backend.route("GET", syreNix + "/classes/{classId}/spots", this::spots);
        backend.route("POST", syreNix + "/reservations", this::reserve);                // {classId, spotId, clientId}
        backend.route("POST", syreNix + "/reservations/{reservationId}/confirm", this::confirm); // {visitId, spotId?}
        backend.route("GET", syreNix + "/visits/{visitId}/reservation", this::reservationOfVisit);
        backend.route("GET", syreNix + "/classes/{classId}/reservation", this::reservationOfClient); // ?clientId=
        backend.route("PUT", syreNix + "/visits/{visitId}/reservation", this::changeSpot); // {spotId}
    }

    /**
     * GET rest/class/{classId}/PaymentStatus ?userid= -> {status}: "RequiresPayment" for a class the seed marks
     * requires_payment, else "HasPaymentMethod" for a user (the studio bills the client's card on file), "Unpaid"
     * with no user.
     */
    private Reply paymentStatus(Call c) {
        Long classId = parseLong(c.path("classId"));
        JsonObject k = home.classes.stream().filter(x -> classId != null && x.get("id").getAsLong() == classId)
                .findFirst().orElse(null);
        if (k == null && (classId == null || backend.soap.enrollmentClass(c.header("SiteId"), classId, null) == null)) {
            return HomeStandIn.error(404, 600, "No such class.");
        }
        String userId = c.query("userid");
        if (userId != null && !home.mayActFor(c, userId)) return BackendStandIn.unauthorized();
        JsonObject out = new JsonObject();
        out.addProperty("status", k != null && BackendStandIn.bool(k, "requires_payment") ? "RequiresPayment"
                : userId == null ? "Unpaid" : "HasPaymentMethod");
        return Reply.ok(out);
    }

    /** GET api2/appLinks?owner_id= -> {data: [{apple_store, android_store}]}, the owner's app_links. */
    private Reply appLinks(Call c) {
        JsonArray data = new JsonArray();
        for (JsonElement e : backend.data.getAsJsonArray("owners")) {
            JsonObject owner = e.getAsJsonObject();
            if (owner.get("id").getAsString().equals(c.query("owner_id")) && owner.has("app_links")) {
                data.add(owner.get("app_links").deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return Reply.ok(out);
    }

    /** GET .../classes/{classId}/spots -> {spots: [{id, taken}]}: spot n of 1..spots; 404 for a class without. */
    private Reply spots(Call c) {
        JsonObject k = spotClass(c.path("siteId"), c.path("classId"));
        if (k == null) return Reply.error(404, "not_found", "This class has no room layout.");
        JsonArray spots = new JsonArray();
        for (int n = 1; n <= intOr(k, "spots", 0); n++) {
            JsonObject spot = new JsonObject();
            spot.addProperty("id", String.valueOf(n));
            spot.addProperty("taken", isTaken(k, String.valueOf(n)));
            spots.add(spot);
        }
        JsonObject out = new JsonObject();
        out.add("spots", spots);
        return Reply.ok(out);
    }

    /** POST .../reservations {classId, spotId, clientId} -> a pending reservation of a free spot (409 when taken). */
    private Reply reserve(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject body = c.json() == null ? new JsonObject() : c.json().getAsJsonObject();
        JsonObject k = spotClass(c.path("siteId"), str(body, "classId"));
        String spotId = str(body, "spotId");
        if (k == null || spotId == null || Integer.parseInt(spotId) > intOr(k, "spots", 0)) {
            return Reply.error(404, "not_found", "No such spot.");
        }
        if (isTaken(k, spotId)) return Reply.error(409, "spot_taken", "Spot " + spotId + " is taken.");
        JsonObject r = new JsonObject();
        r.addProperty("reservationId", "r" + nextId++);
        r.addProperty("classId", str(body, "classId"));
        r.addProperty("spotId", spotId);
        r.addProperty("clientId", str(body, "clientId"));
        r.addProperty("confirmed", false);
        reservations.add(r);
        return Reply.ok(r.deepCopy());
    }

    /** POST .../reservations/{id}/confirm {visitId, spotId?}: ties the reservation to the booked visit. */
    private Reply confirm(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject r = reservations.stream().filter(x -> str(x, "reservationId").equals(c.path("reservationId")))
                .findFirst().orElse(null);
        JsonObject body = c.json() == null ? new JsonObject() : c.json().getAsJsonObject();
        Long visitId = parseLong(str(body, "visitId"));
        boolean booked = visitId != null && home.visits.stream().anyMatch(v -> v.get("id").getAsLong() == visitId);
        if (r == null || !booked) return Reply.error(404, "not_found", "No such reservation or visit.");
        r.addProperty("visitId", String.valueOf(visitId));
        r.addProperty("confirmed", true);
        return Reply.ok(r.deepCopy());
    }

    /** GET .../visits/{visitId}/reservation -> the visit's confirmed reservation (404 when none, or cancelled). */
    private Reply reservationOfVisit(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject r = reservationOf(c.path("visitId"));
        return r == null ? Reply.error(404, "not_found", "This visit has no spot.") : Reply.ok(r.deepCopy());
    }

    /** GET .../classes/{classId}/reservation?clientId= -> the client's reservation of the class (404 when none). */
    private Reply reservationOfClient(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject r = reservations.stream().filter(x -> str(x, "classId").equals(c.path("classId"))
                && str(x, "clientId").equals(c.query("clientId"))).findFirst().orElse(null);
        return r == null ? Reply.error(404, "not_found", "No spot for this client.") : Reply.ok(r.deepCopy());
    }

    /** PUT .../visits/{visitId}/reservation {spotId}: moves the visit's reservation to a free spot. */
    private Reply changeSpot(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject r = reservationOf(c.path("visitId"));
        if (r == null) return Reply.error(404, "not_found", "This visit has no spot.");
        String spotId = str(c.json().getAsJsonObject(), "spotId");
        JsonObject k = spotClass(c.path("siteId"), str(r, "classId"));
        if (k == null || spotId == null || isTaken(k, spotId)) return Reply.error(409, "spot_taken", "That spot is taken.");
        r.addProperty("spotId", spotId);
        return Reply.ok(r.deepCopy());
    }

    /** A confirmed reservation of a visit still booked. */
    private JsonObject reservationOf(String visitId) {
        Long id = parseLong(visitId);
        boolean booked = id != null && home.visits.stream().anyMatch(v -> v.get("id").getAsLong() == id);
        return !booked ? null : reservations.stream()
                .filter(r -> BackendStandIn.bool(r, "confirmed") && visitId.equals(str(r, "visitId")))
                .findFirst().orElse(null);
    }

    /** A class of the site with a room layout (seed "spots"). */
    private JsonObject spotClass(String siteId, String classId) {
        Long id = parseLong(classId);
        return home.classes.stream()
                .filter(k -> id != null && k.get("id").getAsLong() == id && intOr(k, "spots", 0) > 0)
                .filter(k -> String.valueOf(gymOf(k).get("site_id").getAsLong()).equals(siteId))
                .findFirst().orElse(null);
    }

    /** Whether another client holds the spot (seed spots_taken) or a reservation of a visit still booked does. */
    private boolean isTaken(JsonObject k, String spotId) {
        JsonElement seeded = k.get("spots_taken");
        if (seeded != null && seeded.isJsonArray()) {
            for (JsonElement e : seeded.getAsJsonArray()) if (e.getAsString().equals(spotId)) return true;
        }
        return reservations.stream().anyMatch(r -> spotId.equals(str(r, "spotId"))
                && str(r, "classId").equals(k.get("id").getAsString())
                && (!BackendStandIn.bool(r, "confirmed") || reservationOf(str(r, "visitId")) != null));
    }

    /**
     * GET rest/class (header SiteId) ?locationId= (the site's or the master location id) &userId=&programIds=
     * &startRange=&endRange= (local date-times of the studio) or ?Id= (one class) -> the site's classes, each with the user's status: booked (or signed in, with the
     * visit), on the waitlist (with its position), else waitlistable or full once no spot is left.
     */
    private Reply search(Call c) {
        String siteId = c.header("SiteId");
        if (siteId == null) return HomeStandIn.error(400, 600, "The SiteId header is required.");
        String me = c.query("userId");
        if (me != null && !home.mayActFor(c, me)) return BackendStandIn.unauthorized();
        Long classId = parseLong(c.query("Id"));
        Long locationId = parseLong(c.query("locationId"));
        Set<String> programIds = repeated(c, "programIds");
        LocalDateTime from = dateTime(c.query("startRange"));
        LocalDateTime to = dateTime(c.query("endRange"));
        JsonArray out = new JsonArray();
        home.classes.stream()
                .filter(k -> siteId.equals(String.valueOf(gymOf(k).get("site_id").getAsLong())))
                .filter(k -> classId == null || k.get("id").getAsLong() == classId)
                .filter(k -> locationId == null || locationId == 0 || gymOf(k).get("location_id").getAsLong() == locationId
                        || gymOf(k).get("master_location_id").getAsLong() == locationId)
                .filter(k -> programIds.isEmpty() || programIds.contains(String.valueOf(intOr(k, "program_id", 0))))
                .filter(k -> from == null || !local(k).isBefore(from))
                .filter(k -> to == null || !local(k).isAfter(to))
                .sorted((a, b) -> home.startOf(a).compareTo(home.startOf(b)))
                .forEach(k -> out.add(classFor(k, me)));
        JsonObject enrollmentDay = classId == null || !out.isEmpty() ? null : backend.soap.enrollmentClass(siteId, classId, me);
        if (enrollmentDay != null) out.add(enrollmentDay);
        return Reply.ok(out);
    }

    /** POST rest/user/{userId}/visits {classId}: books the class while a spot is left and it has not started. */
    private Reply book(Call c) {
        String userId = c.path("userId");
        if (!home.mayActFor(c, userId)) return BackendStandIn.unauthorized();
        JsonObject k = classOf(c);
        Long id = classIdOf(c);
        if (k == null && id != null && backend.soap.enrollmentClass(c.header("SiteId"), id, null) != null) {
            // an enrollment day of the SOAP part's: its client is booked into it there
            String refused = backend.soap.bookEnrollmentDay(c.header("SiteId"), id, userId);
            if (refused != null) return HomeStandIn.error(400, 600, refused);
            JsonObject visit = new JsonObject();
            visit.addProperty("id", id);
            visit.addProperty("user_id", userId);
            visit.addProperty("class_id", id);
            visit.addProperty("status", "Booked");
            return Reply.ok(visit);
        }
        if (k == null) return HomeStandIn.error(404, 600, "No such class at this site.");
        if (visitOf(k, userId) != null) return HomeStandIn.error(400, 603, "You are already booked for this class.");
        if (!home.startOf(k).isAfter(backend.clock.instant())) return HomeStandIn.error(400, 604, "This class has started.");
        if (spotsLeft(k) <= 0) return HomeStandIn.error(400, 605, "This class is full.");
        waitlist.removeIf(w -> isFor(w, k, userId));
        JsonObject visit = new JsonObject();
        visit.addProperty("id", nextId++);
        visit.addProperty("user_id", userId);
        visit.addProperty("class_id", k.get("id").getAsLong());
        visit.addProperty("status", "Booked");
        home.visits.add(visit);
        return Reply.ok(visit.deepCopy());
    }

    /** POST rest/user/{userId}/waitlist {classId}: puts the user at the end of a full class's waitlist. */
    private Reply joinWaitlist(Call c) {
        String userId = c.path("userId");
        if (!home.mayActFor(c, userId)) return BackendStandIn.unauthorized();
        JsonObject k = classOf(c);
        if (k == null) return HomeStandIn.error(404, 600, "No such class at this site.");
        if (!BackendStandIn.bool(k, "waitlist")) return HomeStandIn.error(400, 606, "This class has no waitlist.");
        if (spotsLeft(k) > 0) return HomeStandIn.error(400, 607, "This class still has spots: book it.");
        if (visitOf(k, userId) != null || waitlist.stream().anyMatch(w -> isFor(w, k, userId))) {
            return HomeStandIn.error(400, 603, "You are already booked or on the waitlist.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextId++);
        entry.addProperty("user_id", userId);
        entry.addProperty("class_id", k.get("id").getAsLong());
        waitlist.add(entry);
        return Reply.ok(entry.deepCopy());
    }

    /** DELETE rest/user/{userId}/visits/{visitId}: cancels a booked visit of a class that has not started. */
    private Reply cancel(Call c) {
        String userId = c.path("userId");
        if (!home.mayActFor(c, userId)) return BackendStandIn.unauthorized();
        Long visitId = parseLong(c.path("visitId"));
        JsonObject visit = home.visits.stream()
                .filter(v -> visitId != null && v.get("id").getAsLong() == visitId && userId.equals(str(v, "user_id")))
                .findFirst().orElse(null);
        if (visit == null) return HomeStandIn.error(404, 600, "No visit " + c.path("visitId") + ".");
        if (policy(visit) == CANNOT_CANCEL) return HomeStandIn.error(400, 608, "This visit can no longer be cancelled.");
        home.visits.remove(visit);
        return Reply.ok(new JsonObject());
    }

    /** DELETE rest/user/{userId}/waitlist/{visitId}: takes the user off a waitlist (by its entry id). */
    private Reply leaveWaitlist(Call c) {
        String userId = c.path("userId");
        if (!home.mayActFor(c, userId)) return BackendStandIn.unauthorized();
        Long entryId = parseLong(c.path("visitId"));
        boolean removed = waitlist.removeIf(w -> entryId != null && w.get("id").getAsLong() == entryId && userId.equals(str(w, "user_id")));
        return removed ? Reply.ok(new JsonObject()) : HomeStandIn.error(404, 600, "No waitlist entry " + c.path("visitId") + ".");
    }

    /**
     * GET rest/user/{userId}/visits/{visitId}/cancellationpolicy -> {isCancellable}: early until the class's
     * late-cancel window, late until it starts, then not at all (a signed-in visit neither).
     */
    private Reply cancellationPolicy(Call c) {
        String userId = c.path("userId");
        if (!home.mayActFor(c, userId)) return BackendStandIn.unauthorized();
        Long visitId = parseLong(c.path("visitId"));
        JsonObject visit = home.visits.stream()
                .filter(v -> visitId != null && v.get("id").getAsLong() == visitId && userId.equals(str(v, "user_id")))
                .findFirst().orElse(null);
        if (visit == null) return HomeStandIn.error(404, 600, "No visit " + c.path("visitId") + ".");
        JsonObject out = new JsonObject();
        out.addProperty("isCancellable", policy(visit));
        return Reply.ok(out);
    }

    int policy(JsonObject visit) {
        JsonObject k = home.classOf(visit);
        Instant now = backend.clock.instant();
        Instant start = home.startOf(k);
        if ("SignedIn".equals(str(visit, "status")) || !now.isBefore(start)) return CANNOT_CANCEL;
        long lateMinutes = intOr(k, "late_cancel_minutes", DEFAULT_LATE_CANCEL_MINUTES);
        return now.isBefore(start.minusSeconds(lateMinutes * 60)) ? EARLY_CANCELLABLE : LATE_CANCELLABLE;
    }

    /** A class as the class search gives it, with [userId]'s status. */
    private JsonObject classFor(JsonObject k, String userId) {
        JsonObject gym = gymOf(k);
        ZonedDateTime start = home.startOf(k).atZone(home.zone(k));
        ZonedDateTime end = home.end(k).atZone(home.zone(k));
        JsonObject o = new JsonObject();
        o.addProperty("id", k.get("id").getAsLong());
        o.addProperty("programId", intOr(k, "program_id", 0));
        o.addProperty("classTypeId", intOr(k, "class_type_id", 0));
        o.addProperty("classDescriptionId", intOr(k, "class_description_id", 0));
        o.addProperty("name", str(k, "name"));
        o.addProperty("description", str(k, "description"));
        o.addProperty("capacity", intOr(k, "capacity", DEFAULT_CAPACITY));
        o.addProperty("numberRegistered", intOr(k, "capacity", DEFAULT_CAPACITY) - spotsLeft(k));
        JsonObject location = new JsonObject();
        location.addProperty("id", gym.get("master_location_id").getAsLong());
        location.addProperty("siteId", gym.get("site_id").getAsLong());
        location.addProperty("siteLocationId", gym.get("location_id").getAsLong());
        location.addProperty("name", str(gym, "name"));
        location.addProperty("address", str(gym, "address"));
        location.addProperty("city", str(gym, "city"));
        location.addProperty("stateProvCode", str(gym, "state"));
        location.addProperty("postalCode", str(gym, "postal_code"));
        location.addProperty("phone", str(gym, "phone"));
        location.addProperty("timezoneId", str(gym, "timezone"));
        o.add("location", location);
        o.addProperty("dateString", start.format(DATE));
        o.addProperty("startTimeString", start.format(TIME));
        o.addProperty("endTimeString", end.format(TIME));
        JsonObject staff = k.getAsJsonObject("staff").deepCopy();
        staff.addProperty("isMasked", false);
        staff.addProperty("name", str(staff, "firstName") + " " + str(staff, "lastName"));
        o.add("staff", staff);
        o.addProperty("substitute", BackendStandIn.bool(k, "substitute"));
        JsonElement room = k.get("room");
        if (room != null && !room.isJsonNull()) {
            JsonObject r = new JsonObject();
            r.add("name", room.deepCopy());
            o.add("room", r);
        }
        o.add("contentFormats", k.get("content_formats").deepCopy());
        o.addProperty("prerequisiteNotes", str(k, "prerequisite_notes"));

        JsonObject visit = userId == null ? null : visitOf(k, userId);
        List<JsonObject> queue = waitlist.stream().filter(w -> w.get("class_id").getAsLong() == k.get("id").getAsLong()).toList();
        JsonObject entry = userId == null ? null : queue.stream().filter(w -> userId.equals(str(w, "user_id"))).findFirst().orElse(null);
        Integer status = null;
        if (visit != null) {
            status = "SignedIn".equals(str(visit, "status")) ? SIGNED_IN : BOOKED;
            JsonObject v = new JsonObject();
            v.addProperty("siteVisitId", visit.get("id").getAsLong());
            JsonElement link = k.get("livestream_link");
            if (link != null && !link.isJsonNull()) v.add("livestreamLink", link.deepCopy());
            JsonArray visits = new JsonArray();
            visits.add(v);
            o.add("visits", visits);
        } else if (entry != null) {
            status = ON_WAITLIST;
            o.addProperty("waitlistID", entry.get("id").getAsLong());
            o.addProperty("waitlistPosition", queue.indexOf(entry) + 1);
        } else if (spotsLeft(k) <= 0) {
            status = BackendStandIn.bool(k, "waitlist") ? WAITLISTABLE : CLASS_FULL;
        }
        if (status != null) {
            JsonObject s = new JsonObject();
            s.addProperty("id", status);
            o.add("status", s);
        }
        return o;
    }

    /** The spots left: the capacity less the other clients' ("registered") and the visits booked. */
    private int spotsLeft(JsonObject k) {
        long booked = home.visits.stream().filter(v -> v.get("class_id").getAsLong() == k.get("id").getAsLong()).count();
        return intOr(k, "capacity", DEFAULT_CAPACITY) - intOr(k, "registered", 0) - (int) booked;
    }

    private JsonObject visitOf(JsonObject k, String userId) {
        return home.visits.stream()
                .filter(v -> v.get("class_id").getAsLong() == k.get("id").getAsLong() && userId.equals(str(v, "user_id")))
                .findFirst().orElse(null);
    }

    /** The class of the request's body ({classId}) at its site (header SiteId). */
    private JsonObject classOf(Call c) {
        Long id = classIdOf(c);
        if (id == null) return null;
        return home.classes.stream()
                .filter(k -> k.get("id").getAsLong() == id)
                .filter(k -> String.valueOf(gymOf(k).get("site_id").getAsLong()).equals(c.header("SiteId")))
                .findFirst().orElse(null);
    }

    /** The request body's classId, null when it has none. */
    private static Long classIdOf(Call c) {
        JsonElement body = c.json();
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("classId")) return null;
        return body.getAsJsonObject().get("classId").getAsLong();
    }

    private static boolean isFor(JsonObject entry, JsonObject k, String userId) {
        return entry.get("class_id").getAsLong() == k.get("id").getAsLong() && userId.equals(str(entry, "user_id"));
    }

    private JsonObject gymOf(JsonObject k) {
        return backend.gyms.get(k.get("gym_id").getAsInt());
    }

    private LocalDateTime local(JsonObject k) {
        return home.startOf(k).atZone(home.zone(k)).toLocalDateTime();
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static LocalDateTime dateTime(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            return LocalDateTime.parse(value.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Every value of a query parameter given once per value (names case-insensitive). */
    private static Set<String> repeated(Call c, String name) {
        Set<String> out = new LinkedHashSet<>();
        String raw = c.exchange.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && BackendStandIn.urlDecode(pair.substring(0, eq)).equalsIgnoreCase(name)) {
                for (String v : BackendStandIn.urlDecode(pair.substring(eq + 1)).split(",")) if (!v.isBlank()) out.add(v.trim());
            }
        }
        return out;
    }
}
