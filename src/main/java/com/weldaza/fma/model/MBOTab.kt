package com.weldaza.fma.model

import java.io.Serializable

/** A schedule tab of the Book screen: the programs (comma-separated ids) it shows. */
class MBOTab(var programIDs: String = "") : Serializable
