/*
 * Delivers each value set through setValue at most once: setValue raises a shared pending flag,
 * and the observer wrapped in observe forwards a value only after atomically clearing that flag,
 * so re-deliveries and extra observers are skipped.
 */
package com.weldaza.fma.core.functional

import androidx.annotation.MainThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.AppLogger
import java.util.concurrent.atomic.AtomicBoolean

@StabilityInferred(parameters = 0)
class OneShotMutableLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    fun clear() {
        pending.set(false)
        // Bypasses the override, so pending stays false and this null is never forwarded.
        super.setValue(null)
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            AppLogger.warn("Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner, Observer<T> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
