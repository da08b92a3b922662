/*
 * Holds the find state of the left and right earphone as two integer codes. Four Boolean getters
 * read them by comparing each code with an EarphoneFindStateValue entry. The companion builds
 * outgoing commands: GET_CMD returns an instance flagged with isEmptyData and both states at 0,
 * while SET_CMD clears that flag and sets each side from a Boolean.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneFindStateValue

open class EarphoneFindStatePackInfo : BasePayloadPackInfo() {

    var leftState: Int = 0
    var rightState: Int = 0

    val isLeftNotFind: Boolean
        get() = leftState == EarphoneFindStateValue.UN_FIND.code

    val isRightNotFind: Boolean
        get() = rightState == EarphoneFindStateValue.UN_FIND.code

    val isLeftFinding: Boolean
        get() = leftState == EarphoneFindStateValue.FINDING.code

    val isRightFinding: Boolean
        get() = rightState == EarphoneFindStateValue.FINDING.code

    override fun toString(): String = "EarphoneFindStatePackInfo{" +
            "leftState=" + leftState +
            ", rightState=" + rightState +
            '}'

    companion object {
        @JvmStatic
        fun GET_CMD(): EarphoneFindStatePackInfo? = EarphoneFindStatePackInfo().apply { isEmptyData = true }

        @JvmStatic
        fun SET_CMD(isFindLeft: Boolean, isFindRight: Boolean): EarphoneFindStatePackInfo? = EarphoneFindStatePackInfo().apply {
            isEmptyData = false

            // Stores the literal 1 or 0 rather than an EarphoneFindStateValue code, so
            // SET_CMD(true, false) gives leftState 1 and rightState 0.
            leftState = if (isFindLeft) 1 else 0
            rightState = if (isFindRight) 1 else 0
        }
    }

}
