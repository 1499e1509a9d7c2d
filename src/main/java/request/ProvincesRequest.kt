package request

import app.model.CountryEntity
import com.weldaza.fma.core.domain.ProvincesSortOrderEntity

/** The provinces of [countryCode], sorted by the keys of [sortMap] (true: ascending). */
data class ProvincesRequest(val countryCode: CountryEntity, val sortMap: Map<ProvincesSortOrderEntity, Boolean>)
