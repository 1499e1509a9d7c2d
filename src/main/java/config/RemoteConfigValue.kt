package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/** Reads a Remote Config value by key. */
object RemoteConfigValue {
    fun get(remoteConfig: FirebaseRemoteConfig, key: String): FirebaseRemoteConfigValue = remoteConfig.getValue(key)
}
