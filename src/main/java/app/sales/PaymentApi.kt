/*
 * Builds the sales calls as Volley requests. Each URL starts from the current endpoint's base URL
 * and adds sites/{siteId}/; cart calls add carts/ and the URL-encoded client. Every call goes
 * through request, which has the NetworkManager create an ApiRequest with no extra headers. Most
 * calls then pass it to send, which dispatches it with the user's auth. The four add-to-cart calls
 * return the request unsent, so the caller must send it. Results arrive through the listeners
 * given.
 */
package app.sales

import app.api2.NetworkManager
import app.network.ApiRequest
import app.network.ApiRequest2
import com.android.volley.Request
import com.android.volley.Response
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage
import com.mindbodyonline.android.api.sales.model.enums.CServiceCategoryType
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest
import com.mindbodyonline.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.mindbodyonline.android.api.sales.model.pos.ODataFilters
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.AppointmentSearchDefinition
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogFeedReference
import com.mindbodyonline.android.api.sales.params.SalesEndpoint
import com.weldaza.fma.Application
import java.net.URLEncoder

/**
 * The sales (cart and payment) API; its calls go to the [SalesEndpoint] set with [setEndpoint], as the signed-in
 * user. A call that returns its request for a [com.weldaza.fma.util.RequestManager] is sent by that manager; the
 * others are sent at once.
 */
object PaymentApi {
    /**
     * This is read each time a URL is built, so setEndpoint affects only requests built after it.
     */
    private var endpoint: SalesEndpoint = SalesEndpoint.PRODUCTION

    @JvmStatic
    fun setEndpoint(endpoint: SalesEndpoint) {
        this.endpoint = endpoint
    }

    /**
     * For example, siteId 42 gives baseUrl + "sites/42/". A null siteId is written as "null" by
     * the string template.
     */
    private fun site(siteId: Number?) = endpoint.baseUrl + "sites/$siteId/"

    /**
     * A null client is encoded as an empty string, giving a path ending in carts/. URLEncoder
     * turns client "a b" into carts/a+b.
     */
    private fun cart(siteId: Number?, client: String?) = site(siteId) + "carts/" + URLEncoder.encode(client.orEmpty(), "UTF-8")

    /**
     * Always passes an empty header map, and hands type, body and both listeners to createRequest
     * as given.
     */
    private fun <T> request(method: Int, url: String, type: Class<T>?, body: Any?, ok: Response.Listener<T>?, error: Response.ErrorListener?): ApiRequest<T> =
        NetworkManager.getInstance().createRequest(method, url, type, emptyMap(), body, ok, error)

    /**
     * Sends with the application context rather than a caller's context, and returns the same
     * request so callers keep a handle to it.
     */
    private fun <T> send(request: ApiRequest<T>): ApiRequest<T> = request.also {
        NetworkManager.getInstance().sendWithAuth(it, Application.getAppContext())
    }

    @JvmStatic
    fun createCatalogFeed(siteId: Int, client: String?, filters: ODataFilters, orderBy: String?, skip: Int, take: Int,
                          ok: Response.Listener<CatalogFeedResponse>, error: Response.ErrorListener) =
        send(request(Request.Method.POST, site(siteId) + "catalogfeeds?client=${client.orEmpty()}&skip=$skip&take=$take",
            CatalogFeedResponse::class.java, mapOf("filter" to filters.toString(), "orderBy" to orderBy), ok, error))

    /**
     * Reads one page of an existing feed by feedId, paged like createCatalogFeed. For example,
     * skip 20 and take 10 asks for the third page of ten.
     */
    @JvmStatic
    fun getCatalogFeedPage(siteId: Int, client: String?, feedId: String?, skip: Int, take: Int,
                           ok: Response.Listener<CatalogFeedResponse>, error: Response.ErrorListener): ApiRequest2<CatalogFeedResponse> =
        send(request(Request.Method.GET, site(siteId) + "catalogfeeds/$feedId?client=${client.orEmpty()}&skip=$skip&take=$take",
            CatalogFeedResponse::class.java, null, ok, error))

