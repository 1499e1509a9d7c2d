package com.weldaza.fma.model

/** A row of the studio's billing-info function: an alert that asks clients for billing details. */
class ClientAlert(var id: Int? = null, var name: String? = null)
