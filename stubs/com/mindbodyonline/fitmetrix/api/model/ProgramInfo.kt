// Stands in for the maker's FitMetrix API models (not to be had): the progress-tracking program a rank belongs to.
package com.mindbodyonline.fitmetrix.api.model

data class ProgramInfo(val name: String?)
