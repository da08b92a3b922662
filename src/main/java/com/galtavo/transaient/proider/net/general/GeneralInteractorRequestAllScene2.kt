/*
 * Suspends on generalService.requestAllScene and returns its SceneBean list response exactly as
 * the service delivers it.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.entity.audio.SceneBean
import com.galtavo.transaient.proider.entity.BaseResponse

/**
 *  get all scene data 协程版本
 */
suspend fun GeneralInteractor.requestAllScene2(
    ): BaseResponse<List<SceneBean>> {
    return generalService.requestAllScene()
}
