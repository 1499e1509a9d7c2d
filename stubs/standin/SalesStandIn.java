/*
 * The backend stand-in's part for buying (stands in for the maker's subscriber gateway and sales API, which cannot be
 * had), computed from the "buy" seed data of backend-data.json:
 *  - the service categories of a studio;
 *  - catalog feeds (the items and packages of a category, filtered as the OData $filter says);
 *  - one cart per site and client (the shopping user): items, packages, promo codes, payments (balances first, a card
 *    the rest), totals, checkout;
 *  - the ways to pay: account credit, gift cards by number, the user's cards (add, list, delete);
 *  - the sales to each user (seeded, then each cart checked out, as a sale to the cart's client), for their purchase
 *    history.
 * A card is charged by a billing service, which this stand-in does not rebuild: a card payment asks for 3-D Secure and
 * stays unpaid unless the caller authenticates (GET the redirect URL the cart names, as the browser step would).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class SalesStandIn {
    private static final String SALES = "/api/sales/v1/sites/{siteId}";

    private final BackendStandIn backend;
    private final JsonObject data;
    private final Map<String, JsonObject> carts = new HashMap<>();      // "site/client" -> cart
    private final Map<String, JsonObject> feeds = new HashMap<>();      // feed id -> {items}
    private final Map<String, BigDecimal> giftCards = new LinkedHashMap<>();
    private final Map<String, BigDecimal> accountCredit = new HashMap<>();
    private final Map<String, JsonArray> cards = new HashMap<>();       // user id -> cards
    /** A sale's local date and time, seconds always written (as the app parses it). */
    private static final java.time.format.DateTimeFormatter SALE_TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private final JsonArray sales;                                      // {id, user_id, site_id, sale_date_time, price}; seeded ones made days_ago
    private int nextId = 1;

    SalesStandIn(BackendStandIn backend) {
        this.backend = backend;
        this.data = backend.data.getAsJsonObject("buy");
        data.getAsJsonObject("gift_cards").entrySet().forEach(e -> giftCards.put(e.getKey(), e.getValue().getAsBigDecimal()));
        data.getAsJsonObject("account_credit").entrySet().forEach(e -> accountCredit.put(e.getKey(), e.getValue().getAsBigDecimal()));
        data.getAsJsonObject("cards").entrySet().forEach(e -> cards.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy()));
        sales = data.getAsJsonArray("sales").deepCopy();
        for (JsonElement e : sales) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("sale_date_time", SALE_TIME.format(java.time.LocalDateTime.now().minusDays(s.get("days_ago").getAsLong())));
        }
        backend.route("GET", "/api/v1/subscribers/buy/categories/{gymId}", this::categories); // -> GetServiceCategoryResponse
        backend.route("POST", SALES + "/catalogfeeds", this::createFeed);                      // {filter} -> CatalogFeedResponse
        backend.route("POST", SALES + "/catalogfeeds/{kind}", this::createBookingFeed);        // class | appointment -> CatalogFeedReference
        backend.route("GET", SALES + "/catalogfeeds/{feedId}", this::feedPage);                // ?skip&take -> CatalogFeedResponse
        backend.route("GET", SALES + "/carts/{client}", c -> withUser(c, () -> cartJson(cart(c))));
        backend.route("POST", SALES + "/carts/{client}/abandon", this::abandon);
        backend.route("POST", SALES + "/carts/{client}/items", this::addItem);
        backend.route("POST", SALES + "/carts/{client}/packages", this::addPackage);
        backend.route("POST", SALES + "/carts/{client}/discounts", this::addDiscount);         // {code}
        backend.route("DELETE", SALES + "/carts/{client}/discounts/{id}", this::removeDiscount);
        backend.route("POST", SALES + "/carts/{client}/payments", this::addPayment);           // PaymentMethod
        backend.route("DELETE", SALES + "/carts/{client}/payments/{id}", this::removePayment);
        backend.route("POST", SALES + "/carts/{client}/checkout", this::checkout);
        backend.route("GET", "/api/sales/v1/sca/{siteId}/{client}", this::authenticate);      // the 3-D Secure step
        backend.route("GET", SALES + "/paymentconfiguration", this::paymentConfiguration);
        backend.route("GET", SALES + "/giftcards/{number}", this::giftCard);
        backend.route("POST", SALES + "/paymentmethods", this::addCard);                       // ConnectCreditCardPaymentAddRequest
        backend.route("GET", SALES + "/paymentmethods", c -> withUser(c, () -> userCards(user(c))));
        backend.route("GET", "/rest/user/{userId}/billinginfo", this::billingInfo);            // -> BillingInfoItem[]
        backend.route("DELETE", "/rest/user/{userId}/billinginfo/{id}", this::deleteBillingInfo);
        backend.route("GET", "/User/{userId}/PurchaseHistory", this::purchaseHistory);      // header siteId -> [GetPurchaseHistoryResponse]
    }

    interface Body { JsonElement get() throws Exception; }

    private BackendStandIn.Reply withUser(BackendStandIn.Call c, Body body) throws Exception {
        return backend.bearerUser(c) == null ? BackendStandIn.unauthorized() : BackendStandIn.Reply.ok(body.get());
    }

    private String user(BackendStandIn.Call c) {
        return BackendStandIn.str(backend.bearerUser(c), "id");
    }

    // ---- categories and catalog ----

    /** The service categories sold at the gym, and whether it sells autopay contracts. */
    private BackendStandIn.Reply categories(BackendStandIn.Call c) {
        Integer gymId = BackendStandIn.parseInt(c.path("gymId"));
        if (gymId == null || !backend.gyms.containsKey(gymId)) return BackendStandIn.Reply.error(404, "not_found", "No gym " + c.path("gymId"));
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("service_categories")) {
            if (soldAt(e.getAsJsonObject(), gymId)) categories.add(e.deepCopy());
        }
        boolean autopays = false;
        for (JsonElement e : data.getAsJsonArray("catalog")) {
            autopays |= BackendStandIn.bool(e.getAsJsonObject(), "contract") && soldAt(e.getAsJsonObject(), gymId);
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

    /** Sold at a gym of the site (at the location, when one is given). */
    private boolean soldAtSite(JsonObject item, String siteId, String locationId) {
        for (JsonObject gym : backend.gyms.values()) {
            boolean atSite = siteId.equals(BackendStandIn.str(gym, "subscriber_id"));
            boolean atLocation = locationId == null || locationId.equals(BackendStandIn.str(gym, "location_id"));
            if (atSite && atLocation && soldAt(item, gym.get("id").getAsInt())) return true;
        }
        return false;
    }

    /** A feed of the catalog items the $filter keeps: "Field eq value" conditions joined by "and". */
    private BackendStandIn.Reply createFeed(BackendStandIn.Call c) {
        Map<String, String> filter = new HashMap<>();
        String text = BackendStandIn.str(c.json().getAsJsonObject(), "filter");
        // Only "Field eq value" clauses joined by " and " are read here. OData's $filter also has
        // or, not, ne, lt, gt and parentheses, which this stub does not understand. A clause
        // without " eq " does not parse.
        for (String clause : text == null || text.isBlank() ? new String[0] : text.split(" and ")) {
            String[] parts = clause.trim().split(" eq ", 2);
            // Field names match in any letter case here. Every single quote is dropped from the
            // value, so OData's doubled-quote escape ('') inside a string literal is not kept as
            // one quote.
            filter.put(parts[0].toLowerCase(), parts[1].replace("'", ""));
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("catalog")) {
            JsonObject item = e.getAsJsonObject();
            if (!soldAtSite(item, c.path("siteId"), filter.get("usedatlocationid"))) continue;
            if (filter.containsKey("servicecategoryid") && !filter.get("servicecategoryid").equals(BackendStandIn.str(item, "serviceCategoryId"))) continue;
            if (filter.containsKey("itemtype") && !filter.get("itemtype").equalsIgnoreCase(BackendStandIn.str(item, "type"))) continue;
            if (filter.containsKey("hascontract") && Boolean.parseBoolean(filter.get("hascontract")) != BackendStandIn.bool(item, "contract")) continue;
            items.add(item);
        }
        return BackendStandIn.Reply.ok(page(newFeed(items), c));
    }

    /** A feed made for a class (items of class programs) or an appointment (items of appointment programs). */
    private BackendStandIn.Reply createBookingFeed(BackendStandIn.Call c) {
        String programType = "class".equalsIgnoreCase(c.path("kind")) ? "Class" : "Appointment";
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("catalog")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement k : data.getAsJsonArray("service_categories")) {
                JsonObject category = k.getAsJsonObject();
                if (category.get("id").getAsString().equals(BackendStandIn.str(item, "serviceCategoryId"))
                        && programType.equals(BackendStandIn.str(category, "programType")) && soldAtSite(item, c.path("siteId"), null)) items.add(item);
            }
        }
        JsonObject reference = new JsonObject();
        reference.addProperty("catalogFeedId", newFeed(items));
        reference.addProperty("expiresIn", 600);
        return BackendStandIn.Reply.ok(reference);
    }

    private String newFeed(JsonArray items) {
        String id = "feed-" + nextId++;
        JsonObject feed = new JsonObject();
        feed.add("items", items);
        feeds.put(id, feed);
        return id;
    }

    private BackendStandIn.Reply feedPage(BackendStandIn.Call c) {
        return feeds.containsKey(c.path("feedId")) ? BackendStandIn.Reply.ok(page(c.path("feedId"), c))
                : BackendStandIn.Reply.error(404, "not_found", "No feed " + c.path("feedId"));
    }

    /** The page of the feed that the query's skip and take ask for, each entry as an item or a package. */
    private JsonObject page(String feedId, BackendStandIn.Call c) {
        JsonArray all = feeds.get(feedId).getAsJsonArray("items");
        int skip = intQuery(c, "skip", 0);
        int take = intQuery(c, "take", 50);
        JsonArray items = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + take); i++) {
            JsonObject item = all.get(i).getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("Package".equals(BackendStandIn.str(item, "type")) ? "package" : "item", catalogEntry(item));
            items.add(entry);
        }
        JsonObject out = new JsonObject();
        out.addProperty("catalogFeedId", feedId);
        out.addProperty("skip", skip);
        out.add("items", items);
        return out;
    }

    private static JsonObject catalogEntry(JsonObject item) {
        JsonObject out = new JsonObject();
        BackendStandIn.copy(item, out, "id", "name", "price", "sessionCount", "contract", "deal");
        return out;
    }

    private static int intQuery(BackendStandIn.Call c, String name, int fallback) {
        Integer value = BackendStandIn.parseInt(c.query(name));
        return value == null ? fallback : value;
    }

    private JsonObject catalogItem(String id) {
        for (JsonElement e : data.getAsJsonArray("catalog")) if (id.equals(BackendStandIn.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    // ---- carts ----

    private JsonObject cart(BackendStandIn.Call c) {
        return carts.computeIfAbsent(c.path("siteId") + "/" + c.path("client"), k -> emptyCart(c.path("client")));
    }

    private static JsonObject emptyCart(String client) {
        JsonObject cart = new JsonObject();
        cart.addProperty("id", client);
        cart.addProperty("state", "Created");
        cart.add("items", new JsonArray());
        cart.add("packages", new JsonArray());
        cart.add("discounts", new JsonArray());
        cart.add("payments", new JsonArray());
        return cart;
    }

    private BackendStandIn.Reply abandon(BackendStandIn.Call c) throws Exception {
        return withUser(c, () -> {
            carts.put(c.path("siteId") + "/" + c.path("client"), emptyCart(c.path("client")));
            return new JsonObject();
        });
    }

    private BackendStandIn.Reply addItem(BackendStandIn.Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject item = catalogItem(BackendStandIn.str(in, "itemId"));
        if (item == null) return BackendStandIn.Reply.error(404, "not_found", "No catalog item " + BackendStandIn.str(in, "itemId"));
        return withUser(c, () -> {
            JsonObject cartItem = new JsonObject();
            cartItem.add("item", catalogEntry(item));
            cartItem.addProperty("quantity", in.has("quantity") ? in.get("quantity").getAsInt() : 1);
            cart(c).getAsJsonArray("items").add(cartItem);
            return cartItem;
        });
    }

    private BackendStandIn.Reply addPackage(BackendStandIn.Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String id = in.has("catalogPackage") ? BackendStandIn.str(in.getAsJsonObject("catalogPackage"), "id") : BackendStandIn.str(in, "packageId");
        JsonObject item = catalogItem(id);
        if (item == null) return BackendStandIn.Reply.error(404, "not_found", "No package " + id);
        return withUser(c, () -> {
            JsonObject cartPackage = new JsonObject();
            cartPackage.add("catalogPackage", catalogEntry(item));
            JsonObject pricing = new JsonObject();
            pricing.add("autopayPrice", item.get("price"));
            cartPackage.add("pricing", pricing);
            cart(c).getAsJsonArray("packages").add(cartPackage);
            return cartPackage;
        });
    }

    private BackendStandIn.Reply addDiscount(BackendStandIn.Call c) throws Exception {
        String code = BackendStandIn.str(c.json().getAsJsonObject(), "code");
        JsonObject codes = data.getAsJsonObject("promo_codes");
        if (code == null || !codes.has(code.toUpperCase())) return BackendStandIn.Reply.error(404, "not_found", "Unknown promo code");
        if (backend.bearerUser(c) != null && cart(c).getAsJsonArray("discounts").size() > 0) return BackendStandIn.Reply.error(409, "conflict", "One promo code per cart");
        return withUser(c, () -> {
            JsonObject discount = new JsonObject();
            discount.addProperty("id", "discount-" + nextId++);
            discount.addProperty("percent", codes.get(code.toUpperCase()).getAsString());
            JsonObject properties = new JsonObject();
            properties.addProperty("PromoCode", code.toUpperCase());
            JsonObject catalogDiscount = new JsonObject();
            catalogDiscount.add("properties", properties);
            discount.add("catalogDiscountItem", catalogDiscount);
            cart(c).getAsJsonArray("discounts").add(discount);
            return discount;
        });
    }

    private BackendStandIn.Reply removeDiscount(BackendStandIn.Call c) throws Exception {
        return withUser(c, () -> {
            cart(c).getAsJsonArray("discounts").asList().removeIf(d -> c.path("id").equals(BackendStandIn.str(d.getAsJsonObject(), "id")));
            return new JsonObject();
        });
    }

    /** Adds a way to pay the user has (their account credit or card, a gift card by number). */
    private BackendStandIn.Reply addPayment(BackendStandIn.Call c) throws Exception {
        JsonObject method = c.json().getAsJsonObject();
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject known = findMethod(user(c), BackendStandIn.str(method, "type"), BackendStandIn.str(method, "id"));
        if (known == null) return BackendStandIn.Reply.error(404, "not_found", "Unknown payment method");
        JsonObject payment = new JsonObject();
        payment.addProperty("id", "payment-" + nextId++);
        payment.add("paymentMethod", known);
        cart(c).getAsJsonArray("payments").add(payment);
        return BackendStandIn.Reply.ok(payment);
    }

    private BackendStandIn.Reply removePayment(BackendStandIn.Call c) throws Exception {
        return withUser(c, () -> {
            cart(c).getAsJsonArray("payments").asList().removeIf(p -> c.path("id").equals(BackendStandIn.str(p.getAsJsonObject(), "id")));
            return new JsonObject();
        });
    }

    /**
     * The cart with its totals, and what each payment takes: balances first (as far as they go), a card the rest. Each
     * promo code takes its percent off each line; an item carries the part taken off it (pricing.discounts).
     */
    private JsonObject cartJson(JsonObject cart) {
        BigDecimal sub = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            BigDecimal price = item.getAsJsonObject("item").get("price").getAsBigDecimal().multiply(item.get("quantity").getAsBigDecimal());
            sub = sub.add(price);
            JsonArray discounts = new JsonArray();
            for (JsonElement d : cart.getAsJsonArray("discounts")) {
                BigDecimal amount = percentOff(price, d.getAsJsonObject());
                JsonObject taken = new JsonObject();
                taken.add("cartDiscountItemId", d.getAsJsonObject().get("id"));
                taken.addProperty("amount", amount);
                discounts.add(taken);
                discount = discount.add(amount);
            }
            JsonObject pricing = new JsonObject();
            pricing.add("discounts", discounts);
            item.add("pricing", pricing);
        }
        for (JsonElement e : cart.getAsJsonArray("packages")) {
            BigDecimal price = e.getAsJsonObject().getAsJsonObject("catalogPackage").get("price").getAsBigDecimal();
            sub = sub.add(price);
            for (JsonElement d : cart.getAsJsonArray("discounts")) discount = discount.add(percentOff(price, d.getAsJsonObject()));
        }
        BigDecimal total = sub.subtract(discount);
        BigDecimal due = total;
        BigDecimal giftCardTotal = BigDecimal.ZERO;
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement e : cart.getAsJsonArray("payments")) {
                JsonObject payment = e.getAsJsonObject();
                JsonObject method = payment.getAsJsonObject("paymentMethod");
                boolean card = "CreditCard".equals(BackendStandIn.str(method, "type"));
                if (card != (pass == 1)) continue;
                BigDecimal amount = card ? due : due.min(method.get("balance").getAsBigDecimal());
                due = due.subtract(amount);
                if ("GiftCard".equals(BackendStandIn.str(method, "type"))) giftCardTotal = giftCardTotal.add(amount);
                JsonObject consumption = new JsonObject();
                consumption.addProperty("amount", amount);
                payment.add("consumption", consumption);
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("sub", sub);
        totals.addProperty("tax", BigDecimal.ZERO);
        totals.addProperty("discount", discount);
        totals.addProperty("total", total);
        cart.add("totals", totals);
        cart.addProperty("cartTotal", total);
        cart.addProperty("totalAppliedGiftCardBalance", giftCardTotal);
        cart.addProperty("amountDue", due);
        return cart;
    }

    /** The promo code [discount]'s percent of [price], to the cent. */
    private static BigDecimal percentOff(BigDecimal price, JsonObject discount) {
        return price.multiply(discount.get("percent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /**
     * Checks the cart out once its payments cover it. Balances are taken at once; a card asks for 3-D Secure first,
     * and a cart whose card was not authenticated by the second checkout fails.
     */
    private BackendStandIn.Reply checkout(BackendStandIn.Call c) throws Exception {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        JsonObject cart = cartJson(cart(c));
        if (cart.get("amountDue").getAsBigDecimal().signum() > 0) return BackendStandIn.Reply.error(400, "not_paid", "The payments do not cover the cart");
        boolean charged = false;
        for (JsonElement e : cart.getAsJsonArray("payments")) {
            JsonObject payment = e.getAsJsonObject();
            charged |= "CreditCard".equals(BackendStandIn.str(payment.getAsJsonObject("paymentMethod"), "type"))
                    && payment.getAsJsonObject("consumption").get("amount").getAsBigDecimal().signum() > 0;
        }
        String state = BackendStandIn.str(cart, "state");
        if (charged && !BackendStandIn.bool(cart, "authenticated")) {
            if ("PaymentAuthenticationRequired".equals(state)) {
                cart.addProperty("state", "PaymentAuthenticationFailed");
            } else {
                cart.addProperty("state", "PaymentAuthenticationRequired");
                JsonObject failure = new JsonObject();
                failure.addProperty("authenticationRedirectUrl", backend.baseUrl() + "api/sales/v1/sca/" + c.path("siteId") + "/" + c.path("client"));
                JsonObject failures = new JsonObject();
                failures.add("card", failure);
                cart.add("paymentProcessingFailures", failures);
            }
            return BackendStandIn.Reply.ok(new JsonObject());
        }
        for (JsonElement e : cart.getAsJsonArray("payments")) {
            JsonObject payment = e.getAsJsonObject();
            JsonObject method = payment.getAsJsonObject("paymentMethod");
            BigDecimal amount = payment.getAsJsonObject("consumption").get("amount").getAsBigDecimal();
            if ("AccountCredit".equals(BackendStandIn.str(method, "type"))) accountCredit.merge(user(c), amount.negate(), BigDecimal::add);
            if ("GiftCard".equals(BackendStandIn.str(method, "type"))) giftCards.merge(BackendStandIn.str(method, "id"), amount.negate(), BigDecimal::add);
        }
        cart.addProperty("state", "Finalized");
        JsonObject sale = new JsonObject();
        sale.addProperty("id", "sale-" + nextId++);
        sale.addProperty("user_id", c.path("client"));  // the cart's client, whoever pays
        sale.addProperty("site_id", c.path("siteId"));
        sale.addProperty("sale_date_time", SALE_TIME.format(java.time.LocalDateTime.now()));
        sale.add("price", cart.get("cartTotal"));
        sales.add(sale);
        // an item that pays for session types gives the buyer a pricing option for its sessions, as the appointments part reads them
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = catalogItem(BackendStandIn.str(e.getAsJsonObject().getAsJsonObject("item"), "id"));
            if (!item.has("session_type_ids")) continue;
            JsonObject option = new JsonObject();
            option.add("user_id", sale.get("user_id"));
            option.addProperty("site_id", Integer.parseInt(c.path("siteId")));
            option.add("session_type_ids", item.get("session_type_ids"));
            option.addProperty("sessions_left", item.get("sessionCount").getAsInt() * e.getAsJsonObject().get("quantity").getAsInt());
            backend.data.getAsJsonObject("appointments").getAsJsonArray("pricing_options").add(option);
        }
        return BackendStandIn.Reply.ok(new JsonObject());
    }

    /** The 3-D Secure page: the cardholder authenticates the cart's card payment. */
    private BackendStandIn.Reply authenticate(BackendStandIn.Call c) {
        JsonObject cart = carts.get(c.path("siteId") + "/" + c.path("client"));
        if (cart == null) return BackendStandIn.Reply.error(404, "not_found", "No cart");
        cart.addProperty("authenticated", true);
        return BackendStandIn.Reply.ok(new JsonObject());
    }

    // ---- ways to pay ----

    private BackendStandIn.Reply paymentConfiguration(BackendStandIn.Call c) throws Exception {
        return withUser(c, () -> {
            JsonArray methods = new JsonArray();
            JsonObject credit = findMethod(user(c), "AccountCredit", "credit");
            if (credit != null) methods.add(credit);
            userCards(user(c)).forEach(methods::add);
            JsonObject out = new JsonObject();
            out.addProperty("currencyCode", BackendStandIn.str(data, "currency"));
            out.add("paymentMethods", methods);
            return out;
        });
    }

    private BackendStandIn.Reply giftCard(BackendStandIn.Call c) {
        JsonObject card = findMethod(null, "GiftCard", c.path("number"));
        return card == null ? BackendStandIn.Reply.error(404, "not_found", "No gift card " + c.path("number")) : BackendStandIn.Reply.ok(card);
    }

    private JsonObject findMethod(String userId, String type, String id) {
        if ("AccountCredit".equals(type) && accountCredit.containsKey(userId)) return method("credit", type, accountCredit.get(userId));
        if ("GiftCard".equals(type) && giftCards.containsKey(id)) return method(id, type, giftCards.get(id));
        if ("CreditCard".equals(type)) for (JsonElement e : userCards(userId)) if (id.equals(BackendStandIn.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject method(String id, String type, BigDecimal balance) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("type", type);
        m.addProperty("balance", balance);
        return m;
    }

    private JsonArray userCards(String userId) {
        return cards.computeIfAbsent(userId, k -> new JsonArray());
    }

    /** Stores the card for the user; the full number stays here, the app sees its last four digits. */
    private BackendStandIn.Reply addCard(BackendStandIn.Call c) throws Exception {
        JsonObject in = c.json().getAsJsonObject();
        String number = BackendStandIn.str(in, "cardNumber");
        // Any 13 to 19 digits pass here. The Luhn check digit that payment card numbers carry
        // (ISO/IEC 7812) is not checked.
        if (number == null || !number.matches("\\d{13,19}")) return BackendStandIn.Reply.error(400, "invalid_card", "Invalid card number");
        return withUser(c, () -> addCard(user(c), number, in.get("expirationMonth").getAsString(), in.get("expirationYear").getAsString()));
    }

    /** Adds the card [number] (or its last four digits) to the user's cards, the ways they pay at every site. */
    JsonObject addCard(String userId, String number, String expirationMonth, String expirationYear) {
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(nextId++));
        card.addProperty("type", "CreditCard");
        // Only the 34 and 37 prefixes are told apart, as American Express. Every other number is
        // called Visa, although the card networks' own ranges give other brands, such as 51 to 55
        // for Mastercard.
        card.addProperty("cardType", number.startsWith("34") || number.startsWith("37") ? "AmericanExpress" : "Visa");
        card.addProperty("cardLastFour", number.substring(number.length() - 4));
        card.addProperty("expirationMonth", expirationMonth);
        card.addProperty("expirationYear", expirationYear);
        userCards(userId).add(card);
        return card;
    }

    private BackendStandIn.Reply billingInfo(BackendStandIn.Call c) throws Exception {
        return withUser(c, () -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : userCards(c.path("userId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", e.getAsJsonObject().get("id").getAsLong());
                item.add("lastFour", e.getAsJsonObject().get("cardLastFour"));
                out.add(item);
            }
            return out;
        });
    }

    private BackendStandIn.Reply deleteBillingInfo(BackendStandIn.Call c) throws Exception {
        if (backend.bearerUser(c) == null) return BackendStandIn.unauthorized();
        boolean removed = userCards(c.path("userId")).asList().removeIf(e -> c.path("id").equals(BackendStandIn.str(e.getAsJsonObject(), "id")));
        return removed ? BackendStandIn.Reply.ok(com.google.gson.JsonNull.INSTANCE) : BackendStandIn.Reply.error(404, "not_found", "No card " + c.path("id"));
    }

    /**
     * GET User/{userId}/PurchaseHistory?startDate=&endDate=&sortDescending= (header siteId) -> the user's sales at the
     * site made between the dates (as Retrofit writes a Date), latest first unless sortDescending is false.
     */
    private BackendStandIn.Reply purchaseHistory(BackendStandIn.Call c) throws Exception {
        java.time.format.DateTimeFormatter asSent = java.time.format.DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US);
        java.time.ZonedDateTime start = java.time.ZonedDateTime.parse(c.query("startDate"), asSent);
        java.time.ZonedDateTime end = java.time.ZonedDateTime.parse(c.query("endDate"), asSent);
        return withUser(c, () -> {
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : sales) {
                JsonObject s = e.getAsJsonObject();
                java.time.ZonedDateTime at = java.time.LocalDateTime.parse(BackendStandIn.str(s, "sale_date_time")).atZone(start.getZone());
                if (c.path("userId").equals(BackendStandIn.str(s, "user_id")) && String.valueOf(c.header("siteId")).equals(BackendStandIn.str(s, "site_id"))
                        && !at.isBefore(start) && !at.isAfter(end)) found.add(s);
            }
            found.sort(java.util.Comparator.comparing(s -> BackendStandIn.str(s, "sale_date_time")));
            if (!"false".equals(c.query("sortDescending"))) java.util.Collections.reverse(found);
            JsonArray out = new JsonArray();
            for (JsonObject s : found) {
                JsonObject item = new JsonObject();
                item.add("id", s.get("id"));
                JsonObject sale = new JsonObject();
                sale.add("saleDateTime", s.get("sale_date_time"));
                item.add("sale", sale);
                item.add("price", s.get("price"));
                out.add(item);
            }
            return out;
        });
    }
}
