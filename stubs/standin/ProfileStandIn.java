/*
 * Stand-in for the maker's servers, the Profile tab's part (see BackendStandIn): a user's client profile at a
 * subscriber (the Connect user API's User/{userId}/Subscriber/{siteId}), the client record a site checks the user in
 * with (REST rest/client). State: one client record per user and site, seeded from "profile" in backend-data.json and
 * otherwise made from the user's Connect profile the first time it is asked for.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendStandIn.Call;
import standin.BackendStandIn.Reply;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import com.google.gson.JsonArray;
import java.util.Map;

import static standin.BackendStandIn.str;
import static standin.BackendStandIn.strings;

final class ProfileStandIn {
    private static final DateTimeFormatter SLASH_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** The client profile fields a user may edit (UserProfile, the app's stand-in of the maker's model). */
    private static final String[] PROFILE_FIELDS = {
            "firstname", "lastname", "email", "birthDate", "address", "city", "state", "zip", "country", "gender", "pronouns",
            "marketingOptIn", "mobilePhone", "homePhone", "workPhone", "referredBy", "emergencyContactName",
            "emergencyContactPhone", "emergencyContactEmail", "emergencyContactRelationship", "liabilityWaiverAgreed"};

    private final BackendStandIn backend;
    /** "userId/siteId" -> client record (UserProfile fields plus "check_in_id"). */
    private final Map<String, JsonObject> clients = new HashMap<>();
    /** What each site sets for its clients' profiles, by site id. */
    private final JsonObject siteSettings;
    /** Provinces by country id. */
    private final JsonObject provinces;
    /** The passes users hold (user_id, site_id, dates relative to now in days). */
    private final List<JsonObject> passes = new ArrayList<>();
    /** "userId/siteId" -> what the seed data sets in a client record beyond the user's Connect profile. */
    private final Map<String, JsonObject> seeds = new HashMap<>();

    ProfileStandIn(BackendStandIn backend) {
        this.backend = backend;
        JsonObject seed = backend.data.has("profile") ? backend.data.getAsJsonObject("profile") : new JsonObject();
        siteSettings = seed.has("site_settings") ? seed.getAsJsonObject("site_settings") : new JsonObject();
        provinces = seed.has("provinces") ? seed.getAsJsonObject("provinces") : new JsonObject();
        if (seed.has("passes")) seed.getAsJsonArray("passes").forEach(e -> passes.add(e.getAsJsonObject()));
        if (seed.has("clients")) {
            for (JsonElement e : seed.getAsJsonArray("clients")) {
                JsonObject c = e.getAsJsonObject();
                seeds.put(str(c, "user_id") + "/" + str(c, "site_id"), c);
            }
        }
        backend.route("GET", "/User/{userId}/Subscriber/{siteId}", this::subscriberProfile);
        backend.route("PUT", "/User/{userId}/Subscriber/{siteId}", this::updateSubscriberProfile);
        backend.route("GET", "/rest/client", this::client);
        backend.route("GET", "/User/{userId}/Passes", this::passes);
        backend.route("GET", "/api/Settings/Clients/RequiredFields", c -> siteSetting(c, "required_fields", "requiredClientFields"));
        backend.route("GET", "/api/Settings/Clients/ReferralTypes", c -> siteSetting(c, "referral_types", null));
        backend.route("GET", "/api/Settings/Clients/GenderOptions", c -> siteSetting(c, "gender_options", null));
        backend.route("GET", "/api/Settings/LiabilityRelease", c -> siteSetting(c, "liability_release", null));
        backend.route("GET", "/rest/worldregions/country/{countryId}/Province", this::provinces);
        backend.route("POST", "/api/Documents/LiabilityRelease", this::signLiabilityRelease);
    }

    /** The user the signed-in user may act for (themselves or a related user), else null. */
    private JsonObject actingFor(Call c, String userId) {
        JsonObject me = backend.bearerUser(c);
        if (me == null) return null;
        if (str(me, "id").equalsIgnoreCase(userId)) return me;
        return strings(me.getAsJsonArray("related_user_ids")).contains(userId) ? backend.usersById.get(userId) : null;
    }

    /** The client record of [user] at [siteId]; null when the user is not a client of that site. */
    private JsonObject clientRecord(JsonObject user, String siteId) {
        if (!strings(user.getAsJsonArray("subscriber_ids")).contains(siteId)) return null;
        return clients.computeIfAbsent(str(user, "id") + "/" + siteId, key -> {
            JsonObject profile = user.has("connect_profile") ? user.getAsJsonObject("connect_profile") : new JsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("firstname", str(user, "first_name"));
            c.addProperty("lastname", str(user, "last_name"));
            c.addProperty("email", str(user, "email"));
            c.addProperty("birthDate", str(profile, "birthday"));
            BackendStandIn.copy(profile, c, "address", "city", "state", "zip", "country", "gender", "mobilePhone", "profileImageUrl");
            if (profile.has("isMarketingOptIn")) c.add("marketingOptIn", profile.get("isMarketingOptIn"));
            JsonObject seed = seeds.get(key);
            if (seed != null) seed.entrySet().forEach(f -> c.add(f.getKey(), f.getValue().deepCopy()));
            return c;
        });
    }

    /** GET User/{userId}/Subscriber/{siteId} (header siteId) -> UserProfile; 404 when not a client of the site. */
    private Reply subscriberProfile(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject user = actingFor(c, c.path("userId"));
        if (user == null) return Reply.error(403, "forbidden", "The signed-in user may not read this user.");
        JsonObject record = clientRecord(user, c.path("siteId"));
        if (record == null) return Reply.error(404, "not_found", "Not a client of this site.");
        JsonObject out = new JsonObject();
        for (String f : PROFILE_FIELDS) if (record.has(f)) out.add(f, record.get(f).deepCopy());
        BackendStandIn.copy(record, out, "profileImageUrl");
        return Reply.ok(out);
    }

    /**
     * PUT User/{userId}/Subscriber/{siteId} UserProfile: stores the fields given. 400 when a name is blank, or the
     * birth date is not a MM/dd/yyyy date in the past.
     */
    private Reply updateSubscriberProfile(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject user = actingFor(c, c.path("userId"));
        if (user == null) return Reply.error(403, "forbidden", "The signed-in user may not change this user.");
        JsonObject record = clientRecord(user, c.path("siteId"));
        if (record == null) return Reply.error(404, "not_found", "Not a client of this site.");
        JsonObject body = c.json() == null ? new JsonObject() : c.json().getAsJsonObject();
        for (String name : new String[] {"firstname", "lastname"}) {
            if (body.has(name) && (body.get(name).isJsonNull() || str(body, name).isBlank())) {
                return Reply.error(400, "invalid_request", name + " is required.");
            }
        }
        String birthDate = body.has("birthDate") ? str(body, "birthDate") : null;
        if (birthDate != null) {
            try {
                if (!LocalDate.parse(birthDate, SLASH_DATE).isBefore(LocalDate.now(backend.clock))) {
                    return Reply.error(400, "invalid_request", "birthDate must be in the past.");
                }
            } catch (DateTimeParseException e) {
                return Reply.error(400, "invalid_request", "birthDate must be MM/dd/yyyy.");
            }
        }
        for (String f : PROFILE_FIELDS) if (body.has(f)) record.add(f, body.get(f).deepCopy());
        return Reply.ok(new JsonObject());
    }

    /** GET rest/client (header SiteId) -> the signed-in user's client at the site {UniqueId, Id}; 404 when none. */
    private Reply client(Call c) {
        JsonObject me = backend.bearerUser(c);
        if (me == null) return BackendStandIn.unauthorized();
        String siteId = c.header("SiteId");
        String id = siteId == null ? null : clientId(me, siteId);
        if (id == null) return Reply.error(404, "not_found", "Not a client of this site.");
        JsonObject out = new JsonObject();
        out.addProperty("UniqueId", str(me, "legacy_identifier"));
        out.addProperty("Id", id);
        return Reply.ok(out);
    }

    /**
     * The id [user] has as a client of the site [siteId] (their client record's check-in id, else their legacy id): the
     * one id the REST client routes answer and AddOrUpdateClients takes as the client's own; null for none there.
     */
    String clientId(JsonObject user, String siteId) {
        if (!strings(user.getAsJsonArray("subscriber_ids")).contains(siteId)) return null;
        JsonObject seed = seeds.get(str(user, "id") + "/" + siteId);
        return seed != null && seed.has("check_in_id") ? str(seed, "check_in_id") : str(user, "legacy_identifier");
    }

    /**
     * GET User/{userId}/Passes?siteIds=&active=&passStatusId=&pageSize=&sort= -> UserPassesResponse {Data: [Pass]}: the
     * user's passes at those sites, active (not expired, and sessions left unless unlimited) or not as asked, sorted by
     * expiration date ("ExpirationDate" ascending, "-ExpirationDate" descending), at most pageSize.
     */
    private Reply passes(Call c) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        String userId = c.path("userId");
        if (actingFor(c, userId) == null) return Reply.error(403, "forbidden", "The signed-in user may not read this user.");
        Set<String> siteIds = c.query("siteIds") == null ? Set.of() : Set.of(c.query("siteIds").split(","));
        boolean active = Boolean.parseBoolean(c.query("active"));
        LocalDateTime now = LocalDateTime.now(backend.clock).truncatedTo(ChronoUnit.SECONDS);
        Comparator<JsonObject> byExpiration = Comparator.comparingLong(p -> p.get("expires_in_days").getAsLong());
        if ("-ExpirationDate".equals(c.query("sort"))) byExpiration = byExpiration.reversed();
        Integer pageSize = BackendStandIn.parseInt(c.query("pageSize"));
        JsonArray data = new JsonArray();
        passes.stream()
                .filter(p -> userId.equalsIgnoreCase(str(p, "user_id")) && siteIds.contains(str(p, "site_id")))
                .filter(p -> isActive(p) == active)
                .sorted(byExpiration)
                .limit(pageSize == null ? Long.MAX_VALUE : pageSize)
                .forEach(p -> data.add(pass(p, now)));
        JsonObject out = new JsonObject();
        out.add("Data", data);
        return Reply.ok(out);
    }

    private static boolean isActive(JsonObject p) {
        return p.get("expires_in_days").getAsLong() > 0
                && (BackendStandIn.bool(p, "unlimited") || p.get("remaining").getAsInt() > 0);
    }

    /** com.weldaza.fma.core.data.remote.model.Pass */
    private JsonObject pass(JsonObject p, LocalDateTime now) {
        JsonObject out = new JsonObject();
        out.add("Id", p.get("id"));
        out.add("ProductId", p.get("product_id"));
        out.add("Name", p.get("name"));
        out.add("TotalSessions", p.get("total"));
        out.add("SessionsRemaining", p.get("remaining"));
        out.addProperty("ExpirationDate", now.plusDays(p.get("expires_in_days").getAsLong()).toString());
        out.addProperty("ActivatedDate", now.minusDays(p.get("activated_days_ago").getAsLong()).toString());
        out.addProperty("PaymentDate", now.minusDays(p.get("activated_days_ago").getAsLong()).toString());
        out.addProperty("IsUnlimited", BackendStandIn.bool(p, "unlimited"));
        out.add("ProgramId", p.get("program_id"));
        out.add("ProgramType", p.get("program_type"));
        out.add("SiteId", p.get("site_id"));
        backend.gyms.values().stream().filter(g -> str(p, "site_id").equals(str(g, "site_id"))).findFirst()
                .ifPresent(g -> out.addProperty("SiteName", str(g, "name")));
        JsonObject user = backend.usersById.get(str(p, "user_id"));
        if (user != null) out.addProperty("ClientId", BackendStandIn.parseLong(str(user, "legacy_identifier")));
        return out;
    }

    /**
     * GET api/Settings/... (header SiteId): the site's setting [key] from the seed data, wrapped as {[field]: value} when
     * a field is named (GetRequiredClientFieldsResponse). 404 for a site without settings.
     */
    private Reply siteSetting(Call c, String key, String field) {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        String siteId = c.header("SiteId");
        JsonObject site = siteId == null || !siteSettings.has(siteId) ? null : siteSettings.getAsJsonObject(siteId);
        if (site == null || !site.has(key)) return Reply.error(404, "not_found", "No " + key + " for site " + siteId + ".");
        if (field == null) return Reply.ok(site.get(key).deepCopy());
        JsonObject out = new JsonObject();
        out.add(field, site.get(key).deepCopy());
        return Reply.ok(out);
    }

    /**
     * POST api/Documents/LiabilityRelease?consumerId= {WaiverId (the site), Signature (Base64 JPEG)}: the client
     * [consumerId] (a user's legacy id) signs the site's waiver; their client record there is marked as agreed.
     * 400 for a signature that is not a JPEG, 404 for someone who is not a client of the site.
     */
    private Reply signLiabilityRelease(Call c) {
        JsonObject me = backend.bearerUser(c);
        if (me == null) return BackendStandIn.unauthorized();
        JsonObject body = c.json() == null ? new JsonObject() : c.json().getAsJsonObject();
        JsonObject user = backend.usersById.values().stream()
                .filter(u -> c.query("consumerId") != null && c.query("consumerId").equals(str(u, "legacy_identifier")))
                .findFirst().orElse(null);
        if (user == null || actingFor(c, str(user, "id")) == null) return Reply.error(404, "not_found", "No such client.");
        JsonObject record = clientRecord(user, str(body, "WaiverId"));
        if (record == null) return Reply.error(404, "not_found", "Not a client of this site.");
        byte[] jpeg;
        try {
            jpeg = java.util.Base64.getDecoder().decode(String.valueOf(str(body, "Signature")));
        } catch (IllegalArgumentException e) {
            jpeg = new byte[0];
        }
        if (jpeg.length < 2 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            return Reply.error(400, "invalid_request", "Signature must be a JPEG image.");
        }
        record.addProperty("liabilityWaiverAgreed", true);
        record.addProperty("signature_bytes", jpeg.length);
        return Reply.ok(new JsonObject());
    }

    /** GET rest/worldregions/country/{countryId}/Province -> [Province {id, name, code}]. */
    private Reply provinces(Call c) {
        JsonElement list = provinces.get(c.path("countryId"));
        return Reply.ok(list == null ? new JsonArray() : list.deepCopy());
    }
}
