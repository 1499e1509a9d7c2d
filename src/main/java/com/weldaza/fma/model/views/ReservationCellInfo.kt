package com.weldaza.fma.model.views

/**
 * A row of the recurring class sign-up: its [title] ("Every", "Days", "From", "To", "Classes"), the value chosen
 * ([text]), the value as a screen reader says it ([textDescription]) and whether a tap opens a picker ([showArrow]).
 */
class ReservationCellInfo {
    var title: String? = null
    var text: String? = null
    var textDescription: String? = null
    var showArrow: Boolean = false
}
