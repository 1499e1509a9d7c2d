package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One page of results returned by a paged endpoint, along with the paging counters.
 */
class PagedResponse<T>(
    @SerializedName("ResultCount", alternate = ["resultCount"]) val resultCount: Int,
    @SerializedName("PageCount", alternate = ["pageCount"]) val pageCount: Int,
    @SerializedName("PageSize", alternate = ["pageSize"]) val pageSize: Int,
    @SerializedName("CurrentPage", alternate = ["currentPage"]) val currentPage: Int,
    @SerializedName("Results", alternate = ["results", "visits"]) val results: List<T>,
)
