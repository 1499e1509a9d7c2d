/*
 * Gives the remote PromosGroup model a domain name; same type, no mapping.
 */
package com.weldaza.fma.core.domain

typealias WapPromoGroupEntity = com.weldaza.fma.core.data.remote.model.PromosGroup
