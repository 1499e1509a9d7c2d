package com.weldaza.fma.core.di

import com.weldaza.fma.Application
import com.weldaza.fma.util.AnonymousUserIdProvider
import com.weldaza.infinitefitnesspeninsula.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import org.koin.java.KoinJavaComponent
import util.ifBothNonNull

object FlagManager {
    private var ldClient: LDClient? = null
    private var currentContext: LDContext? = null

    fun initialize(application: Application) {
        val ldConfig =
            LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
                .mobileKey(application.getString(R.string.launch_darkly_mobile_key))
                .build()

        val context =
            LDContext
                .builder(
                    ContextKind.DEFAULT,
                    KoinJavaComponent.get<AnonymousUserIdProvider>(AnonymousUserIdProvider::class.java).userId,
                ).anonymous(true)
                .build()
        currentContext = context
        ldClient = LDClient.init(application, ldConfig, context, 0)
    }

    fun switchUser(
        userId: String,
        isAnonymous: Boolean,
    ) {
        if (currentContext?.let { ldUserId -> if (ldUserId.key == userId) ldUserId else null } != null) {
            return
        }
        var newContext: LDContext? = null

        ifBothNonNull(ldClient, currentContext) { ldClient, ldUserId ->
            newContext = LDContext.builderFromContext(ldUserId).key(userId).anonymous(isAnonymous).build()
            newContext?.let(ldClient::identify)
        }
        newContext?.let { safeNewContext ->
            currentContext = safeNewContext
        }
    }

    sealed interface FlagDefinition {
        val key: String
        val defaultValue: Boolean
    }

    /**
     * Remote flags evaluated from Firebase Remote Config. A flag whose default is
     * false is always off; for a flag whose default is true, Remote Config can only
     * turn it off, never on.
     *
     * A flag missing from Remote Config keeps its default, and an
     * IllegalArgumentException while reading Remote Config resolves to the default.
     */
    sealed interface RemoteFlag : FlagDefinition {
        object Evaluator {
            fun evaluate(flag: RemoteFlag): Boolean {
                val default = flag.defaultValue
                return try {
                    if (!default) {
                        false
                    } else {
                        val remoteConfig = FirebaseRemoteConfig.getInstance()
                        val name = flag.key
                        when (remoteConfig[flag.key].asBoolean()) {
                            true -> default
                            // A remote false only counts when the key is actually configured.
                            false ->
                                if (name !in remoteConfig.all) default else false
                        }
                    }
                } catch (exception: IllegalArgumentException) {
                    flag.defaultValue
                }
            }
        }
    }
}
