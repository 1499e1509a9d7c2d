/*
 * Response metadata wrapper whose only content is an optional paging block.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class ConnectMetaModel(
    @SerializedName("Page") val page: ConnectPageModel?
)
