/*
 * Three singleton translation modes. Each holds two display labels, an int type of 1, 2 or 3, two
 * icon names, and a string resource id for its description.
 */
package com.galtavo.entity.ann

import com.blankj.utilcode.util.Utils
import com.galtavo.string.R

/**
 * left and right are read through Utils.getApp() once, when each object is first initialized, so
 * they keep the language active at that moment. des stays a resource id and is resolved later.
 */
sealed class PhoneticTranslationModel(
    val left: String,
    val right: String,
    val type: Int,
    val leftIcon: String,
    val rightIcon: String,
    val des: Int
) {
    object MobilePhone : PhoneticTranslationModel(
        Utils.getApp().getString(R.string.entity_left_mobile_phone),
        Utils.getApp().getString(R.string.entity_right_mobile_phone),
        1,
        "icon_smartphone",
        "icon_smartphone",
        R.string.mobile_phone
    )

    object PhoneToEarphones : PhoneticTranslationModel(
        Utils.getApp().getString(R.string.entity_left_phone_to_earphone),
        Utils.getApp().getString(R.string.entity_right_phone_to_earphone),
        2,
        "icon_smartphone",
        "icon_headphone",
        R.string.mobile_phone_headphones
    )

    //两个耳机设备
    object LeftAndRightEarphones : PhoneticTranslationModel(
        Utils.getApp().getString(R.string.entity_left_earphone_to_earphone),
        Utils.getApp().getString(R.string.entity_right_earphone_to_earphone),
        3,
        "icon_headphone",
        "icon_headphone",
        R.string.left_and_right_ears
    )
}
