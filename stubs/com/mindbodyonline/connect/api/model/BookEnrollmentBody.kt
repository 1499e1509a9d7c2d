/*
 * Stand-in for the maker's com.mindbodyonline.connect.api.model.BookEnrollmentBody (a body of the Connect user API,
 * app/connect/ConnectUserService.kt), which cannot be had. Nothing reads its members yet.
 */
package com.mindbodyonline.connect.api.model

class BookEnrollmentBody
