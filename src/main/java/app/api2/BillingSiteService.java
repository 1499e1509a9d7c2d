/*
 * Issues billing, region, site and site-setting requests through a shared NetworkManager, and
 * passes each result or error to the caller's Volley listeners. Per-user calls first read the
 * selected identity's user id through withSelectedUserId and then build that user's URL from it.
 * The country and province lookups instead read a token from the injected TokenService, and report
 * an error without sending anything when no token is present. Koin supplies the dependencies
 * lazily, so the token service and the user-id interactor are resolved only when first used.
 */
package app.api2;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem;
import com.mindbodyonline.data.services.TokenService;
import com.mindbodyonline.domain.Token;
import com.mindbodyonline.domain.UserSite;
import com.mindbodyonline.domain.WorldRegionCountry;
import com.mindbodyonline.domain.WorldRegionProvince;

import app.core.ApiUrls;
import app.network.ApiRequest;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.java.KoinJavaComponent;

public class BillingSiteService {

    private final NetworkManager api;
    /**
     * Koin resolves this only when getDataService first reads it, not when the service is
     * constructed.
     */
    private final Lazy<TokenService> dataService = KoinJavaComponent.inject(TokenService.class);
    /**
     * Application-wide context that getCountries and postSiteSetting pass to sendWithAuth.
     */
    private final Context context = Application.getAppContext();
    private final Lazy<GetSelectedIdentityUserId> selectedUserIdLazy = KoinJavaComponent.inject(GetSelectedIdentityUserId.class);

    public BillingSiteService(NetworkManager api) {
        this.api = api;
    }

    private TokenService getDataService() {
        return dataService.getValue();
    }

    public void getBillingInfo(final Response.Listener<BillingInfoItem[]> listener, final Response.ErrorListener errorListener) {
        // The user id is looked up first, and the request is enqueued synchronously inside the
        // callback, so it targets whichever identity is selected at call time.
        withSelectedUserId((userId) -> fetchBillingInfo(listener, errorListener, userId));
    }

    public Request<WorldRegionCountry[]> getCountries(final Response.Listener<WorldRegionCountry[]> listener, final Response.ErrorListener errorListener) {
        Token token = getDataService().getToken();
        // Without a token no request is built. The caller learns of this through errorListener as
        // a ParseError wrapping an IllegalStateException, and gets null back instead of a request.
        if (token == null) {
            errorListener.onErrorResponse(
                    new ParseError(
                            new IllegalStateException("user token was unexpectedly null")
                    )
            );
            return null;
        }
        ApiRequest<WorldRegionCountry[]> request = new ApiRequest<WorldRegionCountry[]>(Request.Method.GET, ApiUrls.countryUrl(), WorldRegionCountry[].class, ApiUrls.bearerHeaders(token), listener, errorListener);
        // Tagging with the current activity groups the request under that tag, which Volley can
        // use to cancel requests together.
        request.setTag(NetworkManager.getActivity());
        api.sendWithAuth(request, context);
        request.setShouldCache(true);
        return request;
    }

    public Request<WorldRegionProvince[]> getProvinces(WorldRegionCountry country, final Response.Listener<WorldRegionProvince[]> listener, final Response.ErrorListener errorListener) {
        Token token = getDataService().getToken();
        if (token == null) {
            errorListener.onErrorResponse(
                    new ParseError(
                            new IllegalStateException("user token was unexpectedly null")
                    )
            );
            return null;
        }
        // The province list is scoped to the country by putting its id into the URL, so country
        // must not be null.
        ApiRequest<WorldRegionProvince[]> request = new ApiRequest<WorldRegionProvince[]>(Request.Method.GET, ApiUrls.provincesUrl(country.getId()), WorldRegionProvince[].class, ApiUrls.bearerHeaders(token), listener, errorListener);
        request.setTag(NetworkManager.getActivity());
        request.setShouldCache(true);
        api.sendWithAuth(request, NetworkManager.getActivity());
        return request;
    }
    /**
     * Runs block immediately with the selected identity's user id, read by invoking the interactor
     * and taking getValue of its result; this method sends no request itself.
     */
    public void withSelectedUserId(Function1<String, Unit> block) {
        GetSelectedIdentityUserId userIdFunction = selectedUserIdLazy.getValue();
        String userId = userIdFunction.invoke().getValue();
        block.invoke(userId);
    }

    /**
     * Returns Unit.INSTANCE so it can serve as the Kotlin Function1 body passed to
     * withSelectedUserId.
     */
    private Unit fetchBillingInfo(Response.Listener<BillingInfoItem[]> listener, Response.ErrorListener errorListener, String userId) {
        api.enqueueRequest(Request.Method.GET, ApiUrls.userBillingInfoUrl(userId),
                BillingInfoItem[].class,
                ApiUrls.tokenHeaders(),
                listener, errorListener);
        return Unit.INSTANCE;
    }

    /**
     * Returns the request that NetworkManager enqueued, so the caller can keep a handle on it.
     */
    public ApiRequest getSites(Response.Listener<UserSite[]> listener,
                               Response.ErrorListener errorListener) {

        return api.enqueueRequest(Request.Method.GET, ApiUrls.userSitesUrl(), UserSite[].class,
                ApiUrls.tokenHeaders(), listener, errorListener);
    }

    public void deletePaymentMethod(final long paymentMethodId,
                                    final Response.Listener<Void> listener, final Response.ErrorListener errorListener) {
        // The payment method id is captured by the lambda and combined with the selected user's id
        // once that id is known.
        withSelectedUserId((userId) -> deletePaymentMethodForUser(paymentMethodId, listener, errorListener, userId));
    }

    private Unit deletePaymentMethodForUser(long paymentMethodId,
                                Response.Listener<Void> listener, Response.ErrorListener errorListener,
                                String userId) {
        api.enqueueRequest(Request.Method.DELETE, ApiUrls.visitBillingInfoUrl(userId, paymentMethodId),
                Void.class, ApiUrls.tokenHeaders(), listener, errorListener);
        return Unit.INSTANCE;
    }

    public void postSiteSetting(long siteId, Long userId, final Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // userId is turned into text for the site headers with String.valueOf, so a null Long
        // becomes the four-letter string null rather than throwing.
        ApiRequest<Void> request = new ApiRequest<Void>(Request.Method.POST, ApiUrls.verifyUserUrl(siteId), Void.class, ApiUrls.currentSiteHeaders(String.valueOf(userId)), "", listener, errorListener);
        request.setTag(NetworkManager.getActivity());
        api.sendWithAuth(request, context);
    }
}
