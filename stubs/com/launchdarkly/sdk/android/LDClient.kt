/*
 * Stand-in for LaunchDarkly's Android client (see com.launchdarkly.sdk.LDContext).
 */
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext

class LDConfig private constructor(val mobileKey: String?) {
    class Builder(autoEnvAttributes: AutoEnvAttributes) {
        enum class AutoEnvAttributes { Enabled, Disabled }

        private var mobileKey: String? = null

        fun mobileKey(mobileKey: String) = apply { this.mobileKey = mobileKey }

        fun build() = LDConfig(mobileKey)
    }
}

class LDClient private constructor(var context: LDContext) {
    fun identify(context: LDContext) {
        this.context = context
    }

    companion object {
        /**
         * The config, application and wait time are ignored; unlike the SDK, nothing connects or
         * loads flags.
         */
        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int) = LDClient(context)
    }
}
