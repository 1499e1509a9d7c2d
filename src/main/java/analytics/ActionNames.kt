/*
 * Collects the breadcrumb action values as shared constants, each wrapping a fixed lowercase,
 * hyphen-joined string. The import renames BreadcrumbAction to BreadcrumbCategory, so every
 * property here is a BreadcrumbAction despite the alias.
 */
package analytics

import app.breadcrumbs2.BreadcrumbAction as BreadcrumbCategory

object ActionNames {

  val tap = BreadcrumbCategory("tap")
  val longPress = BreadcrumbCategory("long-press")
  val book = BreadcrumbCategory("book")
  val request = BreadcrumbCategory("request")
  val cancel = BreadcrumbCategory("cancel")
  val lateCancel = BreadcrumbCategory("late-cancel")
  val select = BreadcrumbCategory("select")
  val favorite = BreadcrumbCategory("favorite")
  val unfavorite = BreadcrumbCategory("unfavorite")
  val selectSearchResult = BreadcrumbCategory("select-search-result")
  val useMyLocation = BreadcrumbCategory("use-my-location")
  /**
   * Same text as CategoryNames.retail, but wrapped in a different type, so the two values are not
   * interchangeable.
   */
  val cartCheckout = BreadcrumbCategory("cart-checkout")

  // Auth tokens
  val requestAccessToken = BreadcrumbCategory("request-access-token")
  val removeAccessToken = BreadcrumbCategory("remove-access-token")
  val useAccessToken = BreadcrumbCategory("use-access-token")
  val useRefreshToken = BreadcrumbCategory("use-refresh-token")
}
