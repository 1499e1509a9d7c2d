/*
 * Builds request URLs and HTTP header maps for the app's REST calls from one shared, mutable
 * static Endpoint, so each result reflects whichever endpoint is set at call time. setEndpoint
 * swaps that endpoint and mirrors it onto PaymentApi through syncSalesEndpoint, matching by name.
 * The header builders layer on each other: baseHeaders adds User-Agent, the bearer and token
 * variants add an Authorization value, the site variants add SiteId, and addDevelopmentHeader adds
 * one extra header only for the development endpoint. Token-based headers read the current token
 * from a TokenService that Koin resolves lazily.
 */
package app.core;

import android.net.Uri;

import app.sales.PaymentApi;
import app.auth.AuthToken;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.util.IdParser;
import com.mindbodyonline.android.api.sales.params.SalesEndpoint;
import com.mindbodyonline.connect.utils.Endpoint;
import com.mindbodyonline.domain.Token;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

import network.UserAgent;

import org.koin.java.KoinJavaComponent;

/**
 * Use this class to get the API path you need.
 */
public class ApiUrls {
    /**
     * Shared by every URL and header method; it starts as PRODUCTION and changes only through
     * setEndpoint, which ignores null.
     */
    private static Endpoint endpoint = Endpoint.PRODUCTION;

    /**
     * Koin's inject returns a Lazy, so the TokenService is looked up on the first getValue call,
     * not when the class loads.
     */
    private static final Lazy<com.mindbodyonline.data.services.TokenService> clientServiceLazy
            = KoinJavaComponent.inject(com.mindbodyonline.data.services.TokenService.class);


    public static String reviewUrl(long reviewId) {
        // The id is formatted with %d under Locale.US, so 42 gives connectServer +
        // "rest/reviews/42" with ASCII digits whatever the device locale.
        return String.format(Locale.US, endpoint.connectServer + "rest/reviews/%d", reviewId);
    }

    public static HashMap<String, String> siteHeadersById(int siteId) {
        return siteHeaders(String.valueOf(siteId));
    }

    /**
     * Starts from tokenHeaders, so SiteId is set even when there is no token, and the map then
     * holds only SiteId.
     */
    public static HashMap<String, String> siteHeaders(String siteId) {
        HashMap<String, String> headers = tokenHeaders();
        headers.put("SiteId", siteId);
        return headers;
    }

    public static String liabilityReleaseUrl(String userId) {
        // A null userId drops the consumerId query entirely instead of sending an empty value.
        if (userId != null) {
            return String.format(Locale.US, "%sDocuments/LiabilityRelease?consumerId=%s", endpoint.api, userId);
        } else {
            return endpoint.api + "Documents/LiabilityRelease";
        }
    }

    public static String userAgent() {
        return UserAgent.Companion.build();
    }

    public static String userSitesUrl() {
        return String.format(Locale.US, "%srest/user/sites", endpoint.connectServer);
    }

    public static String reviewStatusUrl(long reviewId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/reviews/%d/status", reviewId);
    }

    public static String visitCancellableUrl(String userId, long visitId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/user/%s/isvisitcancellable/%d", userId, visitId);
    }

    public static String visitBillingInfoUrl(String userId, long visitId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/user/%s/billinginfo/%d", userId, visitId);
    }

    public static String verifyUserUrl(long userId) {
        return String.format(Locale.US, "%srest/user/%d/verify", endpoint.connectServer, userId);
    }

    public static Endpoint currentEndpoint() {
        return endpoint;
    }

    public static void setEndpoint(Endpoint endpoint) {
        // Null is ignored, which leaves both the current endpoint and the payment endpoint
        // unchanged.
        if (endpoint != null) {
            ApiUrls.endpoint = endpoint;
            // Keeps PaymentApi pointed at the matching sales endpoint after every change.
            syncSalesEndpoint();
        }
    }

    /**
     * Picks the first SalesEndpoint whose toString equals the current endpoint's; if none matches,
     * PaymentApi keeps its previous endpoint, and any exception thrown during the lookup is
     * swallowed.
     */
    public static void syncSalesEndpoint() {
        try {
            for (SalesEndpoint salesEndpoint : SalesEndpoint.values()) {
                if (endpoint.toString().equals(salesEndpoint.toString())) {
                    PaymentApi.setEndpoint(salesEndpoint);
                    break;
                }
            }
        } catch (Exception ignore) {

        }
    }

