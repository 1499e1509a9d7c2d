/*
 * Copies a review's reviewer flag and vote into the core domain's review-relation entity.
 */
package app.mapper2

import com.mindbodyonline.domain.UserRelationToReview
import com.weldaza.fma.core.domain.UserRelationToReviewEntity

object UserRelationMapper {
    fun toEntity(relation: UserRelationToReview) = UserRelationToReviewEntity(relation.isReviewer, relation.vote)
}
