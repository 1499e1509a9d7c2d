package com.weldaza.fma.feature.book.appointment.domain.model

/** Errors of the bookable times call that the app tells apart, by the text the API answers with. */
enum class AppointmentBookableTimesErrors(val message: String) {
    ONLY_FOR_MEMBERS("only available to members"),
    HOLIDAY("closed for a holiday"),
}
