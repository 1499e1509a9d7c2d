/*
 * Stand-in for the maker's com.mindbodyonline.domain.apiModels.ErrorCodeResponse (the body of an API error: a code
 * and a message), which cannot be had. Filled from JSON by Gson.
 */
package com.mindbodyonline.domain.apiModels

data class ErrorCodeResponse(val ErrorCode: Int = 0, val Message: String? = null)
