/*
 * Stand-in for the maker's com.mindbodyonline.domain.ClassPaymentStatus (whether a client can pay for a class, Connect
 * API), which cannot be had. The app only passes it on; filled from JSON by Gson.
 */
package com.mindbodyonline.domain

class ClassPaymentStatus
