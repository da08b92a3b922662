/*
 * Chooses which WebApiUrl the app talks to, based on a numeric service mode that is persisted
 * through the cache interface on every assignment. initWeb reads the saved mode back and assigns
 * it to ServiceHub.webInterface. resolveServiceUrlByMode maps the mode to a fixed entry, and
 * serviceUrl overlays any remote API or chat URL set by applyRemoteDomain. domain additionally
 * swaps to the spare entry after exchangeHost, and reverts on the first read more than two hours
 * later.
 */
package com.galtavo.transaient.proider.net

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.annotaitions.ServiceModel
import com.galtavo.transaient.ext.Log

class WebInterfaceImpl : IWebInterface {


    private var isUseStandByHost: Boolean = false

    // 域名最后变更时间戳
    private var lastChangeHostTime = 0L

    private var remoteApiUrl: String? = null

    private var remoteChatUrl: String? = null

    private fun String?.normalizeApiUrl(): String? {
        return this?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let { if (it.endsWith("/")) it else "$it/" }
    }

    private fun resolveServiceUrlByMode(): WebApiUrl {
        // Unknown modes fall back to the test entry, so for example 7 yields WebApiTest.
        return when (serviceMode) {
            1 -> WebApiUrl.WebApiTest
            0 -> WebApiUrl.WebApiFormal
            2 -> WebApiUrl.WebApiPreRelease
            3 -> WebApiUrl.WebApiSpare
            4 -> WebApiUrl.WebApi121TEST
            else -> WebApiUrl.WebApiTest
        }
    }

    override fun initWeb() {
        val serviceMode = ServiceHub.getCacheInterface().getServiceMode()
        Log.i("Atmosphere","当前的服务模式是，serviceMode=" + serviceMode)
        ServiceHub.webInterface.serviceMode = serviceMode
    }

    override fun applyRemoteDomain(apiUrl: String?, chatUrl: String?) {
        remoteApiUrl = apiUrl.normalizeApiUrl()
        remoteChatUrl = chatUrl.normalizeApiUrl()
    }

    override fun clearRemoteDomain() {
        remoteApiUrl = null
        remoteChatUrl = null
    }

    override val bootstrapServiceUrl: WebApiUrl get() {
        return resolveServiceUrlByMode()
    }

    override val serviceUrl: WebApiUrl get() {
        val url = resolveServiceUrlByMode()

        val apiUrl = remoteApiUrl
        val chatUrl = remoteChatUrl
        // Each remote URL replaces only its own half, and a missing one keeps the mode's value.
        // The model and base name always come from the mode entry.
        if (apiUrl.isNullOrEmpty() && chatUrl.isNullOrEmpty()) {
            return url
        }
        return WebApiUrl.WebApiUrlRemote(
            baseName = url.name,
            url = apiUrl?.takeIf { it.isNotEmpty() } ?: url.url,
            ai_rul = chatUrl?.takeIf { it.isNotEmpty() } ?: url.ai_rul,
            model = url.model
        )
    }


    // 按 0 -> 1 -> 2 -> 3 -> 4 的顺序轮换，其余回到 0
    override fun switchServiceMode(): Int {
        // Only computes the next mode and does not assign serviceMode, so callers must set it for
        // the change to take effect and persist.
        return when(serviceMode){
            0 -> 1
            1 -> {
                2
            }
            2 -> {
                3
            }

            3 -> {
                4
            }

            else -> {
                0
            }
        }

    }

    override val isTestMode: Boolean get() {
        return serviceMode == 1
    }

    override var serviceMode: Int = HttpInterface.KEY_SERVICE_DEFAULT
        set(@ServiceModel serviceMode) {
            field = serviceMode
            // Every assignment, including the one in initWeb, writes the mode back to the cache.
            ServiceHub.getCacheInterface().saveServiceMode(serviceMode)
        }

    override fun exchangeHost() {
        this.lastChangeHostTime = System.currentTimeMillis()
        isUseStandByHost = !isUseStandByHost
    }

    override val domain: WebApiUrl get() {

        // 判断两小时是否已经过期，执行恢复正常途径域名
        if (isUseStandByHost) {
            // Reading domain has a side effect: once more than two hours have passed, exchangeHost
            // flips back to the normal host and restarts the timer.
            if (System.currentTimeMillis() - lastChangeHostTime > 7200000L) { // 2*3600*1000L = 7200000L,当时间差大于2小时，即7200000毫秒
                exchangeHost()
            }
        }

        return if (isUseStandByHost) {
            WebApiUrl.WebApiSpare
        } else {
            serviceUrl
        }
    }

    companion object {

        val HTTP_STANDBY_STG = "https://api.ai-vendor.example/"

        /**STG 正式环境 */
        val HTTP_URL_STG = "https://api-sound.vendor.example/"

        /**ITG 测试环境 */
        val HTTP_URL_ITG = "https://api-test-sound.vendor.example/"

        /** PTG 预发布环境**/
        val HTTP_URL_PTG = "https://api-pre.ai-vendor-pre.example/"
        val AI_HTTP_URL_STG = "https://aichat.vendor.example/"

        val AO_HTTP_URL_ITG = "https://testgateway.vendor.example/"


    }
}
