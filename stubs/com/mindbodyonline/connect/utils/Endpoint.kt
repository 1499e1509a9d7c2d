/*
 * Stand-in for the maker's com.mindbodyonline.connect.utils.Endpoint, which cannot be had: the server environments
 * and their hosts. Every host is the one server set with [setServer] (the app takes it from a setting), and the
 * client credentials are those of the backend stand-in (stubs/standin).
 */
package com.mindbodyonline.connect.utils

import android.util.Base64

enum class Endpoint {
    PRODUCTION,
    DEVELOPMENT;

    @JvmField
    var api: String = ""

    @JvmField
    var connectServer: String = ""

    @JvmField
    var auth: String = ""

    /** Host of the legacy SOAP API (v0.5), whose services are at "0_5/<Service>.asmx". */
    @JvmField
    var soapServer: String = ""

    @JvmField
    val authScope: String = "openid profile email offline_access urn:standin:api"

    /** The app's OAuth client at the identity server (the backend stand-in's client). */
    @JvmField
    val clientId: String = "fma-android"

    @JvmField
    val clientSecret: String = "standin-android-secret"

    @JvmField
    val baseHeader: String = Base64.encodeToString("$clientId:$clientSecret".toByteArray(), Base64.NO_WRAP)

    companion object {
        @JvmStatic
        fun setServer(server: String) {
            values().forEach {
                it.api = server + "api/"
                it.connectServer = server
                it.auth = server
                it.soapServer = server
            }
        }
    }
}
