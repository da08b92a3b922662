/*
 * Defines the app-level contract that feature code calls for permissions, device state, dialogs,
 * recording, uploads and ElneZo or AI channel operations, and supplies a fallback for it.
 * getInstance() asks TheRouter for a registered IAppInterface and, when that lookup returns null,
 * uses get() instead. The get() object does nothing for actions and reports every permission as
 * missing or denied. It reports earphone and device connections as present and confirms every tip
 * dialog at once. Callers therefore always receive an object, but with the fallback, the listeners
 * and callbacks passed to the members written in get() are never kept or invoked, apart from the
 * confirm callback.
 */
package com.zenderex.atmosphere.protocol

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.permission.DialogResultListener
import app.permission.NoOpPermissionCallback
import app.permission.PermissionResult
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.therouter.TheRouter

/**
 * Combines the AI channel operations of IMivoViaOperate and the ElneZo subscriptions and
 * operations of IElneZoOperate. It also re-declares, with override and its own docs, the
 * permission checks and requests inherited through DialogResultListener. On top of these it adds
 * app-wide actions such as re-initialisation, agreement updates, notification handling, MAC
 * lookups and uploads.
 */
interface IAppInterface: IMivoViaOperate,IElneZoOperate,DialogResultListener {

    /**
     * get() builds a new stateless object on every call, so each getInstance() call that falls
     * back returns a fresh instance, and nothing passed to one instance is seen by another.
     */
    companion object {
        /** The app's own implementation once it is registered with TheRouter, else [get]. */
        @JvmStatic
        fun getInstance(): IAppInterface = TheRouter.get(IAppInterface::class.java) ?: get()

        /**
         * Explicit overrides in this object take precedence over the NoOpPermissionCallback
         * delegate, so each permission member written here returns the value shown. Only
         * DialogResultListener members that are not overridden here reach the delegate.
         */
        fun get(): IAppInterface = object : IAppInterface, DialogResultListener by NoOpPermissionCallback() {
            /**
             * 应用内是否有麦克风权限
             */
            override fun hasRecordPermission(): Boolean = false

            /**
             * 判断应用是否有指定的权限
             * 返回值
             * true：有
             * false：没有
             */
            override fun hasPermission(
                permission: String
            ): Boolean = false

            /**
             * 应用内是否有蓝牙权限
             */
            override fun hasBlePermission(): Boolean = false

            /**
             * 应用内是否有蓝牙定位权限
             */
            override fun hasBleLocationPermission(): Boolean = false

            /**
             * 应用内是否有蓝牙搜索权限
             */
            override fun hasBleScanPermission(): Boolean = false

            /**
             * 发送权限申请信息
             * 申请麦克风权限
             */
            override suspend fun requestRecordPermission(
                activity: Activity
            ): Boolean = false

            /**
             * 发送权限申请信息
             * 申请通知权限
             */
            override fun requestNotifyPermission() {
            }

            /**
             * 发送权限申请信息
             * 申请蓝牙权限
             */
            override suspend fun requestBlePermission(
                activity: Activity
            ): Boolean = false

            /**
             * 发送权限申请信息
             * 申请蓝牙扫描权限
             */
            override suspend fun requestBleScanPermission(
                activity: Activity
            ): Boolean = false

            // Null means no screen-capture Intent was produced, and it is the only value this
            // fallback ever yields.
            override suspend fun requestScreenCapturePermission(activity: Activity): Intent? = null

            /**
             * 发送权限申请信息
             * 申请通知栏消息权限
             */
            override suspend fun requestNotificationBarMessage(
                activity: Activity
            ): Boolean = false

            /**
             * 发送权限申请信息
             * 申请拍摄权限
             */
            override suspend fun requestTakePicturesPermission(
                activity: Activity
            ): Boolean = false

            /**
             * 发送权限申请信息
             * 申请读取相册权限
             */
            override suspend fun requestReadMediaImagesPermission(
                activity: Activity
            ): Boolean= false

            /**
             * 发送权限申请信息
             * 申请读取音频权限
             */
            override suspend fun requestReadAudioPermission(
                activity: Activity
            ): Boolean= false

            /**
             * 发送权限申请信息
             * 申请权限
             */
            override suspend fun requestPermission(
                activity: Activity,
                permission: IPermission,
                mPermissionResult: PermissionResult
            ): Boolean = false

            /**
             * 耳机是否连接
             */
            override fun isEarphoneConnected(): Boolean = true

            // Neither dismissCallback nor callback is invoked, so a caller waiting for a chosen
            // LanguageBean or for a dismissal receives neither through this fallback.
            override fun showLanguageDialog(
                activity: FragmentManager,
                isChange: Boolean,
                language: LanguageBean,
                dismissCallback: () -> Unit,
                callback: (LanguageBean) -> Unit
            ) {
            }

            /**
             * 显示确认弹窗
             */
            override fun showConfirmTipDialog(
                context: Context,
                title: String,
                content: String?,
                action: String?,
                callback: (Boolean) -> Unit
            ) {
                // 默认直接确认放行
                callback(true)
            }

            // Ignores roomId; no room is joined.
            override fun joinRoom(roomId: String) {
            }

            // Both MAC getters ignore from and return a fixed constant, even though hasBtDevices
            // below reports a device as present.
            override fun getCabMac(from: Int): String = ""
            override fun getEarphonesMac(from: Int): String = ""

            override fun cancelNotification() {
            }

            /**
             * app初始化
             */
            override fun againInit() {
            }

            /**
             * 更新用户同意协议状态
             */
            override fun updateAgreement(code: Int) {
            }

            /**
             * 有任意一个连接设备
             */
            override fun hasAnyConnectDevices(): Boolean = true

            /** 是否有蓝牙设备*/
            override fun hasBtDevices(): Boolean = true

            // Returns without suspending or uploading, so noteInfo is neither sent nor kept.
            override suspend fun addUpload(noteInfo: NoteInfo) {
            }

            /**
             * 设置监控内容变化监听器
             */
            override fun setMonitorContentChangeListener(listener: ((operate.AiVideoOperateConfiguration) -> Unit)?) {

            }

            override fun stopReportUseRights() {
                // 无实现
            }

            override fun startReportUseRights() {
                // 无实现
            }

            // enabled is ignored, so log output settings are not changed.
            override fun applyOutLogEnabled(enabled: Boolean) {

            }

            // No-op; isRecording() always reports false here, so there is no recording to stop.
            override fun stopRecord() {
            }

            // Listeners are not stored, so onElneZoState is never delivered by the fallback, and
            // removing a listener has no effect whether or not it was added.
            override fun addElneZoListener(listener: IElneZoListener) = Unit
            override fun removeElneZoListener(listener: IElneZoListener) = Unit

            // Always false, which matches the start operations below changing no state.
            override fun isRecording(): Boolean = false

            // The AI channel and flash start, stop and reset calls ignore code and config and
            // change no state, so isRecording() stays false after any sequence of them.
            override fun startMivoViaOperate(code: Int, config: Boolean) {}

            override fun stopMivoViaOperate(config: Boolean) {}

            override fun resetMivoViaOperate() {}

            override fun startFlashVideoOperate(code: Int, config: Boolean) {}

            override fun stopFlashVideoOperate(config: Boolean) {}

            override fun resetFlashVideoOperate(config: Boolean) {}

            // sceneType is not stored anywhere.
            override fun setAiCallScene(sceneType: SceneType) {}

            // Status callbacks are dropped just like ElneZo listeners, so onRecordStatusChanged is
            // never called from here.
            override fun addElneZoStatusCallback(callback: RecordStatusCallback) = Unit

            override fun removeElneZoStatusCallback(callback: RecordStatusCallback) = Unit

            // from and config are ignored and no call recording starts;
            // stopCallRecordingOperateByHeadset likewise ignores code and does nothing.
            override fun startCallRecordingOperate(from: String, config: Boolean) {}

            // Does nothing, since the fallback never starts an ElneZo operation that could be
            // interrupted.
            override fun interruptElneZoForIncomingPhoneCall() = Unit

            override fun stopCallRecordingOperateByHeadset(code: Int) {}
        }
    }

