/*
 * Turns each Retrofit response body into a RestApiResponse by looking at the first bytes of the
 * body without consuming them. A leading "<", in UTF-8 or in UTF-16 with a byte order mark, goes
 * to the XML error parser. A leading "[" or "{" goes to Gson, and anything else becomes
 * UnexpectedResponseError carrying the body text. JSON objects whose first key is in
 * ResponseError.JSON_KEYS become ApiError, while other objects become Success; arrays become
 * Success only when the expected type is a collection or array. The nested Factory builds one
 * converter per RestApiResponse<X> return type, every conversion closes the body, and exceptions
 * thrown while converting are returned as UnexpectedResponseError.
 */
package com.weldaza.fma.core.data.remote.model.retrofitadapter

import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.core.data.remote.model.RestApiResponse
import com.weldaza.fma.core.data.remote.model.RestApiResponse.ApiError
import com.weldaza.fma.core.data.remote.model.RestApiResponse.Companion.success
import com.weldaza.fma.core.data.remote.model.RestApiResponse.Companion.unexpectedError
import com.weldaza.fma.core.data.remote.model.RestApiResponse.Companion.xmlError
import com.weldaza.fma.core.data.remote.model.RestApiResponse.Success
import com.weldaza.fma.core.data.remote.model.RestApiResponse.UnexpectedResponseError
import com.weldaza.fma.model.BaseLorreNorResponse
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken.END_DOCUMENT
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.internal.closeQuietly
import okio.internal.commonAsUtf8ToByteArray
import app.lorrenor.parse.XmlElementFinder
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.Reader
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import kotlin.reflect.full.isSubclassOf
import kotlin.text.Charsets.UTF_16

/**
 * Retrofit Converter that determines the type of response content from the API and returns a
 * [RestApiResponse], wrapping the expected data type or an error.
 *
 * This is necessary as the endpoint responds with XML content for some error states that we must
 * also be able to parse to extract error info.
 *
 * The expected [expectedResponseType] for a successful response is defined via the generic
 * parameter [T].
 */
