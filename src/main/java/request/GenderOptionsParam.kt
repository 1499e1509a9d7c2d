package request

import com.weldaza.fma.feature.profile.domain.interactor.FallbackGenderOptionParam

/** Which gender options to load: for adding a user ([isAddUser]), as a client admin, again from the server. */
data class GenderOptionsParam(
    val isAddUser: Boolean = false,
    val isClientAdmin: Boolean = false,
    val isForceRefresh: Boolean = false,
    val fallbackGenderOption: FallbackGenderOptionParam = FallbackGenderOptionParam(),
)

/** The studio location's gender options, as the API takes the request. */
data class GenderOptionsRequest(
    val locationId: Int,
    val isAddUser: Boolean,
    val isClientAdmin: Boolean,
    val squareRegisters: List<Int>,
)
