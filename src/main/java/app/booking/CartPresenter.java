/*
 * Fetches pages of purchasable catalog items for a class, enrollment, appointment or service
 * category, appends them to one shared list and reports that list to a registered catalog
 * listener. It also creates, edits, pays for and checks out the shopping cart on the server. Each
 * public entry point starts an asynchronous payment API request, and each result returns through a
 * private handler that forwards to one of several optional callbacks; every handler null-checks
 * its callback, so responses arriving after clearCallbacks do nothing. The current feed, its id,
 * its expiration and the accumulated items are shared by the catalog loaders and reset together by
 * resetState. Checkout runs as a chain: resolve the subscriber id, submit checkout, wait 500 ms,
 * fetch the cart, then act on its state, polling again while the cart is locked or its order is
 * being created.
 */
package app.booking;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.Gym;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.data.remote.model.ServiceCategory;
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountGateway;
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder;
import com.weldaza.fma.util.RequestManager;
import com.weldaza.fma.util.IdParser;
import com.weldaza.infinitefitnesspeninsula.R;
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage;
import com.mindbodyonline.android.api.sales.model.enums.CServiceCategoryType;
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.payments.PaymentProcessingFailure;
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest;
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem;
import com.mindbodyonline.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.mindbodyonline.android.api.sales.model.pos.odata.FilterGrouping;
import com.mindbodyonline.android.api.sales.model.pos.odata.FilterPair;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogFeedReference;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.connect.utils.POSPaymentUtils;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Enrollment;
import com.mindbodyonline.domain.EnrollmentSchedule;
import com.mindbodyonline.domain.EnrollmentScheduleKt;
import com.mindbodyonline.domain.ProgramType;
import com.mindbodyonline.domain.WorldRegionCountry;
import com.mindbodyonline.domain.pos.util.CartItemUtil;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import app.api2.LocalDataCache;
import app.api2.NetworkManager;
import app.core.PaymentHelper;
import app.mapping2.SortOrderMapper;
import app.network.ApiRequest2;
import app.requests.GetClientsRequest;
import app.sales.PaymentApi;
import requests.RequestGroup;
import logging.AppLogger;
import credentials.CredentialsManager;

/**
 * Loads catalog data and drives the cart and checkout flow.
 */

public class CartPresenter extends BaseCartPresenter {

    /**
     * Receives cart loaded, refreshed and error events from cart edits, promo codes, payments and
     * cart creation; it may be null, and every use checks it first.
     */
    private CartCallback cartCallback;

    /**
     * Koin resolves this on the first getValue call; it supplies the shopping client id sent with
     * most cart and catalog requests.
     */
    private final Lazy<FamilyAccountGateway> familyAccountGateway =
            KoinJavaComponent.inject(FamilyAccountGateway.class);

    /**
     * The last page loaded by loadCatalogForCategory; while feedExpiration is still in the future,
     * its skip offset chooses the next page to request.
     */
    private CatalogFeedResponse catalogFeed;
    /**
     * Taken from the latest response that carried an id; it names the feed whose further pages are
     * requested.
     */
    private String catalogFeedId;
    /**
     * Stays null until a response carries an expiration date; a null or past value makes the next
     * category load create a new feed.
     */
    private Calendar feedExpiration;
    private ServiceCategory[] serviceCategories;
    /**
     * Only ever appended to or cleared, never replaced; the ensure methods treat a non-empty list
     * as already loaded and skip the request.
     */
    private ArrayList<CatalogItemOrPackageContainer> catalogItems = new ArrayList<>();
    private CheckoutCallback checkoutCallback;
    /**
     * Set only by the one-argument constructor; without it, enrollment schedules are never loaded,
     * and createCart adds a catalog item directly instead of as an enrollment.
     */
    private POSViewModel viewModel;
    private CatalogListener catalogListener;
    /**
     * While true, loadCart skips its fetch; checkout completion sets it to false before scheduling
     * the delayed reload.
     */
    private boolean suppressReload;
    private ClientCallback clientCallback;
    /**
     * The client lookup in flight, if any; it is cancelled when a new lookup starts so only the
     * latest can report, and it is cleared on success or failure.
     */
    private GetClientsRequest pendingClientRequest;
    private PaymentMethodCallback paymentMethodCallback;
    private PaymentConfigCallback paymentConfigCallback;

    @SuppressWarnings("unused")
    public CartPresenter() {
    }

    @SuppressWarnings("unused")
    public CartPresenter(POSViewModel model) {
        viewModel = model;
    }

    /**
     * Lets code that holds a presenter reach the private completion handler; both notify methods
     * end in cartCallback.onCartRefreshed and ignore the Boolean.
     */
    public static void notifyPackagePaymentCompleted(CartPresenter presenter, Boolean value) {
        presenter.onPackagePaymentCompleted(value);
    }

    public static void notifyPaymentCompleted(CartPresenter presenter, Boolean value) {
        presenter.onPaymentCompleted(value);
    }