    /**
     * positionInGroup may be null and goes into the body as is. type is sent by its enum name.
     */
    @JvmStatic
    fun createClassCatalogFeed(siteId: Int, client: String?, classId: Int, positionInGroup: Int?, type: CServiceCategoryType,
                               ok: Response.Listener<CatalogFeedReference>, error: Response.ErrorListener) =
        send(request(Request.Method.POST, site(siteId) + "catalogfeeds/class?client=${client.orEmpty()}", CatalogFeedReference::class.java,
            mapOf("classId" to classId, "positionInGroup" to positionInGroup, "type" to type.name), ok, error))

    @JvmStatic
    fun createAppointmentCatalogFeed(siteId: Int, client: String?, search: AppointmentSearchDefinition,
                                     ok: Response.Listener<CatalogFeedReference>, error: Response.ErrorListener) =
        send(request(Request.Method.POST, site(siteId) + "catalogfeeds/appointment?client=${client.orEmpty()}",
            CatalogFeedReference::class.java, search, ok, error))

    /**
     * Here client comes last and both listeners may be null.
     */
    @JvmStatic
    fun abandonCart(siteId: Int, reason: CartAbandonReason, ok: Response.Listener<HttpResponseMessage>?,
                    error: Response.ErrorListener?, client: String?) =
        send(request(Request.Method.POST, cart(siteId, client) + "/abandon", HttpResponseMessage::class.java, reason, ok, error))

    @JvmStatic
    fun getCart(siteId: Int, ok: Response.Listener<Cart>, error: Response.ErrorListener, client: String?) =
        send(request(Request.Method.GET, cart(siteId, client), Cart::class.java, null, ok, error))

    /**
     * This is not sent here, so the caller must send the returned request, for instance with its
     * send method. The quantity is fixed at 1.
     */
    @JvmStatic
    fun <T> addCatalogItemToCart(siteId: Int, client: String?, item: CatalogItem, ok: Response.Listener<T>, error: Response.ErrorListener): ApiRequest2<CartItem> =
        request(Request.Method.POST, cart(siteId, client) + "/items", CartItem::class.java, mapOf("itemId" to item.id, "quantity" to 1), itemListener(ok), error)

    /**
     * Unlike addCatalogItemToCart, itemId is sent as a string and the caller chooses the quantity.
     */
    @JvmStatic
    fun <T> addEnrollmentToCart(siteId: Int, client: String?, itemId: Int, quantity: Int, ok: Response.Listener<T>, error: Response.ErrorListener): ApiRequest2<CartItem> =
        request(Request.Method.POST, cart(siteId, client) + "/items", CartItem::class.java, mapOf("itemId" to itemId.toString(), "quantity" to quantity), itemListener(ok), error)

    @JvmStatic
    fun <T> addPackageToCart(siteId: Int, client: String?, packageId: Int, ok: Response.Listener<T>, error: Response.ErrorListener): ApiRequest2<CartPackage> =
        request(Request.Method.POST, cart(siteId, client) + "/packages", CartPackage::class.java, mapOf("packageId" to packageId), itemListener(ok), error)

    /**
     * Same path as addPackageToCart, but the body is the caller's whole AddPackageToCartRequest.
     */
    @JvmStatic
    fun <T> addCatalogPackageToCart(siteId: Int, client: String?, body: AddPackageToCartRequest, ok: Response.Listener<T>, error: Response.ErrorListener): ApiRequest2<CartPackage> =
        request(Request.Method.POST, cart(siteId, client) + "/packages", CartPackage::class.java, body, itemListener(ok), error)

