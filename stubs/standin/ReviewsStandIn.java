/*
 * The backend stand-in's part for reviews, staff and Perkville (see BackendStandIn), seeded from the "staff" and
 * "reviews" keys of backend-data.json:
 *  - the REST API's staff of a site;
 *  - the Connect API's reviews: a master location's reviews, one review, the signed-in user's relation to it and votes
 *    on it, the user's reviews of their visits (one per visit: posting again edits it; deleting it by visit id), and
 *    abuse reports of reviews;
 *  - a site's Perkville service ("perkville" key): joining it, the member's points and the site's perks, redeeming a
 *    perk for a voucher. Its calls post the app's session ({userId, username}) with the user's bearer token. Its
 *    vouchers page (a web page, which the app's browser asks for with the user's bearer token) lists the member's
 *    vouchers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ReviewsStandIn {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

    private final BackendStandIn backend;
    /** Reviews by id (Rating JSON, plus "votes": Connect user id -> 1 / -1). */
    private final Map<Long, JsonObject> reviews = new LinkedHashMap<>();
    /** The abuse reports received (ReportReviewParams JSON). */
    final List<JsonObject> abuseReports = new ArrayList<>();
    private long nextReviewId = 1;
    /** Perkville members by e-mail: site id -> {points, vouchers}. */
    private final JsonObject perkvilleMembers;

    ReviewsStandIn(BackendStandIn backend) {
        this.backend = backend;
        for (JsonElement e : backend.data.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            reviews.put(r.get("id").getAsLong(), r);
            nextReviewId = Math.max(nextReviewId, r.get("id").getAsLong() + 1);
        }
        perkvilleMembers = backend.data.getAsJsonObject("perkville").getAsJsonObject("members").deepCopy();
        backend.route("GET", "/rest/staff", this::staffByIds);
        backend.route("POST", "/rest/site/{siteId}/perkville", this::perkvilleJoin);
        backend.route("POST", "/rest/site/{siteId}/perkville/perks", this::perkvillePerks);
        backend.route("POST", "/rest/site/{siteId}/perkville/perks/{perkId}/redeem", this::perkvilleRedeem);
        backend.route("GET", "/rest/site/{siteId}/perkville/vouchers", this::perkvilleVouchers);
        backend.route("GET", "/rest/reviews", this::locationReviews);
        backend.route("POST", "/rest/reviews", this::postReview);
        backend.route("GET", "/rest/reviews/{id}", this::review);
        backend.route("DELETE", "/rest/reviews/{visitId}", this::deleteReview);
        backend.route("GET", "/rest/reviews/{id}/status", this::relation);
        backend.route("POST", "/rest/reviews/{id}/upvote", c -> vote(c, 1));
        backend.route("POST", "/rest/reviews/{id}/downvote", c -> vote(c, -1));
        backend.route("GET", "/rest/user/{userId}/reviews", this::userReviews);
        backend.route("POST", "/reviews/classes/report", this::reportReview);
    }

    /** GET /rest/reviews?masterlocationid=&pageindex=&count= -> the location's reviews, newest first, one page. */
    private BackendStandIn.Reply locationReviews(BackendStandIn.Call c) {
        Long location = BackendStandIn.parseLong(c.query("masterlocationid"));
        Integer page = BackendStandIn.parseInt(c.query("pageindex"));
        Integer count = BackendStandIn.parseInt(c.query("count"));
        if (location == null || page == null || count == null || page < 0 || count <= 0) {
            return BackendStandIn.Reply.error(400, "invalid_request", "masterlocationid, pageindex and count are required.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : reviews.values()) if (r.get("masterLocationId").getAsLong() == location) found.add(r);
        found.sort(Comparator.comparing((JsonObject r) -> r.get("createdDate").getAsString()).reversed());
        JsonArray out = new JsonArray();
        found.stream().skip((long) page * count).limit(count).forEach(r -> out.add(rating(r)));
        return BackendStandIn.Reply.ok(out);
    }

    /** GET /rest/reviews/{id} -> the review; 404 when there is none. */
    private BackendStandIn.Reply review(BackendStandIn.Call c) {
        JsonObject r = reviews.get(BackendStandIn.parseLong(c.path("id")));
        return r == null ? notFound(c.path("id")) : BackendStandIn.Reply.ok(rating(r));
    }

    /** GET /rest/reviews/{id}/status -> {isReviewer, vote} of the signed-in user. */
    private BackendStandIn.Reply relation(BackendStandIn.Call c) {
        Long me = connectUserId(c);
        if (me == null) return BackendStandIn.unauthorized();
        JsonObject r = reviews.get(BackendStandIn.parseLong(c.path("id")));
        if (r == null) return notFound(c.path("id"));
        JsonObject out = new JsonObject();
        out.addProperty("isReviewer", r.get("userId").getAsLong() == me);
        JsonObject votes = r.getAsJsonObject("votes");
        out.addProperty("vote", votes.has(me.toString()) ? votes.get(me.toString()).getAsInt() : 0);
        return BackendStandIn.Reply.ok(out);
    }

    /** POST /rest/reviews/{id}/upvote|downvote: the signed-in user's vote (one a user, changed by voting again). */
    private BackendStandIn.Reply vote(BackendStandIn.Call c, int vote) {
        Long me = connectUserId(c);
        if (me == null) return BackendStandIn.unauthorized();
        JsonObject r = reviews.get(BackendStandIn.parseLong(c.path("id")));
        if (r == null) return notFound(c.path("id"));
        if (r.get("userId").getAsLong() == me) return BackendStandIn.Reply.error(403, "forbidden", "Reviewers do not vote on their own reviews.");
        r.getAsJsonObject("votes").addProperty(me.toString(), vote);
        return BackendStandIn.Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }

    /**
     * POST /rest/reviews (VisitReview) -> the signed-in user's review of the visit: a new one, or their review of that
     * visit edited. Rating 1 to 5; a master location of 0 is the first of the site's.
     */
    private BackendStandIn.Reply postReview(BackendStandIn.Call c) {
        JsonObject user = backend.bearerUser(c);
        if (user == null) return BackendStandIn.unauthorized();
        JsonObject body = c.json().getAsJsonObject();
        int stars = body.get("rating").getAsInt();
        long visitId = body.get("visitId").getAsLong();
        if (stars < 1 || stars > 5 || visitId <= 0) return BackendStandIn.Reply.error(400, "invalid_request", "A rating of 1 to 5 of a visit is required.");
        long me = Long.parseLong(BackendStandIn.str(user, "legacy_identifier"));
        JsonObject r = reviewOf(me, visitId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", nextReviewId++);
            r.addProperty("userId", me);
            r.addProperty("userFirstName", BackendStandIn.str(user, "first_name"));
            r.addProperty("userLastName", BackendStandIn.str(user, "last_name"));
            r.addProperty("visitId", visitId);
            r.addProperty("createdDate", ISO.format(backend.clock.instant().truncatedTo(ChronoUnit.SECONDS)));
            r.add("votes", new JsonObject());
            long location = body.get("masterLocationId").getAsLong();
            int siteId = body.get("siteId").getAsInt();
            for (JsonObject g : backend.gyms.values()) {
                if (location == 0 && g.get("site_id").getAsInt() == siteId) location = g.get("master_location_id").getAsLong();
            }
            r.addProperty("masterLocationId", location);
            r.addProperty("siteId", siteId);
            BackendStandIn.copy(body, r, "reviewTypeId", "visitName", "staffId", "staffName");
            reviews.put(r.get("id").getAsLong(), r);
        }
        r.addProperty("rating", stars);
        r.addProperty("reviewText", body.has("reviewText") ? body.get("reviewText").getAsString() : "");
        return BackendStandIn.Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }

    /** DELETE /rest/reviews/{visitId}: the signed-in user's review of that visit. */
    private BackendStandIn.Reply deleteReview(BackendStandIn.Call c) {
        Long me = connectUserId(c);
        if (me == null) return BackendStandIn.unauthorized();
        Long visitId = BackendStandIn.parseLong(c.path("visitId"));
        JsonObject r = visitId == null ? null : reviewOf(me, visitId);
        if (r == null) return BackendStandIn.Reply.error(404, "not_found", "No review of visit " + c.path("visitId") + " by this user.");
        reviews.remove(r.get("id").getAsLong());
        return BackendStandIn.Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }

    /** GET /rest/user/{userId}/reviews (identity user id) -> that user's reviews; the signed-in user's own only. */
    private BackendStandIn.Reply userReviews(BackendStandIn.Call c) {
        JsonObject user = backend.bearerUser(c);
        if (user == null) return BackendStandIn.unauthorized();
        if (!c.path("userId").equals(BackendStandIn.str(user, "id"))) return BackendStandIn.Reply.error(403, "forbidden", "Another user's reviews.");
        long me = Long.parseLong(BackendStandIn.str(user, "legacy_identifier"));
        JsonArray out = new JsonArray();
        for (JsonObject r : reviews.values()) if (r.get("userId").getAsLong() == me) out.add(rating(r));
        return BackendStandIn.Reply.ok(out);
    }

    /** POST /reviews/classes/report (ReportReviewParams): an abuse report of a review that exists, by a signed-in user. */
    private BackendStandIn.Reply reportReview(BackendStandIn.Call c) {
        if (connectUserId(c) == null) return BackendStandIn.unauthorized();
        JsonObject body = c.json().getAsJsonObject();
        long id = body.getAsJsonObject("rating").get("id").getAsLong();
        if (!reviews.containsKey(id)) return notFound(String.valueOf(id));
        abuseReports.add(body);
        return BackendStandIn.Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }

    /** POST /rest/site/{siteId}/perkville/: the user joins the site's Perkville program (PKVAddClientResponse). */
    private BackendStandIn.Reply perkvilleJoin(BackendStandIn.Call c) {
        String email = perkvilleUser(c);
        if (email == null) return BackendStandIn.unauthorized();
        JsonObject sites = perkvilleMembers.has(email) ? perkvilleMembers.getAsJsonObject(email) : new JsonObject();
        if (sites.has(c.path("siteId"))) return perkvilleResult("You are already a Perkville member.");
        JsonObject member = new JsonObject();
        member.addProperty("points", 0);
        member.add("vouchers", new JsonArray());
        sites.add(c.path("siteId"), member);
        perkvilleMembers.add(email, sites);
        return perkvilleResult(null);
    }

    /** POST /rest/site/{siteId}/perkville/perks -> the member's points and the site's perks; 404 for a non-member. */
    private BackendStandIn.Reply perkvillePerks(BackendStandIn.Call c) {
        String email = perkvilleUser(c);
        if (email == null) return BackendStandIn.unauthorized();
        JsonObject member = perkvilleMember(email, c.path("siteId"));
        if (member == null) return BackendStandIn.Reply.error(404, "not_found", "Not a Perkville member at this site.");
        JsonObject out = new JsonObject();
        out.add("points", member.get("points"));
        out.add("perks", sitePerks(c.path("siteId")));
        return BackendStandIn.Reply.ok(out);
    }

    /** POST /rest/site/{siteId}/perkville/perks/{perkId}/redeem: the perk's points become a voucher, when there are enough. */
    private BackendStandIn.Reply perkvilleRedeem(BackendStandIn.Call c) {
        String email = perkvilleUser(c);
        if (email == null) return BackendStandIn.unauthorized();
        JsonObject member = perkvilleMember(email, c.path("siteId"));
        if (member == null) return BackendStandIn.Reply.error(404, "not_found", "Not a Perkville member at this site.");
        for (JsonElement e : sitePerks(c.path("siteId"))) {
            JsonObject perk = e.getAsJsonObject();
            if (!perk.get("id").getAsString().equals(c.path("perkId"))) continue;
            int points = member.get("points").getAsInt();
            int cost = perk.get("points").getAsInt();
            if (points < cost) return perkvilleResult("You need " + (cost - points) + " more points for this perk.");
            member.addProperty("points", points - cost);
            member.getAsJsonArray("vouchers").add(perk.get("title"));
            return perkvilleResult(null);
        }
        return BackendStandIn.Reply.error(404, "not_found", "No perk " + c.path("perkId") + ".");
    }

    /** GET /rest/site/{siteId}/perkville/vouchers: the signed-in member's vouchers at the site, as a web page. */
    private BackendStandIn.Reply perkvilleVouchers(BackendStandIn.Call c) {
        JsonObject user = backend.bearerUser(c);
        if (user == null) return BackendStandIn.unauthorized();
        JsonObject member = perkvilleMember(BackendStandIn.str(user, "username").toLowerCase(java.util.Locale.ROOT), c.path("siteId"));
        if (member == null) return BackendStandIn.Reply.error(404, "not_found", "Not a Perkville member at this site.");
        StringBuilder items = new StringBuilder();
        member.getAsJsonArray("vouchers").forEach(v -> items.append("<li>").append(SoapStandIn.Xml.escape(v.getAsString())).append("</li>"));
        String list = items.length() == 0 ? "<p>No vouchers yet.</p>" : "<ul>" + items + "</ul>";
        return BackendStandIn.Reply.xml("<!DOCTYPE html><html><body><h1>Your vouchers</h1>" + list + "</body></html>")
                .header("Content-Type", "text/html; charset=utf-8");
    }

    /** The e-mail of the session posted with the user's token, when both name the same user; else null. */
    private String perkvilleUser(BackendStandIn.Call c) {
        JsonObject user = backend.bearerUser(c);
        JsonElement session = c.json();
        if (user == null || session == null || !session.isJsonObject()) return null;
        String username = BackendStandIn.str(session.getAsJsonObject(), "username");
        return username != null && username.equalsIgnoreCase(BackendStandIn.str(user, "username")) ? username.toLowerCase(java.util.Locale.ROOT) : null;
    }

    private JsonObject perkvilleMember(String email, String siteId) {
        JsonObject sites = perkvilleMembers.has(email) ? perkvilleMembers.getAsJsonObject(email) : null;
        return sites != null && sites.has(siteId) ? sites.getAsJsonObject(siteId) : null;
    }

    private JsonArray sitePerks(String siteId) {
        JsonObject perks = backend.data.getAsJsonObject("perkville").getAsJsonObject("perks");
        return perks.has(siteId) ? perks.getAsJsonArray(siteId) : new JsonArray();
    }

    /** A PKVAddClientResponse: success, or the failure with its [error]. */
    private static BackendStandIn.Reply perkvilleResult(String error) {
        JsonObject out = new JsonObject();
        out.addProperty("success", error == null);
        JsonArray errors = new JsonArray();
        if (error != null) {
            JsonObject e = new JsonObject();
            e.addProperty("message", error);
            errors.add(e);
        }
        out.add("errors", errors);
        return BackendStandIn.Reply.ok(out);
    }

    /** The review as the API gives it (com.mindbodyonline.domain.Rating): its votes counted, no voters. */
    private static JsonObject rating(JsonObject r) {
        JsonObject out = r.deepCopy();
        int up = 0;
        int down = 0;
        for (Map.Entry<String, JsonElement> v : r.getAsJsonObject("votes").entrySet()) {
            if (v.getValue().getAsInt() > 0) up++; else down++;
        }
        out.remove("votes");
        out.addProperty("upVotes", up);
        out.addProperty("downVotes", down);
        return out;
    }

    JsonObject reviewOf(long userId, long visitId) {
        for (JsonObject r : reviews.values()) {
            if (r.get("userId").getAsLong() == userId && r.get("visitId").getAsLong() == visitId) return r;
        }
        return null;
    }

    /** The Connect (legacy) id of the request's signed-in user; null when none. */
    private Long connectUserId(BackendStandIn.Call c) {
        JsonObject user = backend.bearerUser(c);
        return user == null ? null : BackendStandIn.parseLong(BackendStandIn.str(user, "legacy_identifier"));
    }

    private static BackendStandIn.Reply notFound(String id) {
        return BackendStandIn.Reply.error(404, "not_found", "No review " + id + ".");
    }

    /** GET /rest/staff?staffIds=..&staffIds=.. (header SiteId) -> the site's staff members with those ids. */
    private BackendStandIn.Reply staffByIds(BackendStandIn.Call c) {
        Set<Long> ids = new HashSet<>();
        String raw = c.exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("staffIds")) ids.add(BackendStandIn.parseLong(BackendStandIn.urlDecode(kv[1])));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : siteStaff(c.header("SiteId"))) {
            if (ids.contains(e.getAsJsonObject().get("Id").getAsLong())) out.add(e.deepCopy());
        }
        return BackendStandIn.Reply.ok(out);
    }

    private JsonArray siteStaff(String siteId) {
        JsonObject staff = backend.data.getAsJsonObject("staff");
        return siteId != null && staff.has(siteId) ? staff.getAsJsonArray(siteId) : new JsonArray();
    }
}
