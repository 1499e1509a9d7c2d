package app.api2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.mindbodyonline.domain.Enrollment;

import java.time.ZonedDateTime;

import app.core.ApiUrls;
import app.network.ApiRequest;

/**
 * Class queries of the legacy Volley calls, sent through the {@link NetworkManager}.
 */
public class ClassQuery {

    private final NetworkManager api;

    public ClassQuery(NetworkManager api) {
        this.api = api;
    }

    /**
     * The enrollment days of the site's location ({@code locationId}, its master location id) from {@code start}
     * (to {@code end}, when given), of the programs, at most {@code count}, as the user {@code userId} may book them.
     */
    public ApiRequest<Enrollment[]> query(int siteId, int locationId, String userId, ZonedDateTime start,
                                          ZonedDateTime end, int[] programIds, Integer count,
                                          Integer[] paymentOptionIds, Integer enrollmentId,
                                          Response.Listener<Enrollment[]> listener,
                                          Response.ErrorListener errorListener) {
        return api.enqueueRequest(Request.Method.GET,
                ApiUrls.enrollmentsUrl(locationId, count, programIds, paymentOptionIds, enrollmentId, start, end, userId),
                Enrollment[].class,
                ApiUrls.siteHeadersById(siteId),
                listener,
                errorListener);
    }
}
