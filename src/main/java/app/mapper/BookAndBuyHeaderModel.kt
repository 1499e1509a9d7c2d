package app.mapper

/** The header of the pricing options and checkout of a booking: where, what, who and when. */
data class BookAndBuyHeaderModel(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val caption: String?,
)
