/*
 * Implements ClassRepository on top of ClassApi, sending booking, waitlist, cancel and class-list
 * requests over the network. Booking and cancelling choose the booking or waitlist endpoint by a
 * flag, and HTTP failures are rethrown as the error that mapHttpError builds with Gson. Fetching
 * instead turns every outcome into a ClassListState, so callers check the state rather than catch
 * exceptions.
 */
package com.weldaza.fma.feature.book.data

import classes.api.ClassApi
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.google.gson.Gson
import app.network.errors.mapHttpError
import app.schedule.mapping.toClassModel
import app.model.ClassEntity
import repository.ClassRepository
import classes.request.BookClassRequest
import retrofit2.HttpException
import app.schedule.ClassListState

class ClassRepositoryImpl constructor(
    private val classService: ClassApi,
    private val gson: Gson
) : ClassRepository {

    companion object {}

    override suspend fun cancelClass(
        siteId: String,
        userId: String,
        visitId: String,
        isWaitlist: Boolean
    ) {
        try {
            // Waitlist entries are removed through their own endpoint; the same three ids are sent
            // either way.
            if (isWaitlist) {
                classService.removeFromWaitlist(siteId, userId, visitId)
            } else {
                classService.deleteVisit(siteId, userId, visitId)
            }
        } catch (exception: HttpException) {
            // Only HttpException is mapped; any other exception passes through unchanged.
            throw mapHttpError(exception, gson)
        }
    }

    override suspend fun fetchClasses(
        siteId: String,
        locationId: Long?,
        userId: String?,
        programIds: List<Int>,
        startDate: String,
        endDate: String,
        includeRelatedPrograms: Boolean
    ) = try {
        val response = classService.getClasses(
            siteId,
            locationId?.toString(),
            userId,
            500,
            programIds,
            startDate,
            endDate,
            includeRelatedPrograms
        )
        if (response.isSuccessful) {
            // A successful response with no body gives ClassListLoaded with an empty list, not an
            // error.
            val apiClasses = response.body() ?: emptyList()

            val classes = mutableListOf<ClassEntity>()
            apiClasses.forEach {
                classes.add(it.toClassModel())
            }

            ClassListState.ClassListLoaded(classes)
        } else {
            // A non-2xx response is reported through its HTTP status message instead of throwing.
            ClassListState.ErrorState(response.message())
        }
    } catch (noNetEx: NoNetworkException) {
        ClassListState.ErrorState(noNetEx.message)
    } catch (ex: Exception) {
        // Any other failure also becomes an ErrorState, whose message may be null.
        ClassListState.ErrorState(ex.message)
    }

    override suspend fun bookClass(
        siteId: String,
        userId: String,
        classId: Long,
        isWaitlist: Boolean
    ) {
        // One request holding only the class id is used for both the booking and the waitlist
        // endpoint.
        val request = BookClassRequest(classId)
        try {
            if (isWaitlist) {
                classService.addToWaitlist(siteId, userId, request)
            } else {
                classService.bookClass(siteId, userId, request)
            }
        } catch (exception: HttpException) {
            throw mapHttpError(exception, gson)
        }
    }
}