    public static String tokenUrl() {
        return endpoint.auth + "connect/token";
    }

    public static String upvoteReviewUrl(long reviewId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/reviews/%d/upvote", reviewId);
    }

    public static String reviewsUrl() {
        return endpoint.connectServer + "rest/reviews";
    }

    public static void addDevelopmentHeader(Map<String, String> headers) {
        // Only the DEVELOPMENT endpoint gets the extra connect-string header; for other endpoints
        // the map is left untouched.
        if (currentEndpoint().equals(Endpoint.DEVELOPMENT)) {
            headers.put("connect-string", "Y29ubmVjdA==");
        }
    }

    public static String reviewDetailUrl(long reviewId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/reviews/%d", reviewId);
    }

    public static String downvoteReviewUrl(long reviewId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/reviews/%d/downvote", reviewId);
    }

    public static String locationUrl() {
        return String.format(Locale.US, "%srest/Location/", endpoint.connectServer);
    }

    public static String userReviewsUrl(String userId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/user/%s/reviews", userId);
    }

    public static String appointmentUrl(long classId, String userId) {
        if (userId != null) {
            return String.format(Locale.US, endpoint.connectServer + "rest/appointment/%d?userId=%s", classId, userId);
        } else {
            return String.format(Locale.US, endpoint.connectServer + "rest/appointment/%d", classId);
        }
    }

    /**
     * Authorization uses Basic with the endpoint's baseHeader value rather than any user token.
     */
    public static HashMap<String, String> basicHeaders() {
        HashMap<String, String> headers = baseHeaders();
        headers.put("Authorization", "Basic " + currentEndpoint().baseHeader);
        headers.put("User-Agent", userAgent());
        addDevelopmentHeader(headers);
        return headers;
    }

    /**
     * token must be non-null because its access token is read directly; User-Agent comes from
     * baseHeaders.
     */
    public static HashMap<String, String> bearerHeaders(Token token) {
        HashMap<String, String> headers = baseHeaders();
        headers.put("Authorization", "Bearer " + token.getAccessToken());
        addDevelopmentHeader(headers);
        return headers;
    }

    public static HashMap<String, String> siteBearerHeaders(Token token, String siteId) {
        HashMap<String, String> headers = bearerHeaders(token);
        headers.put("SiteId", siteId);
        return headers;
    }

    /**
     * Unlike baseHeaders, this adds no User-Agent; with no current token the map comes back empty,
     * without Authorization or the development header.
     */
    public static HashMap<String, String> tokenHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        AuthToken token = getClientService().getToken();

        if (token != null) {
            headers.put("Authorization", "Bearer " + token.getAccessToken());
            addDevelopmentHeader(headers);
        }

