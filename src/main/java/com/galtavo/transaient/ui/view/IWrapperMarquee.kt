/*
 * Declares the contract for turning a repeating marquee scroll on and off for a TextView.
 */
package com.galtavo.transaient.ui.view

import android.widget.TextView

interface IWrapperMarquee {

    /**
     * 设置
     */
    fun setSupportMarquee(mTextView: TextView)

    /**
     * 是否支持开启跑马灯
     */
    fun isSupportMarquee():Boolean

    /**
     * 开启跑马灯
     */
    fun startTvMarquee()

    /**
     * 停止跑马灯
     */
    fun stopTvMarquee()
}
