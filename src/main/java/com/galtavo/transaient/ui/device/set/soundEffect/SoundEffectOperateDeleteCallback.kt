package com.galtavo.transaient.ui.device.set.soundEffect

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm

/**
 * @Description 音效操作回调
 */
interface SoundEffectOperateDeleteCallback {

    /** 重命名 */
    fun rename(entity: EarphoneEQEntityInfoVm)

    /** 删除 */
    fun delete(entity: EarphoneEQEntityInfoVm)

    /** 打开音效编辑 */
    fun openEqualizer(entity: EarphoneEQEntityInfoVm)

}
