/*
 * Koin definition that provides SharedPreferences through providePreferences, using the Android
 * context registered with Koin.
 */
package com.weldaza.fma.core.di

import org.koin.android.ext.koin.androidContext
import android.content.SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x6 : Function2<Scope, ParametersHolder, SharedPreferences> {
  /**
   * androidContext() throws if Koin was started without an Android context.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPreferences =
    providePreferences(context = scope.androidContext())
}
