/*
 * Sends Volley requests that need a bearer token, refreshing an expired token first and holding
 * other requests until that refresh ends. sendWithAuth reads the stored token, and authorize
 * either hands it back at once or posts its refresh token as a form request, saves the new token
 * as a user or app token, then calls finishRefresh. While tokenRefreshing is set, sendWithAuth
 * parks further requests in queuedRequests. retryQueuedRequests later stamps them with the saved
 * token, sends them and notifies the token callbacks. The one shared instance also owns the Gson,
 * the request queue and lazily built services that are each given this manager.
 */
package app.api2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.weldaza.fma.Application;
import com.weldaza.fma.util.AnalyticsTracker;
import com.google.gson.Gson;
import com.mindbodyonline.android.util.TaskCallback;
import com.mindbodyonline.data.services.TokenService;
import com.mindbodyonline.domain.RefreshTokenModel;
import com.mindbodyonline.domain.Token;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.mapping2.RefreshTokenMapper;

import app.breadcrumbs2.BreadcrumbKey;
import analytics.EventTracker;

import app.network.ApiRequest;
import app.network.ApiRequest2;
import app.network.FormEncodedRequest;

import app.core.ApiUrls;
import app.core.ConnectivityChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.auth.AuthToken;
import app.auth.MetricsSettings;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import logging.AppLogger;

@Instrumented
public class NetworkManager implements MetricsSettings {

    /**
     * Static, so one activity is shared by every caller; it holds whatever setActivity stored
     * last, or null before the first call.
     */
    private static FragmentActivity activity;
    /**
     * Created by the first getInstance call; every later call returns the same object.
     */
    private static NetworkManager instance;

    private static final Lazy<TokenService> sessionServiceLazy = KoinJavaComponent.inject(TokenService.class);

    private RequestQueue requestQueue;
    /**
     * Requests that arrived while a refresh was running; retryQueuedRequests sends and empties
     * them only when a token is stored, so they stay here if none is.
     */
    private ArrayList<ApiRequest2<?>> queuedRequests = new ArrayList<>();
    private Gson gson;
    /**
     * True from the start of a token refresh in authorize until finishRefresh; sendWithAuth reads
     * it through isRefreshing to decide whether to park a request.
     */
    private AtomicBoolean tokenRefreshing = new AtomicBoolean(false);
    /**
     * Each of these is given the stored token every time retryQueuedRequests finds one.
     */
    private List<TaskCallback<AuthToken>> tokenCallbacks = new ArrayList<>();
    private static boolean refreshing = false;

    private AppointmentServiceLegacy bookingService;
    private ClassRequestBuilder familyService;
    private ClassQuery cacheService;
    private ClassSessionRepository userService;
    private ReviewService reviewService;
    private BillingSiteService siteService;

    /**
     * The queue is built here from the application context, so addToQueue can use the field
     * directly.
     */
    private NetworkManager() {
        gson = new Gson();
        this.initRequestQueue(Application.getAppContext());
    }

    static RequestQueue getQueue(NetworkManager networkManager) {
        return networkManager.requestQueue;
    }

    static void trackEvent(NetworkManager networkManager, String region, String action, String status, String errorMessage) {
        networkManager.trackAuthEvent(region, action, status, errorMessage);
    }

    static void setRefreshing(boolean b) {
        refreshing = b;
    }

    static TokenService getSessionService() {
        return getSessionServiceValue();
    }

    public static FragmentActivity getActivity() {
        return activity;
    }

    private static TokenService getSessionServiceValue() {
        // looked up on each use: the instance outlives a Koin that is started again (as each test does)
        return KoinJavaComponent.get(TokenService.class);
    }

    /**
     * Synchronized so two threads making the first call at the same time cannot build two
     * managers.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * A null errorMessage leaves the breadcrumb map empty; otherwise it goes under the
     * error-message key of the Authorization event.
     */
    private synchronized void trackAuthEvent(String region, String action, String status, String errorMessage) {
        Map<BreadcrumbKey, Object> map = new HashMap<>();
        if (errorMessage != null) {
            map.put(BreadcrumbKey.ErrorMessageKey.INSTANCE, errorMessage);
        }
        EventTracker.logFeatureScreenEvent("Authorization", "authorization", region, "app", action, status, map);
    }

    public static synchronized void setActivity(FragmentActivity activity1) {
        activity = activity1;
    }

    /**
     * The body is turned into JSON by createRequest, then sendWithAuth adds the bearer header or
     * fails the request; results reach the caller only through the listeners.
     */
    public <T> ApiRequest<T> enqueueWithBody(int method, String url, Class<T> response,
                                             Map<String, String> headers, Object body,
                                             final Response.Listener<T> listener,
                                             Response.ErrorListener errorListener) {
        ApiRequest<T> request = createRequest(method, url, response, headers, body, listener, errorListener);
        sendWithAuth(request, Application.getAppContext());
        return request;
    }

