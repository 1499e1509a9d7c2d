/*
 * Builds the domain instructor cell from the first grid cell whose content is INSTRUCTOR,
 * attaching an icon the caller supplies.
 */
package app.mapping

import com.mindbodyonline.syrenix.api.model.RoomLayoutGridCell
import com.mindbodyonline.syrenix.api.model.RoomLayoutGridCellContent
import com.mindbodyonline.syrenix.domain.DomainIcon
import com.mindbodyonline.syrenix.domain.InstructorCell

fun RoomLayoutGridCell.toInstructorCell(icon: DomainIcon?): InstructorCell =
    InstructorCell(
        coordinate = toCoordinate(),
        icon = icon,
    )

/**
 * Only the first INSTRUCTOR cell is used. The result is null when there is none, and a null icon
 * is passed through as is.
 */
fun List<RoomLayoutGridCell>.findInstructorCell(
    icon: DomainIcon?,
): InstructorCell? =
    this
        .find { it.content == RoomLayoutGridCellContent.INSTRUCTOR }
        ?.toInstructorCell(icon)
