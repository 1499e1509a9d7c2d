// Stands in for the maker's FitMetrix API models (not to be had): which of a client's ranks to ask for.
package com.mindbodyonline.fitmetrix.api.model.param

enum class ClientRankStatusParam { Active }
