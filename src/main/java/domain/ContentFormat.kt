package domain

/** Where a class is given: at the studio, on the maker's livestream, or on an outside stream. */
sealed class ContentFormat {
    data object InPerson : ContentFormat()
    data object Livestream : ContentFormat()
    data object External : ContentFormat()
}
