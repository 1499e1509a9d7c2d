/*
 * Wraps one forceRefresh flag that defaults to false when omitted.
 */
package params2

public data class GetProfilePaymentMethodItemsRequestParam(
    val forceRefresh: Boolean = false,
)
