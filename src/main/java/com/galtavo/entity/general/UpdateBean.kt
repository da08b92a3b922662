/*
 * Describes an available app update and implements Serializable; its helpers turn the integer
 * upgrade and deviceType codes into booleans.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class UpdateBean(
    val id: Int,
    val downLink: String,
    val vname: String,
    val vcode: String,
    val contentLength: String,//文件大小
    val apkMd5: String,
    val updateDesc: String,
    val upgrade: Int,//1:强制更新
    val popupInterval: Int,//弹窗间隔
    val deviceType: Int,//1:舱内，2：手机
    val model:String
) : Serializable {

    /**
     * 是否强制更新
     */
    fun isForceUpdate(): Boolean {
        // Only 1 counts as forced; any other value means optional.
        return upgrade == 1
    }
    /**
     * 手机更新
     */
    fun isPhone():Boolean{
        // A deviceType other than 1 or 2 is neither phone nor cabin.
        return deviceType == 2
    }
    /**
     * 舱内更新
     */
    fun isCabin():Boolean{
        return deviceType == 1
    }

}
