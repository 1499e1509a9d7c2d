/*
 * Stand-in for the maker's com.mindbodyonline.domain.UserSite (a site the user belongs to, Connect API), which cannot
 * be had. The app only passes it on; filled from JSON by Gson and kept in the legacy cache's ORMLite table, whose
 * rows are told apart by the local row id `dbId`.
 */
package com.mindbodyonline.domain

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "user_sites")
data class UserSite(@DatabaseField(generatedId = true) var dbId: Int = 0)
