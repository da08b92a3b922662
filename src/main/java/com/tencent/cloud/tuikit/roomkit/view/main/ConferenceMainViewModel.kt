/*
 * Runs the conference screen's flow: update check, SDK login, quota checks, creating or joining a
 * room, and timed sessions. Results reach the view only through SharedFlows. checkUpdate is the
 * usual entry; it stops on a forced update, otherwise it reaches createConference directly or
 * through sdkLogin once login succeeds. createConference and joinConference use roomId, which
 * createFragment, getShareInfo, getRoomLanguage and handleOwnerExitRoom also read. startTimer and
 * stopTimer bracket a session: the first builds a NoteInfo and starts rights reporting, and the
 * second saves speechToTextList as a note; both timer loops share isCounting.
 */
package com.tencent.cloud.tuikit.roomkit.view.main

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.general.VideoCall
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.user.UserRightCosType
import com.galtavo.string.R.string as CommonString
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.proider.gson.GsonHelper
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.loading.dialog.LoadingDialog
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.dialogEvent.DialogEvent
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController
import com.tencent.cloud.tuikit.roomkit.state.ASRState
import com.tencent.cloud.tuikit.roomkit.utils.AudioFocusExt
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import app.reflect.CompatUtils
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.TimeSizeFormatKt.monthDayTimeFormat
import app.insets.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.error.RequestHelper.launchDefault
import app.error.RequestHelper.launchWithContext

class ConferenceMainViewModel : ViewModel() {
    /**
     * Keys sent as the first element of fragmentChangeLiveData pairs; TYPE_ROOM means a room is
     * set, TYPE_ROOM_MAIN means there is none or joining failed.
     */
    val TYPE_ROOM = "type_room"
    val TYPE_ROOM_MAIN = "type_room_main"

    /**
     * Set from outside and read only by saveNoteInfo; while it is null or empty, no note is saved.
     */
    var speechToTextList: List<ASRState.SpeechToText>? = null
    /**
     * One flag controls both startTimer's loop and startTimeCount's countdown, so stopTimer also
     * ends a running countdown.
     */
    private var isCounting = false
    private var noteInfo: NoteInfo? = null
    /**
     * Every flow here is a MutableSharedFlow with no replay, so a value emitted while no collector
     * is active is dropped, not buffered.
     */
    private val _fragmentChangeLiveData = MutableSharedFlow<Pair<String, String>>()
    val fragmentChangeLiveData: SharedFlow<Pair<String, String>> = _fragmentChangeLiveData
    private val _dialogLiveData = MutableSharedFlow<DialogEvent<Boolean>>()
    val dialogLiveData: SharedFlow<DialogEvent<Boolean>> = _dialogLiveData
    private val _shareInfoLiveData = MutableSharedFlow<String>()
    val shareInfoLiveData: SharedFlow<String> = _shareInfoLiveData
    private val _timerLiveData = MutableSharedFlow<String>()
    val timerLiveData: SharedFlow<String> = _timerLiveData
    private val _timerCountLiveData = MutableSharedFlow<String>()
    val timerCountLiveData: SharedFlow<String> = _timerCountLiveData
    private var translationVisible = true
    private val _translationLiveData = MutableSharedFlow<Boolean>()
    val translationLiveData: SharedFlow<Boolean> = _translationLiveData
    private val _otherLanguageLiveData = MutableSharedFlow<LanguageBean>()
    val otherLanguageLiveData: SharedFlow<LanguageBean> = _otherLanguageLiveData
    private val _forceUpdateLiveData = MutableSharedFlow<Boolean>()
    val forceUpdateLiveData: SharedFlow<Boolean> = _forceUpdateLiveData
    private val _rightsLiveData = MutableSharedFlow<String>()
    val rightsLiveData: SharedFlow<String> = _rightsLiveData
    /**
     * Guards saveNoteInfo against saving twice per session; startTimer clears it again.
     */
    private var noteIsSaved = false

    var roomId: String? = ""
    var showShare = true
    /**
     * Default pair used for createRoom, setmOwnerLanguage and every saved note item;
     * getRoomLanguage can replace only otherLanguage.
     */
    var ownerLanguage = LanguageBean(
        CompatUtils.getStringRes(CommonString.tuiroomkit_room_language_chs),
        "zh"
    )
    var otherLanguage = LanguageBean(
        CompatUtils.getStringRes(CommonString.tuiroomkit_room_language_en),
        "en"
    )
    /**
     * Seconds left for startTimeCount; it is never reset, so a second countdown starts from
     * whatever the first left.
     */
    private var totalTime = 10 * 60 // 10分钟

