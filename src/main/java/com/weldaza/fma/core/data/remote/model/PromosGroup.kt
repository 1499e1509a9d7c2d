package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/**
 * A group of the studio's promotions ("What's hot").
 */
class PromosGroup : Serializable
