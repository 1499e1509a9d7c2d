package com.weldaza.fma.core.data.cache.entities

import app.model.SubscriberClientProfile

/** A client profile as the profile cache keeps it. */
data class CachedSubscriberClientProfile(val profile: SubscriberClientProfile)
