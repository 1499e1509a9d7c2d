package com.weldaza.fma.core.data.remote.model

/** The studio's own name for its autopay contracts (the gym setting autopay_label), null when it has none. */
data class AutopaysLabel(val label: String?)
