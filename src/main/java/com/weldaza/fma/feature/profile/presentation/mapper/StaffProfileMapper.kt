package com.weldaza.fma.feature.profile.presentation.mapper

import app.model.StaffEntity
import com.mindbodyonline.domain.Staff

/** The staff member as the legacy class object names them (its instructor). */
fun StaffEntity.toStaffProfile(): Staff =
    Staff(id = id, name = name, displayName = name, imageUrl = imageUrl, bio = bio, email = email, gender = gender)
