// Stands in for the maker's FitMetrix API models (not to be had): the badge of a rank.
package com.mindbodyonline.fitmetrix.api.model

data class Badge(val color: Color?)
