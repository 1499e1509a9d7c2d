package com.weldaza.fma.core.domain

/** Whether a first-use tooltip is to be shown. */
enum class TooltipStatus { SHOW, HIDE }
