/*
 * Stand-in for the maker's com.mindbodyonline.domain.ClassPaymentStatus (whether a client can pay for a class, Connect
 * API), which cannot be had: its status, filled from JSON by Gson.
 */
package com.mindbodyonline.domain

class ClassPaymentStatus(val status: String? = null)
