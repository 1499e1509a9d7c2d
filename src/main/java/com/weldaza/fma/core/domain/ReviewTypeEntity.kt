package com.weldaza.fma.core.domain

/** What a review is of, with the id the reviews API gives it. */
enum class ReviewTypeEntity(val id: Int) {
    CLASS(1),
    APPOINTMENT(2);

    companion object {
        fun fromId(id: Int): ReviewTypeEntity = entries.firstOrNull { it.id == id } ?: CLASS
    }
}
