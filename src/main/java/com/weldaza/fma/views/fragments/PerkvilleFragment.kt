/*
 * Base fragment that gives subclasses injected site, credential and profile services and finds an
 * email for the current user. getEmail suspends while it asks the subscriber-profile interactor
 * first, and uses that profile's contact email when its state is Available. In any other state it
 * falls back to the connected user profile's username, and throws DataNotFoundException when that
 * profile or username is null.
 */
package com.weldaza.fma.views.fragments

import app.client.profile.ProfileState
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.mindbodyonline.data.services.SiteService
import credentials.CredentialsManager
import org.koin.java.KoinJavaComponent.inject

abstract class PerkvilleFragment : BaseFragment() {
    /**
     * Each dependency is looked up lazily from Koin on first access, so nothing is resolved until
     * a subclass or getEmail uses it.
     */
    protected val siteService: SiteService by inject<SiteService>(SiteService::class.java)
    private val subscriberProfileInteractor: GetSelectedSubscriberClientProfile by inject<GetSelectedSubscriberClientProfile>(GetSelectedSubscriberClientProfile::class.java)
    private val connectProfileInteractor: GetSelectedConnectUserProfile by inject<GetSelectedConnectUserProfile>(GetSelectedConnectUserProfile::class.java)
    protected val sessionStore: CredentialsManager by inject<CredentialsManager>(CredentialsManager::class.java)

    protected suspend fun getEmail(): String {
        return when (val profileState = subscriberProfileInteractor()) {
            is ProfileState.Available -> {
                profileState.profile.contactInfo.email
            }
            else -> {
                // Fall back to the connected user's username
                connectProfileInteractor.loadSelectedUserProfile()?.username ?: throw DataNotFoundException("No primary identity user was available")
            }
        }
    }
}
