/*
 * Wraps the calls of a HomeService in requestWithTimeout, each tagged with its own name, and hands
 * back their Result values. Only global keeps state: it fetches or reuses a GlobalBean, stores it
 * through ServiceHub.cacheInterface and, once per selection, seeds the stored AI language and
 * model choices. The isInit flag links global and invalidateGlobalCache, and invalidating is the
 * way to force the next cached call back to the network. The updateOta imports are aliased so the
 * members of the same name can call the top-level functions without calling themselves.
 */
package com.galtavo.transaient.proider.net.general

import com.galtavo.transaient.proider.net.requestWithTimeout
import com.galtavo.entity.general.GlobalBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.HomeService
import com.google.gson.JsonObject
import com.galtavo.transaient.proider.net.general.updateOta as updateOtaRequest
import com.galtavo.transaient.proider.net.general.updateOtaInfo as updateOtaInfoRequest
import com.zenderex.atmosphere.protocol.IAppInterface

class GeneralInteractor(internal val generalService: HomeService) {

    /**
     * Set to true after the first completed global call. While false, a cached call still goes to
     * the network and the agreement-version check runs.
     */
    private var isInit = false

    suspend fun global(cache: Boolean = false): Result<GlobalBean> {
        val cacheGlobal = ServiceHub.cacheInterface.getGlobal()
        // Cache is used only after the first fetch. With cache=true and isInit=true, a non-default
        // stored bean is returned at once, skipping every save below. A default bean is fetched
        // again.
        val response = if (cache && isInit) {
            if (cacheGlobal.isDefault) requestWithTimeout("global") { generalService.global() } else return Result.success(cacheGlobal)
        } else {
            requestWithTimeout("global") { generalService.global() }
        }
        // 请求失败时使用缓存的配置
        val global = Result.success(response.getOrDefault(cacheGlobal))
        if (global.isSuccess) {
            // 初始化
            if (!isInit) {
                (global.getOrNull()?.agreement?.version ?: 0).let {
                    // A missing agreement version counts as 0. If the server sends 3 while the
                    // stored accepted version is 2, updateAgreement(3) is called.
                    if (it > ServiceHub.cacheInterface.doYouAgreeToTheAgreementVersion()) {
                        IAppInterface.getInstance().updateAgreement(it)
                    }
                }
            }
            // Setting this after the check keeps the agreement check to the first call only.
            isInit = true
            val it = global.getOrNull()!!
            ServiceHub.cacheInterface.saveGlobal(it)
            if (!ServiceHub.cacheInterface.getFromAiChatInit()) {
                // The fallback is the first entry of the default bean's list and throws if that
                // list is null or empty. It is replaced by the server's first language when one
                // exists.
                var default = ServiceHub.cacheInterface.defalutLanguageBean().ai.language!![0]
                it.ai.language?.getOrNull(0)?.let {
                    default = it
                }
                ServiceHub.cacheInterface.saveFromAiChat(default)
                // The Init flag makes this seeding happen once, so later global calls keep the
                // user's stored choice.
                ServiceHub.cacheInterface.saveFromAiChatInit(true)
            }
            if (!ServiceHub.cacheInterface.getFromAiTranslateInit()) {
                var default = ServiceHub.cacheInterface.defalutLanguageBean().ai.language!![0]
                it.ai.language?.getOrNull(0)?.let {
                    default = it
                }
                ServiceHub.cacheInterface.saveFromAiTranslate(default)
                ServiceHub.cacheInterface.saveFromAiTranslateInit(true)
            }
            if (!ServiceHub.cacheInterface.getFromAiChatModelInit()) {
                var default = ServiceHub.cacheInterface.defalutLanguageBean().ai.model!![0]
                // Only models with isOpen set are taken. If none are open, the default bean's
                // first model is saved.
                it.ai.model?.filter { it.isOpen }?.getOrNull(0)?.let {
                    default = it
                }
                ServiceHub.cacheInterface.saveFromAiChatModel(default)
                ServiceHub.cacheInterface.saveFromAiChatModelInit(true)
            }
            if (!ServiceHub.cacheInterface.getFromAiTranslateModelInit()) {
                var default = ServiceHub.cacheInterface.defalutLanguageBean().ai.translateModel!![0]
                // Uses the same open-model rule as the chat model, but applied to translateModel.
                it.ai.translateModel?.filter { it.isOpen }?.getOrNull(0)?.let {
                    default = it
                }
                ServiceHub.cacheInterface.saveFromAiTranslateModel(default)
                ServiceHub.cacheInterface.saveFromAiTranslateModelInit(true)
            }
            // With no video call config an empty string is stored, otherwise its Gson JSON, so
            // stale config is overwritten either way.
            if (it.videoCall == null) {
                ServiceHub.cacheInterface.saveVideoCall("")
            } else {
                ServiceHub.cacheInterface.saveVideoCall(GsonHelper.gson.toJson(it.videoCall))
            }
        }
        return global
    }