    fun cacheCurrentActivity(activity: Activity) {
        // Stores only the activity's class in the shared conference state, not the instance.
        ConferenceController.sharedInstance()
            .conferenceState
            .mainActivityClass = activity.javaClass
    }

    private fun createNoteInfo() {
        noteInfo = NoteInfo(SceneType.VideoTranscription)
        // Read with !! right after creation; the note name is the formatted creation time followed
        // by a localized suffix.
        val date = formatDateWith(noteInfo!!.createTimeMillis, monthDayTimeFormat)
        noteInfo?.noteName =
            "$date " + CompatUtils.getStringRes(CommonString.tuirooomkit_room_note_name)
    }

    private fun requestUseRights() {
        IAppInterface.getInstance().startReportUseRights()
    }

    private fun saveNoteInfo() {
        // Set before the transcript is checked, so a session with no text still counts as saved
        // until the next startTimer.
        if (noteIsSaved) {
            return
        }
        noteIsSaved = true
        noteInfo?.let {
            // longTime is the session length in milliseconds as a string, e.g. created at 1000 and
            // updated at 61000 gives "60000".
            it.updateTimeMillis = System.currentTimeMillis()
            it.longTime = (it.updateTimeMillis - it.createTimeMillis).toString()
        }
        val itemList = arrayListOf<NoteInfoItemDetails>()
        speechToTextList?.let { datasets ->
            for (item in datasets) {
                val details = NoteInfoItemDetails()
                // Owner lines are stored with role 2 and all others with role 1; every item gets
                // the same source and target language.
                details.role = if (item.isOwner) 2 else 1
                details.details = item.text
                details.translation = item.translationText
                details.sourceLanguage = ownerLanguage
                details.targetLanguage = otherLanguage
                itemList.add(details)
            }
        }
        if (itemList.isEmpty()) {
            return
        }
        // If startTimer never ran, noteInfo is null and nothing below runs, yet the note is
        // already marked saved.
        noteInfo?.setNoteInfoItemDetails(itemList)
        noteInfo?.let {
            showToast(CompatUtils.getStringRes(CommonString.tuiroomkit_room_call_end_and_save))
            ServiceHub.getNote().saveNote(it, SceneType.VideoTranscription.name)
            GlobalEvent.postNoteEvent(NoteOperateEventType.SaveNote(it))
            // The upload runs in the ServiceHub scope, not viewModelScope, so it is not cancelled
            // when this ViewModel is cleared.
            launchDefault(ServiceHub.getCoroutineScope()) { IAppInterface.getInstance().addUpload(it) }
        }
    }

    private fun stopRequestUseRights() {
        IAppInterface.getInstance().stopReportUseRights()
    }

    fun checkUpdate(roomId: String? = null) {
        launchDefault(CompatUtils.getViewModelScope(this)) {
            // If the global config fails or has no rtc section, the general app update path runs
            // and conference setup stops here.
            val rtc = ServiceHub.getHttp().general().global(true).getOrNull()?.rtc ?: run {
                ServiceHub.getHttp().update().updateApp()
                return@launchDefault
            }
            // A non-numeric local vcode counts as 0; e.g. remote 12 with local "11" forces an
            // update, and local "x" makes any positive remote vcode do so.
            if (rtc.switch && rtc.vcode > (ProviderApplicationInfo.vcode.toIntOrNull()
                    ?: 0)
            ) {
                _forceUpdateLiveData.emit(true)
                return@launchDefault
            }
            // Without an SDK login, sdkLogin gets a signature first and calls
            // createConference(roomId) from its success callback.
            if (TUILogin.isUserLogined()) {
                createConference(roomId)
            } else {
                sdkLogin(roomId)
            }
        }
    }

