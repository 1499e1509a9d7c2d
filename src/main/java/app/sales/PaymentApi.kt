package app.sales

import com.mindbodyonline.android.api.sales.params.SalesEndpoint

/**
 * The sales (cart and payment) API; its calls go to the [SalesEndpoint] set with [setEndpoint].
 */
object PaymentApi {
    private var endpoint: SalesEndpoint = SalesEndpoint.PRODUCTION

    @JvmStatic
    fun setEndpoint(endpoint: SalesEndpoint) {
        this.endpoint = endpoint
    }
}