    /**
     * Reads the stored bean directly, with no network call and no change to isInit.
     */
    fun getCacheGlobal(): GlobalBean {
        return ServiceHub.cacheInterface.getGlobal()
    }

    /**
     * 把缓存都清掉，让初始化刷新数据
     */
    fun invalidateGlobalCache() {
        // Resetting both the flag and the stored bean makes the next global call fetch again and
        // rerun the agreement check.
        isInit = false
        ServiceHub.cacheInterface.clearGlobal()
    }

    /**
     * Mac激活
     */
    suspend fun macActivation() =
        requestWithTimeout("macActivation") { generalService.macActivation() }

    /**
     * Mac检查
     */
    suspend fun macCheck() =
        requestWithTimeout("macCheck") { generalService.macCheck() }

    /**
     * 魔力离智能体配置
     */
    suspend fun selvevioAgentConfig() =
        requestWithTimeout("selvevioAgentConfig") { generalService.selvevioAgentConfig() }

    /**
     * 魔力离绑定
     */
    suspend fun selvevioBind(bindKey: String) = run {
        // The request body is a JSON object holding only the bindKey property.
        val jsonObject = JsonObject().apply {
            addProperty("bindKey",bindKey)
        }
        requestWithTimeout("selvevioBind") { selvevioBind2(jsonObject) }
    }

    /**
     * 魔力离查询用户信息
     */
    suspend fun selvevioQueryUserInfo() =
        requestWithTimeout("selvevioQueryUserInfo") { generalService.selvevioQueryUserInfo() }

    /**
     * 魔力离查询积分
     */
    suspend fun selvevioQueryCredits() =
        requestWithTimeout("selvevioQueryCredits") { generalService.selvevioQueryCredits() }

    /**
     * 魔力离解绑
     */
    suspend fun selvevioUnbind() =
        requestWithTimeout("selvevioUnbind") { selvevioUnbind2() }

    /**
     * 获取所有场景列表
     */
    suspend fun requestAllScene() =
        requestWithTimeout("requestAllScene") { generalService.requestAllScene() }

    /**
     * 获取设备信息
     */
    suspend fun requestDevice(name: String, model: String = "") =
        requestWithTimeout("requestDevice") { requestDevice2(name, model) }


    /**
     * 反馈
     */
    suspend fun requestFeedbackSubmit(content: String, mobile: String, optionTv: String) = run {
        // The feedback body has three properties, content, mobile and email, and email takes the
        // optionTv value.
        val jsonObject = JsonObject()
        jsonObject.addProperty("content", content)
        jsonObject.addProperty("mobile", mobile)
        jsonObject.addProperty("email", optionTv)
        // This resolves to the requestFeedbackSubmit taking a JsonObject, not to this three-String
        // method.
        requestWithTimeout("feedbackSubmit") { requestFeedbackSubmit(jsonObject) }
    }


    /**
     * Rtc socket连接配置接口
     */
    suspend fun requestRtcWsConfig() =
        requestWithTimeout("requestWsConfig") { generalService.requestRtcWsConfig() }

    /**
     * 获取音色列表
     */
    suspend fun requestSoundEffect() =
        requestWithTimeout("requestSoundEffect") { generalService.requestSoundEffect() }

    /**
     * Socket连接配置接口
     */
    suspend fun requestWsConfig() =
        requestWithTimeout("requestWsConfig") { generalService.requestWsConfig() }.also {
            // Only a successful, non-null config is stored. A failed Result is returned unchanged,
            // and the earlier stored config is kept.
            if (it.isSuccess) {
                it.getOrNull()?.let { config ->
                    ServiceHub.cacheInterface.saveRequestWsConfig(config)
                }
            }
        }

    /**
     * 检查更新
     */
    suspend fun updateOta(deviceType: String, deviceVersionCode: String, model: String) =
        requestWithTimeout("updateOta") { updateOtaRequest(deviceType, deviceVersionCode, model) }

    /**
     * 设备OTA升级检查
     */
    suspend fun updateOtaInfo(earphoneModel: String?, earphonesCaseModel: String?, earphonesVersionCode: Int?, earphonesCaseVersionCode: Int?) =
        requestWithTimeout("updateOtaInfo") { updateOtaInfoRequest(earphoneModel, earphonesCaseModel, earphonesVersionCode, earphonesCaseVersionCode) }
}