    fun createConference(roomId: String? = null) {
        CompatUtils.getViewModelScope(this).launch(Dispatchers.Main) {
            // Checks run in order: VIP status, then the rights item request, then the quota state;
            // the first failing check emits a dialog and ends the coroutine.
            if (!ServiceHub.getUser().isVipUser) {
                val title =
                    CompatUtils.getStringRes(CommonString.tuiroomkit_room_norights_dialog_title)
                val subTitle =
                    CompatUtils.getStringRes(CommonString.tuiroomkit_room_norights_dialog_subtitle)
                val confirmText = CompatUtils.getStringRes(CommonString.dialog_right_buy)
                // This and the quota-exhausted dialog pass true as the first DialogEvent argument;
                // all other dialogs in this class pass false.
                _dialogLiveData.emit(DialogEvent(true, title, subTitle, confirmText))
                return@launch
            }

            // onFailure is inline, so return@launch leaves the whole coroutine, not just the
            // lambda.
            ServiceHub.getHttp().note().rightsItem("9").onFailure {
                val subTitle = it.message ?: ""
                val title = CompatUtils.getStringRes(CommonString.tuiroomkit_room_dialog_title)
                val confirmText = CompatUtils.getStringRes(CommonString.dialog_confirm)
                _dialogLiveData.emit(DialogEvent(false, title, subTitle, confirmText))
                return@launch
            }

            when (val userRightCosBean = ServiceHub.getUser().checkQuotaAvailable("9")) {
                is UserRightCosType.USER_RIGHT_EXHAUSTED -> {
                    val title =
                        CompatUtils.getStringRes(CommonString.tuiroomkit_room_invalide_dialog_title)
                    val subTitle =
                        CompatUtils.getStringRes(CommonString.tuirooomkit_room_invalide_subtitle)
                    val formatSubTitle =
                        String.format(subTitle, (userRightCosBean.mUserRightCosBean?.total ?: 600L) / 60)
                    val confirmText = CompatUtils.getStringRes(CommonString.dialog_confirm)
                    _dialogLiveData.emit(DialogEvent(true, title, formatSubTitle, confirmText))
                    return@launch
                }

                is UserRightCosType.USER_RIGHT_NORMAL -> {
                    // A given roomId is joined as is; only a null roomId triggers room creation
                    // with the current language pair.
                    if (roomId != null) {
                        this@ConferenceMainViewModel.roomId = roomId
                        _fragmentChangeLiveData.emit(Pair(TYPE_ROOM, ""))
                    } else {
                        val result = ServiceHub.getHttp().trtc()
                            .createRoom(ownerLanguage, otherLanguage) // 为房间设置语言
                        if (!result.isFailure) {
                            this@ConferenceMainViewModel.roomId = result.getOrThrow().roomId
                            _fragmentChangeLiveData.emit(Pair(TYPE_ROOM, ""))
                        } else {
                            val title =
                                CompatUtils.getStringRes(CommonString.tuiroomkit_room_dialog_title)
                            val subTitle = result.exceptionOrNull()?.message
                                ?: CompatUtils.getStringRes(CommonString.tuirooomkit_room_create_failed)
                            val confirmText = CompatUtils.getStringRes(CommonString.dialog_confirm)
                            _dialogLiveData.emit(
                                DialogEvent(
                                    false, title, subTitle, confirmText
                                )
                            )
                        }
                    }
                    return@launch
                }

                // No-quota and trial states end without any dialog or fragment change.
                UserRightCosType.USER_RIGHT_NOT_EXIST -> {
                    return@launch
                }

                is UserRightCosType.USER_RIGHT_TRIAL -> {
                    return@launch
                }
            }
        }
    }

    fun createFragment() {
        CompatUtils.getViewModelScope(this).launch(Dispatchers.Main) {
            // TextUtils.isEmpty treats both null and "" as no room, so the main screen is shown.
            if (TextUtils.isEmpty(roomId)) {
                _fragmentChangeLiveData.emit(Pair(TYPE_ROOM_MAIN, ""))
            } else {
                _fragmentChangeLiveData.emit(Pair(TYPE_ROOM, ""))
            }
        }
    }

    fun getRoomLanguage() {
        launchDefault(CompatUtils.getViewModelScope(this)) {
            val roomId = roomId ?: return@launchDefault
            // A failed language lookup leaves otherLanguage unchanged with no message.
            ServiceHub.getHttp().trtc().getRoomLanguage(roomId)
                .onSuccess { speakingLanguageInfo ->
                    val itemList = ServiceHub.getHttp().audio()
                        .requestLangCommonSupper(SceneType.VideoTranscription.code)
                        .getOrNull() ?: kotlin.run {
                        return@launchDefault
                    }
                    for (item in itemList) {
                        // Each supported entry whose code matches the room's target language
                        // updates and emits; duplicates emit more than once, and no match leaves
                        // the defaults.
                        if (item.langCode == speakingLanguageInfo.targetLanguage) {
                            otherLanguage = LanguageBean(
                                item.langCn,
                                speakingLanguageInfo.targetLanguage
                            )

                            // Updated in both the ViewModel and the controller so later enterRoom
                            // and note saving use the same target language.
                            ConferenceController.sharedInstance().setmOtherLanguage(
                                otherLanguage.langCode
                            )
                            _otherLanguageLiveData.emit(otherLanguage)
                        }
                    }
                }
        }
    }

