package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a category with an identifier and a name.
 *
 * @property id The identifier of the category. Defaults to `null` if not provided.
 *              Parsed from the `Id` (or `id`) field in the JSON response.
 * @property name The name of the category. Defaults to `null` if not provided.
 *                Parsed from the `Name` (or `name`) field in the JSON response.
 */
data class Category(
    @SerializedName(value = "Id", alternate = ["id"]) val id:Int? = null,
    @SerializedName(value = "Name", alternate = ["name"])val name:String? = null
)
