/*
 * Sends review and rating requests to the API through a shared NetworkManager, and returns results
 * or errors through the caller's Volley listeners. Every call uses token headers from ApiUrls.
 * Reads and the delete go through enqueueRequest, while posting a review, marking one helpful and
 * reporting one go through enqueueWithBody. Only getMyRatings depends on the selected identity,
 * whose user id comes from an interactor that Koin resolves lazily.
 */
package app.api2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.mindbodyonline.domain.Rating;
import com.mindbodyonline.domain.UserRelationToReview;
import com.mindbodyonline.domain.apiModels.VisitReview;

import app.core.ApiUrls;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ReviewService {

    private final NetworkManager api;
    /**
     * Koin resolves this on first use in getMyRatings.
     */
    private final Lazy<GetSelectedIdentityUserId> selectedUserIdLazy = KoinJavaComponent.inject(GetSelectedIdentityUserId.class);

    public ReviewService(NetworkManager api) {
        this.api = api;
    }


    public void postReview(VisitReview review, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The review object is handed to NetworkManager as the request body. The reply is read as
        // Void, so the listener gets no content.
        api.enqueueWithBody(Request.Method.POST, ApiUrls.reviewsUrl(), Void.class,
                ApiUrls.tokenHeaders(), review, listener, errorListener);
    }

    public void deleteReview(long visitId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        api.enqueueRequest(Request.Method.DELETE, ApiUrls.reviewDetailUrl(visitId),
                Void.class, ApiUrls.tokenHeaders(), listener, errorListener);
    }

    public void markReviewHelpful(long reviewId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The URL alone identifies the review being acted on, and the body is left empty;
        // reportReview follows the same pattern with its own URL.
        api.enqueueWithBody(Request.Method.POST, ApiUrls.upvoteReviewUrl(reviewId),
                Void.class, ApiUrls.tokenHeaders(), "", listener, errorListener);
    }

    public void getMyRatings(Response.Listener<Rating[]> listener, Response.ErrorListener errorListener) {
        // The user id is read at call time, so ratings are fetched for whichever identity is
        // currently selected.
        GetSelectedIdentityUserId userIdFunction = selectedUserIdLazy.getValue();
        String userId = userIdFunction.invoke().getValue();
        api.enqueueRequest(Request.Method.GET, ApiUrls.userReviewsUrl(userId), Rating[].class,
                ApiUrls.tokenHeaders(), listener, errorListener);
    }

    public void getRatingsByDate(int siteId, int oldestDays, int maxResults, Response.Listener<Rating[]> listener,
                                 Response.ErrorListener errorListener) {
        // siteId, oldestDays and maxResults go unchanged into the page URL; this method does no
        // range checks on them.
        api.enqueueRequest(Request.Method.GET, ApiUrls.reviewsPageUrl(siteId, oldestDays, maxResults), Rating[].class,
                ApiUrls.tokenHeaders(), listener, errorListener);
    }

    public void getRating(long id, Response.Listener<Rating> listener, Response.ErrorListener errorListener) {
        api.enqueueRequest(Request.Method.GET, ApiUrls.reviewUrl(id), Rating.class,
                ApiUrls.tokenHeaders(), listener, errorListener);
    }

    public void getUserRelationToReview(long id, Response.Listener<UserRelationToReview> listener, Response.ErrorListener errorListener) {
        // The response is parsed as a single UserRelationToReview object for the review id placed
        // in the URL.
        api.enqueueRequest(Request.Method.GET, ApiUrls.reviewStatusUrl(id), UserRelationToReview.class,
                ApiUrls.tokenHeaders(), listener, errorListener);
    }

    public void reportReview(long reviewId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        api.enqueueWithBody(Request.Method.POST, ApiUrls.downvoteReviewUrl(reviewId),
                Void.class, ApiUrls.tokenHeaders(), "", listener, errorListener);
    }
}
