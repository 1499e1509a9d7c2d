// Stands in for the maker's FitMetrix API models (not to be had): a colour as "#RGB" or "#RRGGBB" and its opacity.
package com.mindbodyonline.fitmetrix.api.model

data class Color(val hex: String?, val hexOpacity: Double?)
