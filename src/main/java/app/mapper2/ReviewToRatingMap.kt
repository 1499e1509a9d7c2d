/*
 * Converts a stored rating entity into the domain Rating by copying its user, staff, visit,
 * location and text fields.
 */
package app.mapper2

import app.model.RatingEntity
import com.mindbodyonline.domain.Rating
import com.mindbodyonline.domain.ReviewResponse
import dates.DateFormats

fun RatingEntity.toRating(): Rating {
    // Arguments are positional and must follow Rating's constructor order; createdDate is
    // formatted to a string, and some slots get fixed literals and an empty ReviewResponse instead
    // of entity data.
    return Rating(
        id,
        connectUserInfo.firstName,
        connectUserInfo.lastName,
        connectUserInfo.profileImageUrl,
        connectUserInfo.id.value,
        rating,
        DateFormats.ISO_DATETIME_FORMAT.format(createdDate),
        staffInfo.id,
        staffInfo.firstName,
        visitId,
        visitName,
        0L,
        0,
        locationInfo.siteId,
        locationInfo.locationId,
        locationInfo.masterLocationId,
        text,
        upVotes,
        downVotes,
        false,
        reviewType.id,
        0,
        ReviewResponse(),
    )
}
