/*
 * Supplies the addresses HttpInterfaceImpl reads: initWeb is called before serviceUrl, whose url
 * becomes the Retrofit base and whose ai_rul is the @Domain(1) target.
 */
package com.galtavo.transaient.proider.net

import com.galtavo.transaient.annotaitions.ServiceModel

interface IWebInterface {
    fun initWeb()
    val domain: WebApiUrl
    val bootstrapServiceUrl: WebApiUrl


    fun applyRemoteDomain(url: String?, aiRul: String?)

    fun clearRemoteDomain()


    fun switchServiceMode(): Int

    val serviceUrl: WebApiUrl
    val isTestMode: Boolean

    @setparam:ServiceModel
    var serviceMode: Int

    fun exchangeHost()
}
