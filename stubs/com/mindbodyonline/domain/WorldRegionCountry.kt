/*
 * Stand-in for the maker's com.mindbodyonline.domain.WorldRegionCountry (a country of the Connect API's world regions),
 * which cannot be had: only the members the app reads. Filled from JSON by Gson and kept in the legacy cache's
 * ORMLite table, ordered by the local row id `dbId`.
 */
package com.mindbodyonline.domain

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "countries")
data class WorldRegionCountry(
    @DatabaseField(generatedId = true) var dbId: Int = 0,
    @DatabaseField var id: Int = 0,
    @DatabaseField var code: String? = null,
)