    /**
     * Sorts the caller's list in place, filters it, appends the survivors to catalogItems and
     * reports the whole accumulated list to the listener, not only the new items.
     */
    private void addCatalogItems(final List<CatalogItemOrPackageContainer> catalogItemsToAdd, final ServiceCategory category, boolean enrollmentOnly) {
        GymSettings gymSettings = Application.getInstance().getCredentialsManager().getGymSettings();
        // When there are no gym settings, price ascending becomes the secondary order.
        CatalogFeedItemPackageSortOrder sortOrder = gymSettings == null ? CatalogFeedItemPackageSortOrder.PRICE_ASC : SortOrderMapper.toSortOrder(gymSettings);

        // Deals are placed first, and ties are broken by the site's order; for example, two
        // non-deal items under the default order come out cheaper first.
        Collections.sort(catalogItemsToAdd, CatalogFeedItemPackageSortOrder.DEALS_FIRST.getComparator(sortOrder.getComparator()));

        // packages are kept only when they carry a contract and this is not an enrollment catalog
        for (CatalogItemOrPackageContainer itemContainer : catalogItemsToAdd) {
            // Containers that hold no package always pass this test and are kept.
            if (itemContainer.getPackage() != null &&
                    (enrollmentOnly && itemContainer.getPackage().isContract() ||
                            !itemContainer.getPackage().isContract())) {
                continue;
            }

            this.catalogItems.add(itemContainer);
        }

        // With no listener set, the items are still appended, and a later listener first sees them
        // on the next successful load.
        if (getCatalogListener() != null) {
            getCatalogListener().onCatalogLoaded(category, this.catalogItems);
        }
    }

    public CatalogListener getCatalogListener() {
        return catalogListener;
    }

