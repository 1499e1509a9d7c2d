/*
 * Stand-in for the maker's com.mindbodyonline.data.services.DataService, which cannot be had: the enrollment detail
 * injects it and calls none of its members.
 */
package com.mindbodyonline.data.services

class DataService
