/*
 * Defines two recording sources with codes 0 and 1, plus identity checks against each singleton.
 */
package com.galtavo.entity.ann

sealed class IRecordMethod(val code: Int) {

    fun isMobilePhone() = this == MobilePhone
    fun isEarphone() = this == Earphone
    
    /**
     * 手机录音
     */
    object MobilePhone : IRecordMethod(0)
    
    /**
     * 耳机录音
     */
    object Earphone : IRecordMethod(1)
}