    fun getShareInfo() {
        launchDefault(CompatUtils.getViewModelScope(this)) {
            val roomId = roomId ?: return@launchDefault
            val result = ServiceHub.getHttp().trtc().getRtcShare(roomId)
            if (!result.isFailure) {
                val shareUrl = result.getOrThrow().shareUrl
                _shareInfoLiveData.emit(shareUrl)
            } else {
                val title =
                    CompatUtils.getStringRes(CommonString.tuiroomkit_room_dialog_title)
                // Share failures reuse the room-creation failure text as the fallback message.
                val subTitle = result.exceptionOrNull()?.message
                    ?: CompatUtils.getStringRes(CommonString.tuirooomkit_room_create_failed)
                val confirmText = CompatUtils.getStringRes(CommonString.dialog_confirm)
                _dialogLiveData.emit(
                    DialogEvent(
                        false, title, subTitle, confirmText
                    )
                )
            }
        }
    }

    fun handleOwnerExitRoom() {
        // With a room, the owner destroys it and others only leave; roomId is then cleared without
        // emitting a fragment change.
        if (!roomId.isNullOrEmpty()) {
            val isOwner =
                ConferenceController.sharedInstance().getConferenceState().userModel
                    .getRole() == TUIRoomDefine.Role.ROOM_OWNER
            if (isOwner) {
                ConferenceController.sharedInstance().destroyRoom(null)
            } else {
                ConferenceController.sharedInstance().exitRoom()
            }
            roomId = ""
        } else {
            // With no room, createFragment emits TYPE_ROOM_MAIN.
            createFragment()
        }

    }

    fun joinConference() {
        launchDefault(CompatUtils.getViewModelScope(this)) {
            val targetId = roomId ?: return@launchDefault
            var cacheSetting: VideoCall? = null
            try {
                // An empty cached string skips parsing, so microphone on, camera off and speaker
                // on apply, as they do when parsing fails.
                ServiceHub.getCacheInterface().getVideoCall().let {
                    if (it.isNotEmpty()) {
                        cacheSetting = GsonHelper.gson.fromJson(it, VideoCall::class.java)
                    }
                }
            } catch (e: Exception) {
                // An unreadable cached setting falls back to the defaults below
            }
            // The owner language is sent to the controller before enterRoom so it is already set
            // when the room is entered.
            ConferenceController.sharedInstance().setmOwnerLanguage(ownerLanguage.langCode)
            ConferenceController.sharedInstance().enterRoom(targetId,
                cacheSetting?.microphone ?: true,
                cacheSetting?.camera ?: false,
                cacheSetting?.speaker ?: true,
                object : TUIRoomDefine.GetRoomInfoCallback {
                    override fun onSuccess(engineRoomInfo: TUIRoomDefine.RoomInfo) {
                        AudioFocusExt.requestAudioFocus()

                    }

                    // The only place a non-empty second element is emitted: the error message
                    // travels with TYPE_ROOM_MAIN back to the main screen.
                    override fun onError(error: TUICommonDefine.Error, message: String) {
                        launchWithContext(CompatUtils.getViewModelScope(this@ConferenceMainViewModel), Dispatchers.Main) {
                            _fragmentChangeLiveData.emit(Pair(TYPE_ROOM_MAIN, message))
                        }
                    }
                })

        }
    }

    fun requestRights() {
        launchDefault(CompatUtils.getViewModelScope(this)) {
            // A failed request emits nothing; the text shows total and remain each divided by 60,
            // e.g. 1200 and 300 give 20 and 5.
            ServiceHub.getHttp().note().rightsItem("9").getOrNull()?.let {
                _rightsLiveData.emit(
                    String.format(
                        CompatUtils.getStringRes(R.string.tuiroomkit_rights),
                        it.total / 60,
                        it.remain / 60
                    )
                )
            }
        }
    }

