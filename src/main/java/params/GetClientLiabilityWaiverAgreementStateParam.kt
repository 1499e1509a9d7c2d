package params

/**
 * Params for getting a client's liability waiver agreement state.
 *
 * @property clientId Subscriber client Id whose agreement state needs to be retrieved.
 */
data class GetClientLiabilityWaiverAgreementStateParam(
    var clientId: String,
)
