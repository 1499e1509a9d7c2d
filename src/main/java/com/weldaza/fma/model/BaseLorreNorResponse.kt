package com.weldaza.fma.model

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
}
