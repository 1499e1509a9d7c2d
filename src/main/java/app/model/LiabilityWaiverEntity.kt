package app.model

/** A studio's liability waiver: its [text], whether the studio uses one and whether clients may sign it in the app. */
data class LiabilityWaiverEntity(
    val id: String,
    val text: String,
    val isEnabled: Boolean,
    val isEditable: Boolean,
)
