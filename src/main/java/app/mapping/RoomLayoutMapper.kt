package app.mapping

import com.mindbodyonline.syrenix.api.model.Icon
import com.mindbodyonline.syrenix.api.model.Reservation
import com.mindbodyonline.syrenix.api.model.RoomLayoutGridCell
import com.mindbodyonline.syrenix.api.model.RoomLayoutGroup
import com.mindbodyonline.syrenix.domain.Coordinate
import com.mindbodyonline.syrenix.domain.DomainIcon
import com.mindbodyonline.syrenix.domain.LayoutName
import com.mindbodyonline.syrenix.domain.LayoutOptions
import com.mindbodyonline.syrenix.domain.RoomLayout
import com.mindbodyonline.syrenix.domain.SectionName
import com.mindbodyonline.syrenix.domain.SpotGroup
import com.mindbodyonline.syrenix.api.model.RoomLayout as ApiRoomLayout

val defaultGroupName: SectionName = SectionName("Default")

/**
 * Converts a full [ApiRoomLayout] into a domain [RoomLayout].
 *
 * A missing cell list is treated as empty.
 */
fun ApiRoomLayout.toDomainLayout(
    reservations: List<Reservation>,
    iconDtos: List<Icon>,
): RoomLayout {
    val domainIcons = iconDtos.toDomainIcons()
    val domainName = LayoutName(name)
    val domainRows = grid.rows
    val domainColumns = grid.columns

    val domainSpotGroups = toSections(
        groups = groups,
        cells = grid.cells ?: emptyList(),
        icons = domainIcons,
        reservations = reservations,
    )
    val cellIcons = grid.cells?.toIconCells(domainIcons) ?: emptyList()
    // When the grid has no cell list, the instructor is null rather than a default cell.
    val instructorCell = grid.cells?.findInstructorCell(domainIcons.staffIcon())
    return RoomLayout(
        name = domainName,
        rows = domainRows,
        columns = domainColumns,
        sections = domainSpotGroups,
        icons = cellIcons,
        instructor = instructorCell,
        hardcodedInstructorName = hardcodedInstructorName,
        locationName = locationName,
        options = LayoutOptions.Default,
    )
}

/**
 * Converts API layout groups and grid cells into domain [SpotGroup] entries.
 *
 * - When [groups] is given, one section is built for each group that has a label.
 *   Spots are routed by matching their group name from grid cells.
 * - When absent or empty, a single [defaultGroupName] section is built from the spots
 *   that have no group name.
 */
fun toSections(
    groups: List<RoomLayoutGroup>?,
    cells: List<RoomLayoutGridCell>,
    icons: List<DomainIcon>,
    reservations: List<Reservation>,
): List<SpotGroup> {
    val spotsByGroup = cells.groupSpots(icons, reservations)

    val groupNames: List<Pair<SectionName, String>> =
        if (groups.isNullOrEmpty()) {
            // The default section carries an empty instructor name because no group label exists
            // to supply one.
            listOf(defaultGroupName to "")
        } else {
            // Groups without a label are dropped, so spots routed to them end up in no section.
            // The label becomes the section's instructor name.
            groups.mapNotNull { apiGroup ->
                apiGroup.label?.let { label -> SectionName(apiGroup.name) to label }
            }
        }

    // Sections follow the order of the API groups, one per labeled group.
    return groupNames.map { (sectionName, instructorName) ->
        SpotGroup(
            id = sectionName,
            instructorName = instructorName,
            spots = spotsByGroup[sectionName] ?: emptyList(),
        )
    }
}

fun RoomLayoutGridCell.toCoordinate(): Coordinate {
    return Coordinate(row = row, column = column)
}
