/*
 * Backend stand-in, appointments part (the REST, Connect, gateway and SOAP appointment calls of the gym maker's servers,
 * which cannot be had): the times staff can be booked in for a session type, the start times of a session type, a staff
 * member's session lengths, booking an appointment, reading and cancelling a booked one. Seeded from the
 * "appointments" key of backend-data.json (see its _comment) and the sites' staff ("staff" key); bookings and cancels
 * change the state. It also pages through a site's staff (the Connect API's staff pages, for the staff filter).
 * Its SOAP action (GetActiveSessionTimes) comes through the SOAP part (SoapStandIn), which answers that service.
 * Times are the studio's local wall times (the gym's timezone).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppointmentsStandIn {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
    private static final int STEP_MINUTES = 15;

    private final BackendStandIn backend;
    private final JsonObject sites;
    final Map<Integer, JsonObject> sessionTypes = new LinkedHashMap<>();
    private final Map<Long, JsonObject> staff = new LinkedHashMap<>();
    private final JsonArray pricingOptions;                                 // the seed's, and those a sale adds (SalesStandIn)
    final Map<Long, JsonObject> visits = new LinkedHashMap<>();
    private long nextVisitId = 890001;

    AppointmentsStandIn(BackendStandIn backend) {
        this.backend = backend;
        JsonObject data = backend.data.getAsJsonObject("appointments");
        sites = data.getAsJsonObject("sites");
        for (JsonElement e : data.getAsJsonArray("session_types")) sessionTypes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("staff_hours")) staff.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        pricingOptions = data.getAsJsonArray("pricing_options");
        for (JsonElement e : data.getAsJsonArray("visits")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject v = seed.deepCopy();
            LocalDateTime start = now(seed.get("gym_id").getAsInt()).truncatedTo(ChronoUnit.HOURS)
                    .plusHours(seed.get("starts_in_hours").getAsLong());
            v.remove("starts_in_hours");
            v.addProperty("start", ISO.format(start));
            v.addProperty("end", ISO.format(start.plusMinutes(length(seed.get("staff_id").getAsLong(), seed.get("session_type_id").getAsInt()))));
            v.addProperty("status", "Booked");
            visits.put(v.get("id").getAsLong(), v);
        }
        backend.route("GET", "/rest/appointment/staffbookabletimeranges", this::bookableTimes); // header SiteId -> AppointmentBookableTimes
        backend.route("POST", "/rest/appointment", this::book);                                  // [BookAppointmentModel] -> AppointmentBookedResponse
        backend.route("GET", "/rest/user/{userId}/appointments/{visitId}", this::visit);           // -> core/data/remote/model/Visit
        backend.route("DELETE", "/rest/user/{userId}/appointments/{visitId}", this::cancel);       // -> {} / 400
        backend.route("GET", "/api/v1/sites/{siteId}/staff/{staffId}/sessionlengths", this::sessionLengths); // -> [{id, timeLength}]
        backend.route("GET", "/rest/staff/page", this::staffPage);                               // header SiteId -> {Meta, Data}
    }

    /**
     * GET /rest/appointment/staffbookabletimeranges?studioId=&sessionTypeId=&startDateTime=&endDateTime=&staffIds=...
     * The free ranges of each staff member who takes the session type at the studio, day by day from startDateTime to
     * endDateTime: their hours less their booked visits and the past, where a whole session still fits. errors: the type
     * is for members and the user is not the site's client; the first day is a holiday of the site.
     */
    private BackendStandIn.Reply bookableTimes(BackendStandIn.Call c) {
        Integer siteId = BackendStandIn.parseInt(c.header("SiteId"));
        Integer gymId = BackendStandIn.parseInt(c.query("studioId"));
        JsonObject type = sessionTypes.get(BackendStandIn.parseInt(c.query("sessionTypeId")));
        LocalDateTime from = parse(c.query("startDateTime"));
        LocalDateTime to = parse(c.query("endDateTime"));
        if (siteId == null || gymId == null || from == null || to == null || !backend.gyms.containsKey(gymId)) {
            return BackendStandIn.Reply.error(400, "invalid_request", "SiteId, studioId, startDateTime and endDateTime are required");
        }
        JsonArray errors = new JsonArray();
        JsonArray ranges = new JsonArray();
        if (type == null || type.get("site_id").getAsInt() != siteId) {
            errors.add("Session type " + c.query("sessionTypeId") + " is not offered by this site.");
        } else if (BackendStandIn.bool(type, "members_only") && !isClient(backend.bearerUser(c), siteId)) {
            errors.add("This service is only available to members.");
        } else if (isHoliday(siteId, from.toLocalDate())) {
            errors.add("The studio is closed for a holiday on " + from.toLocalDate() + ".");
        } else {
            Set<String> wanted = staffIds(c);
            for (LocalDate day = from.toLocalDate(); day.atStartOfDay().isBefore(to); day = day.plusDays(1)) {
                if (isHoliday(siteId, day)) continue;
                for (JsonElement id : type.getAsJsonArray("staff_ids")) {
                    if (!wanted.isEmpty() && !wanted.contains(id.getAsString())) continue;
                    JsonObject member = staff.get(id.getAsLong());
                    int length = length(member.get("id").getAsLong(), type.get("id").getAsInt());
                    for (LocalDateTime[] range : freeRanges(member, gymId, day)) {
                        if (range[0].plusMinutes(length).isAfter(range[1])) continue;
                        JsonObject r = new JsonObject();
                        r.addProperty("staffId", member.get("id").getAsLong());
                        r.addProperty("staffName", name(member));
                        r.addProperty("startDateTime", ISO.format(range[0]));
                        r.addProperty("bookableEndDateTime", ISO.format(range[1].minusMinutes(length)));
                        r.addProperty("endDateTime", ISO.format(range[1]));
                        r.addProperty("locationId", gymId);
                        r.addProperty("locationName", BackendStandIn.str(backend.gyms.get(gymId), "name"));
                        ranges.add(r);
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("bookableTimeRanges", ranges);
        out.add("errors", errors);
        return BackendStandIn.Reply.ok(out);
    }

    /**
     * POST /rest/appointment?locationId=&userId= (header SiteId, bearer token of a user; body: the appointments).
     * Books each for the user (or a user related to them): the time must be a free one of the staff member and the user
     * must hold a pricing option for the session type. Where the site only takes appointment requests, each is a request.
     */
    private BackendStandIn.Reply book(BackendStandIn.Call c) {
        JsonObject me = backend.bearerUser(c);
        if (me == null) return BackendStandIn.unauthorized();
        Integer siteId = BackendStandIn.parseInt(c.header("SiteId"));
        Integer gymId = BackendStandIn.parseInt(c.query("locationId"));
        if (siteId == null || gymId == null || !backend.gyms.containsKey(gymId)) {
            return BackendStandIn.Reply.error(400, "invalid_request", "SiteId and locationId are required");
        }
        String userId = c.query("userId") == null || c.query("userId").isEmpty() ? BackendStandIn.str(me, "id") : c.query("userId");
        if (!mayActFor(me, userId)) return BackendStandIn.Reply.error(403, "forbidden", "Not a user you may book for.");
        boolean requestsOnly = backend.siteSettings.containsKey(siteId.toString())
                && BackendStandIn.bool(backend.siteSettings.get(siteId.toString()), "apptRequestsOnly");
        JsonObject booked = new JsonObject();
        JsonArray requests = new JsonArray();
        List<JsonObject> made = new ArrayList<>();
        Map<JsonObject, Integer> used = new java.util.IdentityHashMap<>();  // sessions each pricing option pays here
        for (JsonElement e : c.json().getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject type = sessionTypes.get(a.get("sessionTypeId").getAsInt());
            long staffId = a.get("staffId").getAsLong();
            LocalDateTime start = parse(BackendStandIn.str(a, "startDateTime"));
            LocalDateTime end = parse(BackendStandIn.str(a, "endDateTime"));
            String refused = type == null || type.get("site_id").getAsInt() != siteId || !staff.containsKey(staffId)
                    || start == null || end == null || !end.isAfter(start)
                    ? "The time is not valid for this appointment."
                    : refusal(type, staff.get(staffId), gymId, userId, start, end, made, used);
            if (refused != null) {
                JsonObject out = new JsonObject();
                JsonArray messages = new JsonArray();
                messages.add(refused);
                out.add("errorMessages", messages);
                return new BackendStandIn.Reply(400, out);
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", nextVisitId++);
            v.addProperty("user_id", userId);
            v.addProperty("site_id", siteId);
            v.addProperty("gym_id", gymId);
            v.addProperty("session_type_id", type.get("id").getAsInt());
            v.addProperty("staff_id", staffId);
            v.addProperty("start", ISO.format(start));
            v.addProperty("end", ISO.format(end));
            v.addProperty("notes", BackendStandIn.str(a, "notes"));
            v.addProperty("status", requestsOnly ? "Requested" : "Booked");
            made.add(v);
        }
        used.forEach((option, n) -> {
            if (option.has("sessions_left")) option.addProperty("sessions_left", option.get("sessions_left").getAsInt() - n);
        });
        for (JsonObject v : made) {
            visits.put(v.get("id").getAsLong(), v);
            if (requestsOnly) requests.add(bookedModel(v));
            else booked.add(v.get("id").getAsString(), bookedModel(v));
        }
        JsonObject out = new JsonObject();
        out.add("appointments", booked);
        out.add("requests", requests);
        out.add("errorMessages", new JsonArray());
        return BackendStandIn.Reply.ok(out);
    }

    /** Why [start, end) cannot be booked, null when it can (the pricing option that pays for it is counted in [used]). */
    private String refusal(JsonObject type, JsonObject member, int gymId, String userId, LocalDateTime start,
                           LocalDateTime end, List<JsonObject> alsoBooked, Map<JsonObject, Integer> used) {
        boolean takes = false;
        for (JsonElement id : type.getAsJsonArray("staff_ids")) takes |= id.getAsLong() == member.get("id").getAsLong();
        int siteId = type.get("site_id").getAsInt();
        if (!takes || start.getMinute() % STEP_MINUTES != 0 || isHoliday(siteId, start.toLocalDate())) {
            return "The time is not valid for this appointment.";
        }
        if (BackendStandIn.bool(type, "members_only") && !isClient(backend.usersById.get(userId), siteId)) {
            return "This service is only available to members.";
        }
        boolean withinHours = false;
        for (LocalDateTime[] range : workingRanges(member, gymId, start.toLocalDate())) {
            withinHours |= !start.isBefore(range[0]) && !end.isAfter(range[1]);
        }
        if (!withinHours || start.isBefore(now(gymId))) return "The time is not valid for this appointment.";
        List<JsonObject> taken = new ArrayList<>(alsoBooked);
        taken.addAll(visits.values());
        for (JsonObject v : taken) {
            if (isActive(v) && v.get("staff_id").getAsLong() == member.get("id").getAsLong()
                    && start.isBefore(parse(BackendStandIn.str(v, "end"))) && parse(BackendStandIn.str(v, "start")).isBefore(end)) {
                return "Slot already booked.";
            }
        }
        for (JsonElement e : pricingOptions) {
            JsonObject option = e.getAsJsonObject();
            boolean paid = false;
            if (userId.equals(BackendStandIn.str(option, "user_id")) && option.get("site_id").getAsInt() == siteId) {
                for (JsonElement id : option.getAsJsonArray("session_type_ids")) paid |= id.getAsInt() == type.get("id").getAsInt();
            }
            // a sold option pays for as many sessions as it holds; the seed's have no count
            if (paid && (!option.has("sessions_left") || option.get("sessions_left").getAsInt() > used.getOrDefault(option, 0))) {
                used.merge(option, 1, Integer::sum);
                return null;
            }
        }
        return "You do not have a pricing option that pays for this appointment.";
    }

    /** GET /rest/user/{userId}/appointments/{visitId} (header SiteId): the user's booked (or requested) visit. */
    private BackendStandIn.Reply visit(BackendStandIn.Call c) {
        JsonObject me = backend.bearerUser(c);
        if (me == null) return BackendStandIn.unauthorized();
        JsonObject v = ownVisit(c, me);
        if (v == null || !isActive(v)) return BackendStandIn.Reply.error(404, "not_found", "No such appointment.");
        JsonObject member = staff.get(v.get("staff_id").getAsLong());
        JsonObject gym = backend.gyms.get(v.get("gym_id").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("SiteVisitId", v.get("id").getAsLong());
        out.addProperty("Name", BackendStandIn.str(sessionTypes.get(v.get("session_type_id").getAsInt()), "name"));
        out.addProperty("Date", parse(BackendStandIn.str(v, "start")).toLocalDate().atStartOfDay().format(ISO));
        out.addProperty("StartTime", BackendStandIn.str(v, "start"));
        out.addProperty("EndTime", BackendStandIn.str(v, "end"));
        out.add("Staff", directoryEntry(member).deepCopy());
        JsonObject location = new JsonObject();
        location.addProperty("SiteId", v.get("site_id").getAsInt());
        location.addProperty("SiteLocationId", gym.get("location_id").getAsInt());
        location.addProperty("LocationName", BackendStandIn.str(gym, "name"));
        location.addProperty("TimeZoneId", BackendStandIn.str(gym, "timezone"));
        out.add("Location", location);
        JsonObject details = new JsonObject();
        details.addProperty("AppointmentTypeId", v.get("session_type_id").getAsInt());
        details.addProperty("TypeGroup", 0);
        details.addProperty("Notes", BackendStandIn.str(v, "notes"));
        JsonArray statuses = new JsonArray();
        JsonObject status = new JsonObject();
        status.addProperty("AppointmentStatus", cancellability(v));
        statuses.add(status);
        details.add("Statuses", statuses);
        out.add("AppointmentDetails", details);
        return BackendStandIn.Reply.ok(out);
    }

    /** DELETE /rest/user/{userId}/appointments/{visitId} (header SiteId): cancels the visit if it has not started. */
    private BackendStandIn.Reply cancel(BackendStandIn.Call c) {
        JsonObject me = backend.bearerUser(c);
        if (me == null) return BackendStandIn.unauthorized();
        JsonObject v = ownVisit(c, me);
        if (v == null || !isActive(v)) return BackendStandIn.Reply.error(404, "not_found", "No such appointment.");
        String cancellability = cancellability(v);
        if ("NotCancellable".equals(cancellability)) {
            return BackendStandIn.Reply.error(400, "not_cancellable", "The appointment has started.");
        }
        v.addProperty("status", "LateCancellable".equals(cancellability) ? "LateCancelled" : "Cancelled");
        return BackendStandIn.Reply.ok(new JsonObject());
    }

    /** GET /api/v1/sites/{siteId}/staff/{staffId}/sessionlengths?sessionTypeIds=...: the staff member's session lengths. */
    private BackendStandIn.Reply sessionLengths(BackendStandIn.Call c) {
        Long staffId = BackendStandIn.parseLong(c.path("staffId"));
        JsonObject member = staffId == null ? null : staff.get(staffId);
        if (member == null || !c.path("siteId").equals(member.get("site_id").getAsString())) {
            return BackendStandIn.Reply.error(404, "not_found", "No such staff member at this site.");
        }
        JsonArray out = new JsonArray();
        for (String id : queryValues(c, "sessionTypeIds")) {
            Integer typeId = BackendStandIn.parseInt(id);
            if (typeId == null || !sessionTypes.containsKey(typeId)) continue;
            JsonObject l = new JsonObject();
            l.addProperty("id", typeId);
            l.addProperty("timeLength", length(staffId, typeId));
            out.add(l);
        }
        return BackendStandIn.Reply.ok(out);
    }

    /**
     * SOAP GetActiveSessionTimes (POST /0_5/AppointmentService.asmx, which the SOAP part answers and hands this action
     * to): the start times (on the quarter hour) of the session type from StartTime to EndTime.
     */
    BackendStandIn.Reply activeSessionTimes(BackendStandIn.Call c) {
        Integer typeId = BackendStandIn.parseInt(element(c.body, "int", "SessionTypeIDs"));
        LocalDateTime from = parse(element(c.body, "StartTime", null));
        LocalDateTime to = parse(element(c.body, "EndTime", null));
        StringBuilder times = new StringBuilder();
        int count = 0;
        if (typeId != null && sessionTypes.containsKey(typeId) && from != null && to != null) {
            LocalDateTime t = from.truncatedTo(ChronoUnit.MINUTES);
            while (t.getMinute() % STEP_MINUTES != 0) t = t.plusMinutes(1);
            for (; !t.isAfter(to); t = t.plusMinutes(STEP_MINUTES), count++) {
                times.append("<dateTime>").append(ISO.format(t)).append("</dateTime>");
            }
        }
        String status = typeId != null && sessionTypes.containsKey(typeId) ? "Success" : "InvalidParameters";
        return BackendStandIn.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetActiveSessionTimesResponse xmlns=\"http://clients.mindbodyonline.com/api/0_5\">"
                + "<GetActiveSessionTimesResult><Status>" + status + "</Status><ErrorCode>" + ("Success".equals(status) ? 200 : 101)
                + "</ErrorCode><XMLDetail>Full</XMLDetail><ResultCount>" + count + "</ResultCount>"
                + "<CurrentPageIndex>0</CurrentPageIndex><TotalPageCount>1</TotalPageCount>"
                + "<Times>" + times + "</Times></GetActiveSessionTimesResult></GetActiveSessionTimesResponse>"
                + "</soap:Body></soap:Envelope>");
    }

    /** GET /rest/staff/page?limit=&offset= (header SiteId): a page of the site's staff, with the total. */
    private BackendStandIn.Reply staffPage(BackendStandIn.Call c) {
        JsonArray all = siteStaff(c.header("SiteId"));
        Integer limit = BackendStandIn.parseInt(c.query("limit"));
        Integer offset = BackendStandIn.parseInt(c.query("offset"));
        int from = offset == null ? 0 : Math.max(0, offset);
        int to = limit == null ? all.size() : Math.min(all.size(), from + Math.max(0, limit));
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(all.get(i).deepCopy());
        JsonObject page = new JsonObject();
        page.addProperty("Limit", limit == null ? all.size() : limit);
        page.addProperty("Offset", from);
        page.addProperty("Total", all.size());
        JsonObject meta = new JsonObject();
        meta.add("Page", page);
        JsonObject out = new JsonObject();
        out.add("Meta", meta);
        out.add("Data", data);
        return BackendStandIn.Reply.ok(out);
    }

    // ---- rules ----

    /** The visit's cancel status now: early until late_cancel_hours before its start, late until it starts. */
    private String cancellability(JsonObject v) {
        LocalDateTime start = parse(BackendStandIn.str(v, "start"));
        LocalDateTime now = now(v.get("gym_id").getAsInt());
        if (!now.isBefore(start)) return "NotCancellable";
        long window = sites.getAsJsonObject(v.get("site_id").getAsString()).get("late_cancel_hours").getAsLong();
        return now.isBefore(start.minusHours(window)) ? "EarlyCancellable" : "LateCancellable";
    }

    /** The staff member's working ranges at the gym on [day], less their active visits and the past. */
    private List<LocalDateTime[]> freeRanges(JsonObject member, int gymId, LocalDate day) {
        List<LocalDateTime[]> free = workingRanges(member, gymId, day);
        LocalDateTime earliest = now(gymId);
        while (earliest.getMinute() % STEP_MINUTES != 0 || earliest.getSecond() != 0 || earliest.getNano() != 0) {
            earliest = earliest.truncatedTo(ChronoUnit.MINUTES).plusMinutes(1);
        }
        List<LocalDateTime[]> busy = new ArrayList<>();
        busy.add(new LocalDateTime[] {day.atStartOfDay(), earliest});
        for (JsonObject v : visits.values()) {
            if (isActive(v) && v.get("staff_id").getAsLong() == member.get("id").getAsLong()) {
                busy.add(new LocalDateTime[] {parse(BackendStandIn.str(v, "start")), parse(BackendStandIn.str(v, "end"))});
            }
        }
        return freeTimes(free, busy);
    }

    /** The [start, end) ranges of [free] that none of [busy] overlaps (also the SOAP part's bookable times). */
    static List<LocalDateTime[]> freeTimes(List<LocalDateTime[]> free, List<LocalDateTime[]> busy) {
        for (LocalDateTime[] b : busy) {
            List<LocalDateTime[]> next = new ArrayList<>();
            for (LocalDateTime[] r : free) {
                if (!b[0].isBefore(r[1]) || !r[0].isBefore(b[1])) {
                    next.add(r);
                    continue;
                }
                if (r[0].isBefore(b[0])) next.add(new LocalDateTime[] {r[0], b[0]});
                if (b[1].isBefore(r[1])) next.add(new LocalDateTime[] {b[1], r[1]});
            }
            free = next;
        }
        return free;
    }

    private List<LocalDateTime[]> workingRanges(JsonObject member, int gymId, LocalDate day) {
        List<LocalDateTime[]> out = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("hours")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("gym_id").getAsInt() != gymId) continue;
            if (!BackendStandIn.strings(h.getAsJsonArray("days")).contains(day.getDayOfWeek().name())) continue;
            out.add(new LocalDateTime[] {
                day.atTime(LocalTime.parse(BackendStandIn.str(h, "start"))), day.atTime(LocalTime.parse(BackendStandIn.str(h, "end")))});
        }
        return out;
    }

    private int length(long staffId, int typeId) {
        JsonObject lengths = staff.get(staffId).getAsJsonObject("session_lengths");
        return lengths.has(String.valueOf(typeId))
                ? lengths.get(String.valueOf(typeId)).getAsInt()
                : sessionTypes.get(typeId).get("default_length").getAsInt();
    }

    private boolean isHoliday(int siteId, LocalDate day) {
        JsonObject site = sites.getAsJsonObject(String.valueOf(siteId));
        return site != null && BackendStandIn.strings(site.getAsJsonArray("holidays"))
                .contains(String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()));
    }

    private static boolean isClient(JsonObject user, int siteId) {
        return user != null && BackendStandIn.strings(user.getAsJsonArray("subscriber_ids")).contains(String.valueOf(siteId));
    }

    private static boolean mayActFor(JsonObject me, String userId) {
        return userId.equals(BackendStandIn.str(me, "id"))
                || BackendStandIn.strings(me.getAsJsonArray("related_user_ids")).contains(userId);
    }

    private static boolean isActive(JsonObject v) {
        String status = BackendStandIn.str(v, "status");
        return "Booked".equals(status) || "Requested".equals(status);
    }

    /** The visit of the path's visitId, when it is the path user's, the bearer may act for them and it is at the header's site. */
    private JsonObject ownVisit(BackendStandIn.Call c, JsonObject me) {
        Long visitId = BackendStandIn.parseLong(c.path("visitId"));
        JsonObject v = visitId == null ? null : visits.get(visitId);
        if (v == null || !mayActFor(me, c.path("userId")) || !c.path("userId").equals(BackendStandIn.str(v, "user_id"))) return null;
        return c.header("SiteId") == null || c.header("SiteId").equals(v.get("site_id").getAsString()) ? v : null;
    }

    private static JsonObject bookedModel(JsonObject v) {
        JsonObject out = new JsonObject();
        out.addProperty("id", v.get("id").getAsLong());
        out.addProperty("status", BackendStandIn.str(v, "status"));
        out.addProperty("sessionTypeId", v.get("session_type_id").getAsInt());
        out.addProperty("staffId", v.get("staff_id").getAsLong());
        out.addProperty("startDateTime", BackendStandIn.str(v, "start"));
        out.addProperty("endDateTime", BackendStandIn.str(v, "end"));
        out.addProperty("notes", BackendStandIn.str(v, "notes"));
        return out;
    }

    private String name(JsonObject member) {
        JsonObject entry = directoryEntry(member);
        return BackendStandIn.str(entry, "FirstName") + " " + BackendStandIn.str(entry, "LastName");
    }

    /** The staff member's entry in the site's staff. */
    private JsonObject directoryEntry(JsonObject member) {
        for (JsonElement e : siteStaff(member.get("site_id").getAsString())) {
            if (e.getAsJsonObject().get("Id").getAsLong() == member.get("id").getAsLong()) return e.getAsJsonObject();
        }
        throw new IllegalStateException("No staff member " + member.get("id") + " at site " + member.get("site_id"));
    }

    private JsonArray siteStaff(String siteId) {
        JsonObject all = backend.data.getAsJsonObject("staff");
        return siteId != null && all.has(siteId) ? all.getAsJsonArray(siteId) : new JsonArray();
    }

    private LocalDateTime now(int gymId) {
        JsonObject gym = backend.gyms.get(gymId);
        return LocalDateTime.now(backend.clock.withZone(ZoneId.of(BackendStandIn.str(gym, "timezone"))));
    }

    private static LocalDateTime parse(String value) {
        try {
            return value == null ? null : LocalDateTime.parse(value, ISO);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Set<String> staffIds(BackendStandIn.Call c) {
        return new java.util.LinkedHashSet<>(queryValues(c, "staffIds"));
    }

    /** Every value of a query parameter given several times. */
    private static List<String> queryValues(BackendStandIn.Call c, String name) {
        List<String> out = new ArrayList<>();
        String raw = c.exchange.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && BackendStandIn.urlDecode(pair.substring(0, eq)).equalsIgnoreCase(name)) {
                out.add(BackendStandIn.urlDecode(pair.substring(eq + 1)));
            }
        }
        return out;
    }

    /** The text of the first <name> element (inside <parent> when given) of a SOAP body. */
    private static String element(String xml, String name, String parent) {
        String scope = xml;
        if (parent != null) {
            Matcher p = Pattern.compile("<" + parent + ">(.*?)</" + parent + ">", Pattern.DOTALL).matcher(xml);
            if (!p.find()) return null;
            scope = p.group(1);
        }
        // Only an element written with no namespace prefix and no attributes is found here, though
        // XML reads <x:StartTime> with a bound prefix as the same element.
        Matcher m = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">", Pattern.DOTALL).matcher(scope);
        return m.find() ? m.group(1) : null;
    }
}