    /**
     * Synchronized like authorize, so reading the refresh flag and starting a refresh happen under
     * one lock; calling authorize while holding it works because Java locks are reentrant.
     */
    public synchronized void sendWithAuth(final ApiRequest2<?> request, final Context context) {
        final Token token = getSessionService().getToken();
        // With no stored token the request fails at once with a 401 response and is never added to
        // the queue.
        if (token == null) {
            VolleyError error = new VolleyError(new NetworkResponse(401, null, false, 0, null));
            request.deliverError(error);
            return;
        }

        boolean compare3 = token.needsRefresh();
        boolean compare4 = isRefreshing();
        // Only a token that needs refreshing while a refresh is already running makes the request
        // wait. Example: request A arrives during a refresh started by request B; when the refresh
        // returns access token x, B is sent with "Bearer x", then finishRefresh sends A with the
        // same stored token.
        if (compare3 && compare4) {
            // A refresh is already running; the request is sent once it finishes
            AppLogger.Companion.debug(String.format("Queueing request: %s", request.getUrl()));
            queuedRequests.add(request);
        } else {
            // Reached when the token is still valid, so authorize answers at once with it, or when
            // it needs refreshing and no refresh runs yet, so this request starts one.
            authorize(new Response.Listener<AuthToken>() {
                @Override
                public void onResponse(AuthToken response) {
                    NetworkManager.setRefreshing(false);
                    request.setHeader("Authorization", "Bearer " + response.getAccessToken());
                    NetworkManager.getQueue(NetworkManager.this).add(request);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Token token2 = getSessionService().getToken();
                    // The refresh failed, but the stored token is read again: if it is present and
                    // no longer needs refreshing, the request is sent with it anyway.
                    boolean compare = token2 == null || token2.needsRefresh();
                    if (!compare) {
                        request.setHeader("Authorization", "Bearer " + token2.getAccessToken());
                        NetworkManager.getQueue(NetworkManager.this).add(request);
                    } else if (ConnectivityChecker.isNetworkAvailable(context)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Action", "TokenExpired");
                        AnalyticsTracker.getInstance().trackEventWithParams("Auth", params);
                        AppLogger.Companion.debug("Token received from refresh call is null, user must log out.");
                        VolleyError error2 = new VolleyError(new NetworkResponse(401, null, false, 0, null));
                        request.deliverError(error2);
                    } else {
                        request.deliverError(error);
                    }
                }
            });
        }
    }

    @Override
    public void addTokenCallback(TaskCallback callback) {
        // Uses contains, so a callback equal to one already held is not added twice.
        if (!tokenCallbacks.contains(callback)) {
            tokenCallbacks.add(callback);
        }
    }

    @Override
    public boolean isRefreshing() {
        // Reflects tokenRefreshing, which in this class only authorize sets and finishRefresh
        // clears.
        return tokenRefreshing.get();
    }

    @Override
    public synchronized void authorize(final Response.Listener<AuthToken> listener, final Response.ErrorListener errorListener) {
        final Token token = getSessionServiceValue().getToken();
        if (token == null) {
            VolleyError error = new VolleyError(new NetworkResponse(401, null, false, 0, null));
            errorListener.onErrorResponse(error);
            return;
        }

        if (token.needsRefresh()) {
            // Set before the POST is queued so sendWithAuth calls made during the refresh park
            // their requests instead of starting another refresh.
            tokenRefreshing.set(true);
            trackAuthEvent("app", "use-access-token", "failed", "Token expired or null");
            trackAuthEvent("app", "use-refresh-token", "started", null);
            // Captured now so the new token is saved as the same kind, user or app, as the one it
            // replaces.
            final Token.TokenState tokenState = token.getState();
            AppLogger.Companion.debug(String.format("Refreshing %1$s token...", tokenState.name()));

            RefreshTokenModel model = new RefreshTokenModel(token.getRefreshToken());

            addToQueue(Request.Method.POST, ApiUrls.tokenUrl(),
                    Token.class,
                    ApiUrls.basicHeaders(),
                    RefreshTokenMapper.toFormFields(model),
                    new Response.Listener<Token>() {
                        @Override
                        public void onResponse(Token refreshToken) {
                            // A body without an access token counts as a failure and is reported
                            // as a 500, since there is nothing to put in the Authorization header.
                            if (refreshToken != null && refreshToken.getAccessToken() != null) {
                                refreshToken.timeStamp();
                                refreshToken.setState(tokenState);
                                AppLogger.Companion.debug("Refresh Token received");
                                if (tokenState == Token.TokenState.User) {
                                    getSessionService().saveUserToken(refreshToken);
                                } else {
                                    getSessionService().saveAppToken(refreshToken);
                                }
                                trackEvent(NetworkManager.this, "app", "use-refresh-token", "completed", null);
                                listener.onResponse(refreshToken);
                            } else {
                                AppLogger.Companion.debug("ERROR Refreshing user token: invalid response");
                                VolleyError error = new VolleyError(new NetworkResponse(500, null, false, 0, null));
                                errorListener.onErrorResponse(error);
                                trackEvent(NetworkManager.this, "app", "use-refresh-token", "failed", "ERROR Refreshing user token: invalid response");
                            }
                            // Runs after the listener, so on success the request that started the
                            // refresh is queued before the parked ones.
                            finishRefresh();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppLogger.Companion.debug("ERROR Refreshing user token");
                            errorListener.onErrorResponse(error);
                            // The flag is still cleared here, and parked requests are sent if a
                            // token is stored.
                            finishRefresh();
                        }
                    });
        } else {
            listener.onResponse(token);
        }
    }

