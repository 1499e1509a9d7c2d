package app.breadcrumbs2

/**
 * A custom breadcrumb event: what happened ([BreadcrumbTarget]), where it came from ([BreadcrumbSource]), and its
 * attributes.
 */
sealed class BreadcrumbEvent : BaseBreadcrumb() {
    companion object {
        fun create(
            target: BreadcrumbTarget,
            source: BreadcrumbSource,
            customAttrs: Map<CustomAttributeName, Any>,
        ): BreadcrumbEvent = CustomEventLog(target.value, source.value, customAttrs.mapKeys { it.key.value })
    }
}
