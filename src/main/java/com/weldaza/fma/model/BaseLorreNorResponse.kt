package com.weldaza.fma.model

import com.weldaza.infinitefitnesspeninsula.R

/**
 * The common part of every answer of the legacy SOAP API (v0.5): its status, error code and message, the detail
 * level, and the paging of its results.
 */
open class BaseLorreNorResponse {
    var status: String? = null
    var errorCode: String? = null
    var message: String? = null
    var xmlDetail: String? = null
    var currentPageIndex: Int = 0
    var totalPageCount: Int = 0
    var resultCount: Int = 0

    /** True when the server did what was asked. */
    val isSuccess: Boolean
        get() = status == "Success"

    /** The message to show the user when the answer is not a success. */
    open fun getHumanizedMessageResource(): Int = R.string.generic_error_message
}
