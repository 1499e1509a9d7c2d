/*
 * Converts a rating from the domain model into the app's review entity, and a studio response into
 * ResponseInfo. Fields the rating lacks get fixed values: empty strings, an empty address, an
 * empty identity id and LocalDate.MAX as the birth date.
 */
package app.mapper2

import app.auth.model.UserId
import app.model.Address
import app.model.ConnectUserProfile
import app.model.LocationInfo
import app.model.RatingEntity
import app.model.ResponseInfo
import app.model.ResponseState
import app.model.StaffInfo
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.mindbodyonline.domain.Rating
import com.mindbodyonline.domain.ReviewResponse
import java.time.LocalDate
import java.time.ZoneId

/**
 * Nullable text getters become empty strings through orEmpty. The master location id is widened to
 * Long, and the time zone is the device's system default rather than one read from the rating.
 */
fun Rating.toReviewEntity(): RatingEntity {
    // A null review response maps to ResponseState.Absent; a present one is converted through
    // toResponseInfo.
    return RatingEntity(
        id = getId(),
        rating = getRating(),
        reviewType = ReviewTypeEntity.fromId(getReviewTypeId()),
        text = getReviewText().orEmpty(),
        responseState = getReviewResponse()?.let { ResponseState.Present(it.toResponseInfo()) }
            ?: ResponseState.Absent,
        createdDate = getCreatedDate(),
        upVotes = getUpVotes(),
        downVotes = getDownVotes(),
        locationInfo = LocationInfo(
            siteId = getSiteId(),
            locationId = getLocationId(),
            masterLocationId = getMasterLocationId().toLong(),
            name = "",
            address = Address("", "", "", "", ""),
            phoneNumber = "",
            externalId = "",
            timeZoneId = ZoneId.systemDefault(),
        ),
        staffInfo = StaffInfo(
            id = getStaffId(),
            firstName = getStaffName().orEmpty(),
            lastName = getStaffName().orEmpty(),
            imageUrl = "",
        ),
        connectUserInfo = ConnectUserProfile(
            id = UserId.fromLong(getUserId()),
            username = "",
            firstName = getUserFirstName().orEmpty(),
            lastName = getUserLastName().orEmpty(),
            address = "",
            city = "",
            state = "",
            zip = "",
            gender = "",
            country = "",
            marketingOptIn = false,
            mobilePhone = "",
            profileImageUrl = getUserImageUrl().orEmpty(),
            identityUserId = IdentityUserId(""),
            corporationNames = emptyList(),
            birthDate = LocalDate.MAX,
        ),
        visitId = getVisitId(),
        visitName = getVisitName().orEmpty(),
    )
}

/** The studio's answer as the app keeps it. */
fun ReviewResponse.toResponseInfo() = ResponseInfo(text.orEmpty(), createdDate.orEmpty())
