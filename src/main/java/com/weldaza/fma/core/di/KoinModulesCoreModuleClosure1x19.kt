/*
 * Koin factory for ReminderSettings that ignores its parameters and returns a
 * ReminderSettingsReader. The reader is built from the Android context and one particular
 * preferences store.
 */
package com.weldaza.fma.core.di

import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reminders.ReminderSettings
import app.settings.ReminderSettingsReader

internal object KoinModulesCoreModuleClosure1x19 : (Scope, ParametersHolder) -> ReminderSettings {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ReminderSettings {
        val context = scope.androidContext()
        // The qualifier selects the user preferences out of the several SharedPreferences
        // bindings.
        val prefs = scope.get<SharedPreferences>(userPreferencesQualifier)
        return ReminderSettingsReader(context, prefs)
    }
}
