/*
 * Books a class enrollment through the user service and turns the HTTP outcome into a booking
 * result. It also serves enrollment schedules from the cache, from the network, or from the cache
 * with a network fallback, depending on the client source. The cache is keyed by siteId and
 * classScheduleId. Network reads store their result there unless the caller asks to skip the
 * cache.
 */
package com.weldaza.fma.core.data

import app.connect.ConnectEnrollmentService
import app.connect.ConnectUserService
import app.mapper2.toEnrollmentSchedules
import app.model.BookEnrollmentResult
import app.repository.ClientSource
import app.repository.EnrollmentRepository
import com.weldaza.fma.core.data.cache.CacheStore
import com.weldaza.fma.core.data.remote.model.ConnectError
import com.google.gson.Gson
import com.mindbodyonline.connect.api.model.BookEnrollmentBody
import com.mindbodyonline.domain.EnrollmentSchedule
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class EnrollmentRepositoryImpl(
    private val connectEnrollmentService: ConnectEnrollmentService,
    private val connectUserService: ConnectUserService,
    private val enrollmentScheduleCache: CacheStore,
) : EnrollmentRepository {

    override suspend fun bookEnrollment(
        classScheduleId: String,
        userId: String,
        siteId: String
    ): BookEnrollmentResult {
        // Only the class schedule id is sent, and the other three body fields stay null.
        val body = BookEnrollmentBody(
            classScheduleId,
            null,
            null,
            null
        )
        val response = connectUserService.bookEnrollment(
            body = body,
            siteId = siteId,
            userId = userId
        )
        return if (!response.isSuccessful) {
            // With no error body this falls back to an empty string, and Gson returns null for
            // that, so connectError can be null. A body that is not valid JSON makes fromJson
            // throw, and nothing here catches it.
            val responseString = response.errorBody()?.string() ?: ""
            val connectError =
                Gson().fromJson(responseString, ConnectError::class.java)
            val errorMessage = connectError?.message ?: ""
            // The match ignores case and looks for a substring, so a message like "Class Requires
            // Payment first" gives EnrollmentPaymentRequired.
            if (errorMessage.lowercase().contains("requires payment")) {
                BookEnrollmentResult.EnrollmentPaymentRequired
            } else {
                // The message may be empty when the error body was missing or had no message.
                BookEnrollmentResult.EnrollmentError(errorMessage)
            }
        } else {
            BookEnrollmentResult.EnrollmentSuccess
        }
    }

    override suspend fun getEnrollmentSchedule(
        classScheduleId: String,
        siteId: String,
        source: ClientSource?
    ): List<EnrollmentSchedule> = when (source) {
        is ClientSource.Cache -> {
            // A cache miss gives an empty list, and the network is never tried on this path.
            getCachedEnrollmentSchedule(classScheduleId, siteId) ?: emptyList()
        }

        is ClientSource.Remote -> {
            // A remote read always writes its result into the cache.
            getEnrollmentScheduleFromNetwork(classScheduleId, siteId, false)
        }

        is ClientSource.NetworkWithSkipCache -> {
            getEnrollmentScheduleFromNetwork(classScheduleId, siteId, source.skipCache)
        }

        // The network is tried only when the cache returns null. A cached empty list is returned
        // as is.
        null, is ClientSource.Schedule -> {
            getCachedEnrollmentSchedule(classScheduleId, siteId)
                ?: getEnrollmentScheduleFromNetwork(classScheduleId, siteId, false)
        }
    }

    private suspend fun getEnrollmentScheduleFromNetwork(
        classScheduleId: String, siteId: String, skipCache: Boolean
    ): List<EnrollmentSchedule> {
        // A missing body or schedule list is returned as empty without touching the cache
        val response =
            connectEnrollmentService.getEnrollmentSchedule(siteId, classScheduleId).body()?.a()
                ?.toEnrollmentSchedules() ?: return emptyList()
        // With skipCache true, the fetched list is returned but any older cached entry stays
        // untouched.
        if (!skipCache) {
            enrollmentScheduleCache.putSchedules(
                siteId,
                classScheduleId,
                response
            )
        }
        return response
    }

    private fun getCachedEnrollmentSchedule(
        classScheduleId: String,
        siteId: String
    ): List<EnrollmentSchedule>? = enrollmentScheduleCache.getSchedules(siteId, classScheduleId)

    companion object
}
