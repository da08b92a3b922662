/*
 * Holds one audio preview item mapped by Gson, where JSON keys coverUrl, description and audioUrl
 * fill img, subTitle and mediaUrl.
 */
package com.galtavo.entity.media

import com.google.gson.annotations.SerializedName

/**
 *@describe 探音体验
 */

data class PrireRia(
    var id: String? = "",
    var title: String? = "",
    @SerializedName("coverUrl") var img: String? = "",
    @SerializedName("description") var subTitle: String? = "",
    @SerializedName("audioUrl") var mediaUrl: String? = null
) {
    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    var isPlaying: Boolean = false//额外状态 是否试听
}
