/*
 * Plain factory functions for preferences, id storages and remote config. The app's own
 * preferences file backs both id storages, while user settings live in the default preferences.
 */
package com.weldaza.fma.core.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import storage.GymIdStorage
import storage.OwnerIdStorage

/** The app's own preferences file. */
fun provideSharedPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("brandedapp.preferences", Context.MODE_PRIVATE)

/** The preferences the user's settings are kept in. */
fun providePreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

fun createOwnerIdStorage(context: Context, identifier: String) = OwnerIdStorage(provideSharedPreferences(context), identifier)

fun createGymIdStorage(context: Context, identifier: String) = GymIdStorage(provideSharedPreferences(context), identifier)

/**
 * getInstance returns the default Firebase app's shared instance, so repeated calls give the same
 * object.
 */
fun provideRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
