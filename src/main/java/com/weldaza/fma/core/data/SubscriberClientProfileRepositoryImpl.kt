package com.weldaza.fma.core.data

import app.api2.ClassSessionRepository
import app.connect.ConnectUserService
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.ProfileLocalDataSource
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import com.weldaza.fma.core.data.cache.toCacheResult
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverSignature
import com.mindbodyonline.connect.api.model.UserProfile
import kotlinx.coroutines.suspendCancellableCoroutine
import mapper.CachedSubscriberClientProfileMapper
import app.mapping2.toUserProfile
import app.model.SiteId
import app.model.SubscriberClientProfile
import app.mapping2.ApiErrorFactory
import network.ResponseBodyExtractor
import app.mapping2.toClientProfile
import okhttp3.ResponseBody
import app.repository.ClientSource
import app.repository.SubscriberClientProfileRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SubscriberClientProfileRepositoryImpl(
    private val connectUserService: ConnectUserService,
    private val cache: ProfileLocalDataSource,
    private val mbLocationService: ClassSessionRepository
) : SubscriberClientProfileRepository {

    override suspend fun signLiabilityWaiver(
        subscriberClientId: SubscriberClientId,
        pendingLiabilityWaiverSignature: LiabilityWaiverSignature
    ) {
        suspendCancellableCoroutine<Unit> { continuation ->
            mbLocationService.signWaiver(
                pendingLiabilityWaiverSignature.waiverId,
                pendingLiabilityWaiverSignature.signature.data,
                subscriberClientId.value,
                { continuation.resume(Unit) },
                { error -> continuation.resumeWithException(error) }
            )
        }
    }

    override suspend fun getSubscriberClientProfile(
        identityUserId: IdentityUserId,
        siteId: SiteId,
        source: ClientSource?,
    ): SubscriberClientProfile? {
        return when (source) {
            ClientSource.Cache -> {
                getSubscriberClientProfileCache(identityUserId, siteId).let { result ->
                    if (result is CacheResult.Success) {
                        CachedSubscriberClientProfileMapper
                            .toSubscriberClientProfile(result.value)
                    } else {
                        null
                    }
                }
            }

            ClientSource.Remote -> {
                getSubscriberClientProfileNetwork(identityUserId, siteId, false)
            }

            is ClientSource.NetworkWithSkipCache -> {
                getSubscriberClientProfileNetwork(identityUserId, siteId, source.skipCache)
            }

            null -> {
                getSubscriberClientProfileCache(identityUserId, siteId)
                    .let { result ->
                        when (result) {
                            is CacheResult.Success ->
                                CachedSubscriberClientProfileMapper.toSubscriberClientProfile(result.value)
                            CacheResult.Loading ->
                                getSubscriberClientProfileNetwork(identityUserId, siteId, false)
                            CacheResult.Error ->
                                getSubscriberClientProfileNetwork(identityUserId, siteId, false)
                        }
                    }
            }
        }
    }

    override suspend fun updateSubscriberClientProfile(subscriberClientProfile: SubscriberClientProfile) {
        val subscriber =
            subscriberClientProfile.toUserProfile()
        val response = connectUserService.updateSubscriber(
            subscriber,
            subscriberClientProfile.siteId.value,
            subscriberClientProfile.siteId.value,
            subscriberClientProfile.identityUserId.value
        )

        if (!response.isSuccessful) {
            val errorBody: ResponseBody? = response.errorBody()
            val statusCode = response.code()
            val error = ApiErrorFactory.create(errorBody, statusCode)
            throw error
        }

        cache.save(subscriberClientProfile)
    }

    private suspend fun getSubscriberClientProfileCache(
        identityUserId: IdentityUserId,
        siteId: SiteId
    ): CacheResult<CachedSubscriberClientProfile> {
        return cache
            .getProfile(identityUserId.value, siteId.value)
            .toCacheResult()
    }

    private suspend fun getSubscriberClientProfileNetwork(
        identityUserId: IdentityUserId,
        siteId: SiteId,
        skipCache: Boolean
    ): SubscriberClientProfile? {
        val clientApiProfileResponse = connectUserService.getSubscriber(
            siteId.value,
            siteId.value,
            identityUserId.value
        )
        val clientApiProfile = ResponseBodyExtractor.extract<UserProfile>(clientApiProfileResponse)
            ?: return null

        val clientProfile = clientApiProfile.toClientProfile(
            identityUserId,
            siteId
        ) ?: return null

        if (!skipCache) {
            cache.save(clientProfile)
        }

        return clientProfile
    }
}
