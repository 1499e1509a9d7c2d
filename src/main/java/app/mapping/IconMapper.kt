/*
 * Converts API icons and their categories into domain icons, and picks out the staff icon from a
 * converted list.
 */
package app.mapping

import com.mindbodyonline.syrenix.api.model.Icon
import com.mindbodyonline.syrenix.domain.DomainIcon
import com.mindbodyonline.syrenix.domain.IconCategory
import com.mindbodyonline.syrenix.api.model.IconCategory as ApiIconCategory

fun Icon.toDomainIcon(): DomainIcon = DomainIcon(
    id = id,
    url = url,
    category = category.toDomainCategory(),
)

fun List<Icon>.toDomainIcons(): List<DomainIcon> = map { it.toDomainIcon() }

/**
 * Returns the first STAFF icon and ignores later ones. Returns null when none exists or the list
 * is empty.
 */
fun List<DomainIcon>.staffIcon(): DomainIcon? =
    find { it.category == IconCategory.STAFF }

fun ApiIconCategory.toDomainCategory(): IconCategory = when (this) {
    ApiIconCategory.EQUIPMENT -> IconCategory.EQUIPMENT
    // The API's INSTRUCTOR category becomes STAFF, the category that staffIcon looks for.
    ApiIconCategory.INSTRUCTOR -> IconCategory.STAFF
    ApiIconCategory.ROOM_OBJECT -> IconCategory.ROOM_ELEMENT
    ApiIconCategory.OTHER -> IconCategory.OTHER
}
