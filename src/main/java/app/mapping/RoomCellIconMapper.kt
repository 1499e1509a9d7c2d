/*
 * Turns grid cells whose content is OTHER into icon cells, resolving each cell's iconId against a
 * supplied icon list.
 */
package app.mapping

import com.mindbodyonline.syrenix.api.model.RoomLayoutGridCell
import com.mindbodyonline.syrenix.api.model.RoomLayoutGridCellContent
import com.mindbodyonline.syrenix.domain.CellIcon
import com.mindbodyonline.syrenix.domain.DomainIcon

fun List<RoomLayoutGridCell>.toIconCells(
    icons: List<DomainIcon>,
): List<CellIcon> {
    // Cells of every other content type are dropped. A cell whose iconId matches no icon is still
    // kept, with a null icon.
    return this
        .filter { it.content == RoomLayoutGridCellContent.OTHER }
        .map { cell -> cell.toCellIcon(icons.find { it.id == cell.iconId }) }
}

fun RoomLayoutGridCell.toCellIcon(icon: DomainIcon?): CellIcon =
    CellIcon(coordinate = toCoordinate(), icon = icon)
