package classes

import app.model.StaffEntity

/** A site's staff as the staff repository collects them page by page, or why it could not. */
sealed class ClassPage {
    data class Success(val staff: List<StaffEntity>) : ClassPage()

    data class Error(val message: String?) : ClassPage()
}
