package com.weldaza.fma.core.domain

/**
 * The state of this app version as the WAP server sees it.
 */
enum class WapVersionStateEntity {
    VERSION_ACTIVE,
    VERSION_DEPRECATED,
    VERSION_OBSOLETE,
}
