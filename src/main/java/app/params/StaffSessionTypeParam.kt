package app.params

class StaffSessionTypeParam(
        val sessionTypeId: String,
        val staffId: String
)
