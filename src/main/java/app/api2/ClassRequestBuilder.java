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

    private final NetworkManager api;

    public ClassRequestBuilder(NetworkManager api) {
        this.api = api;
    }

    public ApiRequest<FavoriteClass[]> getFavoriteClasses(String siteId,
                                                          int clientLocationId,
                                                          IdentityUserId identityUserId,
                                                          Response.Listener<FavoriteClass[]> listener,
                                                          Response.ErrorListener errorListener) {
        return api.enqueueRequest(Request.Method.GET,
                ApiUrls.classesUrl(null, null, null, null, clientLocationId,
                        null, null, identityUserId, null),
                FavoriteClass[].class,
                ApiUrls.currentSiteHeaders(siteId),
                listener,
                errorListener
        );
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
        return api.enqueueRequest(Request.Method.GET,
                ApiUrls.classesUrl(categoryIds, clientId, locationId, sessionTypeIds,
                        null, startDate, endDate, identityUserId, Boolean.FALSE),
                FavoriteClass[].class,
                ApiUrls.currentSiteHeaders(siteId),
                listener,
                errorListener);
    }

    public ApiRequest<ClassPaymentStatus> getClassPaymentStatus(String siteId,
                                                                int siteLocationId,
                                                                String classScheduleId,
                                                                Response.Listener<ClassPaymentStatus> listener,
                                                                Response.ErrorListener errorListener) {
        final String paymentUrl = ApiUrls.paymentStatusUrl(siteLocationId, classScheduleId);
        return api.enqueueRequest(Request.Method.GET, paymentUrl,
                ClassPaymentStatus.class, ApiUrls.currentSiteHeaders(siteId), listener,
                errorListener);
    }

}
