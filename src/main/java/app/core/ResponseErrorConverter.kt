package app.core

import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.model.ResponseError

interface ResponseErrorConverter {

    /**
     * Returns the [ResponseError] represented by the given [VolleyError], or null
     * if it does not represent an [ResponseError].
     */
    fun toResponseError(error: VolleyError): ResponseError?
}
