package app.core

import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.model.ResponseError

/**
 * Maps Volley Network Response Errors to the [ResponseError] data object.
 */
object ResponseErrorMapper : ResponseErrorConverter {

    /**
     * Converts a [VolleyError] to the corresponding [ResponseError] object.
     *
     * @param error The [VolleyError] to convert.
     * @return The [ResponseError] object that corresponds to the input VolleyError, or null if there is none.
     */
    override fun toResponseError(error: VolleyError): ResponseError? =
        VolleyErrorParser.parseErrorCodeResponse(error)?.run { ResponseError(ErrorCode, Message) }

}
