package request

import com.weldaza.fma.core.domain.CountriesSortOrderEntity

/** The countries, sorted by the keys of [sortMap] (true: ascending). */
data class CountriesRequest(val sortMap: Map<CountriesSortOrderEntity, Boolean>)
