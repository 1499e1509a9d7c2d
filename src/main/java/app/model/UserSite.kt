package app.model

/** A site where the user (the Connect user [userId]) is a client. */
data class UserSite(val siteId: SiteId, val userId: String)
