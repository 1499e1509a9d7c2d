/*
 * Stand-in for the maker's com.mindbodyonline.data.sqlcontracts.DatabaseHelper, which cannot be had: the ORMLite
 * database of the legacy cache (app.api2.LocalDataCache), with only the tables and DAOs the app uses. Made by
 * OpenHelperManager.getHelper(context, DatabaseHelper::class.java).
 */
package com.mindbodyonline.data.sqlcontracts

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.mindbodyonline.domain.UserSite
import com.mindbodyonline.domain.WorldRegionCountry
import com.mindbodyonline.domain.dataModels.GiftCard
import java.sql.SQLException

class DatabaseHelper(context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        TABLES.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        TABLES.forEach { TableUtils.dropTable<Any, Any>(connectionSource, it as Class<Any>, true) }
        onCreate(database, connectionSource)
    }

    @Throws(SQLException::class)
    fun getGiftCardsDao(): Dao<GiftCard, Int> = getDao(GiftCard::class.java)

    @Throws(SQLException::class)
    fun getCountriesDao(): Dao<WorldRegionCountry, Int> = getDao(WorldRegionCountry::class.java)

    @Throws(SQLException::class)
    fun getUserSiteDao(): Dao<UserSite, Int> = getDao(UserSite::class.java)

    private companion object {
        const val DATABASE_NAME = "mbo_cache.db"
        const val DATABASE_VERSION = 1
        val TABLES: List<Class<*>> = listOf(GiftCard::class.java, WorldRegionCountry::class.java, UserSite::class.java)
    }
}
