/*
 * The backend stand-in's part for the gym maker's legacy SOAP API 0_5 (which cannot be had): the Site, Client, Class,
 * Staff, Appointment and Data services at /0_5/{Service}Service.asmx, answered from the "soap" seed of
 * backend-data.json. It reads the envelope the app's SoapMessageBuilder writes (the action from the SOAPAction header,
 * the site from SourceCredentials/SiteIDs) and answers the XML its parsers read: the "{Action}Result" element with
 * Status, ErrorCode, Message and the paging counts, then the action's items. Each service has this one route: the
 * Appointment service's GetActiveSessionTimes is handed to the appointments part (AppointmentsStandIn), whose session
 * types the bookable times come from. The client is the user of the bearer
 * token (their legacy_identifier), when they are a client of the site. Bookings, client updates and cancellations
 * change the state.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

final class SoapStandIn {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
    private static final int LATE_CANCEL_HOURS = 24;
    private static final long CLASS_ID_BASE = 100000;

    private final BackendStandIn backend;
    private final AppointmentsStandIn appointmentsPart;
    private final JsonObject sites;
    private final Map<Long, Set<String>> classClients = new HashMap<>();       // class id -> booked client ids
    private final Map<String, JsonObject> clientRecords = new HashMap<>();      // "site/client" -> saved fields
    private final Map<Long, JsonObject> appointments = new LinkedHashMap<>();   // appointment id -> appointment

    SoapStandIn(BackendStandIn backend, AppointmentsStandIn appointmentsPart) {
        this.backend = backend;
        this.appointmentsPart = appointmentsPart;
        this.sites = backend.data.getAsJsonObject("soap");
        for (Map.Entry<String, JsonElement> site : sites.entrySet()) {
            if (!site.getValue().isJsonObject() || !site.getValue().getAsJsonObject().has("appointments")) continue;
            for (JsonElement a : site.getValue().getAsJsonObject().getAsJsonArray("appointments")) {
                JsonObject appointment = a.getAsJsonObject().deepCopy();
                LocalDateTime start = now(site.getKey()).plusHours(appointment.get("in_hours").getAsLong()).truncatedTo(ChronoUnit.HOURS);
                appointment.addProperty("site", site.getKey());
                appointment.addProperty("start", ISO.format(start));
                appointment.addProperty("status", "Booked");
                appointments.put(appointment.get("id").getAsLong(), appointment);
            }
        }
        for (String service : List.of("Site", "Client", "Class", "Staff", "Appointment", "Data")) {
            backend.route("POST", "/0_5/" + service + "Service.asmx", this::soap);
        }
        backend.route("GET", "/rest/enrollment", this::enrollments); // Connect: the enrollment days of a location
        backend.route("POST", "/User/{userId}/Enrollments", this::bookEnrollment); // Connect: book an enrollment
    }

    /**
     * GET /rest/enrollment?locationId=(master location)&userid=&count=&ProgramIds=..&startRange=&endRange=, header
     * SiteId -> com.mindbodyonline.domain.Enrollment[]: the days of the location's enrollments from startRange (to
     * endRange, else for 180 days), of the programs asked for, at most count, in order; status 2 when the user is
     * booked, 5 when full, else 1 (bookable).
     */
    private BackendStandIn.Reply enrollments(BackendStandIn.Call c) {
        Map<String, List<String>> query = new HashMap<>();
        String raw = c.exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.computeIfAbsent(pair.substring(0, eq).toLowerCase(), k -> new ArrayList<>())
                    .add(BackendStandIn.urlDecode(pair.substring(eq + 1)));
        }
        String siteId = c.header("SiteId");
        JsonObject gym = null;
        for (JsonObject g : backend.gyms.values()) {
            if (query.containsKey("locationid") && query.get("locationid").get(0).equals(BackendStandIn.str(g, "master_location_id"))) gym = g;
        }
        if (site(siteId) == null || gym == null || !siteId.equals(BackendStandIn.str(gym, "site_id"))) {
            return BackendStandIn.Reply.error(400, "invalid_request", "SiteId and the site's locationId are required");
        }
        LocalDateTime from = query.containsKey("startrange") ? dateTime(query.get("startrange").get(0)) : now(siteId);
        LocalDate to = query.containsKey("endrange") ? dateTime(query.get("endrange").get(0)).toLocalDate() : from.toLocalDate().plusDays(180);
        int count = query.containsKey("count") ? Integer.parseInt(query.get("count").get(0)) : Integer.MAX_VALUE;
        List<String> programs = query.getOrDefault("programids", List.of());
        String clientId = query.containsKey("userid") ? clientOf(siteId, query.get("userid").get(0)) : null;
        String location = BackendStandIn.str(gym, "location_id");
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (long classId : classIds(siteId, from.toLocalDate(), to, s -> isEnrollment(siteId, s))) {
            JsonObject s = schedule(siteId, (int) (classId / CLASS_ID_BASE));
            LocalDate date = LocalDate.ofEpochDay(classId % CLASS_ID_BASE);
            JsonObject d = description(siteId, s);
            if (!location.equals(s.get("location_id").getAsString()) || start(s, date).isBefore(from)) continue;
            if (!programs.isEmpty() && !programs.contains(d.get("program_id").getAsString())) continue;
            if (out.size() >= count) break;
            JsonObject e = day(siteId, gym, classId);
            JsonObject status = new JsonObject();
            boolean booked = clientId != null && booked(classId).contains(clientId);
            status.addProperty("id", booked ? 2 : isFull(s, classId) ? 5 : 1);
            status.addProperty("status", booked ? "Booked" : isFull(s, classId) ? "Class Full" : "Bookable");
            e.add("status", status);
            out.add(e);
        }
        return BackendStandIn.Reply.ok(out);
    }

    /**
     * The enrollment day [classId] of the site as the Connect class search (GET rest/class?Id=, the classes part's)
     * gives a class, with [userId]'s status: booked (the visit is the day's class), full, else none (bookable); null
     * when the site has no such day. The day list opens the class detail of its days by that search.
     */
    JsonObject enrollmentClass(String siteId, long classId, String userId) {
        JsonObject s = enrollmentDay(siteId, classId);
        if (s == null) return null;
        JsonObject gym = null;
        for (JsonObject g : backend.gyms.values()) {
            if (siteId.equals(BackendStandIn.str(g, "site_id")) && s.get("location_id").getAsString().equals(BackendStandIn.str(g, "location_id"))) gym = g;
        }
        JsonObject e = day(siteId, gym, classId);
        String clientId = userId == null ? null : clientOf(siteId, userId);
        JsonObject status = new JsonObject();
        if (clientId != null && booked(classId).contains(clientId)) {
            status.addProperty("id", 2);
            JsonObject visit = new JsonObject();
            visit.addProperty("siteVisitId", classId);
            com.google.gson.JsonArray visits = new com.google.gson.JsonArray();
            visits.add(visit);
            e.add("visits", visits);
        } else if (isFull(s, classId)) {
            status.addProperty("id", 19);
        }
        if (status.has("id")) e.add("status", status);
        return e;
    }

    /**
     * Books [userId]'s client at the site into the enrollment day [classId] (the Connect API's POST
     * rest/user/{userId}/visits, the classes part's): null when booked, else why not.
     */
    String bookEnrollmentDay(String siteId, long classId, String userId) {
        JsonObject s = enrollmentDay(siteId, classId);
        String clientId = clientOf(siteId, userId);
        if (s == null) return "No such class at this site.";
        if (clientId == null) return "The user is not a client of this site.";
        if (booked(classId).contains(clientId)) return "You are already booked for this class.";
        if (!start(s, LocalDate.ofEpochDay(classId % CLASS_ID_BASE)).isAfter(now(siteId))) return "This class has started.";
        if (isFull(s, classId)) return "This class is full.";
        booked(classId).add(clientId);
        return null;
    }

    /** The schedule of the enrollment day [classId] of the site, null when there is no such day. */
    private JsonObject enrollmentDay(String siteId, long classId) {
        JsonObject s = site(siteId) == null ? null : schedule(siteId, (int) (classId / CLASS_ID_BASE));
        return s != null && isEnrollment(siteId, s) && runsOn(s, LocalDate.ofEpochDay(classId % CLASS_ID_BASE)) ? s : null;
    }

    /** The day [classId] of an enrollment at [gym] as the Connect API gives a class or an enrollment day, without status. */
    private JsonObject day(String siteId, JsonObject gym, long classId) {
        JsonObject s = schedule(siteId, (int) (classId / CLASS_ID_BASE));
        LocalDate date = LocalDate.ofEpochDay(classId % CLASS_ID_BASE);
        JsonObject d = description(siteId, s);
        DateTimeFormatter dates = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        DateTimeFormatter times = DateTimeFormatter.ofPattern("HH:mm:ss");
        JsonObject e = new JsonObject();
        e.addProperty("id", classId);
        e.add("programId", d.get("program_id"));
        e.add("classTypeId", s.get("id"));
        e.add("classDescriptionId", d.get("id"));
        e.addProperty("name", BackendStandIn.str(d, "name"));
        e.addProperty("description", BackendStandIn.str(d, "description"));
        e.add("capacity", s.get("capacity"));
        e.addProperty("numberRegistered", bookedCount(s, classId));
        JsonObject l = new JsonObject();
        l.add("id", gym.get("master_location_id"));
        l.addProperty("siteId", Integer.parseInt(siteId));
        l.add("siteLocationId", gym.get("location_id"));
        l.addProperty("name", BackendStandIn.str(gym, "name"));
        l.addProperty("studioName", BackendStandIn.str(gym, "studio"));
        l.addProperty("address", BackendStandIn.str(gym, "address"));
        l.addProperty("city", BackendStandIn.str(gym, "city"));
        l.addProperty("timezoneId", BackendStandIn.str(gym, "timezone"));
        e.add("location", l);
        e.addProperty("dateString", dates.format(date));
        e.addProperty("startTimeString", times.format(start(s, date).toLocalTime()));
        e.addProperty("endTimeString", times.format(end(s, date).toLocalTime()));
        JsonObject member = staffMember(siteId, s.get("staff_id").getAsLong());
        JsonObject staff = new JsonObject();
        staff.add("id", member.get("id"));
        staff.addProperty("name", name(member));
        staff.addProperty("firstName", BackendStandIn.str(member, "first_name"));
        staff.addProperty("lastName", BackendStandIn.str(member, "last_name"));
        staff.addProperty("imageUrl", BackendStandIn.str(member, "image_url"));
        staff.addProperty("bio", BackendStandIn.str(member, "bio"));
        e.add("staff", staff);
        e.addProperty("substitute", false);
        e.addProperty("isCanceled", false);
        return e;
    }

    /** The site's client id of the user [userId]: their legacy identifier, when they are a client of the site. */
    private String clientOf(String siteId, String userId) {
        JsonObject user = backend.usersById.get(userId);
        return user != null && BackendStandIn.strings(user.getAsJsonArray("subscriber_ids")).contains(siteId)
                ? BackendStandIn.str(user, "legacy_identifier") : null;
    }

    /** POST /0_5/{Service}Service.asmx: one SOAP call, its action named by the SOAPAction header. */
    private BackendStandIn.Reply soap(BackendStandIn.Call c) throws Exception {
        String header = c.header("SOAPAction") == null ? "" : c.header("SOAPAction").replace("\"", "");
        String action = header.substring(header.lastIndexOf('/') + 1);
        Envelope env = new Envelope(c);
        if (site(env.siteId) == null) return result(action, fail("InvalidCredentials", 101, "Unknown site " + env.siteId + "."));
        switch (action) {
            case "GetLocations": return getLocations(env);
            case "GetClients": return getClients(env, c);
            case "GetClientAccountBalances": return getClientAccountBalances(env);
            case "GetClientReferralTypes": return stringList(action, "ReferralTypes", site(env.siteId).getAsJsonArray("referral_types"));
            case "GetRequiredClientFields": return stringList(action, "RequiredClientFields", site(env.siteId).getAsJsonArray("required_client_fields"));
            case "AddOrUpdateClients": return addOrUpdateClients(env);
            case "GetClientSchedule": return getClientSchedule(env);
            case "GetClasses": return getClasses(env);
            case "GetClassSchedules": return getClassSchedules(env);
            case "GetEnrollments": return getEnrollments(env);
            case "AddClientsToClasses": return addClientsToClasses(env);
            case "GetStaff": return getStaff(env);
            case "GetActiveSessionTimes": return appointmentsPart.activeSessionTimes(c);
            case "GetBookableItems": return getBookableItems(env);
            case "AddOrUpdateAppointments": return addOrUpdateAppointments(env);
            case "FunctionDataXml": return functionDataXml(env);
            default: return BackendStandIn.Reply.error(400, "invalid_request", "Unknown SOAP action " + header);
        }
    }

    // ---- Site service ----

    private BackendStandIn.Reply getLocations(Envelope env) {
        Xml items = new Xml();
        int count = 0;
        for (JsonElement l : site(env.siteId).getAsJsonArray("locations")) {
            location(items, env.siteId, l.getAsJsonObject());
            count++;
        }
        return result("GetLocations", success(count).wrap("Locations", items));
    }

    // ---- Client service ----

    /**
     * The bearer's client record (or, with ClientIDs, that client's when it is the bearer's or a related user's, e.g. a
     * family member's); AddUser: true makes them a client first.
     */
    private BackendStandIn.Reply getClients(Envelope env, BackendStandIn.Call c) {
        JsonObject user = backend.bearerUser(env.call);
        if (user != null && "true".equalsIgnoreCase(c.header("AddUser"))) {
            Set<String> sitesOfUser = BackendStandIn.strings(user.getAsJsonArray("subscriber_ids"));
            if (!sitesOfUser.contains(env.siteId)) user.getAsJsonArray("subscriber_ids").add(Integer.parseInt(env.siteId));
        }
        String clientId = clientId(env);
        if (clientId == null) return result("GetClients", fail("InvalidCredentials", 102, "The user is not a client of this site."));
        // Only the first of ClientIDs can pick another client here, and SearchText is never read,
        // so the answer always holds exactly one client. The SOAP API's GetClients returns every
        // client that matches the IDs or search text it is sent.
        List<String> asked = env.texts("ClientIDs");
        if (!asked.isEmpty() && !asked.contains(clientId)) {
            if (BackendStandIn.strings(user.getAsJsonArray("related_user_ids")).stream().noneMatch(id -> asked.get(0).equals(clientOf(env.siteId, id)))) {
                return result("GetClients", fail("InvalidParameters", 201, "Client " + asked.get(0) + " cannot be read by this user."));
            }
            clientId = asked.get(0);
        }
        Xml items = new Xml();
        client(items, env.siteId, clientId, env.texts("Fields").contains("Clients.ClientCreditCard"), null, List.of());
        return result("GetClients", success(1).wrap("Clients", items));
    }

    private BackendStandIn.Reply getClientAccountBalances(Envelope env) {
        String clientId = clientId(env);
        if (clientId == null) return result("GetClientAccountBalances", fail("InvalidCredentials", 102, "The user is not a client of this site."));
        Xml items = new Xml();
        client(items, env.siteId, clientId, false, null, List.of());
        return result("GetClientAccountBalances", success(1).wrap("Clients", items));
    }

    /**
     * AddNew (no ID) or Update (the bearer's own ID: their unique id, or their client id at the site) of the client: the
     * fields sent replace the stored ones (a card sent is also one of the user's cards, as the sales part keeps them); a
     * new client must give every required field. Answers the client with Action Added/Updated, or Failed and the messages.
     */
    private BackendStandIn.Reply addOrUpdateClients(Envelope env) {
        Element sent = env.first("Client");
        String clientId = clientId(env);
        if (sent == null || clientId == null) {
            return result("AddOrUpdateClients", fail("InvalidCredentials", 102, "The user is not a client of this site."));
        }
        String id = childText(sent, "ID");
        boolean update = "Update".equalsIgnoreCase(env.text("UpdateAction"));
        List<String> messages = new ArrayList<>();
        JsonObject user = backend.bearerUser(env.call);
        if (update && id != null && !id.equals(clientId) && !id.equals(backend.profile.clientId(user, env.siteId))) {
            messages.add("Client " + id + " cannot be updated by this user.");
        }
        JsonObject record = clientRecord(env.siteId, clientId);
        JsonObject merged = record.deepCopy();
        for (Node n = sent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || n.getNodeName().equals("ID")) continue;
            Element field = (Element) n;
            if (field.getNodeName().equals("ClientCreditCard")) {
                JsonObject card = new JsonObject();
                String number = childText(field, "CardNumber");
                card.addProperty("LastFour", number == null ? null : number.substring(Math.max(0, number.length() - 4)));
                for (String key : List.of("CardHolder", "ExpMonth", "ExpYear", "Address", "PostalCode")) card.addProperty(key, childText(field, key));
                merged.add("ClientCreditCard", card);
            } else if (field.getNodeName().equals("HomeLocation")) {
                merged.addProperty("HomeLocation", childText(field, "ID"));
            } else {
                merged.addProperty(field.getNodeName(), field.getTextContent().trim());
            }
        }
        if (!update) {
            for (JsonElement required : site(env.siteId).getAsJsonArray("required_client_fields")) {
                String value = BackendStandIn.str(merged, required.getAsString());
                if (value == null || value.isBlank()) messages.add(required.getAsString() + " is required.");
            }
        }
        if (messages.isEmpty()) {
            merged.entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
            if (env.first("ClientCreditCard") != null) { // the card stored on the client is one of the user's ways to pay there
                JsonObject card = record.getAsJsonObject("ClientCreditCard");
                backend.sales.addCard(BackendStandIn.str(user, "id"), BackendStandIn.str(card, "LastFour"),
                        BackendStandIn.str(card, "ExpMonth"), BackendStandIn.str(card, "ExpYear"));
            }
        }
        Xml items = new Xml();
        client(items, env.siteId, clientId, record.has("ClientCreditCard"), messages.isEmpty() ? (update ? "Updated" : "Added") : "Failed", messages);
        Xml body = messages.isEmpty() ? success(1) : fail("FailedAction", 700, String.join(" ", messages));
        return result("AddOrUpdateClients", body.wrap("Clients", items));
    }

    /** The bearer client's classes between StartDate and EndDate, as visits. */
    private BackendStandIn.Reply getClientSchedule(Envelope env) {
        String clientId = clientId(env);
        if (clientId == null) return result("GetClientSchedule", fail("InvalidCredentials", 102, "The user is not a client of this site."));
        LocalDate from = date(env.text("StartDate"));
        LocalDate to = date(env.text("EndDate"));
        Xml items = new Xml();
        int count = 0;
        for (Map.Entry<Long, Set<String>> booking : classClients.entrySet()) {
            JsonObject schedule = schedule(env.siteId, (int) (booking.getKey() / CLASS_ID_BASE));
            LocalDate day = LocalDate.ofEpochDay(booking.getKey() % CLASS_ID_BASE);
            if (schedule == null || !booking.getValue().contains(clientId) || day.isBefore(from) || day.isAfter(to)) continue;
            Xml visit = new Xml().el("ID", booking.getKey()).el("ClassID", booking.getKey())
                    .el("StartDateTime", ISO.format(start(schedule, day))).el("EndDateTime", ISO.format(end(schedule, day)))
                    .el("Name", BackendStandIn.str(description(env.siteId, schedule), "name")).el("SignedIn", false)
                    .el("WebSignup", true).el("MakeUp", false).el("LateCancelled", false);
            staff(visit, env.siteId, schedule.get("staff_id").getAsLong());
            location(visit, env.siteId, locationOf(env.siteId, schedule.get("location_id").getAsInt()));
            items.wrap("Visit", visit);
            count++;
        }
        return result("GetClientSchedule", success(count).wrap("Visits", items));
    }

    // ---- Class service ----

    /** Classes from StartDateTime to EndDateTime of the ClassDescriptionIDs, ClassIDs, ProgramIDs and LocationIDs asked for. */
    private BackendStandIn.Reply getClasses(Envelope env) {
        List<String> descriptions = env.texts("ClassDescriptionIDs");
        List<String> ids = env.texts("ClassIDs");
        List<String> programs = env.texts("ProgramIDs");
        List<String> locations = env.texts("LocationIDs");
        boolean hideCanceled = "true".equalsIgnoreCase(env.text("HideCanceledClasses"));
        String clientId = clientId(env);
        Xml items = new Xml();
        int count = 0;
        for (long classId : classIds(env.siteId, date(env.text("StartDateTime")), date(env.text("EndDateTime")),
                s -> !isEnrollment(env.siteId, s))) {
            JsonObject schedule = schedule(env.siteId, (int) (classId / CLASS_ID_BASE));
            JsonObject description = description(env.siteId, schedule);
            if (!descriptions.isEmpty() && !descriptions.contains(description.get("id").getAsString())) continue;
            if (!ids.isEmpty() && !ids.contains(String.valueOf(classId))) continue;
            if (!programs.isEmpty() && !programs.contains(description.get("program_id").getAsString())) continue;
            if (!locations.isEmpty() && !locations.contains(schedule.get("location_id").getAsString())) continue;
            if (hideCanceled && BackendStandIn.bool(schedule, "canceled")) continue;
            classData(items, env.siteId, classId, clientId, null, List.of());
            count++;
        }
        return result("GetClasses", success(count).wrap("Classes", items));
    }

    private BackendStandIn.Reply getClassSchedules(Envelope env) {
        List<String> ids = env.texts("ClassScheduleIDs");
        LocalDate from = date(env.text("StartDate"));
        LocalDate to = date(env.text("EndDate"));
        Xml items = new Xml();
        int count = 0;
        for (JsonElement e : site(env.siteId).getAsJsonArray("class_schedules")) {
            JsonObject s = e.getAsJsonObject();
            if ((!ids.isEmpty() && !ids.contains(s.get("id").getAsString())) || !overlaps(s, from, to)) continue;
            classSchedule(items, env.siteId, s, clientId(env));
            count++;
        }
        return result("GetClassSchedules", success(count).wrap("ClassSchedules", items));
    }

    /** The enrollments (schedules of an Enrollment program) that run between StartDate and EndDate, of the ProgramIDs. */
    private BackendStandIn.Reply getEnrollments(Envelope env) {
        List<String> programs = env.texts("ProgramIDs");
        List<String> locations = env.texts("LocationIDs");
        LocalDate from = date(env.text("StartDate"));
        LocalDate to = date(env.text("EndDate"));
        Xml items = new Xml();
        int count = 0;
        for (JsonElement e : site(env.siteId).getAsJsonArray("class_schedules")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject description = description(env.siteId, s);
            if (!isEnrollment(env.siteId, s) || !overlaps(s, from, to)) continue;
            if (!programs.isEmpty() && !programs.contains(description.get("program_id").getAsString())) continue;
            if (!locations.isEmpty() && !locations.contains(s.get("location_id").getAsString())) continue;
            classSchedule(items, env.siteId, s, clientId(env));
            count++;
        }
        return result("GetEnrollments", success(count).wrap("Enrollments", items));
    }

    /**
     * Books the bearer client into each of ClassIDs. A class that has started, is full (unless Waitlist) or already has
     * the client is not booked: its client gets Action Failed and the reason.
     */
    private BackendStandIn.Reply addClientsToClasses(Envelope env) {
        String clientId = clientId(env);
        if (clientId == null) return result("AddClientsToClasses", fail("InvalidCredentials", 102, "The user is not a client of this site."));
        boolean waitlist = "true".equalsIgnoreCase(env.text("Waitlist"));
        Xml items = new Xml();
        int failed = 0;
        List<String> ids = env.texts("ClassIDs");
        for (String id : ids) {
            long classId = Long.parseLong(id);
            JsonObject schedule = schedule(env.siteId, (int) (classId / CLASS_ID_BASE));
            LocalDate day = LocalDate.ofEpochDay(classId % CLASS_ID_BASE);
            String reason = null;
            if (schedule == null || !runsOn(schedule, day)) reason = "Class " + id + " does not exist.";
            else if (!start(schedule, day).isAfter(now(env.siteId))) reason = "The class has already started.";
            else if (booked(classId).contains(clientId)) reason = "Client is already booked into this class.";
            else if (isFull(schedule, classId) && !waitlist) reason = "The class is full.";
            // With Waitlist true, a full class still books the client into the class itself, so
            // TotalBooked can pass MaxCapacity. The SOAP API puts such a client on the class's
            // waitlist instead.
            if (reason == null) {
                booked(classId).add(clientId);
            } else {
                failed++;
            }
            if (schedule == null) continue;
            classData(items, env.siteId, classId, clientId, reason == null ? "Added" : "Failed", reason == null ? List.of() : List.of(reason));
        }
        Xml body = failed == 0 ? success(ids.size()) : fail("FailedAction", 700, failed + " of " + ids.size() + " classes could not be booked.");
        return result("AddClientsToClasses", body.wrap("Classes", items));
    }

    /**
     * POST /User/{userId}/Enrollments {classScheduleId}, header siteId: books the signed-in user's client at the site
     * into every day of the enrollment still to start (for 180 days). An enrollment the client is already in, or that
     * is full on any of those days, is not booked: 400 with the reason as its Message (a Connect error).
     */
    private BackendStandIn.Reply bookEnrollment(BackendStandIn.Call c) {
        JsonObject user = backend.bearerUser(c);
        if (user == null) return BackendStandIn.unauthorized();
        String siteId = c.header("siteId");
        JsonObject schedule = site(siteId) == null ? null : schedule(siteId,
                com.google.gson.JsonParser.parseString(c.body).getAsJsonObject().get("classScheduleId").getAsInt());
        String clientId = BackendStandIn.str(user, "legacy_identifier");
        if (schedule == null || !isEnrollment(siteId, schedule)) return connectError("The enrollment does not exist.");
        if (!c.path("userId").equals(BackendStandIn.str(user, "id"))
                || !BackendStandIn.strings(user.getAsJsonArray("subscriber_ids")).contains(siteId)) {
            return connectError("The user is not a client of this site.");
        }
        LocalDateTime now = now(siteId);
        List<Long> days = new ArrayList<>();
        for (long classId : classIds(siteId, now.toLocalDate(), now.toLocalDate().plusDays(180), s -> s == schedule)) {
            if (start(schedule, LocalDate.ofEpochDay(classId % CLASS_ID_BASE)).isAfter(now)) days.add(classId);
        }
        if (days.isEmpty()) return connectError("The enrollment has no days left to book.");
        if (days.stream().anyMatch(id -> booked(id).contains(clientId))) return connectError("Client is already enrolled.");
        if (days.stream().anyMatch(id -> isFull(schedule, id))) return connectError("The enrollment is full.");
        days.forEach(id -> booked(id).add(clientId));
        return BackendStandIn.Reply.ok(new JsonObject());
    }

    private static BackendStandIn.Reply connectError(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        error.addProperty("ErrorCode", 400);
        return new BackendStandIn.Reply(400, error);
    }

    // ---- Staff service ----

    /** The staff with every StaffFilter asked for, at the LocationID when one is given. */
    private BackendStandIn.Reply getStaff(Envelope env) {
        List<String> filters = env.texts("Filters");
        String locationId = env.text("LocationID");
        Xml items = new Xml();
        int count = 0;
        for (JsonElement e : site(env.siteId).getAsJsonArray("staff")) {
            JsonObject member = e.getAsJsonObject();
            if (!BackendStandIn.strings(member.getAsJsonArray("filters")).containsAll(filters)) continue;
            if (locationId != null && !BackendStandIn.strings(member.getAsJsonArray("location_ids")).contains(locationId)) continue;
            staff(items, env.siteId, member.get("id").getAsLong());
            count++;
        }
        return result("GetStaff", success(count).wrap("StaffMembers", items));
    }

    // ---- Appointment service ----

    /**
     * The ranges each staff member who gives the session type (of StaffIDs, when given) works at the location from
     * StartDate to EndDate, less the client's appointments and the past; BookableEndDateTime is the last start that
     * still fits a whole session.
     */
    private BackendStandIn.Reply getBookableItems(Envelope env) {
        JsonObject type = sessionType(env.siteId, env.text("SessionTypeIDs"));
        LocalDate from = date(env.text("StartDate"));
        LocalDate to = date(env.text("EndDate"));
        if (type == null || from == null || to == null) {
            return result("GetBookableItems", fail("InvalidParameters", 201, "SessionTypeIDs, StartDate and EndDate are required."));
        }
        List<String> wanted = env.texts("StaffIDs");
        List<String> locations = env.texts("LocationIDs");
        int length = type.get("default_time_length").getAsInt();
        Xml items = new Xml();
        int count = 0;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            for (JsonElement e : site(env.siteId).getAsJsonArray("staff")) {
                JsonObject member = e.getAsJsonObject();
                if (!BackendStandIn.strings(member.getAsJsonArray("session_type_ids")).contains(type.get("id").getAsString())) continue;
                if (!wanted.isEmpty() && !wanted.contains(member.get("id").getAsString())) continue;
                for (String location : BackendStandIn.strings(member.getAsJsonArray("location_ids"))) {
                    if (!locations.isEmpty() && !locations.contains(location)) continue;
                    for (LocalDateTime[] range : freeRanges(env.siteId, member, day)) {
                        if (range[0].plusMinutes(length).isAfter(range[1])) continue;
                        Xml item = new Xml().el("StartDateTime", ISO.format(range[0])).el("EndDateTime", ISO.format(range[1]))
                                .el("BookableEndDateTime", ISO.format(range[1].minusMinutes(length)));
                        staff(item, env.siteId, member.get("id").getAsLong());
                        sessionType(item, type);
                        location(item, env.siteId, locationOf(env.siteId, Integer.parseInt(location)));
                        items.wrap("ScheduleItem", item);
                        count++;
                    }
                }
            }
        }
        return result("GetBookableItems", success(count).wrap("ScheduleItems", items));
    }

    /**
     * Runs Execute (cancel, latecancel) on the bearer client's appointment ID. A plain cancel is refused within the
     * late-cancel window; neither works once the appointment has started.
     */
    private BackendStandIn.Reply addOrUpdateAppointments(Envelope env) {
        String clientId = clientId(env);
        String id = env.text("ID");
        String command = env.text("Execute");
        JsonObject appointment = id == null ? null : appointments.get(Long.parseLong(id));
        if (clientId == null) return result("AddOrUpdateAppointments", fail("InvalidCredentials", 102, "The user is not a client of this site."));
        if (appointment == null || !clientId.equals(BackendStandIn.str(appointment, "client_id"))
                || !env.siteId.equals(BackendStandIn.str(appointment, "site"))) {
            return result("AddOrUpdateAppointments", fail("InvalidParameters", 201, "Appointment " + id + " does not exist."));
        }
        LocalDateTime start = dateTime(BackendStandIn.str(appointment, "start"));
        LocalDateTime now = now(env.siteId);
        String reason = null;
        // Only the Execute commands cancel and latecancel are carried out here; any other request,
        // including one that would add or move an appointment, gets Failed. The SOAP API's
        // AddOrUpdateAppointments also books new appointments and updates existing ones.
        if (!"cancel".equalsIgnoreCase(command) && !"latecancel".equalsIgnoreCase(command)) reason = "Unknown command " + command + ".";
        else if (!"Booked".equals(BackendStandIn.str(appointment, "status"))) reason = "The appointment is already cancelled.";
        else if (!now.isBefore(start)) reason = "The appointment has already started.";
        else if ("cancel".equalsIgnoreCase(command) && now.isAfter(start.minusHours(LATE_CANCEL_HOURS))) {
            reason = "Error occurred: Cancellation is outside allowed window.";
        }
        if (reason == null) appointment.addProperty("status", "cancel".equalsIgnoreCase(command) ? "Cancelled" : "LateCancelled");
        Xml item = new Xml().el("ID", id).el("Status", BackendStandIn.str(appointment, "status"))
                .el("StartDateTime", ISO.format(start))
                .el("EndDateTime", ISO.format(start.plusMinutes(sessionType(env.siteId, BackendStandIn.str(appointment, "session_type_id"))
                        .get("default_time_length").getAsLong())))
                .el("Action", reason == null ? "Updated" : "Failed");
        item.wrap("Messages", reason == null ? new Xml() : new Xml().el("string", reason));
        staff(item, env.siteId, appointment.get("staff_id").getAsLong());
        sessionType(item, sessionType(env.siteId, BackendStandIn.str(appointment, "session_type_id")));
        Xml body = reason == null ? success(1) : fail("FailedAction", 700, reason);
        return result("AddOrUpdateAppointments", body.wrap("Appointments", new Xml().wrap("Appointment", item)));
    }

    // ---- Data service ----

    /** The two data functions the app runs: session types of the @typegroupN programs, and the studio's billing alerts. */
    private BackendStandIn.Reply functionDataXml(Envelope env) {
        String function = env.text("FunctionName");
        Xml rows = new Xml();
        int count = 0;
        if ("FitnessMobile_GetSessionTypesFilteredID".equals(function)) {
            List<String> programs = env.texts("FunctionParams").isEmpty() ? List.of() : paramValues(env);
            for (JsonElement e : site(env.siteId).getAsJsonArray("session_types")) {
                JsonObject type = e.getAsJsonObject();
                if (!programs.isEmpty() && !programs.contains(type.get("program_id").getAsString())) continue;
                rows.wrap("Row", new Xml().el("ID", type.get("id")).el("Name", BackendStandIn.str(type, "name"))
                        .el("ProgramID", type.get("program_id")).el("Description", BackendStandIn.str(type, "description"))
                        .el("DefaultTimeLength", type.get("default_time_length")));
                count++;
            }
        } else if ("FitnessMobile_getStudioBillingInfoRequired".equals(function)) {
            for (JsonElement e : site(env.siteId).getAsJsonArray("billing_alerts")) {
                rows.wrap("Row", new Xml().el("ID", e.getAsJsonObject().get("id")).el("Name", BackendStandIn.str(e.getAsJsonObject(), "name")));
                count++;
            }
        } else {
            return result("FunctionDataXml", fail("InvalidParameters", 201, "Unknown function " + function + "."));
        }
        return result("FunctionDataXml", success(count).wrap("Results", rows));
    }

    private static List<String> paramValues(Envelope env) {
        List<String> values = new ArrayList<>();
        NodeList params = env.doc.getElementsByTagName("ParamValue");
        for (int i = 0; i < params.getLength(); i++) values.add(params.item(i).getTextContent().trim());
        return values;
    }

    // ---- rules ----

    /** The class ids of the schedules that pass [which], one a day each runs on, from [from] to [to]. */
    private List<Long> classIds(String siteId, LocalDate from, LocalDate to, Predicate<JsonObject> which) {
        List<Long> ids = new ArrayList<>();
        if (from == null || to == null) return ids;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            for (JsonElement e : site(siteId).getAsJsonArray("class_schedules")) {
                JsonObject s = e.getAsJsonObject();
                if (which.test(s) && runsOn(s, day)) ids.add(s.get("id").getAsLong() * CLASS_ID_BASE + day.toEpochDay() % CLASS_ID_BASE);
            }
        }
        return ids;
    }

    static boolean runsOn(JsonObject schedule, LocalDate day) {
        return !day.isBefore(LocalDate.parse(BackendStandIn.str(schedule, "start_date")))
                && !day.isAfter(LocalDate.parse(BackendStandIn.str(schedule, "end_date")))
                && BackendStandIn.strings(schedule.getAsJsonArray("days")).contains(day.getDayOfWeek().name());
    }

    private static boolean overlaps(JsonObject schedule, LocalDate from, LocalDate to) {
        return (to == null || !LocalDate.parse(BackendStandIn.str(schedule, "start_date")).isAfter(to))
                && (from == null || !LocalDate.parse(BackendStandIn.str(schedule, "end_date")).isBefore(from));
    }

    boolean isEnrollment(String siteId, JsonObject schedule) {
        String programId = description(siteId, schedule).get("program_id").getAsString();
        for (JsonElement p : site(siteId).getAsJsonArray("programs")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(programId)) {
                return "Enrollment".equals(BackendStandIn.str(p.getAsJsonObject(), "schedule_type"));
            }
        }
        return false;
    }

    List<Long> bookingsOf(String clientId) {
        return classClients.entrySet().stream().filter(e -> e.getValue().contains(clientId)).map(Map.Entry::getKey).sorted().toList();
    }

    Set<String> booked(long classId) {
        return classClients.computeIfAbsent(classId, k -> new LinkedHashSet<>());
    }

    int bookedCount(JsonObject schedule, long classId) {
        return schedule.get("booked").getAsInt() + booked(classId).size();
    }

    boolean isFull(JsonObject schedule, long classId) {
        return bookedCount(schedule, classId) >= schedule.get("capacity").getAsInt();
    }

    /** The staff member's hours on [day], less the site's booked appointments with them and the past. */
    private List<LocalDateTime[]> freeRanges(String siteId, JsonObject member, LocalDate day) {
        List<LocalDateTime[]> free = new ArrayList<>();
        JsonElement hours = member.get("hours");
        free.add(new LocalDateTime[] {day.atTime(LocalTime.parse(hours.getAsJsonArray().get(0).getAsString())),
                day.atTime(LocalTime.parse(hours.getAsJsonArray().get(1).getAsString()))});
        List<LocalDateTime[]> busy = new ArrayList<>();
        busy.add(new LocalDateTime[] {day.atStartOfDay(), now(siteId)});
        for (JsonObject a : appointments.values()) {
            if (!siteId.equals(BackendStandIn.str(a, "site")) || !"Booked".equals(BackendStandIn.str(a, "status"))
                    || a.get("staff_id").getAsLong() != member.get("id").getAsLong()) continue;
            LocalDateTime start = dateTime(BackendStandIn.str(a, "start"));
            busy.add(new LocalDateTime[] {start, start.plusMinutes(sessionType(siteId, BackendStandIn.str(a, "session_type_id"))
                    .get("default_time_length").getAsLong())});
        }
        return AppointmentsStandIn.freeTimes(free, busy);
    }

    // ---- data ----

    JsonObject site(String siteId) {
        return siteId != null && sites.has(siteId) && sites.get(siteId).isJsonObject() ? sites.getAsJsonObject(siteId) : null;
    }

    /** The site's client id of the bearer user: their legacy identifier, when they are a client of the site. */
    String clientId(Envelope env) {
        return clientId(env.call, env.siteId);
    }

    String clientId(BackendStandIn.Call c, String siteId) {
        JsonObject user = backend.bearerUser(c);
        if (user == null || !BackendStandIn.strings(user.getAsJsonArray("subscriber_ids")).contains(siteId)) return null;
        return BackendStandIn.str(user, "legacy_identifier");
    }

    private JsonObject clientRecord(String siteId, String clientId) {
        return clientRecords.computeIfAbsent(siteId + "/" + clientId, k -> {
            JsonObject record = new JsonObject();
            for (JsonObject u : backend.usersById.values()) {
                if (!clientId.equals(BackendStandIn.str(u, "legacy_identifier"))) continue;
                record.addProperty("FirstName", BackendStandIn.str(u, "first_name"));
                record.addProperty("LastName", BackendStandIn.str(u, "last_name"));
                record.addProperty("Email", BackendStandIn.str(u, "email"));
                JsonObject profile = u.has("connect_profile") ? u.getAsJsonObject("connect_profile") : new JsonObject();
                record.addProperty("MobilePhone", BackendStandIn.str(profile, "mobilePhone"));
                record.addProperty("AddressLine1", BackendStandIn.str(profile, "address"));
                record.addProperty("City", BackendStandIn.str(profile, "city"));
                record.addProperty("State", BackendStandIn.str(profile, "state"));
                record.addProperty("PostalCode", BackendStandIn.str(profile, "zip"));
                record.addProperty("Country", BackendStandIn.str(profile, "country"));
                record.addProperty("Gender", BackendStandIn.str(profile, "gender"));
            }
            JsonObject seed = site(siteId).getAsJsonObject("clients").getAsJsonObject(clientId);
            record.addProperty("AccountBalance", seed == null ? 0.0 : seed.get("account_balance").getAsDouble());
            if (seed != null && seed.has("card_on_file")) record.add("ClientCreditCard", seed.get("card_on_file").deepCopy());
            return record;
        });
    }

    JsonObject schedule(String siteId, int id) {
        for (JsonElement e : site(siteId).getAsJsonArray("class_schedules")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject description(String siteId, JsonObject schedule) {
        return find(site(siteId).getAsJsonArray("class_descriptions"), schedule.get("description_id").getAsString());
    }

    JsonObject staffMember(String siteId, long id) {
        return find(site(siteId).getAsJsonArray("staff"), String.valueOf(id));
    }

    JsonObject locationOf(String siteId, int id) {
        return find(site(siteId).getAsJsonArray("locations"), String.valueOf(id));
    }

    private JsonObject sessionType(String siteId, String id) {
        return id == null ? null : find(site(siteId).getAsJsonArray("session_types"), id.trim());
    }

    private JsonObject program(String siteId, String id) {
        return id == null ? null : find(site(siteId).getAsJsonArray("programs"), id);
    }

    private static JsonObject find(com.google.gson.JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    ZoneId zone(String siteId) {
        for (JsonObject g : backend.gyms.values()) {
            if (siteId.equals(BackendStandIn.str(g, "site_id"))) return ZoneId.of(BackendStandIn.str(g, "timezone"));
        }
        return ZoneId.systemDefault();
    }

    LocalDateTime now(String siteId) {
        return LocalDateTime.now(zone(siteId));
    }

    private LocalDate today(String siteId) {
        return LocalDate.now(zone(siteId));
    }

    static LocalDateTime start(JsonObject schedule, LocalDate day) {
        return day.atTime(LocalTime.parse(BackendStandIn.str(schedule, "start_time")));
    }

    static LocalDateTime end(JsonObject schedule, LocalDate day) {
        return day.atTime(LocalTime.parse(BackendStandIn.str(schedule, "end_time")));
    }

    /** A date or date-time of the request ("2024-05-01" or "2024-05-01T10:00:00"); null when it reads neither. */
    static LocalDate date(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            return LocalDate.parse(value.trim().substring(0, Math.min(10, value.trim().length())));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDateTime dateTime(String value) {
        try {
            return value == null ? null : LocalDateTime.parse(value.trim(), ISO);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- XML out ----

    private void location(Xml out, String siteId, JsonObject l) {
        out.wrap("Location", new Xml().el("ID", l.get("id")).el("SiteID", siteId).el("Name", BackendStandIn.str(l, "name"))
                .el("Address", BackendStandIn.str(l, "address")).el("City", BackendStandIn.str(l, "city"))
                .el("StateProvCode", BackendStandIn.str(l, "state")).el("PostalCode", BackendStandIn.str(l, "postal_code"))
                .el("Phone", BackendStandIn.str(l, "phone")).el("Latitude", l.get("latitude")).el("Longitude", l.get("longitude"))
                .el("HasClasses", l.get("has_classes")));
    }

    private void staff(Xml out, String siteId, long id) {
        JsonObject m = staffMember(siteId, id);
        out.wrap("Staff", new Xml().el("ID", m.get("id")).el("Name", name(m)).el("FirstName", BackendStandIn.str(m, "first_name"))
                .el("LastName", BackendStandIn.str(m, "last_name")).el("Bio", BackendStandIn.str(m, "bio"))
                .el("ImageURL", BackendStandIn.str(m, "image_url")).el("isMale", m.get("male")));
    }

    static String name(JsonObject staff) {
        return BackendStandIn.str(staff, "first_name") + " " + BackendStandIn.str(staff, "last_name");
    }

    private static void sessionType(Xml out, JsonObject type) {
        if (type == null) return;
        out.wrap("SessionType", new Xml().el("ID", type.get("id")).el("Name", BackendStandIn.str(type, "name"))
                .el("ProgramID", type.get("program_id")).el("DefaultTimeLength", type.get("default_time_length")));
    }

    private void client(Xml out, String siteId, String clientId, boolean withCard, String action, List<String> messages) {
        JsonObject record = clientRecord(siteId, clientId);
        Xml client = new Xml().el("ID", clientId).el("UniqueID", clientId);
        for (String key : List.of("FirstName", "LastName", "Email", "MobilePhone", "AddressLine1", "City", "State", "PostalCode",
                "Country", "Gender", "AccountBalance")) {
            client.el(key, record.get(key));
        }
        if (action != null) client.el("Action", action);
        Xml texts = new Xml();
        messages.forEach(m -> texts.el("string", m));
        client.wrap("Messages", texts);
        if (withCard && record.has("ClientCreditCard")) {
            Xml card = new Xml();
            record.getAsJsonObject("ClientCreditCard").entrySet().forEach(e -> card.el(e.getKey(), e.getValue()));
            client.wrap("ClientCreditCard", card);
        }
        out.wrap("Client", client);
    }

    private void classDescription(Xml out, String siteId, JsonObject d) {
        Xml description = new Xml().el("ID", d.get("id")).el("Name", BackendStandIn.str(d, "name"))
                .el("Description", BackendStandIn.str(d, "description")).el("Prereq", BackendStandIn.str(d, "prereq"))
                .el("Notes", BackendStandIn.str(d, "notes"));
        JsonObject program = program(siteId, d.get("program_id").getAsString());
        description.wrap("Program", new Xml().el("ID", program.get("id")).el("Name", BackendStandIn.str(program, "name"))
                .el("ScheduleType", BackendStandIn.str(program, "schedule_type")));
        sessionType(description, sessionType(siteId, BackendStandIn.str(d, "session_type_id")));
        out.wrap("ClassDescription", description);
    }

    private void classData(Xml out, String siteId, long classId, String clientId, String action, List<String> messages) {
        JsonObject schedule = schedule(siteId, (int) (classId / CLASS_ID_BASE));
        LocalDate day = LocalDate.ofEpochDay(classId % CLASS_ID_BASE);
        boolean enrolled = clientId != null && booked(classId).contains(clientId);
        boolean started = !start(schedule, day).isAfter(now(siteId));
        Xml c = new Xml().el("ID", classId).el("ClassScheduleID", schedule.get("id"))
                .el("StartDateTime", ISO.format(start(schedule, day))).el("EndDateTime", ISO.format(end(schedule, day)))
                .el("Active", true).el("IsCanceled", false).el("IsAvailable", !started && !isFull(schedule, classId))
                .el("MaxCapacity", schedule.get("capacity")).el("WebCapacity", schedule.get("capacity"))
                .el("TotalBooked", bookedCount(schedule, classId)).el("WebBooked", bookedCount(schedule, classId))
                .el("IsEnrolled", enrolled).el("IsWaitlistAvailable", false).el("Substitute", false);
        if (action != null) c.el("Action", action);
        c.wrap("Messages", new Xml());
        classDescription(c, siteId, description(siteId, schedule));
        staff(c, siteId, schedule.get("staff_id").getAsLong());
        location(c, siteId, locationOf(siteId, schedule.get("location_id").getAsInt()));
        if (action != null && clientId != null) {
            Xml clients = new Xml();
            client(clients, siteId, clientId, false, action, messages);
            c.wrap("Clients", clients);
        }
        out.wrap("Class", c);
    }

    private void classSchedule(Xml out, String siteId, JsonObject s, String clientId) {
        LocalDate first = LocalDate.parse(BackendStandIn.str(s, "start_date"));
        Set<String> days = BackendStandIn.strings(s.getAsJsonArray("days"));
        Xml x = new Xml().el("ID", s.get("id")).el("SemesterID", 0)
                .el("StartDate", ISO.format(first.atStartOfDay()))
                .el("EndDate", ISO.format(LocalDate.parse(BackendStandIn.str(s, "end_date")).atStartOfDay()))
                .el("StartTime", ISO.format(start(s, first))).el("EndTime", ISO.format(end(s, first)));
        for (DayOfWeek d : DayOfWeek.values()) {
            x.el("Day" + d.name().charAt(0) + d.name().substring(1).toLowerCase(), days.contains(d.name()));
        }
        classDescription(x, siteId, description(siteId, s));
        staff(x, siteId, s.get("staff_id").getAsLong());
        location(x, siteId, locationOf(siteId, s.get("location_id").getAsInt()));
        x.wrap("Messages", new Xml());
        boolean open = false;
        for (long classId : classIds(siteId, today(siteId), LocalDate.parse(BackendStandIn.str(s, "end_date")).isBefore(today(siteId).plusYears(1))
                ? LocalDate.parse(BackendStandIn.str(s, "end_date")) : today(siteId).plusYears(1), o -> o == s)) {
            if (!isFull(s, classId) && start(s, LocalDate.ofEpochDay(classId % CLASS_ID_BASE)).isAfter(now(siteId))) {
                open = true;
                break;
            }
        }
        x.el("IsAvailable", open);
        out.wrap("ClassSchedule", x);
    }

    /**
     * Paging is fixed at page 0 of 1 with XMLDetail Full, whatever PageSize, CurrentPageIndex or
     * XMLDetail the request sends. The SOAP API honours those request fields and splits long
     * results into pages.
     */
    private static Xml success(int count) {
        return new Xml().el("Status", "Success").el("ErrorCode", 200).el("XMLDetail", "Full").el("ResultCount", count)
                .el("CurrentPageIndex", 0).el("TotalPageCount", 1);
    }

    private static Xml fail(String status, int code, String message) {
        return new Xml().el("Status", status).el("ErrorCode", code).el("Message", message).el("XMLDetail", "Full")
                .el("ResultCount", 0).el("CurrentPageIndex", 0).el("TotalPageCount", 0);
    }

    private static BackendStandIn.Reply stringList(String action, String element, com.google.gson.JsonArray values) {
        Xml texts = new Xml();
        values.forEach(v -> texts.el("string", v.getAsString()));
        return result(action, success(values.size()).wrap(element, texts));
    }

    private static BackendStandIn.Reply result(String action, Xml body) {
        return BackendStandIn.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + action + "Response xmlns=\"http://clients.mindbodyonline.com/api/0_5\"><" + action + "Result>" + body
                + "</" + action + "Result></" + action + "Response></soap:Body></soap:Envelope>");
    }

    /** XML written element by element, with its text escaped. */
    static final class Xml {
        private final StringBuilder out = new StringBuilder();

        Xml el(String name, Object value) {
            if (value == null || value instanceof JsonElement && ((JsonElement) value).isJsonNull()) return this;
            String text = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
            out.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
            return this;
        }

        Xml wrap(String name, Xml inner) {
            out.append('<').append(name).append('>').append(inner).append("</").append(name).append('>');
            return this;
        }

        static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

        @Override
        public String toString() {
            return out.toString();
        }
    }

    /** The request's envelope: its site and the text of its elements. */
    static final class Envelope {
        final BackendStandIn.Call call;
        final Document doc;
        final String siteId;

        Envelope(BackendStandIn.Call call) throws Exception {
            this.call = call;
            this.doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(call.body.getBytes(StandardCharsets.UTF_8)));
            // Only SiteIDs is read from SourceCredentials: SourceName and Password are never
            // checked. The SOAP API refuses a request whose source credentials do not match.
            List<String> siteIds = texts("SiteIDs");
            this.siteId = siteIds.isEmpty() ? null : siteIds.get(0);
        }

        Element first(String name) {
            NodeList nodes = doc.getElementsByTagName(name);
            return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
        }

        /** The trimmed text of the first element [name]; null when there is none or it is empty. */
        String text(String name) {
            Element e = first(name);
            String text = e == null ? null : e.getTextContent().trim();
            return text == null || text.isEmpty() ? null : text;
        }

        /** The texts of the child elements of the elements [name] (e.g. the ints of ClassIDs). */
        List<String> texts(String name) {
            List<String> values = new ArrayList<>();
            NodeList nodes = doc.getElementsByTagName(name);
            for (int i = 0; i < nodes.getLength(); i++) {
                for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) values.add(n.getTextContent().trim());
                }
            }
            return values;
        }
    }

    private static String childText(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) return n.getTextContent().trim();
        }
        return null;
    }
}