class RestApiResponseTypeConverter<T>(
    private val gson: Gson,
    private val typeAdapter: TypeAdapter<T>,
    private val errorTypeAdapter: TypeAdapter<ResponseError>,
    private val xmlParser: BaseLorreNorResponseParser<BaseLorreNorResponse>,
    private val expectedResponseType: Type,
) : Converter<ResponseBody, RestApiResponse<out T>> {

    /**
     * Worked once, when the converter is built. For List<Foo> the raw type List is a Collection,
     * so the result is true. A Kotlin Array<Foo> arrives as a Foo[] Class and passes isArray, so
     * it is also true.
     */
    private val isCollection: Boolean = run {
        // Any other Type, such as a wildcard or type variable, throws IllegalStateException.
        // Because this runs at construction, it fails inside the Factory call, before any body is
        // read.
        val type = when (expectedResponseType) {
            is ParameterizedType -> expectedResponseType.rawType as Class<*>
            is Class<*> -> expectedResponseType
            else -> error("Cannot determine type of $expectedResponseType")
        }
        type.kotlin.isSubclassOf(Collection::class) || type.isArray
    }

    /**
     * Rewraps the same source under an explicit text/xml media type so that charStream() decodes
     * it with the given charset. The default is the platform charset, which is not necessarily
     * UTF-8.
     */
    private fun ResponseBody.asXmlBody(charset: Charset = Charset.defaultCharset()): ResponseBody {
        return source().asResponseBody("text/xml; charset=${charset.name()}".toMediaType())
    }

    /**
     * Reads from a peek of the source, so the caller's reader built over the same body still sees
     * the document from its first byte. It throws if the body is not a JSON object with at least
     * one name.
     */
    private fun getFirstJsonKey(value: ResponseBody): String {
        val peekReader = gson.newJsonReader(
            value.source().peek().asResponseBody().charStream()
        )
        peekReader.beginObject()
        val name = peekReader.nextName()
        peekReader.closeQuietly()
        return name
    }

    private fun <T : BaseLorreNorResponse> parseXml(
        reader: Reader,
        parser: BaseLorreNorResponseParser<T>
    ): T {
        // The parser supplies its own root element name, so XmlElementFinder looks for the element
        // that this parser expects.
        val expectedRootElementName = parser.getRootElementName()
        return XmlElementFinder.parseFirstElement(reader, expectedRootElementName, parser)
    }

    /**
     * A JSON array is only valid when isCollection is true. Otherwise the body is left unread, so
     * value.string() returns the whole body as error content.
     */
    private fun readAsJsonArray(value: ResponseBody): RestApiResponse<T> {
        return if (isCollection) {
            readAsJsonSuccess(value)
        } else {
            unexpectedError(
                JsonIOException("Json was an array, but expected type $expectedResponseType is not"),
                value.string()
            )
        }
    }

    /**
     * The reader is created before getFirstJsonKey peeks, which is safe because JsonReader reads
     * nothing until it is first used.
     */
    private fun readAsJsonObject(value: ResponseBody): RestApiResponse<T> {
        val reader = gson.newJsonReader(value.charStream())
        return try {
            if (getFirstJsonKey(value) in ResponseError.JSON_KEYS) {
                val error = errorTypeAdapter.read(reader)
                ApiError(error)
            } else {
                success(typeAdapter.read(reader))
            }
        } finally {
            // The check runs whichever branch ran. Trailing content after the first value throws
            // here, replacing the result, and convert's catch turns that into
            // UnexpectedResponseError.
            if (reader.peek() != END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        }
    }

    /**
     * Unlike readAsJsonObject, this path does not check that the document was fully consumed.
     */
    private fun readAsJsonSuccess(value: ResponseBody): Success<T> {
        val reader = gson.newJsonReader(value.charStream())
        return success(typeAdapter.read(reader))
    }

    /**
     * Any failure while parsing the XML, including a missing root element, is reported as an
     * unexpected error with the body text instead of being thrown.
     */
    private fun readAsUpstreamXmlError(
        value: ResponseBody,
        charset: Charset = Charset.defaultCharset()
    ): RestApiResponse<T> = try {
        xmlError(parseXml(value.asXmlBody(charset).charStream(), xmlParser))
    } catch (e: Exception) {
        unexpectedError(e, value.string())
    }

    override fun convert(value: ResponseBody): RestApiResponse<T> = try {
        // Peeks without consuming up to maxSize bytes. Taking the minimum with the buffered size
        // keeps bodies shorter than maxSize, such as "{}", from throwing.
        val start = value.source()
            .peek()
            .let { it.request(maxSize); it.readByteString(minOf(maxSize, it.buffer.size)) }
        when {
            // check if we encountered an XML error response from the upstream API
            // and try to parse it as an XML response returning XmlError if successful
            // and UnexpectedResponseError if not
            start.startsWith(utf16Xml) -> readAsUpstreamXmlError(value, UTF_16)
            start.startsWith(utf8Xml) -> readAsUpstreamXmlError(value)
            // Only an exact first byte matches here. A body starting with whitespace or a UTF-8
            // BOM falls through to the else branch.
            start.startsWith(jsonArrayStart) -> readAsJsonArray(value)
            start.startsWith(jsonObjectStart) -> readAsJsonObject(value)
            // Any other content is treated as an unexpected response error without a cause.
            else -> UnexpectedResponseError(
                cause = null,
                errorContent = value.string()
            )
        }
    } catch (e: Exception) {
        // The body is read again here for error content, so only the part not yet consumed by a
        // reader is included.
        UnexpectedResponseError(
            errorContent = value.string(),
            cause = e,
        )
    } finally {
        // Runs after the catch, so the body is closed on every path, including a failed
        // conversion.
        value.close()
    }

    /**
     * Builds a converter for each endpoint whose declared return type is RestApiResponse<X>.
     */
    class Factory(
        private val gson: Gson,
        private val xmlParser: BaseLorreNorResponseParser<BaseLorreNorResponse>,
    ) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Returning null lets Retrofit try the next registered factory. Retrofit uses the
            // first factory that returns non-null, so the order of registration decides whether
            // this one handles RestApiResponse.
            return when {
                type is ParameterizedType && type.rawType == RestApiResponse::class.java -> {
                    val expectedResponseType = type.actualTypeArguments.first()
                    // The cast is unchecked. The adapter is resolved for X, so the converter's T
                    // is effectively X at runtime.
                    val typeAdapter = gson.getAdapter(
                        TypeToken.get(type.actualTypeArguments.first())
                    ) as TypeAdapter<Any>
                    val errorTypeAdapter = gson.getAdapter(ResponseError::class.java)
                    RestApiResponseTypeConverter(
                        gson,
                        typeAdapter,
                        errorTypeAdapter,
                        xmlParser,
                        expectedResponseType,
                    )
                }
                else -> null
            }
        }
    }

    companion object {
        private const val JSON_ARRAY_START = "["
        private const val JSON_OBJECT_START = "{"
        private const val XML_START_TAG = "<"
        const val UPSTREAM_ERROR_BASE_TAG = "ErrorResult"

        // the start token for xml encoded as utf-16, including its byte order mark
        private val utf16Xml = XML_START_TAG.toByteArray(UTF_16)

        // separate byte array for the utf-8 xml tag, which is simply < without a BOM
        private val utf8Xml = XML_START_TAG.commonAsUtf8ToByteArray()

        private val jsonArrayStart = JSON_ARRAY_START.commonAsUtf8ToByteArray()
        private val jsonObjectStart = JSON_OBJECT_START.commonAsUtf8ToByteArray()
        /**
         * With Java's UTF-16 encoder, "<" becomes a 2-byte BOM plus 2 bytes, and in UTF-8 it is 1
         * byte, so this is 4. That length covers every prefix compared in convert.
         */
        private val maxSize = maxOf(utf16Xml.size, utf8Xml.size).toLong()
    }

}
