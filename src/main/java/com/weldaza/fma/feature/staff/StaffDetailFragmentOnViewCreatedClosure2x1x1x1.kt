/*
 * Composable lambda object that draws a staff member's avatar from their full name and image URL.
 * Size and colours come from app resources, and the content description is read through the
 * fragment. It keeps the entity it was built with, so showing a new staff value needs a new
 * instance.
 */
package com.weldaza.fma.feature.staff

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.infinitefitnesspeninsula.R
import extensions.fullName
import app.model.StaffEntity

internal class StaffDetailFragmentOnViewCreatedClosure2x1x1x1(
    private val staff: StaffEntity,
    private val fragment: StaffDetailFragment
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Avatar(
            name = staff.fullName(),
            contentDescription = fragment.getString(R.string.profile_picture),
            imageUrl = staff.imageUrl,
            size = dimensionResource(R.dimen.staff_bio_profile_pic),
            textColor = colorResource(R.color.pictureDefaultTextColor),
            backgroundColor = colorResource(R.color.pictureDefaultBackground)
        )
    }
}
