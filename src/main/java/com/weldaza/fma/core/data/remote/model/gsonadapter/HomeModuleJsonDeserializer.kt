/*
 * Chooses how to read a home module from its type key. Known keys map to a HomeModuleData class
 * that Gson then reads moduleData into. NoUpcomingVisit is built without reading any data, and any
 * other or absent type becomes Unknown. The type string is kept on the result in every case.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.weldaza.fma.core.data.remote.model.HomeModule
import com.weldaza.fma.core.data.remote.model.HomeModuleData
import java.lang.reflect.Type

/** Reads a home module's `moduleData` as the [HomeModuleData] subtype its `type` names ([HomeModuleData.Unknown] else). */
class HomeModuleJsonDeserializer : JsonDeserializer<HomeModule> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HomeModule {
        val module = json.asJsonObject
        // A JSON null type is taken as absent, so it reaches the Unknown branch instead of failing
        // in asString.
        val type = module.get("type")?.takeUnless { it.isJsonNull }?.asString
        val data = module.get("moduleData")?.takeUnless { it.isJsonNull }
        val dataType = when (type) {
            HomeModuleData.WelcomeMessage.TYPE_KEY -> HomeModuleData.WelcomeMessage::class.java
            HomeModuleData.LastClassVisit.TYPE_KEY -> HomeModuleData.LastClassVisit::class.java
            HomeModuleData.LastAppointmentVisit.TYPE_KEY -> HomeModuleData.LastAppointmentVisit::class.java
            HomeModuleData.NextClassVisit.TYPE_KEY -> HomeModuleData.NextClassVisit::class.java
            HomeModuleData.NextAppointmentVisit.TYPE_KEY -> HomeModuleData.NextAppointmentVisit::class.java
            HomeModuleData.UpcomingClasses.TYPE_KEY -> HomeModuleData.UpcomingClasses::class.java
            HomeModuleData.NewVideos.TYPE_KEY -> HomeModuleData.NewVideos::class.java
            HomeModuleData.NoUpcomingVisit.TYPE_KEY -> return HomeModule(type, HomeModuleData.NoUpcomingVisit(Unit))
            else -> return HomeModule(type, HomeModuleData.Unknown)
        }
        // Missing or null moduleData yields a module with null data; otherwise Gson reads it as
        // the chosen class.
        return HomeModule(type, data?.let { context.deserialize<HomeModuleData>(it, dataType) })
    }
}
