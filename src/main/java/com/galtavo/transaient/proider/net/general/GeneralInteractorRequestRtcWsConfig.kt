/*
 * Suspends on generalService.requestRtcWsConfig and hands back its result unchanged.
 */
package com.galtavo.transaient.proider.net.general

suspend fun GeneralInteractor.requestRtcWsConfig() = generalService.requestRtcWsConfig()