    /**
     * Lets the add calls take a listener of any T: each parsed CartItem or CartPackage is cast to
     * T as it arrives, with no check when the request is built.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <R, T> itemListener(ok: Response.Listener<T>) = Response.Listener<R> { ok.onResponse(it as T) }

    /**
     * This is a PUT to the same /packages path that the add calls POST to, with the changed
     * package as the body.
     */
    @JvmStatic
    fun updateCartPackage(siteId: Int, cartPackage: CartPackage, client: String?, ok: Response.Listener<CartPackage>, error: Response.ErrorListener) =
        send(request(Request.Method.PUT, cart(siteId, client) + "/packages", CartPackage::class.java, cartPackage, ok, error))

    @JvmStatic
    fun applyDiscountCode(siteId: Int, client: String?, code: String, ok: Response.Listener<CartDiscountItem>, error: Response.ErrorListener) =
        send(request(Request.Method.POST, cart(siteId, client) + "/discounts", CartDiscountItem::class.java, mapOf("code" to code), ok, error))

    /**
     * discountId goes into the path as given, and the response is typed Void.
     */
    @JvmStatic
    fun removeDiscount(siteId: Int, client: String?, discountId: String, ok: Response.Listener<Void>, error: Response.ErrorListener) =
        send(request(Request.Method.DELETE, cart(siteId, client) + "/discounts/$discountId", Void::class.java, null, ok, error))

    @JvmStatic
    fun addCartPayment(siteId: Int, client: String?, method: PaymentMethod, ok: Response.Listener<CartPaymentItem>, error: Response.ErrorListener) =
        send(request(Request.Method.POST, cart(siteId, client) + "/payments", CartPaymentItem::class.java, method, ok, error))

    @JvmStatic
    fun removeCartPayment(siteId: Int, client: String?, paymentId: String, ok: Response.Listener<HttpResponseMessage>, error: Response.ErrorListener) =
        send(request(Request.Method.DELETE, cart(siteId, client) + "/payments/$paymentId", HttpResponseMessage::class.java, null, ok, error))

    @JvmStatic
    fun checkout(siteId: Int, client: String?, body: ConsumerCheckoutRequest, ok: Response.Listener<HttpResponseMessage>, error: Response.ErrorListener) =
        send(request(Request.Method.POST, cart(siteId, client) + "/checkout", HttpResponseMessage::class.java, body, ok, error))

    @JvmStatic
    fun getPaymentConfiguration(siteId: Int, ok: Response.Listener<PaymentConfiguration>, error: Response.ErrorListener) =
        send(request(Request.Method.GET, site(siteId) + "paymentconfiguration", PaymentConfiguration::class.java, null, ok, error))

    /** The gift card numbered [token], as a way to pay. */
    @JvmStatic
    fun getPaymentMethod(token: String, siteId: Int, ok: Response.Listener<PaymentMethod>, error: Response.ErrorListener) =
        send(request(Request.Method.GET, site(siteId) + "giftcards/" + URLEncoder.encode(token, "UTF-8"), PaymentMethod::class.java, null, ok, error))

    /**
     * Takes Kotlin lambdas and wraps them as Volley listeners. The Long siteId fits site's Number
     * parameter.
     */
    fun addCreditCard(siteId: Long, card: ConnectCreditCardPaymentAddRequest, ok: (PaymentMethod) -> Unit, error: (Throwable) -> Unit) =
        send(request(Request.Method.POST, site(siteId) + "paymentmethods", PaymentMethod::class.java, card, { ok(it) }, { error(it) }))

    /**
     * A null userId gives userId= in the query. The response is parsed as an array of payment
     * methods.
     */
    fun fetchPaymentMethods(siteId: Long, userId: String?, ok: (Array<PaymentMethod>) -> Unit, error: (Throwable) -> Unit) =
        send(request(Request.Method.GET, site(siteId) + "paymentmethods?userId=${userId.orEmpty()}", Array<PaymentMethod>::class.java, null, { ok(it) }, { error(it) }))
}
