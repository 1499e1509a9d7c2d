/*
 * Declares Retrofit calls that list countries and the provinces of one country.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.Country
import com.weldaza.fma.core.data.remote.model.Province
import retrofit2.http.GET
import retrofit2.http.Path

interface WorldRegionApi {

    /**
     * The integer countryId is placed in the path, so 5 requests country/5/Province.
     */
    @GET("rest/worldregions/country/{countryId}/Province")
    suspend fun getProvinces(
        @Path("countryId") countryId: Int
    ): List<Province>

    @GET("rest/worldregions/country")
    suspend fun getCountries(): List<Country>
}
