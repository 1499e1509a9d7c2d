package domain

/** The app's pages in the app stores. */
data class AppStoreLinks(val appleStore: String?, val androidStore: String?)
