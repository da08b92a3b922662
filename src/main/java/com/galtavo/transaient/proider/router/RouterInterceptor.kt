/*
 * Defines the navigation entry points that the app calls through ServiceHub.router: init, login,
 * VIP, app links, agreement pages and note details. Implementations supply the abstract members.
 * The startLauncher overloads forward to RouterController.gotoRouter, wrapping a bare link in a
 * JumpConfig. startActivityForResult defaults to an empty body. startNoteDetail picks a detail
 * route from the note's scene and passes the note as JSON.
 */
package com.galtavo.transaient.proider.router

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.login.UserRightCosState
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.zenderex.atmosphere.router.RouterController
import com.zenderex.atmosphere.router.interceptor.MRouterInterceptor
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.router.link.RouterReturnCallback
import com.zenderex.therouter.router.interceptor.PathReplaceInterceptor

interface RouterInterceptor {
    /**
     * 初始化
     */
    fun init(context: Context, path: PathReplaceInterceptor, vararg customInterceptors: MRouterInterceptor)

    /**
     * 启动login
     */
    fun startLogin(
        activity: Activity?,
        builder: (LinkBuilder.() -> Unit)? = null,
        callback: ((Boolean, String) -> Unit)? = null
    )


    /**
     * callback has no default, so every caller must pass one, even if it is null. In the VIP
     * interceptor, true resumes the blocked route and false interrupts it.
     */
    fun startVip(
        activity: Activity?,
        @UserRightCosState
        rightType: String,
        builder: (LinkBuilder.() -> Unit)? = null,
        callback: ((Boolean, String) -> Unit)?
    )
    /**
     * 启动路由
     */
    fun startApp(
        link: String,
        builder: (LinkBuilder.() -> Unit)? = null
    )

    /**
     * 启动路由
     * @param context 上下文
     * @param con 配置
     */
    fun startLauncher(
        context: Context,
        con: JumpConfig?
    ) = RouterController.gotoRouter(context, con)


    /**
     * 启动路由
     * @param context 上下文
     * @param link 路由链接
     */
    fun startLauncher(
        context: Context,
        link: String
    ) =
        RouterController.gotoRouter(context, JumpConfig(link))

    /**
     * 启动路由
     * @param linkBuilder 链接
     */
    fun startLauncher(linkBuilder: LinkBuilder) =
        RouterController.gotoRouter(linkBuilder)

    /**
     * The agreement openers are suspend functions, so they can only be called from a coroutine or
     * from another suspend function.
     */
    suspend fun startUserAgreementRouter(context:Context)
    suspend fun startPrivacyAgreementRouter(context: Context)
    suspend fun startMemberAgreementRouter(context:Context)
    /**
     * 启动路由并接收返回结果
     */
    @MainThread
    fun startActivityForResult(
        context: Context,
        builder: LinkBuilder.() -> Unit,
        callback: RouterReturnCallback?
    ){}

    /**
     * Every branch serializes the same copy with GsonHelper.gson under the "data" parameter. Only
     * the route path changes with noteScene.
     */
    fun startNoteDetail(
        activity: Context,
        noteInfo:NoteInfo
    ){
        val copy = noteInfo.copy()
        // PhoneticTranslation is matched by type with is, while VideoTranscription is matched by
        // equality with ==. Both scenes open note_details.
        if (noteInfo.noteScene is SceneType.PhoneticTranslation || (noteInfo.noteScene) == SceneType.VideoTranscription){
            ServiceHub.router.startLauncher(
                activity,
                JumpConfig("transaient://com.dalsaria.earphone/note_details").apply { addParameter("data", GsonHelper.gson.toJson(copy)) }
            )
        }else if (noteInfo.noteScene is SceneType.ElneZo){
            // ElneZo scenes open the flash-record detail route.
            ServiceHub.router.startLauncher(
                activity,
                JumpConfig("transaient://com.dalsaria.earphone/flash_record_details").apply { addParameter("data", GsonHelper.gson.toJson(copy)) }
            )
        }else{
            // Any other scene falls through to the offline note-details route.
            val json = GsonHelper.gson.toJson(copy)
            // This calls the startLauncher(Context, JumpConfig) overload on ServiceHub.router,
            // which by default forwards to RouterController.gotoRouter.
            ServiceHub.router.startLauncher(
                activity,
                JumpConfig("transaient://com.dalsaria.earphone/note_details_offline").apply { addParameter("data", json) }
            )
        }
    }

}
