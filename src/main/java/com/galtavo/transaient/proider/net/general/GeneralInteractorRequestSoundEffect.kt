package com.galtavo.transaient.proider.net.general

/**
 * Description:获取音效选择列表
 */

suspend fun GeneralInteractor.requestSoundEffect() = generalService.requestSoundEffect()
