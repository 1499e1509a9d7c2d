/*
 * Stand-in for the maker's com.mindbodyonline.connect.api.model.BookEnrollmentBody (the body of the Connect user API's
 * enrollment booking, app/connect/ConnectUserService.kt), which cannot be had: the class schedule to book; the app
 * sends nothing in its three other fields, whose names here are the stand-in's.
 */
package com.mindbodyonline.connect.api.model

data class BookEnrollmentBody(
    val classScheduleId: String,
    val classInstanceIds: List<String>?,
    val pricingOptionId: String?,
    val clientId: String?,
)
