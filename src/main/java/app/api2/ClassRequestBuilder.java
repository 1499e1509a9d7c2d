/*
 * Builds Volley GET requests for class listings and for one class's payment status, and hands each
 * to the shared NetworkManager, which enqueues it and returns the ApiRequest. Each method forms
 * its URL with ApiUrls, names the type the response is parsed into (FavoriteClass[] or
 * ClassPaymentStatus), and adds the headers for the given site through currentSiteHeaders. Results
 * and failures go to the caller's listeners. Three methods share one classesUrl builder and differ
 * only in which of its slots they fill. No state is kept beyond the NetworkManager, so the methods
 * can be called in any order.
 */
package app.api2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.mindbodyonline.domain.ClassPaymentStatus;
import com.mindbodyonline.domain.FavoriteClass;

import java.time.ZonedDateTime;

import app.core.ApiUrls;
import app.network.ApiRequest;

public class ClassRequestBuilder {

    /**
     * The NetworkManager that every method hands its request to; it is set once in the constructor
     * and never replaced.
     */
    private final NetworkManager api;

    public ClassRequestBuilder(NetworkManager api) {
        this.api = api;
    }

    /**
     * Lists classes at one location for the given user. clientLocationId fills the location slot
     * as a decimal string (42 becomes "42"), identityUserId fills the user slot, and every other
     * slot, dates and programs included, stays null. Unlike getFavoriteClassesInRange, the last
     * slot is null rather than Boolean.FALSE.
     */
    public ApiRequest<FavoriteClass[]> getFavoriteClasses(String siteId,
                                                          int clientLocationId,
                                                          IdentityUserId identityUserId,
                                                          Response.Listener<FavoriteClass[]> listener,
                                                          Response.ErrorListener errorListener) {
        return api.enqueueRequest(Request.Method.GET,
                ApiUrls.classesUrl(String.valueOf(clientLocationId), null, null, null, null,
                        null, null, identityUserId, null),
                FavoriteClass[].class,
                ApiUrls.currentSiteHeaders(siteId),
                listener,
                errorListener
        );
    }

    /**
     * The site's classes at the location from [startDate] to [endDate], of the programs given (all when none), as
     * [userId] sees them; at most [pageSize] (the class search has no page offset).
     */
    public ApiRequest<FavoriteClass[]> getClasses(String siteId,
                                                  String locationId,
                                                  ZonedDateTime startDate,
                                                  ZonedDateTime endDate,
                                                  int[] programIds,
                                                  int pageSize,
                                                  int pageOffset,
                                                  IdentityUserId userId,
                                                  Response.Listener<FavoriteClass[]> listener,
                                                  Response.ErrorListener errorListener) {
        // startDate, endDate and programIds are passed through unchanged, so a null date or a null
        // programIds array is left for classesUrl to handle.
        return api.enqueueRequest(Request.Method.GET,
                ApiUrls.classesUrl(locationId, pageSize, null, programIds, null, startDate, endDate, userId, null),
                FavoriteClass[].class,
                ApiUrls.currentSiteHeaders(siteId),
                listener,
                errorListener);
    }

    public ApiRequest<FavoriteClass[]> getFavoriteClassesInRange(String siteId,
                                                                 String categoryIds,
                                                                 ZonedDateTime startDate,
                                                                 ZonedDateTime endDate,
                                                                 int[] sessionTypeIds,
                                                                 Integer clientId,
                                                                 Integer locationId,
                                                                 IdentityUserId identityUserId,
                                                                 Response.Listener<FavoriteClass[]> listener,
                                                                 Response.ErrorListener errorListener) {
        // The null check keeps a missing location as null; String.valueOf on a null Integer would
        // return the text "null", which would then be sent as a location.
        return api.enqueueRequest(Request.Method.GET,
                // the location filters by location and the session types by program; the user is identityUserId
                // (categoryIds and clientId have no query parameter of the class search)
                ApiUrls.classesUrl(locationId == null ? null : String.valueOf(locationId), null, null, sessionTypeIds,
                        null, startDate, endDate, identityUserId, Boolean.FALSE),
                FavoriteClass[].class,
                ApiUrls.currentSiteHeaders(siteId),
                listener,
                errorListener);
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric classScheduleId,
     * such as "abc". That happens before anything is enqueued, so neither listener is called and
     * the exception reaches the caller.
     */
    public ApiRequest<ClassPaymentStatus> getClassPaymentStatus(String siteId,
                                                                int siteLocationId,
                                                                String classScheduleId,
                                                                Response.Listener<ClassPaymentStatus> listener,
                                                                Response.ErrorListener errorListener) {
        // the class is classScheduleId (not the location); no user is named, so the signed-in user's status
        final String paymentUrl = ApiUrls.paymentStatusUrl(Integer.parseInt(classScheduleId), "");
        // The response body is parsed as one ClassPaymentStatus object, not an array, and passed
        // to the listener.
        return api.enqueueRequest(Request.Method.GET, paymentUrl,
                ClassPaymentStatus.class, ApiUrls.currentSiteHeaders(siteId), listener,
                errorListener);
    }

}
