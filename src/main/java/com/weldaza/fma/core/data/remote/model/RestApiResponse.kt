package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.model.BaseLorreNorResponse

/**
 * An answer of the REST API: the data expected ([Success]), an error it answers with in JSON ([ApiError]) or in the XML
 * of the upstream API ([XmlError]), or anything else ([UnexpectedResponseError]).
 */
sealed class RestApiResponse<out T> {
    data class Success<out T>(val data: T) : RestApiResponse<T>()

    data class ApiError(val error: ResponseError) : RestApiResponse<Nothing>()

    data class XmlError(val response: BaseLorreNorResponse) : RestApiResponse<Nothing>()

    data class UnexpectedResponseError(val cause: Throwable?, val errorContent: String) : RestApiResponse<Nothing>()

    companion object {
        fun <T> success(data: T): Success<T> = Success(data)

        fun xmlError(response: BaseLorreNorResponse): XmlError = XmlError(response)

        fun unexpectedError(cause: Throwable?, errorContent: String): UnexpectedResponseError =
            UnexpectedResponseError(cause, errorContent)
    }
}
