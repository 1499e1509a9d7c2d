package com.weldaza.fma.feature.common.navigation

import androidx.appcompat.widget.Toolbar

fun Toolbar.setNavigationClickListener(listener: (android.view.View) -> Unit) = setNavigationOnClickListener(listener)
