package com.galtavo.transaient.proider.net.general

/**
 * Description:获取全链路的服务配置信息
 */


suspend fun GeneralInteractor.requestWsConfig() = generalService.requestWsConfig()
