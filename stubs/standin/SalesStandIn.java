/*
 * The backend stand-in's part for buying (stands in for the maker's subscriber gateway and sales API, which cannot be
 * had): the service categories of a studio, computed from the "buy" seed data of backend-data.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SalesStandIn {
    private final BackendStandIn backend;
    private final JsonObject data;

    SalesStandIn(BackendStandIn backend) {
        this.backend = backend;
        this.data = backend.data.getAsJsonObject("buy");
        backend.route("GET", "/api/v1/subscribers/buy/categories/{gymId}", this::categories); // -> GetServiceCategoryResponse
    }

    /** The service categories sold at the gym, and whether it sells autopay contracts. */
    private BackendStandIn.Reply categories(BackendStandIn.Call c) {
        Integer gymId = BackendStandIn.parseInt(c.path("gymId"));
        if (gymId == null || !backend.gyms.containsKey(gymId)) return BackendStandIn.Reply.error(404, "not_found", "No gym " + c.path("gymId"));
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("service_categories")) {
            JsonObject category = e.getAsJsonObject();
            if (soldAt(category, gymId)) categories.add(category.deepCopy());
        }
        boolean autopays = false;
        for (JsonElement e : data.getAsJsonArray("catalog")) {
            JsonObject item = e.getAsJsonObject();
            autopays |= BackendStandIn.bool(item, "contract") && soldAt(item, gymId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasAutoPays", autopays);
        out.add("categories", categories);
        return BackendStandIn.Reply.ok(out);
    }

    private static boolean soldAt(JsonObject o, int gymId) {
        for (JsonElement g : o.getAsJsonArray("gyms")) if (g.getAsInt() == gymId) return true;
        return false;
    }
}
