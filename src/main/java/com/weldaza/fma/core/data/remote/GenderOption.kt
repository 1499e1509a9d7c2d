package com.weldaza.fma.core.data.remote

data class GenderOption(
    @field:wc.c_2("Id")
    var id: Int,
    @field:wc.c_2("Name")
    var name: String,
    @field:wc.c_2("IsActive")
    var isActive: Boolean,
    @field:wc.c_2("IsSystem")
    var isSystem: Boolean
)
