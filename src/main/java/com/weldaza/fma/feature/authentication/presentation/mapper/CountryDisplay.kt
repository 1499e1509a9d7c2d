package com.weldaza.fma.feature.authentication.presentation.mapper

import app.model.CountryEntity

/** The country's name in word case ("UNITED STATES" -> "United States"), with the words of [CountryEntity.WORD_CASE_OVERRIDES] as given. */
fun CountryEntity.toDisplayString(): String = name.lowercase().split(" ").joinToString(" ") { word ->
    CountryEntity.WORD_CASE_OVERRIDES[word] ?: word.replaceFirstChar { it.uppercase() }
}
