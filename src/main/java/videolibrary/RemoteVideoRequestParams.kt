/*
 * Carries the five query values for a remote video request, with equality and hashing over all of
 * them so identical requests compare and hash alike.
 */
package videolibrary

internal class RemoteVideoRequestParams(
    val studioId: Long,
    val pageSize: Int,
    val offset: Int,
    val categoryId: String?,
    val difficultyId: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so an is-check is enough for symmetric equality.
        if (other !is RemoteVideoRequestParams) return false

        if (studioId != other.studioId) return false
        if (pageSize != other.pageSize) return false
        if (offset != other.offset) return false
        if (categoryId != other.categoryId) return false
        if (difficultyId != other.difficultyId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with the usual 31 multiplier, and null ids contribute 0.
        var result = studioId.hashCode()
        result = 31 * result + pageSize
        result = 31 * result + offset
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (difficultyId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RemoteVideoRequestParams(studioId=$studioId, pageSize=$pageSize, offset=$offset, categoryId=$categoryId, difficultyId=$difficultyId)"
    }


}
