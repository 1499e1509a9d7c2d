package app.auth.serialization

import app.settings.MetricsSettings
import okhttp3.FormBody
import okhttp3.RequestBody

/** Writes a token grant as a token request's body. */
fun interface TokenRequestSerializer {
    fun serialize(tokenGrant: MetricsSettings): RequestBody
}

object TokenRequestSerializerFactory {
    /** The form of RFC 6749: grant_type and the grant's fields, x-www-form-urlencoded. */
    fun create() = TokenRequestSerializer { grant ->
        FormBody.Builder().add("grant_type", grant.grantType)
            .apply { grant.fields.forEach { (name, value) -> add(name, value) } }
            .build()
    }
}
