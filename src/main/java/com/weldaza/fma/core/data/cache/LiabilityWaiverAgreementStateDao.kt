package com.weldaza.fma.core.data.cache

/**
 * The cached liability waiver agreement states of the user's clients (Room's generated DAO cannot be made here, so this is a
 * plain class). The app calls none of it so far.
 */
class LiabilityWaiverAgreementStateDao
