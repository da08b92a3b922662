/*
 * Membership rights event keyed by an integer type, with optional details set after construction.
 */
package com.galtavo.entity.event

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.message.ErrorMessage

/**
 * 会员权限事件
 */
class UserRightsEvent(val type: Int) : PostEvent() {
    /**
     *场景
     */
    var mScene: SceneType? = null

    var operateFrom: Int = 0

    /**
     * Nullable, but it starts as an empty string rather than null.
     */
    var msg: String? = ""

    var errorMessage: ErrorMessage? = null

}
