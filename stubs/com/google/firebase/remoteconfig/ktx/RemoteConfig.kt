/*
 * Stand-in for firebase-config-ktx's `remoteConfig[key]` operator (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

operator fun FirebaseRemoteConfig.get(key: String): FirebaseRemoteConfigValue = getValue(key)