    /**
     * app初始化
     */
    fun againInit()

    /**
     * 停止录音
     */
    fun stopRecord()

    /**
     * 停止上报使用权益
     */
    fun stopReportUseRights()

    /**
     * 开始上报使用权益
     */
    fun startReportUseRights()

    /**
     * 取消通知
     */
    fun cancelNotification()

    /**
     * 更新用户同意协议状态
     */
    fun updateAgreement(code: Int)

    /**
     * 获取音箱mac地址
     */
    fun getCabMac(from: Int): String

    /**
     * 获取耳机mac地址
     */
    fun getEarphonesMac(from: Int): String

    /**
     * 有任意一个连接设备
     */
    fun hasAnyConnectDevices(): Boolean

    /**
     * 是否有蓝牙设备
     */
    fun hasBtDevices(): Boolean

    /**
     * 应用内是否有麦克风权限
     */
    override fun hasRecordPermission(): Boolean

    /**
     * 判断应用是否有指定的权限
     * 返回值
     * true：有
     * false：没有
     */
    override fun hasPermission(permission: String): Boolean

    /**
     * 应用内是否有蓝牙权限
     */
    override fun hasBlePermission(): Boolean

    /**
     * 应用内是否有蓝牙定位权限
     */
    override fun hasBleLocationPermission(): Boolean