        return headers;
    }

    public static HashMap<String, String> currentSiteHeaders(String siteId) {
        HashMap<String, String> headers = tokenHeaders();
        headers.put("SiteId", siteId);
        return headers;
    }

    public static String userBillingInfoUrl(String userId) {
        return String.format(Locale.US, endpoint.connectServer + "rest/user/%s/billinginfo", userId);
    }

    /**
     * clientId must be non-null because isEmpty is called on it; an empty id or "0" leaves out the
     * userid query.
     */
    public static String paymentStatusUrl(int classId, String clientId) {
        String clientPath = "";

        if (!clientId.isEmpty() && !clientId.equals("0")) {
            clientPath = "?userid=" + clientId;
        }

        // Example: classId 5 with clientId "42" gives connectServer +
        // "rest/class/5/PaymentStatus/?userid=42"; with clientId "0" the URL ends at
        // "PaymentStatus/".
        return String.format(Locale.US, "%srest/class/%d/PaymentStatus/%s", endpoint.connectServer, classId, clientPath);
    }

    public static String countryUrl() {
        return String.format(Locale.US, "%srest/worldregions/country", endpoint.connectServer);
    }

    public static String authScope() {
        return endpoint.authScope;
    }

    /**
     * Appends Settings/Clients/GenderOptions to any path already in endpoint.api and adds each map
     * entry as a query parameter, with Uri.Builder encoding keys and values. A null value becomes
     * the text "null" through String.valueOf. Example: {siteId=5} gives
     * .../Settings/Clients/GenderOptions?siteId=5.
     */
    public static String genderOptionsUrl(Map<String, Object> queryParams) {
        Uri.Builder uriBuilder = Uri.parse(endpoint.api)
                .buildUpon()
                .appendPath("Settings")
                .appendPath("Clients")
                .appendPath("GenderOptions");

        for (String key : queryParams.keySet()) {
            uriBuilder.appendQueryParameter(key, String.valueOf(queryParams.get(key)));
        }

        return uriBuilder.build().toString();
    }

    public static String liabilityReleaseSettingsUrl() {
        return endpoint.api + "Settings/LiabilityRelease";
    }

    /**
     * Resolves the lazy Koin injection, so the first call here performs the lookup.
     */
    private static com.mindbodyonline.data.services.TokenService getClientService() {
        return clientServiceLazy.getValue();

    }

    /**
     * Base for basicHeaders and bearerHeaders; it returns a new mutable map on each call, so
     * callers may add entries to it.
     */
    public static HashMap<String, String> baseHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent());
        return headers;
    }

    /**
     * @param countryId The id of country to query for provinces.
     * @return url to query for provinces
     */
    public static String provincesUrl(int countryId) {
        return String.format(Locale.US, "%srest/worldregions/country/%d/province", endpoint.connectServer, countryId);
    }

    /**
     * Builds a class query from optional filters and skips null ones, and for ids also empty
     * values or "0". isAdded records whether a parameter has already been written, so each later
     * one is prefixed with "&". Example: locationId "12", programIds {3, 4} and classId 9 give
     * connectServer + "rest/class?locationId=12&ProgramIds=3&ProgramIds=4&Id=9". With no filters
     * the URL ends in a bare "?".
     */
    public static String classesUrl(String masterLocationId, Integer maxResults, Integer classDescriptionId, int[] programIds, Integer classId, ZonedDateTime startDateTime, ZonedDateTime endDateTime, IdentityUserId userId, Boolean includeRelatedPrograms) {
        boolean isAdded = false;
        StringBuilder endpointUrl = new StringBuilder();
        endpointUrl.append(String.format(Locale.US, "%srest/class?", endpoint.connectServer));

        // Skipped when IdParser.isEmpty reports it empty or when it equals "0".
        if (!IdParser.isEmpty(masterLocationId) && !"0".equals(masterLocationId)) {
            endpointUrl.append(String.format(Locale.US, "locationId=%s", masterLocationId));
            isAdded = true;
        }

        if (userId != null) {
            String currentUserId = userId.getValue();

            // getValue() must return non-null here; empty and "0" ids are left out.
            if (!currentUserId.isEmpty() && !currentUserId.equals("0")) {
                if (isAdded) endpointUrl.append("&");
                endpointUrl.append("userid=");
                endpointUrl.append(currentUserId);
                isAdded = true;
            }
        }

        // Zero and negative counts are treated like null and omitted.
        if (maxResults != null && maxResults > 0) {
            if (isAdded) endpointUrl.append("&");
            endpointUrl.append(String.format(Locale.US, "count=%d", maxResults));
            isAdded = true;
        }

        // Each program id is written as its own repeated ProgramIds parameter.
        if (programIds != null && programIds.length > 0) {
            for (int id : programIds) {
                if (isAdded) endpointUrl.append("&");
                endpointUrl.append(String.format(Locale.US, "ProgramIds=%d", id));
                isAdded = true;
            }
        }

        if (classId != null) {
            if (isAdded) endpointUrl.append("&");
            endpointUrl.append(String.format(Locale.US, "Id=%d", classId));
            isAdded = true;
        }

        if (startDateTime != null) {
            if (isAdded) {
                endpointUrl.append("&");
            }
            // ISO_LOCAL_DATE_TIME drops the zone and offset, so the server receives the local
            // wall-clock time of startDateTime; truncating to seconds removes any fraction, e.g.
            // 10:15:30.500 becomes 10:15:30.
            DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
            String dateString = formatter.format(startDateTime.truncatedTo(ChronoUnit.SECONDS));
            endpointUrl.append("startRange=");
            endpointUrl.append(dateString);
            isAdded = true;
        }

        if (endDateTime != null) {
            if (isAdded) {
                endpointUrl.append("&");
            }
            DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
            String dateString = formatter.format(endDateTime.truncatedTo(ChronoUnit.SECONDS));
            endpointUrl.append("endRange=");
            endpointUrl.append(dateString);
            isAdded = true;
        }

        // Sent as "true" or "false"; isAdded is not updated because nothing is appended after it.
        if (includeRelatedPrograms != null) {
            if (isAdded) {
                endpointUrl.append("&");
            }
            endpointUrl.append("includeRelatedPrograms=");
            endpointUrl.append(includeRelatedPrograms);
        }

        return endpointUrl.toString();
    }

    /**
     * Uses the same joining scheme as classesUrl, but locationId is an int that is included only
     * when positive, and userid is added whenever mbUserId is non-null, even if it is empty or
     * "0".
     */
    public static String enrollmentsUrl(int masterLocationId, Integer maxResults, int[] programIds, Integer[] selectedPaymentOptionIds, Integer enrollmentId, ZonedDateTime startDateTime, ZonedDateTime endDateTime, String mbUserId) {
        boolean isAdded = false;
        StringBuilder endpointUrl = new StringBuilder();
        endpointUrl.append(String.format(Locale.US, "%srest/enrollment?", endpoint.connectServer));

        if (masterLocationId > 0) {
            endpointUrl.append(String.format(Locale.US, "locationId=%d", masterLocationId));
            isAdded = true;
        }

        if (mbUserId != null) {
            if (isAdded) endpointUrl.append("&");
            String currentUserId = mbUserId;
            endpointUrl.append(String.format(Locale.US, "userid=%s", currentUserId));
            isAdded = true;
        }

        if (maxResults != null && maxResults > 0) {
            if (isAdded) endpointUrl.append("&");
            endpointUrl.append(String.format(Locale.US, "count=%d", maxResults));
            isAdded = true;
        }

        if (programIds != null && programIds.length > 0) {
            for (int id : programIds) {
                if (isAdded) endpointUrl.append("&");
                endpointUrl.append("ProgramIds=");
                endpointUrl.append(id);
                isAdded = true;
            }
        }

        // Each Integer is unboxed into the int loop variable, so a null element throws
        // NullPointerException; the ids go out as repeated ProductIds parameters.
        if (selectedPaymentOptionIds != null && selectedPaymentOptionIds.length > 0) {
            for (int id : selectedPaymentOptionIds) {
                if (isAdded) endpointUrl.append("&");
                endpointUrl.append("ProductIds=");
                endpointUrl.append(id);
                isAdded = true;
            }
        }

        if (enrollmentId != null) {
            if (isAdded) endpointUrl.append("&");
            endpointUrl.append("Id=");
            endpointUrl.append(enrollmentId);
            isAdded = true;
        }

        if (startDateTime != null) {
            if (isAdded) {
                endpointUrl.append("&");
            }
            // Formatted as in classesUrl: the local wall-clock time with the offset dropped,
            // truncated to whole seconds.
            DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
            String dateString = formatter.format(startDateTime.truncatedTo(ChronoUnit.SECONDS));
            endpointUrl.append("startRange=");
            endpointUrl.append(dateString);
            isAdded = true;
        }

        if (endDateTime != null) {
            if (isAdded) {
                endpointUrl.append("&");
            }
            DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
            String dateString = formatter.format(endDateTime.truncatedTo(ChronoUnit.SECONDS));
            endpointUrl.append("endRange=");
            endpointUrl.append(dateString);
            isAdded = true;
        }

        return endpointUrl.toString();
    }

    public static String reviewsPageUrl(int siteId, int page, int count) {
        // Example: siteId 7, page 0 and count 20 give connectServer +
        // "rest/reviews?masterlocationid=7&pageindex=0&count=20"; page and count are passed
        // through unchecked.
        return String.format(Locale.US, endpoint.connectServer + "rest/reviews?masterlocationid=%d&pageindex=%d&count=%d", siteId, page, count);
    }
}
