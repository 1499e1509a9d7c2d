/*
 * Countries can be sorted only by name.
 */
package com.weldaza.fma.core.domain

enum class CountriesSortOrderEntity { NAME }
