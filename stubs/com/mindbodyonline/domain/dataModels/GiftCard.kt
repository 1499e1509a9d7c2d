/*
 * Stand-in for the maker's com.mindbodyonline.domain.dataModels.GiftCard (a gift card the user keeps for a site),
 * which cannot be had: only the members the app reads and writes. Kept in the legacy cache's ORMLite table, looked up by the
 * columns `siteId` and `userId`.
 */
package com.mindbodyonline.domain.dataModels

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "gift_cards")
data class GiftCard(
    @DatabaseField(id = true) var id: Int = 0,
    @DatabaseField(columnName = "siteId") var siteID: Int = 0,
    @DatabaseField(columnName = "userId") var userId: Int = 0,
    @DatabaseField var name: String? = null,
    @DatabaseField var number: String? = null,
    @DatabaseField var amount: Double = 0.0,
    @DatabaseField var balance: Double = 0.0,
    @DatabaseField var businessName: String? = null,
)
