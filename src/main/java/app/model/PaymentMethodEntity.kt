package app.model

/** A way to pay the user keeps at a studio, known by its [uniqueId]. */
sealed class PaymentMethodEntity {
    abstract val uniqueId: String

    /** A card: its brand ([cardType]), its last four digits and its expiry. */
    data class Card(
        override val uniqueId: String,
        val cardType: String,
        val lastFour: String,
        val expirationMonth: String,
        val expirationYear: String,
    ) : PaymentMethodEntity()
}
