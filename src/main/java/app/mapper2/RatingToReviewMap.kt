package app.mapper2

import app.auth.model.UserId
import app.model.Address
import app.model.ConnectUserProfile
import app.model.LocationInfo
import app.model.RatingEntity
import app.model.ResponseState
import app.model.StaffInfo
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.mindbodyonline.domain.Rating
import java.time.LocalDate
import java.time.ZoneId

fun Rating.toReviewEntity(): RatingEntity {
    return RatingEntity(
        ratingId = getId(),
        rating = getRating(),
        type = ReviewTypeEntity.fromId(getReviewTypeId()),
        text = getReviewText().orEmpty(),
        response = getReviewResponse()?.let { ResponseState.Present(it.toResponseInfo()) }
            ?: ResponseState.Absent,
        createdDate = getCreatedDate(),
        upVoteCount = getUpVotes(),
        downVoteCount = getDownVotes(),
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
            userId = UserId.of(getUserId()),
            connectID = "",
            firstName = getUserFirstName().orEmpty(),
            lastName = getUserLastName().orEmpty(),
            title = "",
            icUserName = "",
            email = "",
            birthday = "",
            address = "",
            phoneNumber = "",
            iCFlag = false,
            clientNickName = "",
            profileImageURL = getUserImageUrl().orEmpty(),
            identityUserId = IdentityUserId.empty(),
            memberships = emptyList(),
            reviewPublicationDate = LocalDate.MAX,
        ),
        visitId = getVisitId(),
        visitName = getVisitName().orEmpty(),
    )
}