    /**
     * 应用内是否有蓝牙搜索权限
     */
    override fun hasBleScanPermission(): Boolean

    /**
     * 发送权限申请信息
     * 申请麦克风权限
     */
    override suspend fun requestRecordPermission(activity: Activity): Boolean

    /**
     * 发送权限申请信息
     * 申请通知权限
     */
    fun requestNotifyPermission()

    /**
     * 发送权限申请信息
     * 申请蓝牙权限
     */
    override suspend fun requestBlePermission(activity: Activity): Boolean

    /**
     * 发送权限申请信息
     * 申请蓝牙扫描权限
     */
    override suspend fun requestBleScanPermission(activity: Activity): Boolean

    /**
     * 申请截屏权限
     */
    override suspend fun requestScreenCapturePermission(activity: Activity): Intent?

    /**
     * 发送权限申请信息
     * 申请通知栏消息权限
     */
    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean

    /**
     * 发送权限申请信息
     * 申请拍摄权限
     */
    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean

    /**
     * 发送权限申请信息
     * 申请读取相册权限
     */
    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean

    /**
     * 发送权限申请信息
     * 申请读取音频权限
     */
    override suspend fun requestReadAudioPermission(activity: Activity): Boolean

    /**
     * 发送权限申请信息
     * 申请权限
     */
    override suspend fun requestPermission(activity: Activity,
                                  permission: IPermission,
                                  mPermissionResult: PermissionResult): Boolean

    /**
     * 耳机是否连接
     */
    fun isEarphoneConnected(): Boolean

    /**
     * 显示语言选择弹窗
     */
    fun showLanguageDialog(
        activity: FragmentManager,
        isChange: Boolean,
        language: LanguageBean,
        dismissCallback: () -> Unit,
        callback: (LanguageBean)->Unit
    )

    /**
     * 显示确认弹窗
     */
    fun showConfirmTipDialog(
        context: Context,
        title: String,
        content: String?,
        action: String?,
        callback: (Boolean)->Unit
    )

    /**
     * 加入房间
     */
    fun joinRoom(roomId: String)

    /**
     * 是否开启日志输出
     */
    fun applyOutLogEnabled(enabled: Boolean)

    /**
     * 开始通话录音
     */
    fun startCallRecordingOperate(from: String, config: Boolean)

    /**
     * 由耳机触发停止通话录音
     */
    fun stopCallRecordingOperateByHeadset(code: Int)

    /**
     * 发送录音文件到接口
     * @param noteInfo 文件信息
     */
    suspend fun addUpload(noteInfo: NoteInfo)
}
