/*
 * Tracks a batch of authenticated network requests and reports either a single error or the
 * completion of the whole batch to a RequestCallback. addRequest counts, tracks and sends each
 * request. The listeners from getResponseListener and getErrorListener route results back here.
 * Each success lowers the pending count, and the first error is reported and cancels every tracked
 * request.
 */
package com.weldaza.fma.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.api2.NetworkManager;
import app.network.ApiRequest2;
import com.weldaza.fma.Application;

public class RequestManager {

    private final RequestCallback callback;
    private final List<Request<?>> requests;
    private final AtomicInteger pendingCount = new AtomicInteger();
    private final AtomicBoolean errorNotReported = new AtomicBoolean(true);
    private Response.ErrorListener errorListener;
    /**
     * Volley policy with a 30000 ms initial timeout and Volley's default retry count and backoff
     * multiplier, set on every added request.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    public RequestManager(RequestCallback callback) {
        this.callback = callback;
        this.requests = Collections.synchronizedList(new ArrayList<Request<?>>());
    }

    /**
     * cancelAll sets the flag back to true, so it is cleared after that call; later errors stay
     * unreported until the next cancelAll.
     */
    private void onError(VolleyError error) {
        if (errorNotReported.get()) {
            callback.onRequestError(error);
            cancelAll();
        }
        errorNotReported.set(false);
    }

    private void onResponse(Object response) {
        onRequestFinished();
    }

    /**
     * With a null callback the request is neither counted nor sent.
     */
    public void addRequest(final ApiRequest2<?> apiRequest) {
        if (callback != null) {
            pendingCount.incrementAndGet();
            apiRequest.setRetryPolicy(retryPolicy);
            requests.add(apiRequest);
            NetworkManager.getInstance().sendWithAuth(apiRequest, Application.getAppContext());
        }
    }

    public synchronized void cancelAll() {
        for (Request<?> req : requests) {
            if (!req.isCanceled()) {
                req.cancel();
            }
        }
        requests.clear();
        pendingCount.set(0);
        errorNotReported.set(true);
    }

    public synchronized Response.ErrorListener getErrorListener() {
        if (errorListener == null) {
            // Built once and reused, so every request shares one error listener.
            errorListener = (VolleyError error) -> onError(error);
        }
        return errorListener;
    }

    public synchronized <T> Response.Listener<T> getResponseListener() {
        return (T response) -> onResponse(response);
    }

    /**
     * Completion fires only while no error has been reported; with two requests, the second
     * success takes the count from 1 to 0 and calls onAllRequestsFinished.
     */
    public void onRequestFinished() {
        // the count is decremented first so every finished request is counted
        if (pendingCount.decrementAndGet() <= 0 && errorNotReported.get() && callback != null) {
            callback.onAllRequestsFinished();
        }
    }

    public interface RequestCallback {
        void onRequestError(VolleyError error);
        void onAllRequestsFinished();
    }
}
