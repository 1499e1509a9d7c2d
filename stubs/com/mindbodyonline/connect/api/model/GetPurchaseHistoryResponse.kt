/*
 * Stand-in for the maker's com.mindbodyonline.connect.api.model.GetPurchaseHistoryResponse (a body of the Connect user API,
 * app/connect/ConnectUserService.kt), which cannot be had: a sale's id, its time (ISO local) and its price.
 */
package com.mindbodyonline.connect.api.model

class GetPurchaseHistoryResponse(val id: String, val sale: Sale, val price: String) {
    class Sale(val saleDateTime: String)
}