    public <T> ApiRequest<T> createRequest(int method, String url, Class<T> modelClass, Map<String, String> headers, Object body,
                                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        String json = null;
        // With a null body the JSON stays null, so requests from enqueueRequest carry no body.
        if (body != null) {
            Gson gson = getGson();
            json = !(gson instanceof com.google.gson.Gson) ? gson.toJson(body) : GsonInstrumentation.toJson(gson, body);
        }

        return new ApiRequest<>(method, url, modelClass, headers, json, listener, errorListener);
    }

    public synchronized void retryQueuedRequests() {
        // Read from the session service, so parked requests get whatever token authorize has just
        // saved.
        AuthToken token = getSessionServiceValue().getToken();
        if (token != null) {
            for (ApiRequest2<?> request : queuedRequests) {
                request.setHeader("Authorization", "Bearer " + token.getAccessToken());
                requestQueue.add(request);
            }
            // Emptied only after every parked request has been added, so none is sent twice by a
            // later retry.
            queuedRequests.clear();
            for (TaskCallback<AuthToken> callback : tokenCallbacks) {
                callback.onTaskComplete(token);
            }
        }
    }

    public Gson getGson() {
        return gson;
    }

    public RequestQueue getRequestQueue() {
        // Rebuilds the queue if the field is ever null.
        if (requestQueue == null) {
            initRequestQueue(Application.getAppContext());
        }
        return requestQueue;
    }

    public void initRequestQueue(Context context) {
        // Each call builds a new Volley queue and replaces the field; requests already added to
        // the old queue are not moved.
        requestQueue = Volley.newRequestQueue(context);
    }

    public synchronized AppointmentServiceLegacy getBookingService() {
        // Each service getter builds its service once per manager, passing this manager, and is
        // synchronized so concurrent first calls share one object.
        if (bookingService == null) {
            bookingService = new AppointmentServiceLegacy(this);
        }
        return bookingService;
    }

    public synchronized ClassRequestBuilder getFamilyService() {
        if (familyService == null) {
            familyService = new ClassRequestBuilder(this);
        }
        return familyService;
    }

    public synchronized ClassQuery getCacheService() {
        if (cacheService == null) {
            cacheService = new ClassQuery(this);
        }
        return cacheService;
    }

    public synchronized ClassSessionRepository getUserService() {
        if (userService == null) {
            userService = new ClassSessionRepository(this);
        }
        return userService;
    }

    public synchronized ReviewService getReviewService() {
        if (reviewService == null) {
            reviewService = new ReviewService(this);
        }
        return reviewService;
    }

    public synchronized BillingSiteService getSiteService() {
        if (siteService == null) {
            siteService = new BillingSiteService(this);
        }
        return siteService;
    }


    public <T> Request<T> addToQueue(int method, String url, Class<T> model,
                                     Map<String, String> headers,
                                     Map<String, String> params,
                                     Response.Listener<T> listener,
                                     Response.ErrorListener errorListener) {
        // Params are sent form-encoded rather than as JSON, and the request bypasses sendWithAuth,
        // so no bearer header is added; authorize sends the refresh call this way.
        Request<T> request = new FormEncodedRequest<>(method, url, model, headers, params, listener, errorListener);
        requestQueue.add(request);
        return request;
    }

    public void finishRefresh() {
        // Clears the flag first so later sendWithAuth calls no longer park their requests, then
        // sends those already parked.
        tokenRefreshing.set(false);
        retryQueuedRequests();
    }


    public <T> ApiRequest<T> enqueueRequest(int method, String url, Class<T> response,
                                            Map<String, String> headers,
                                            final Response.Listener<T> listener,
                                            Response.ErrorListener errorListener) {
        // A null body makes createRequest send no JSON.
        return enqueueWithBody(method, url, response, headers, null, listener, errorListener);
    }

}
