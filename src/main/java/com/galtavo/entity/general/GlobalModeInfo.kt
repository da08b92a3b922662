/*
 * Holds information for each model, with fields that default to empty strings or null.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GlobalModeInfo(
    val model:String ? = "",
    val modelName:String ? = "",
    @SerializedName("home_my_space_rights_icon")
    val rightsIcon:String ? = "",
    val helpCenter:String ? = "",
    val guideUrl:String? = null,
    /**
     * 列表描述
     */
    val homeListDesc:String? = null,
    val homeList:List<HomeListItem>? = null,
)
