package app.model

/**
 * A tab of the Book screen. Each tab is one kind of page (a [Schedule], the [Classes] list, an [Info] page, a
 * [SingleDay] of enrollments, or [Empty]) and one kind of title ([Appointments], [Classes], [Enrollments],
 * [Courses] or a [Custom] name); the gym's settings decide which tabs there are.
 */
sealed class TabItem {
    /** The schedule page (appointments). */
    sealed interface Schedule { val programIds: List<Int> }

    /** A page of the tab's own information. */
    sealed interface Info { val programIds: List<Int> }

    /** The enrollments of a day. */
    sealed interface SingleDay { val programIds: List<Int> }

    sealed interface Appointments { val title: String? }

    sealed interface Enrollments { val title: String? }

    sealed interface Courses { val title: String? }

    sealed interface Custom { val title: String }

    data class Classes(val programIds: List<Int>, val title: String? = null) : TabItem()

    data class AppointmentsTab(override val programIds: List<Int>, override val title: String? = null) :
        TabItem(), Schedule, Appointments

    data class EnrollmentsTab(override val programIds: List<Int>, override val title: String? = null) :
        TabItem(), SingleDay, Enrollments

    data class CoursesTab(override val programIds: List<Int>, override val title: String? = null) :
        TabItem(), SingleDay, Courses

    data class CustomTab(override val programIds: List<Int>, override val title: String) : TabItem(), Info, Custom

    data object Empty : TabItem(), Custom {
        override val title: String = ""
    }
}
