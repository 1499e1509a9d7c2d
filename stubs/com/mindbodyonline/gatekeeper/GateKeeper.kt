/*
 * Stand-in for the maker's runtime-permission library com.mindbodyonline.gatekeeper, which cannot be had: it asks
 * Android for permissions through the Activity Result API and posts each screen's results (permission -> granted)
 * to a LiveData kept under the screen's key. A permission not yet granted is explained first (the rationale), and
 * asked for when the rationale hands it back. A fragment's answers come one permission at a time (MetricsSettings: the
 * permission and its PermissionStatus), under the fragment's class name.
 */
package com.mindbodyonline.gatekeeper

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import android.content.pm.PackageManager

object GateKeeper {
    private val launchers = mutableMapOf<String, ActivityResultLauncher<Array<String>>>()
    private val results = mutableMapOf<String, MutableLiveData<Map<String, Boolean>>>()

    fun registerActivity(activity: ComponentActivity, key: String, owner: LifecycleOwner, caller: ActivityResultCaller) {
        val result = results.getOrPut(key) { MutableLiveData() }
        launchers[key] = caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            result.value = it
        }
    }

    fun registerLifecycleOwner(activity: ComponentActivity, key: String, owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                launchers.remove(key)?.unregister()
                results.remove(key)
            }
        })
    }

    fun permissionResults(): Map<String, LiveData<Map<String, Boolean>>> = results

    fun requestPermission(
        activity: ComponentActivity,
        permission: String,
        rationale: (String, (Array<String>) -> Unit) -> Unit,
    ) {
        val key = activity.javaClass.simpleName
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            results[key]?.value = mapOf(permission to true)
        } else {
            rationale(permission) { permissions -> launchers[key]?.launch(permissions) }
        }
    }

    /** Asks for [permission] (its key; the value is the rationale) on the fragment's behalf. */
    fun requestPermission(fragment: Fragment, permission: Map.Entry<String, String>) {
        val key = fragment.javaClass.simpleName
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission.key) == PackageManager.PERMISSION_GRANTED) {
            results[key]?.value = mapOf(permission.key to true)
        } else {
            launchers[key]?.launch(arrayOf(permission.key))
        }
    }

    // The forms a screen's fragment calls (keyed by the screen, as above)
    fun registerLauncher(activity: ComponentActivity, key: String, owner: LifecycleOwner, caller: ActivityResultCaller) =
        registerActivity(activity, key, owner, caller)

    fun registerResultLauncher(activity: ComponentActivity, key: String, owner: LifecycleOwner) =
        registerLifecycleOwner(activity, key, owner)

    fun getPermissionResults(): Map<String, LiveData<Map<String, Boolean>>> = permissionResults()

    fun isPermissionGranted(fragment: Fragment, permission: String): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** Asks for the permission of [entry] (permission to rationale) for the fragment's screen. */
    fun requestPermission(fragment: Fragment, entry: Pair<String, String>) {
        val key = fragment.javaClass.simpleName
        if (isPermissionGranted(fragment, entry.first)) {
            results[key]?.value = mapOf(entry.first to true)
        } else {
            launchers[key]?.launch(arrayOf(entry.first))
        }
    }

    /** The fragment's last permission answer. */
    fun permissionStatus(fragment: Fragment): LiveData<MetricsSettings> =
        results.getOrPut(fragment.javaClass.simpleName) { MutableLiveData() }.map { answers ->
            answers.entries.last().let { MetricsSettings(it.key, if (it.value) PermissionStatus.Granted(it.key) else PermissionStatus.Denied) }
        }
}

/** A permission and the user's answer to it. */
class MetricsSettings(private val permission: String, private val status: PermissionStatus?) {
    fun permission(): String = permission

    fun status(): PermissionStatus? = status
}

sealed class PermissionStatus {
    class Granted(private val permissionName: String) : PermissionStatus() {
        fun permissionName(): String = permissionName
    }

    object Denied : PermissionStatus()
}
