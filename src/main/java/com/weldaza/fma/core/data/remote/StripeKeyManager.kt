/*
 * Reads publishable key entries from a bundled raw JSON resource and looks one up by payment type
 * and environment. If reading or parsing fails, the list is empty and every lookup returns null.
 */
package com.weldaza.fma.core.data.remote

import android.content.Context
import com.weldaza.infinitefitnesspeninsula.R
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

class StripeKeyManager(private val context: Context) {

    data class KeyInfo(val paymentType: String, val environment: String, val key: String)

    // Loads the key list once, lazily. Safe to call from any thread.
    private val keys: List<KeyInfo> by lazy { loadKeys() }

    /**
     * Expects a "keys" array whose entries each have paymentType, environment and key strings. One
     * missing field throws JSONException, which drops the whole list.
     */
    private fun loadKeys(): List<KeyInfo> = try {
        val json = context.resources.openRawResource(R.raw.stripe_publishable_keys)
            .bufferedReader(Charset.defaultCharset()).use { it.readText() }
        val array = JSONObject(json).getJSONArray("keys")
        (0 until array.length()).map { i ->
            val obj = array.getJSONObject(i)
            KeyInfo(
                paymentType = obj.getString("paymentType"),
                environment = obj.getString("environment"),
                key = obj.getString("key")
            )
        }
    } catch (e: IOException) {
        e.printStackTrace()
        emptyList()
    } catch (e: JSONException) {
        e.printStackTrace()
        emptyList()
    }

    /**
     * Both fields match without regard to case. If entries repeat, the earliest one wins.
     */
    fun findKey(paymentType: String, environment: String): String? =
        keys.firstOrNull { it.paymentType.equals(paymentType, ignoreCase = true) && it.environment.equals(environment, ignoreCase = true) }?.key
}
