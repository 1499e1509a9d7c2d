package com.weldaza.fma.feature.profile.domain.interactor

/**
 * Clears what the app keeps about the studio it leaves. The studio picker is handed one but calls nothing on it;
 * its work comes with its callers (sign-out and the profile).
 */
class ClearLocationData
