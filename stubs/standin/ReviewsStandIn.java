/*
 * The backend stand-in's part for reviews, staff, Perkville and the Messenger AI (see BackendStandIn): the REST API's
 * staff of a site, seeded from the "staff" key of backend-data.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ReviewsStandIn {
    private final BackendStandIn backend;

    ReviewsStandIn(BackendStandIn backend) {
        this.backend = backend;
        backend.route("GET", "/rest/staff", this::staffByIds);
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
