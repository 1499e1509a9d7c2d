package app.core;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mindbodyonline.android.api.sales.model.MBApiErrorResponse;
import com.mindbodyonline.domain.apiModels.ErrorCodeResponse;

import util.JsonUtils;

public class VolleyErrorParser extends Volley {

    /**
     * Given a VolleyError, this function attempts to parse the error code response from the request.
     *
     * @param error The error returned from a request.
     * @return The error code response if it exists, or null.
     */
    public static ErrorCodeResponse parseErrorCodeResponse(VolleyError error) {
        if (error != null && error.networkResponse != null && error.networkResponse.data.length > 0) {
            String errorMessage = new String(error.networkResponse.data);

            return JsonUtils.fromJson(errorMessage,
                    ErrorCodeResponse.class);
        }

        return null;
    }

    /**
     * Given a VolleyError, this function attempts to parse an MBApiErrorResponse from the
     * request's network response.
     *
     * @param error The error returned from a request.
     * @return The first MBApiErrorResponse returned from the service, or an empty response.
     */
    public static MBApiErrorResponse parseApiErrorResponse(VolleyError error) {
        MBApiErrorResponse[] errorResponses = null;

        if (error != null && error.networkResponse != null && error.networkResponse.data.length > 0) {
            String errorMessage = new String(error.networkResponse.data);

            errorResponses = JsonUtils.fromJson(errorMessage,
                    MBApiErrorResponse[].class);
        }

        if (errorResponses != null && errorResponses.length > 0) {
            return errorResponses[0];
        }

        return new MBApiErrorResponse();
    }
}