    fun sdkLogin(roomId: String? = null) {
        launchDefault(CompatUtils.getViewModelScope(this)) {
            val userId = ServiceHub.getUser().userId
            val result = ServiceHub.getHttp().trtc().getUserSign(userId)
            // Loading is hidden before the result is checked. A failed signature request then shows
            // an error dialog.
            LoadingDialog.dismiss()

            result.onFailure {
                val title = CompatUtils.getStringRes(CommonString.tuiroomkit_room_dialog_title)
                val subTitle = it.message
                    ?: CompatUtils.getStringRes(CommonString.tuirooomkit_room_sign_error)
                val confirmText = CompatUtils.getStringRes(CommonString.dialog_confirm)
                _dialogLiveData.emit(DialogEvent(false, title, subTitle, confirmText))
                return@launchDefault
            }

            val data = result.getOrNull()
            if (data?.userSig?.isEmpty() == true) {
                val title =
                    CompatUtils.getStringRes(CommonString.tuiroomkit_room_dialog_title)
                // The request succeeded here, so exceptionOrNull() is null and the sign-error
                // string is always the message shown.
                val subTitle = result.exceptionOrNull()?.message
                    ?: CompatUtils.getStringRes(CommonString.tuirooomkit_room_sign_error)
                val confirmText = CompatUtils.getStringRes(CommonString.dialog_confirm)
                _dialogLiveData.emit(
                    DialogEvent(
                        false, title, subTitle, confirmText
                    )
                )
                return@launchDefault
            }

            TUILogin.login(
                ActivityUtils.getTopActivity(),
                data!!.sdkAppId,
                userId,
                data.userSig,
                object : TUICallback() {
                    // The error callback starts a new coroutine because it is not a suspend
                    // function and cannot call emit directly.
                    override fun onError(errorCode: Int, errorMessage: String?) {
                        launchDefault(CompatUtils.getViewModelScope(this@ConferenceMainViewModel)){
                            val title = CompatUtils.getStringRes(CommonString.tuiroomkit_room_dialog_title)
                            val subTitle = errorMessage
                                ?: CompatUtils.getStringRes(CommonString.tuirooomkit_room_create_error)
                            val confirmText = CompatUtils.getStringRes(CommonString.dialog_confirm)
                            _dialogLiveData.emit(DialogEvent(false, title, subTitle, confirmText))
                        }
                    }

                    override fun onSuccess() {
                        // Success hands the same optional roomId to createConference, finishing
                        // the path checkUpdate started.
                        createConference(roomId)
                    }
                })
        }
    }

    fun setTempShowShare(showShare: Boolean) {
        this.showShare = showShare
    }

    fun startTimeCount() {
        isCounting = true
        // Counts down once per second on Dispatchers.IO; e.g. totalTime 600 emits 601 values, from
        // 600 down to 0, then at -1 clears isCounting and exits the room.
        launchWithContext(CompatUtils.getViewModelScope(this), Dispatchers.IO) {
            while (true) {
                // Checked before each tick, so stopTimer or a second expiry ends the loop within
                // about one second.
                if (!isCounting) return@launchWithContext
                if (totalTime < 0) {
                    isCounting = false
                    // Called from the IO coroutine, so its room exit and any createFragment launch
                    // start from that thread.
                    handleOwnerExitRoom()
                } else {
                    _timerCountLiveData.emit(formatMillisClock(totalTime * 1_000L))
                    delay(1_000L)
                    totalTime--
                }
            }
        }
    }

    fun startTimer() {
        // Clears noteIsSaved and makes a fresh NoteInfo so each session saves once; stopTimer
        // should follow to save it and stop rights reporting.
        isCounting = true
        noteIsSaved = false
        val startTime = System.currentTimeMillis()
        createNoteInfo()
        requestUseRights()
        launchWithContext(CompatUtils.getViewModelScope(this), Dispatchers.Main) {
            while (isCounting) {
                // Emits elapsed time since startTime, not a tick count, so a delayed tick does not
                // make the clock drift.
                _timerLiveData.emit(formatMillisClock(System.currentTimeMillis() - startTime))
                delay(1000)
            }
        }
    }

    fun stopTimer() {
        isCounting = false
        launchWithContext(CompatUtils.getViewModelScope(this), Dispatchers.Main) {
            // An empty string is emitted so the view clears the elapsed time display.
            _timerLiveData.emit("")
        }
        // Saving needs the NoteInfo from startTimer and the speechToTextList filled during the
        // session.
        saveNoteInfo()
        stopRequestUseRights()
    }

    fun toggleTranslation() {
        launchWithContext(CompatUtils.getViewModelScope(this), Dispatchers.Main) {
            // The flag starts true, so the first call hides translation and emits false; the new
            // value is also passed to the controller's ASR state.
            translationVisible = !translationVisible
            _translationLiveData.emit(translationVisible)
            ConferenceController.sharedInstance().asrState.speechVisible.d(
                translationVisible
            )
        }
    }

}
