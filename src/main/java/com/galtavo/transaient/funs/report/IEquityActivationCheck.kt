package com.galtavo.transaient.funs.report

import android.app.Activity
import android.app.Dialog
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.message.ErrorMessage
import com.zenderex.atmosphere.router.link.LinkBuilder

/**
 * 用户权益
 */
interface IEquityActivationCheck {

    //开始会议纪要
    suspend fun startTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean)

    //开始上传
    suspend fun startOfflineTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean)

    //开始ai对话
    suspend fun startAiChat(activity: Activity, haveYouTriedItBefore: Boolean)

    //开始语言转写
    suspend fun startLanguageTranslation(activity: Activity, haveYouTriedItBefore: Boolean)

    //开始声音转译
    suspend fun startVoiceTranslation(activity: Activity, haveYouTriedItBefore: Boolean)

    //开始视频转写文案
    suspend fun startMivoVia(activity: Activity, haveYouTriedItBefore: Boolean)

    //ai群聊
    suspend fun startAiChatScene(activity: Activity, haveYouTriedItBefore: Boolean)

    /**
     * 开通VIP
     */
    fun startVip(
        activity: Activity,
        linkBuilderCallback: (LinkBuilder.() -> Unit)? = null,
        purchaseRetryCallback: () -> Unit,
        finishCallback: () -> Unit
    )

    /**
     * 设置用户权益弹窗回调
     */
    fun setUserRightListener(callBack: () -> Unit)

    /**
     * 重复显示用户权益弹窗
     */
    fun repeatDisplayUserRight()

    /**
     * 关闭用户权益弹窗
     */
    fun dismissUserRightDialog()

    /**
     * 清除弹窗与回调
     */
    fun clearUserRightState()

    /**
     * 展示权益
     * mSceneType 场景
     * scene     权益弹窗
     * message   数据
     * ------使用时序：参考setUserRightListener，repeatDisplayUserRight
     */
    fun showUserRight(
        activity: Activity,
        mSceneType: SceneType,
        scene: Int = 0,
        message: ErrorMessage? = null,
        purchaseRetryCallback: () -> Unit,
    ): Dialog
}
