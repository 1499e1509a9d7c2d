// Stands in for CallAdapterFactoryProvider of the maker's networking library (not to be had), which the Retrofit
// factories (app/api, app/connect, users/api) add to their builders. What call types the maker's factory adapts is not
// known: this one adapts none, so Retrofit's own adapters (Call, suspend functions) serve.
package app.network

import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

object CallAdapterFactoryProvider {
    fun create(): CallAdapter.Factory = object : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? = null
    }
}