    /**
     * Returns true when items are already loaded and sends no request. Returns false once it has
     * started a fetch; the items then arrive later through the catalog listener. Each call
     * replaces serviceCategories with a single fresh default category.
     */
    public boolean ensureCatalogForAppointment(final Appointment appointment) {
        final ServiceCategory defaultCategory = createDefaultCategory();
        serviceCategories = new ServiceCategory[]{defaultCategory};

        boolean isItemAvailable = catalogItems.size() != 0;

        // Generate the catalog feed for this appointment against the cart api
        if (!isItemAvailable) {
            Response.ErrorListener reportError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    reportSearchError(error);
                }
            };
            // The site id comes from the site settings, and IdParser turns it into an int.
            final int fmaSiteId = IdParser.toInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId());

            // The server builds a feed for the appointment and returns a reference holding its id;
            // requestCatalogFeed then pages through that feed under the same default category.
            PaymentApi.createAppointmentCatalogFeed(
                    fmaSiteId,
                    null,
                    buildAppointmentSearch(appointment),
                    catalogFeedReference -> requestCatalogFeed(fmaSiteId, defaultCategory, reportError, catalogFeedReference),
                    reportError
            );

            return false;
        }

        return true;
    }

    private void reportSearchError(VolleyError error) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(error);
        }
    }

    /**
     * Start time and session type are always copied. End time, staff and location are set only
     * when the appointment has them; otherwise they stay unset on the definition.
     */
    private AppointmentSearchDefinition buildAppointmentSearch(final Appointment appointment) {
        AppointmentSearchDefinition appointmentSearchDefinition = new AppointmentSearchDefinition();
        appointmentSearchDefinition.setStart(appointment.getLocalStartDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));

        if (appointment.getLocalEndDateTime() != null) {
            appointmentSearchDefinition.setEnd(appointment.getLocalEndDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        }

        if (appointment.getStaff() != null) {
            // The staff id is narrowed to an int with intValue.
            appointmentSearchDefinition.setStaffId(appointment.getStaff().getId().intValue());
        }

        if (appointment.getLocation() != null) {
            appointmentSearchDefinition.setLocationId(appointment.getLocation().getId());
        }

        appointmentSearchDefinition.setSessionTypeId(appointment.getSessionType().getId());

        return appointmentSearchDefinition;
    }

    private void requestCatalogFeed(final int fmaSiteId, ServiceCategory category, Response.ErrorListener reportError, CatalogFeedReference catalogFeedReference) {
        // Each feed gets its own group, whose action fetches the first page;
        // dispatchCatalogResponse calls retry on this same group while the server reports the feed
        // as still pending.
        final RequestGroup waitForFeedThenLoadCatalog = new RequestGroup();
        waitForFeedThenLoadCatalog.setAction(() -> loadCatalogFeedReference(waitForFeedThenLoadCatalog, fmaSiteId, catalogFeedReference, category, reportError));
        waitForFeedThenLoadCatalog.start();
    }

    private void loadCatalogFeedReference(RequestGroup waitForFeedThenLoadCatalog, int fmaSiteId, CatalogFeedReference catalogFeedReference, ServiceCategory category, Response.ErrorListener reportError) {
        fetchCatalogFeedAsync(
                waitForFeedThenLoadCatalog,
                fmaSiteId,
                catalogFeedReference.getCatalogFeedId(),
                response -> onCatalogReferenceLoaded(catalogFeedReference, category, response),
                reportError);
    }

    /**
     * A plain class has no position in a group, so null is passed on.
     */
    public boolean ensureCatalogForClass(final ClassTypeObject contextObject) {
        return ensureCatalogForObject(contextObject, null);
    }

    /**
     * An Enrollment instance gets an enrollment feed, which later drops contract packages; any
     * other object gets a class feed. positionInGroup goes to the server unchanged: null for a
     * plain class, and the schedule count when called from onEnrollmentsLoaded. The return value
     * means the same as in ensureCatalogForAppointment.
     */
    public boolean ensureCatalogForObject(final ClassTypeObject contextObject, final Integer positionInGroup) {
        final CServiceCategoryType serviceCategoryType =
                contextObject instanceof Enrollment ? CServiceCategoryType.Enrollment : CServiceCategoryType.Class;
        final ServiceCategory defaultCategory = createDefaultCategory();
        serviceCategories = new ServiceCategory[]{defaultCategory};

        boolean isItemAvailable = catalogItems.size() != 0;
        if (!isItemAvailable) {
            Response.ErrorListener reportError = error -> reportStoreError(error);
            final int fmaSiteId = IdParser.toInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId());
            // This client id is read once for feed creation; the page fetches read it again
            // through fetchCatalogFeedAsync.
            String fmaClientId = familyAccountGateway.getValue().getShoppingClientId();
            PaymentApi.createClassCatalogFeed(
                    fmaSiteId,
                    fmaClientId,
                    contextObject.getId(),
                    positionInGroup,
                    serviceCategoryType,
                    catalogReference -> requestCatalogFeedWithType(fmaSiteId, defaultCategory, serviceCategoryType, reportError, catalogReference),
                    reportError
            );

            return false;
        }
        return true;
    }

    /**
     * Serves as the error handler in loadEnrollmentSchedule: the message is dropped and Kotlin's
     * Unit is returned, so a failed schedule load reports nothing.
     */
    private static Unit ignoreResult(final String errorMessage) {
        return Unit.INSTANCE;
    }

    private void requestCatalogFeedWithType(
            final int fmaSiteId,
            ServiceCategory category,
            CServiceCategoryType serviceCategoryType,
            Response.ErrorListener reportError,
            CatalogFeedReference catalogFeedReference) {

        final RequestGroup waitForFeedThenLoadCatalog = new RequestGroup();
        waitForFeedThenLoadCatalog.setAction(() -> loadCatalogFeedWithType(waitForFeedThenLoadCatalog, fmaSiteId, catalogFeedReference, category, serviceCategoryType, reportError));
        waitForFeedThenLoadCatalog.start();
    }

    private void loadCatalogFeedWithType(RequestGroup waitForFeedThenLoadCatalog, int fmaSiteId, CatalogFeedReference catalogFeedReference, ServiceCategory category, CServiceCategoryType serviceCategoryType, Response.ErrorListener reportError) {
        fetchCatalogFeedAsync(
                waitForFeedThenLoadCatalog,
                fmaSiteId,
                catalogFeedReference.getCatalogFeedId(),
                response -> onCatalogFeedWithType(catalogFeedReference, category, serviceCategoryType, response),
                reportError);
    }

    private void onCatalogFeedWithType(CatalogFeedReference catalogFeedReference, ServiceCategory category, CServiceCategoryType serviceCategoryType, CatalogFeedResponse response) {
        if (response != null) {
            // Only a non-null response is stamped with the feed id and expiry from the reference;
            // the response goes to CartItemUtil in either case.
            response.setCatalogFeedId(catalogFeedReference.getCatalogFeedId());
            response.setExpirationTime(catalogFeedReference.getExpiresIn(), 30);
        }

        // Only enrollment feeds set enrollmentOnly, which makes addCatalogItems drop contract
        // packages.
        addCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(response), category, serviceCategoryType == CServiceCategoryType.Enrollment);
    }

    private void reportStoreError(VolleyError error) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(error);
        }
    }

    /**
     * Always asks for the first page: skip 0, up to 50 items. The callers here ignore the returned
     * request.
     */
    private ApiRequest2<CatalogFeedResponse> fetchCatalogFeedAsync(RequestGroup parent, int fmaSiteId, String feedId, Response.Listener<CatalogFeedResponse> onCatalogLoaded, Response.ErrorListener reportError) {
        return PaymentApi.getCatalogFeedPage(
                fmaSiteId,
                familyAccountGateway.getValue().getShoppingClientId(),
                feedId,
                0,
                50,
                (CatalogFeedResponse response) -> dispatchCatalogResponse(parent, onCatalogLoaded, response),
                reportError);
    }

    // while the feed is still being built, run the group again instead of delivering it
    private static void dispatchCatalogResponse(RequestGroup parent, Response.Listener<CatalogFeedResponse> onCatalogLoaded, CatalogFeedResponse response) {
        if (response.requestPending()) {
            parent.retry();
        } else {
            onCatalogLoaded.onResponse(response);
        }
    }

    /**
     * Appointment feeds are never enrollment-only, so contract packages from them are kept.
     */
    private void onCatalogReferenceLoaded(CatalogFeedReference referenceResponse, ServiceCategory serviceCategory, CatalogFeedResponse response) {
        if (response != null) {
            response.setCatalogFeedId(referenceResponse.getCatalogFeedId());
            response.setExpirationTime(referenceResponse.getExpiresIn(), 30);
        }

        addCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(response), serviceCategory, false);
    }

    /**
     * Asynchronously load the catalog for the specified location and service category from the API
     *
     * @param serviceCategory the service category
     */
    public void loadCatalogForCategory(final ServiceCategory serviceCategory) {
        // Filters on the category id and, when known, the current location; the subscriber id
        // needed for the request is resolved asynchronously before anything is sent.
        ODataFilters filters = new ODataFilters();
        final Integer id = serviceCategory.getId();
        // One specific category id is filtered by item type and contract flag instead of by
        // category id. The null check comes first because comparing with == unboxes the Integer; a
        // null id falls to the else branch.
        if (id != null && id == 42096) {
            // this category is loaded as the packages that carry a contract
            filters.addOrSet(new FilterGrouping(ODataFilters.Operator.AND)
                    .add(new FilterPair("ItemType", ODataFilters.FilterType.EQ, "Package"))
                    .add(new FilterPair("HasContract", ODataFilters.FilterType.EQ, true)));
        } else {
            filters.addOrSet(new FilterPair("ServiceCategoryId", ODataFilters.FilterType.EQ, id));
        }

        Gym gym = Application.getInstance().getCurrentGym();
        final Integer locationId = gym != null ? gym.getLocationId() : null;
        // The location filter is skipped when there is no current gym, or its location id is null
        // or 0.
        if (locationId != null && locationId != 0) {
            filters.addOrSet(new FilterPair("UsedAtLocationId", ODataFilters.FilterType.EQ, locationId));
        }
        String shoppingClientUsingApp = familyAccountGateway.getValue().getShoppingClientId();
        // Each call resolves the use case from Koin again.
        final Lazy<GetSelectedLocationSubscriberId> getSelectedLocationSubscriberId = KoinJavaComponent.inject(GetSelectedLocationSubscriberId.class);
        getSelectedLocationSubscriberId.getValue().execute(
                (value) -> fetchCatalogFeed(serviceCategory, shoppingClientUsingApp, filters, value),
                (e) -> reportCatalogFetchError(e)
        );
    }

    private Unit reportCatalogFetchError(Exception e) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(e);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs once the subscriber id is known and uses it as the site id. Creates a new feed when
     * none is cached, its expiration is unknown or it has expired. Otherwise it requests the page
     * after the last one; for example, if the last response had skip 50, the request uses skip 100
     * and take 50. Both paths end in onCatalogFeedLoaded.
     */
    private Unit fetchCatalogFeed(ServiceCategory serviceCategory, String shoppingClientUsingApp, ODataFilters filters, Long value) {
        Response.Listener<CatalogFeedResponse> catalogFeedListener = response -> onCatalogFeedLoaded(serviceCategory, response);
        Response.ErrorListener catalogFeedError = error -> reportCatalogError(error);

        // The check uses !after(now), so an expiration equal to the current instant counts as
        // expired.
        if (catalogFeed == null || feedExpiration == null || !feedExpiration.after(Calendar.getInstance())) {
            PaymentApi.createCatalogFeed(
                    value.intValue(),
                    shoppingClientUsingApp,
                    filters,
                    null,
                    0,
                    50,
                    catalogFeedListener,
                    catalogFeedError);
        } else {
            // Continue the unexpired feed with its next page
            PaymentApi.getCatalogFeedPage(
                    value.intValue(),
                    shoppingClientUsingApp,
                    catalogFeedId,
                    catalogFeed.getSkip() + 50,
                    50,
                    catalogFeedListener,
                    catalogFeedError);
        }
        return Unit.INSTANCE;
    }

    private void reportCatalogError(VolleyError error) {
        if (getCatalogListener() != null) {
            getCatalogListener().onError(error);
        }
    }

    private void onCatalogFeedLoaded(ServiceCategory serviceCategory, CatalogFeedResponse feedResponse) {
        // Every page replaces catalogFeed, so each further load moves the skip forward by one
        // page. The expiration and id are overwritten only when the response carries them, so a
        // page without them keeps the earlier values.
        catalogFeed = feedResponse;

        if (feedResponse.getExpirationDate() != null) {
            feedExpiration = feedResponse.getExpirationDate();
        }

        if (feedResponse.getCatalogFeedId() != null) {
            catalogFeedId = feedResponse.getCatalogFeedId();
        }

        addCatalogItems(CartItemUtil.getListFromCatalogFeedResponse(feedResponse), serviceCategory, false);
    }

    /**
     * Builds a new instance on each call, with id 0, the localized pricing-options label and
     * program type OTHER.
     */
    public ServiceCategory createDefaultCategory() {
        ServiceCategory category = new ServiceCategory(
                0,
                Application.getInstance().getString(R.string.profile_myaccount_pricing_options),
                ProgramType.OTHER.name(),
                true,
                false,
                false);
        return category;
    }

    public void clearCatalogItems() {
        catalogItems.clear();
    }

    public void setCatalogListener(CatalogListener l) {
        catalogListener = l;
    }

    public void setCartCallback(final CartCallback cartCallback) {
        this.cartCallback = cartCallback;
    }

    /**
     * Abandons the server cart with null listeners, so neither success nor failure is reported.
     * Integer.parseInt throws NumberFormatException if the site id is not numeric.
     */
    public void deleteCart() {
        final int fmaSiteId = Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId());
        final String shoppingClientUsingApp = familyAccountGateway.getValue().getShoppingClientId();
        PaymentApi.abandonCart(
                fmaSiteId,
                new CartAbandonReason(),
                null,
                null,
                shoppingClientUsingApp);
    }

    /**
     * Update a package in the cart and refresh the cart.
     *
     * @param cartPackage            the package to update
     * @param shoppingClientUsingApp the client the cart belongs to
     */
    public void purchaseContract(final CartPackage cartPackage, final String shoppingClientUsingApp) {
        final int fmaSiteId = Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId());

        // The returned package is not examined; any success is reported only as a cart refresh.
        PaymentApi.updateCartPackage(fmaSiteId, cartPackage, shoppingClientUsingApp, new Response.Listener<CartPackage>() {
            @Override
            public void onResponse(CartPackage response) {
                onPackageAdded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reportPackageError(error);
            }
        });
    }

    /**
     * Turns the cart state read after checkout into the next step. A null cart or a null state
     * becomes a checkout error carrying a descriptive VolleyError.
     */
    private void handleCartState(Cart cart) {
        if (cart != null) {
            if (cart.getState() != null) {
                AppLogger.d("State of cart: %s (%d)", cart.getState().name(), cart.getState().ordinal());
                switch (cart.getState()) {
                    case Finalized:
                    case Creating:
                    case Created:
                        // These states count as ready; the subscriber client id is ensured before
                        // onCartReady fires.
                        fetchClientIfNeeded();
                        break;
                    case Locked:
                    case OrderCreated:
                        // Reloads after 500 ms on a Handler bound to the current thread's Looper.
                        // The reloaded cart comes back here, so polling repeats for as long as the
                        // state stays locked or order-created.
                        new Handler().postDelayed(() -> reloadCart(), 500);
                        break;
                    case PaymentAuthenticationRequired:
                        // Only the first failure that has a redirect URL reaches the callback. The
                        // inner break leaves the loop, and the break after it leaves the switch.
                        // With no checkoutCallback, the loop delivers nothing.
                        for (PaymentProcessingFailure failure : cart.getPaymentProcessingFailures().values()) {
                            if (checkoutCallback != null && failure.getAuthenticationRedirectUrl() != null) {
                                checkoutCallback.onAuthRedirect(failure.getAuthenticationRedirectUrl());
                                break;
                            }
                        }
                        break;
                    case PaymentAuthenticationFailed:
                        if (checkoutCallback != null) {
                            checkoutCallback.onAuthFailed();
                        }
                        break;
                    default:
                        if (checkoutCallback != null) {
                            // Any state not handled above is reported as a checkout error naming
                            // that state.
                            checkoutCallback.onCheckoutError(new VolleyError("Cart state: " + cart.getState().toString()));
                        }
                }
            } else if (checkoutCallback != null) {
                checkoutCallback.onCheckoutError(new VolleyError("Cart State is [null]"));
            }
        } else if (checkoutCallback != null) {
            checkoutCallback.onCheckoutError(new VolleyError("Null cart returned"));
        }
    }

    private void onClientLoaded(CredentialsManager credentialsManager, GetClientsResponse getClientsResponse) {
        pendingClientRequest = null;

        // Storing the unique id lets later fetchClientIfNeeded calls skip the lookup and go
        // straight to onCartReady.
        credentialsManager.setSubscriberClientId(getClientsResponse.getClient().getUniqueId());

        if (checkoutCallback != null) {
            checkoutCallback.onCartReady();
        }
    }

    private void fetchClientIfNeeded() {
        final CredentialsManager cm = Application.getInstance().getCredentialsManager();
        // Cancelling first means a slower, older lookup cannot report after a newer one has
        // started.
        if (pendingClientRequest != null) {
            pendingClientRequest.cancel();
        }
        if (cm.getSubscriberClientId() == null) {
            pendingClientRequest = new GetClientsRequest(
                    (error) -> onClientFailed(error),
                    (response) -> onClientLoaded(cm, response),
                    false);
            pendingClientRequest.execute();
        } else if (checkoutCallback != null) {
            checkoutCallback.onCartReady();
        }
    }

    /**
     * A failed lookup still reports the cart as ready, so checkout goes on without a stored
     * subscriber client id.
     */
    private void onClientFailed(VolleyError error) {
        pendingClientRequest = null;
        if (checkoutCallback != null) {
            checkoutCallback.onCartReady();
        }
    }

    private void reloadCart() {
        loadCart();
    }

    private void onDiscountRemoved(CartDiscountItem discount) {
        if (cartCallback != null) {
            cartCallback.onCartRefreshed();
        }
    }

    private void reportDiscountError(VolleyError error) {
        if (cartCallback != null) {
            cartCallback.onCartUpdateError(error);
        }
    }

    private void reportPackageError(VolleyError error) {
        if (cartCallback != null) {
            cartCallback.onCartError(error);
        }
    }

    private void onPackageAdded(CartPackage cartPackage) {
        if (cartCallback != null) {
            cartCallback.onCartRefreshed();
        }
    }

    /**
     * Takes one of three paths. If the cart holds a package, the package is updated first and
     * payments follow, with completion going through PackagePaymentListener. Otherwise, if any
     * chosen method is an alternate payment, cart payments for that method are removed. Otherwise
     * the payments are processed directly. The map gives the amount for each method.
     */
    public void updateCartPayments(final Cart cart, Map<PaymentMethod, BigDecimal> payments) {
        final int fmaSiteId = Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId());

        final CartPackage cartPackage = POSPaymentUtils.getCartPackage(cart);
        final String shoppingClientUsingApp = familyAccountGateway.getValue().getShoppingClientId();
        if (cartPackage != null) {
            PaymentApi.updateCartPackage(
                    fmaSiteId,
                    cartPackage,
                    shoppingClientUsingApp,
                    updatedPackage -> onCartPackageUpdated(cart, payments, fmaSiteId, updatedPackage),
                    error -> reportPaymentError(error));
        } else {
            // firstOrNull scans the key set, so with several alternate methods the one chosen
            // depends on the map's iteration order.
            PaymentMethod alternatePayment = kotlin.collections.CollectionsKt.firstOrNull(payments.keySet(), PaymentMethod::isAlternatePayment);
            if (alternatePayment != null) {
                PaymentHelper.INSTANCE.removeCartPayments(cart,
                        alternatePayment,
                        fmaSiteId,
                        new CheckoutPaymentListener(this));
            } else {
                POSPaymentUtils.processPayments(cart, payments, fmaSiteId, new CheckoutPaymentListener(this)
                );
            }
        }
    }

    private void onCartPackageUpdated(Cart cart, Map<PaymentMethod, BigDecimal> payments, int fmaSiteId, CartPackage cartPackage) {
        // The payments are applied to the cart passed in at the start; the updated package in the
        // response is not used.
        POSPaymentUtils.processPayments(cart, payments, fmaSiteId, new PackagePaymentListener(this));
    }

    private void reportPaymentError(VolleyError error) {
        if (cartCallback != null) {
            cartCallback.onCartError(error);
        }
    }

    private void onPackagePaymentCompleted(Boolean value) {
        if (cartCallback != null) {
            cartCallback.onCartRefreshed();
        }
    }

    private void onPaymentCompleted(Boolean value) {
        if (cartCallback != null) {
            cartCallback.onCartRefreshed();
        }
    }

    /**
     * Clears the reload guard, then reads the cart after 500 ms; handleCartState decides what
     * happens next.
     */
    private void onCartCheckoutDone(HttpResponseMessage value) {
        suppressReload = false;
        new Handler().postDelayed(() -> reloadCartDeferred(), 500);
    }

    private void reportCheckoutError(VolleyError error) {
        if (checkoutCallback != null) {
            checkoutCallback.onCheckoutError(error);
        }
    }

    private void reloadCartDeferred() {

        loadCart();
    }

    /**
     * The subscriber id serves as the int site id and also goes into the request as a string, next
     * to the payment token.
     */
    public void checkout(String token) {
        final String shoppingClientUsingApp = familyAccountGateway.getValue().getShoppingClientId();
        final Lazy<GetSelectedLocationSubscriberId> getSelectedLocationSubscriberId = KoinJavaComponent.inject(GetSelectedLocationSubscriberId.class);
        getSelectedLocationSubscriberId.getValue().execute(
                (value) -> submitCheckout(shoppingClientUsingApp, token, value),
                (e) -> reportSubscriberError(e)
        );
    }

    /**
     * The long subscriber id is narrowed to an int for the site id.
     */
    private Unit submitCheckout(final String shoppingClientUsingApp, String token, Long value) {
        PaymentApi.checkout(
                value.intValue(),
                shoppingClientUsingApp,
                new ConsumerCheckoutRequest(null, true, token, value.toString()),
                message -> onCartCheckoutDone(message),
                error -> reportCheckoutError(error)
        );
        return Unit.INSTANCE;
    }

    /**
     * Logs the failure before passing it to the checkout callback.
     */
    private Unit reportSubscriberError(Exception e) {
        AppLogger.error(e);
        if (checkoutCallback != null) {
            checkoutCallback.onCheckoutError(e);
        }
        return Unit.INSTANCE;
    }

    private void reportClientError(VolleyError error) {
        if (clientCallback != null) {
            clientCallback.onClientError(error);
        }
    }

    /**
     * The studio country index is computed only when a callback exists to receive it.
     */
    private void onClientsLoaded(List<WorldRegionCountry> domainClients) {
        if (clientCallback != null) {
            int choicesStudioIndex = LocalDataCache.indexOfStudioCountry(domainClients);
            clientCallback.onClientDataLoaded(domainClients, choicesStudioIndex);
        }
    }

    /**
     * Always sends the request to LocalDataCache; only the handlers check for a callback.
     */
    public void loadClients() {

        LocalDataCache.getInstance().getCountries(
                (value) -> onClientsLoaded(value),
                (error) -> reportClientError(error)
        );
    }

    public void setClientCallback(ClientCallback callback) {
        this.clientCallback = callback;
    }

    /**
     * Clears every listener this class owns after the base class clears its own. Requests already
     * in flight are not cancelled; their results find null callbacks and are dropped.
     */
    @Override
    public void clearCallbacks() {
        super.clearCallbacks();
        setCatalogListener(null);
        setCheckoutCallback(null);
        setClientCallback(null);
        setPaymentMethodCallback(null);
        setPaymentConfigCallback(null);
        setCartCallback(null);
    }

    private void onPaymentMethodSelected(final String paymentMethodToken, PaymentMethod paymentMethod) {
        if (paymentMethodCallback != null) {
            paymentMethodCallback.onPaymentMethodChosen(paymentMethod, paymentMethodToken);
        }
    }

    private void reportPaymentMethodError(VolleyError error) {
        if (paymentMethodCallback != null) {
            paymentMethodCallback.onPaymentMethodError(error);
        }
    }

    /**
     * Looks up the payment method behind a gift-card token; on success the token is passed back
     * along with the method.
     */
    public void redeemGiftCard(final String paymentMethodToken) {
        PaymentApi.getPaymentMethod(
                paymentMethodToken,
                Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId()),
                value -> onPaymentMethodSelected(paymentMethodToken, value),
                error -> reportPaymentMethodError(error)
        );
    }

    /**
     * Unlike loadCart, this path hands the cart straight to the UI and does no state handling.
     */
    private void notifyCartUpdated(Cart cart) {

        if (cartCallback != null) {
            cartCallback.onCartLoaded(cart);
        }
    }

    private void reportCartError(VolleyError error) {
        if (cartCallback != null) {
            cartCallback.onCartError(error);
        }
    }

    public void refreshCart() {
        PaymentApi.getCart(
                Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId()),
                cart -> notifyCartUpdated(cart),
                error -> reportCartError(error),
                familyAccountGateway.getValue().getShoppingClientId()
        );
    }

    public void setPaymentMethodCallback(PaymentMethodCallback paymentMethodCallback) {
        this.paymentMethodCallback = paymentMethodCallback;
    }

    /**
     * Success is reported as a refresh through onDiscountRemoved. Failure goes to
     * onCartUpdateError, while a failed removal goes to onCartError.
     */
    public void applyPromoCode(final String discountToken) {
        PaymentApi.applyDiscountCode(
                Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId()),
                familyAccountGateway.getValue().getShoppingClientId(),
                discountToken,
                value -> onDiscountRemoved(value),
                error -> reportDiscountError(error)
        );
    }

    /**
     * A null discount sends no request and only signals a refresh.
     */
    public void removePromoCode(CartDiscountItem discountItem) {
        if (discountItem != null) {
            final String shoppingClientUsingApp = familyAccountGateway.getValue().getShoppingClientId();
            PaymentApi.removeDiscount(
                    Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId()),
                    shoppingClientUsingApp,
                    discountItem.getId(),
                    value -> onCartUpdated(value),
                    error -> reportCartUpdateError(error)
            );
        } else if (cartCallback != null) {
            cartCallback.onCartRefreshed();
        }
    }

    private void onCartUpdated(Void value) {
        if (cartCallback != null) {
            cartCallback.onCartRefreshed();
        }
    }

    private void reportCartUpdateError(VolleyError error) {
        if (cartCallback != null) {
            cartCallback.onCartError(error);
        }
    }

    /**
     * Forgets the feed, the paging position and the items, so the next category load creates a new
     * feed and the ensure methods fetch again; callbacks and viewModel are left untouched.
     */
    public void resetState() {
        serviceCategories = null;
        catalogFeed = null;
        feedExpiration = null;
        catalogFeedId = null;
        clearCatalogItems();
    }

    /**
     * Chains four steps: payment configuration, then billing info, then billing item ids assigned
     * to the configuration, then the callback. A failure at either request reaches
     * onPaymentConfigError.
     */
    public void loadPaymentConfiguration() {
        final CartPresenter presenter = this;
        POSPaymentUtils.getPaymentConfiguration(
                Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId()),
                config -> presenter.loadBillingItems(config),
                error -> presenter.onPaymentConfigFailed(error));
    }

    private void loadBillingItems(final PaymentConfiguration configuration) {
        NetworkManager.getInstance().getSiteService().getBillingInfo(
                items -> onBillingItemsAssigned(configuration, items),
                error -> reportPaymentConfigError(error));
    }

    private void onBillingItemsAssigned(PaymentConfiguration config, BillingInfoItem[] billingInfoItems) {
        // Mutates the configuration in place before handing it to the callback.
        config.assignBillingInfoItemIds(billingInfoItems);
        if (paymentConfigCallback != null) {
            paymentConfigCallback.onPaymentConfigReady(config);
        }
    }

    private void onPaymentConfigFailed(VolleyError error) {
        if (paymentConfigCallback != null) {
            paymentConfigCallback.onPaymentConfigError(error);
        }
    }

    private void reportPaymentConfigError(VolleyError error) {
        if (paymentConfigCallback != null) {
            paymentConfigCallback.onPaymentConfigError(error);
        }
    }

    public void setPaymentConfigCallback(final PaymentConfigCallback paymentConfigCallback) {
        this.paymentConfigCallback = paymentConfigCallback;
    }

    /**
     * Used by both the post-checkout reload and the polling in handleCartState. The cart goes back
     * to handleCartState, and errors go to the checkout callback rather than the cart callback.
     */
    private void loadCart() {
        if (!suppressReload) {
            PaymentApi.getCart(
                    Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId()),
                    this::handleCartState,
                    this::reportCartLoadError,
                    familyAccountGateway.getValue().getShoppingClientId());
        }
    }

    private void reportCartLoadError(VolleyError error) {
        if (checkoutCallback != null) {
            checkoutCallback.onCheckoutError(error);
        }
    }

    /**
     * The shared error shape that CatalogListener extends; it receives both VolleyErrors and
     * exceptions from subscriber-id resolution.
     */
    public interface ErrorCallback {
        void onError(Exception error);
    }

    /**
     * Each call passes the whole accumulated item list, not only the latest page.
     */
    public interface CatalogListener extends ErrorCallback {
        void onCatalogLoaded(final ServiceCategory serviceCategory, final List<CatalogItemOrPackageContainer> catalogItems);
    }

    /**
     * onCartReady follows a ready cart state; onAuthRedirect receives the first failure's redirect
     * URL; onAuthFailed follows a failed payment authentication.
     */
    public interface CheckoutCallback {
        void onCheckoutError(Exception error);

        void onAuthFailed();

        void onCartReady();

        void onAuthRedirect(String authenticationRedirectUrl);
    }

    public interface ClientCallback {
        void onClientDataLoaded(List<WorldRegionCountry> clients, int studioCountryIndex);

        void onClientError(Exception error);
    }

    public interface PaymentMethodCallback {
        void onPaymentMethodError(Exception error);

        void onPaymentMethodChosen(PaymentMethod paymentMethod, String paymentMethodToken);
    }

    public interface PaymentConfigCallback {

        void onPaymentConfigError(Exception error);

        void onPaymentConfigReady(PaymentConfiguration paymentConfiguration);

    }

    public void setCheckoutCallback(CheckoutCallback callback) {
        checkoutCallback = callback;
    }

    /**
     * Abandons the current cart first; items are added only after the abandon succeeds, and an
     * abandon failure goes to cartCallback.onCartError with nothing added. Any mix of catalog
     * item, package id and catalog package may be passed, and each non-null one adds its own
     * request.
     */
    public void createCart(CatalogItem catalogItem, Long packageId, CatalogPackage catalogPackage, ClassSchedule classSchedule, RequestManager.RequestCallback requestCallback) {
        int fmaSiteId = Integer.parseInt(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId());
        String shoppingClientUsingApp = familyAccountGateway.getValue().getShoppingClientId();
        PaymentApi.abandonCart(
                fmaSiteId,
                new CartAbandonReason(),
                response -> addToCartRequest(requestCallback, catalogItem, classSchedule, fmaSiteId, shoppingClientUsingApp, packageId, catalogPackage, response),
                error -> reportAddError(error),
                shoppingClientUsingApp);
    }

    private void addToCartRequest(RequestManager.RequestCallback requestCallback, CatalogItem catalogItem, ClassSchedule classSchedule, int fmaSiteId, String shoppingClientUsingApp, Long packageId, CatalogPackage catalogPackage, HttpResponseMessage response) {

        // All requests added below share this manager's response and error listeners, which are
        // built from requestCallback.
        RequestManager enrollmentRequestManager = new RequestManager(requestCallback);

        if (catalogItem != null) {
            // On this path the enrollment request is added only after the schedules load, so it
            // may be added after the package requests below.
            if (viewModel != null && classSchedule != null) {
                viewModel.loadEnrollmentSchedules(classSchedule,
                        value -> addEnrollmentItem(catalogItem, enrollmentRequestManager, fmaSiteId, shoppingClientUsingApp, value),
                        error -> {
                            // Wraps the Kotlin-side error in a VolleyError so the manager's error
                            // listener can take it.
                            enrollmentRequestManager.getErrorListener().onErrorResponse(new VolleyError(error));
                            return Unit.INSTANCE;
                        });
            } else {
                enrollmentRequestManager.addRequest(PaymentApi.addCatalogItemToCart(
                        fmaSiteId,
                        shoppingClientUsingApp,
                        catalogItem,
                        enrollmentRequestManager.getResponseListener(),
                        enrollmentRequestManager.getErrorListener()
                ));
            }
        }

        if (packageId != null) {
            // The package id is narrowed to an int.
            enrollmentRequestManager.addRequest(PaymentApi.addPackageToCart(
                    fmaSiteId,
                    shoppingClientUsingApp,
                    packageId.intValue(),
                    enrollmentRequestManager.getResponseListener(),
                    enrollmentRequestManager.getErrorListener()
            ));
        }

        if (catalogPackage != null) {
            AddPackageToCartRequest request = new AddPackageToCartRequest();
            request.setCatalogPackage(catalogPackage);
            enrollmentRequestManager.addRequest(PaymentApi.addCatalogPackageToCart(
                    fmaSiteId,
                    shoppingClientUsingApp,
                    request,
                    enrollmentRequestManager.getResponseListener(),
                    enrollmentRequestManager.getErrorListener()
            ));
        }
    }

    private static Unit ignoreErrorMessage(final String errorMessage) {
        return Unit.INSTANCE;
    }

    private Unit addEnrollmentItem(CatalogItem item, RequestManager enrollmentRequestManager, int fmaSiteId, String shoppingClientUsingApp, List<EnrollmentSchedule> enrollmentSchedules) {
        // Gives the number of packages to buy: active sessions divided by sessions per package,
        // rounded up. For example, 7 active sessions with 5 per package gives ceil(1.4) = 2. The
        // item id is parsed with Integer.parseInt.
        int sessionCount = ceilDivide(EnrollmentScheduleKt.getActiveCount(enrollmentSchedules), item.getSessionCount());
        enrollmentRequestManager.addRequest(PaymentApi.addEnrollmentToCart(
                fmaSiteId,
                shoppingClientUsingApp,
                Integer.parseInt(item.getId()), sessionCount,
                enrollmentRequestManager.getResponseListener(),
                enrollmentRequestManager.getErrorListener()
        ));
        return Unit.INSTANCE;
    }

    private static int ceilDivide(int activeCount, int sessionCountFromPackage) {
        // Casting to double first keeps the fraction; plain int division would truncate 7/5 to 1
        // before ceil could round it up.
        return (int) Math.ceil((double) activeCount / sessionCountFromPackage);
    }

    /**
     * Receives cart events; onCartUpdateError is used only for a failed promo-code apply.
     */
    public interface CartCallback {
        void onCartLoaded(Cart cart);

        void onCartError(Exception error);

        void onCartUpdateError(Exception error);

        void onCartRefreshed();
    }

    /**
     * Does nothing when there is no viewModel, and errors are dropped through ignoreResult.
     */
    public void loadEnrollmentSchedule(ClassSchedule classSchedule) {
        if (viewModel != null) {
            viewModel.loadEnrollmentSchedules(classSchedule,
                    this::onEnrollmentsLoaded,
                    (s) -> ignoreResult(s));
        }
    }

    private Unit onEnrollmentsLoaded(List<EnrollmentSchedule> enrollmentSchedules) {
        if (!enrollmentSchedules.isEmpty()) {
            Enrollment enrollment = new Enrollment();
            enrollment.setId(IdParser.toInt(enrollmentSchedules.get(0).getClassInstanceId()));

            ensureCatalogForObject(enrollment, enrollmentSchedules.size());
        }
        return Unit.INSTANCE;
    }

    /**
     * Reports a failed cart abandon in createCart as a cart error.
     */
    private void reportAddError(VolleyError error) {
        if (cartCallback != null) {
            cartCallback.onCartError(error);
        }
    }
}
