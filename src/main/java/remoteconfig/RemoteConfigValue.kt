package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/** A Remote Config value by its key. */
object RemoteConfigValue {
    fun get(remoteConfig: FirebaseRemoteConfig, key: String): FirebaseRemoteConfigValue = remoteConfig.getValue(key)
}
