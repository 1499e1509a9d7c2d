package request

/** Which client record of the signed-in user to get: the one at [siteId]. */
data class ClientRequest(
    val siteId: String,
    val crossRegionalClientAssociationIDs: Boolean,
    val crossRegionalInfo: Boolean,
)
