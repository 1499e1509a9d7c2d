package request

/** Which client record to get: the signed-in user's at [siteId]. */
data class ClientRequest(
    val siteId: String,
    val crossRegionalClientAssociationIDs: Boolean,
    val crossRegionalInfo: Boolean,
)
