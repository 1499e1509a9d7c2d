/*
 * Parameter for fetching app store links; forceUpdate defaults to false.
 */
package app.params

data class GetAppStoreLinksParam(val forceUpdate: Boolean = false)
