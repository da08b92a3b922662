/*
 * Runs the main screen of a video call with live translation. Toolbar buttons drive the shared
 * ConferenceController, and the screen reacts to room engine and UI events from
 * ConferenceEventCenter. It also renders values pushed by ConferenceMainViewModel through flows.
 * initView must run first: it obtains the view model, blocks the back button and subscribes to
 * events, and the collectors launched in setListener rely on it. onDestroyView unsubscribes, and
 * release clears the keep-screen-on flag and the back callback. A delayed runnable hides the top
 * and bottom blur bars, and tapping the main view restarts that countdown; a rights event from the
 * application event bus can start a countdown, show dialogs and finish the activity.
 */
package com.tencent.cloud.tuikit.roomkit.view.main

import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.skin.R as SkinR
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.common.utils.startTransitionAndAlphaAnim
import com.tencent.cloud.tuikit.roomkit.common.utils.startTransitionAndAlphaAnimBottom
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitFragmentMainConferenceBinding
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter.RoomEngineEvent
import com.tencent.cloud.tuikit.roomkit.state.ASRState
import com.tencent.cloud.tuikit.roomkit.utils.Qr
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.ViewExtensions.showView
import app.insets.showView
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import app.drawable.DrawableBuilder
import app.reflect.getStringRes

class ConferenceFragment :
    BaseDataBindFragment<TuiroomkitFragmentMainConferenceBinding>({ i, group ->
        TuiroomkitFragmentMainConferenceBinding.inflate(i, group, false)
    }),
    ConferenceEventCenter.RoomKitUIEventResponder,
    ConferenceEventCenter.RoomEngineEventResponder {

    // Obtained in initView with the activity as its scope; being lateinit, any event, click or
    // collector that reaches it before initView runs throws UninitializedPropertyAccessException.
    private lateinit var mViewModel: ConferenceMainViewModel
    // Held so release can detach the callback from the dispatcher; null before
    // interceptBackPressed runs and again after release.
    private var mBackPressedCallback: OnBackPressedCallback? = null
    // Kept in a field so unSubscribeEvent can pass removeObserver the same lambda instance that
    // subscribeEvent registered; a new lambda would not match the registered one.
    private val mCameraObserver: (Boolean) -> Unit = { b -> switchCameraIcon(b) }

    // 5秒 隐藏状态栏
    private val runnable = Runnable {
        // Plays the hide animation on both blur bars; showUi cancels any pending post of this
        // runnable and posts it again on the main view, so it runs once 5000 ms pass without
        // another showUi call.
        startTransitionAndAlphaAnim(binding.tuiroomkitTopBlur, false)
        startTransitionAndAlphaAnimBottom(binding.tuiroomkitBottomBlur, false)
    }

    override fun initData() {
    }

    override fun initView() {
        // The flag stays set until release clears it, so leaving the room through onDismiss turns
        // it off even while the fragment still exists.
        keepScreenOn(true)
        // Must come before cacheCurrentActivity and the label assignments below, which all read
        // mViewModel.
        mViewModel =
            getScopeViewModel(requireActivity(), ConferenceMainViewModel::class.java)
        // Fills the view model's activity cache; when the fragment has no activity yet, nothing is
        // cached and an error is logged.
        cacheCurrentActivity()
        interceptBackPressed()
        subscribeEvent()
        (binding.tuiroomkitContainerTop.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            BarUtils.getStatusBarHeight()
        // The bottom bar gets a drawable tinted with the skin's bottom colour and a radius
        // converted from a large pt value, which rounds its ends as far as the bar's size allows.
        binding.tuiroomkitBottomContainer.background =
            DrawableBuilder().apply {
                color = getColor(
                    SkinR.color.color_video_bottom_bg,
                    binding.tuiroomkitBottomContainer.context
                )
                radius = AdaptScreenUtils.pt2Px(999f).toFloat()
            }.build()
        // Both labels start from the view model's current languages; later source-language changes
        // arrive through otherLanguageLiveData in setListener, but the target label is set only
        // here.
        binding.tuiroomkitSourceLanguage.text = mViewModel.otherLanguage.langCn
        binding.tuiroomkitTargetLanguage.text = mViewModel.ownerLanguage.langCn

        // Deferred with post so the padding is applied after the view is attached; the activity is
        // checked again because the fragment may have been detached before the posted block runs.
        binding.root.post {
            activity?.let {
                WindowInsetsUtils.applyBottomPadding(it, binding.tuiroomkitBottomBlur)
            }
            activity?.let {
                WindowInsetsUtils.applyBottomPadding(
                    it,
                    binding.tuiroomkitFlMainView.binding.tuivideoseatUserTalkingVideoTranslation
                )
            }
        }
    }


    // release may already have run from onDestroyView or onDismiss; a second call only clears the
    // window flag again, because the callback reference is already null.
    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The main view is destroyed and engine and UI callbacks are dropped here, so later room
        // events no longer reach handlers that touch binding.
        binding.tuiroomkitFlMainView.destroy()
        unSubscribeEvent()
        super.onDestroyView()
        release()
    }

    override fun onEngineEvent(event: RoomEngineEvent, params: Map<String, Any>?) {
        // params are serialized only for the debug log; they may be null, and every branch below
        // reads state from ConferenceController rather than from params.
        val toJson = GsonHelper.gson.toJson(params)
        Log.d("onEngineEvent", "onEngineEvent key=${event},params=${toJson}")
        when (event) {
            RoomEngineEvent.ERROR -> {
                try {
                    // ERROR handling expects params["message"] to be a JSON string holding
                    // businessId and data; a missing, non-string or empty message ends handling
                    // with no dialog.
                    val message = params?.get("message")
                    val eventMessage: String= if(message is String) message else ""
                    if (TextUtils.isEmpty(eventMessage)) return
                    val json = JSONObject(eventMessage)
                    // getString throws JSONException when a key is absent; the catch below logs it
                    // and no dialog is shown.
                    val businessId = json.getString("businessId")
                    if (TextUtils.isEmpty(businessId)) return
                    val data = json.getString("data")
                    // For example, message {"businessId":"roomNotice","data":"text"} destroys the
                    // room and then shows "text"; any other non-empty businessId only shows the
                    // dialog.
                    if (TextUtils.equals("roomNotice", businessId)) {
                        ConferenceController.sharedInstance().destroyRoom(null)
                    }
                    ConfirmMessageDialog(
                        requireActivity(),
                        getStringRes(StringR.string.tuiroomkit_room_dialog_title),
                        data ?: getStringRes(StringR.string.tuiroomkit_room_dialog_empty_message),
                        getStringRes(StringR.string.dialog_confirm),
                        false, null, null, null, null
                    ).show()
                } catch (e: JSONException) {
                    Log.e("", "onRecvCustomCmdMsg JSONException")
                }
            }

            RoomEngineEvent.LOCAL_USER_DESTROY_ROOM -> {
                // The transcript is copied out of the main view first, while binding still exists;
                // then the controller is released, the timer stops and onDismiss hands control
                // back to the view model.
                mViewModel.speechToTextList = getList()
                ConferenceController.sharedInstance().release()
                mViewModel.stopTimer()
                onDismiss()
            }

            RoomEngineEvent.LOCAL_USER_EXIT_ROOM,
            RoomEngineEvent.REMOTE_USER_LEAVE_ROOM -> {
                mViewModel.speechToTextList = getList()
                mViewModel.stopTimer()
                mViewModel.handleOwnerExitRoom()
            }

            RoomEngineEvent.LOCAL_USER_ENTER_ROOM -> {
                // The share data is requested here and arrives through shareInfoLiveData, which
                // the collector in setListener turns into the QR image and the share sheet.
                mViewModel.getShareInfo()
            }

            RoomEngineEvent.REMOTE_USER_ENTER_ROOM -> {
                val conferenceState = ConferenceController.sharedInstance().getConferenceState()
                // Counts include the local user, so 2 or more means someone else has joined: the
                // logo hides, the call timer starts, the room language is fetched and the bar-hide
                // countdown restarts. A count of 1 changes nothing.
                if (conferenceState.totalUserCount > 1) {
                    hideView(binding.logo)
                    mViewModel.startTimer()

                    mViewModel.getRoomLanguage()

                    showUi(false)
                }
            }

            RoomEngineEvent.LOCAL_CAMERA_STATE_CHANGED -> {
                val conferenceState = ConferenceController.sharedInstance().getConferenceState()
                // The icon follows the controller's state after the change; mCameraObserver
                // updates the same icon from the media state.
                switchCameraIcon(conferenceState.videoModel.isCameraOpened)
            }

            RoomEngineEvent.LOCAL_AUDIO_STATE_CHANGED -> {
                val conferenceState = ConferenceController.sharedInstance().getConferenceState()
                switchMicrophoneIcon(conferenceState.audioModel.isMicOpen)
            }

            else -> {}
        }
    }

    override fun onNotifyUIEvent(key: String, params: Map<String, Any>?) {
        // Either key closes this screen through onDismiss; any other subscribed key, including
        // ENTER_PIP_MODE, reaches this method but triggers nothing.
        if ("ENTER_FLOAT_WINDOW" == key ||
            "DISMISS_MAIN_ACTIVITY" == key
        ) {
            onDismiss()
        }
    }


    override fun setListener() {
        super.setListener()

        // Every button uses a 200 ms throttle, so rapid repeat taps within that window do not
        // toggle a device twice.
        setThrottledClickListener(binding.tuiroomkitIconTranslation, 200) {
            mViewModel.toggleTranslation()
        }

        setThrottledClickListener(binding.tuiroomkitIconExit, 200) {
            mViewModel.handleOwnerExitRoom()
        }
        setThrottledClickListener(binding.tuiroomkitIconVideo, 200) {
            ConferenceController.sharedInstance().toggleLocalCamera()
            // Camera state is read right after the toggle. The logo shows only when the camera is
            // off and the user is alone: off with count 1 shows it, while off with count 2 or
            // camera on hides it.
            val cameraOpened =
                ConferenceController.sharedInstance().getConferenceState().videoModel.isCameraOpened
            if (!cameraOpened && ConferenceController.sharedInstance().getConferenceState().totalUserCount <= 1) {
                showView(binding.logo)
            } else {
                hideView(binding.logo)
            }
            binding.toastTv.setContent(
                if (cameraOpened) getStringRes(StringR.string.tuiroomkit_camera_open)
                else getStringRes(StringR.string.tuiroomkit_camera_close)
            )
        }
        setThrottledClickListener(binding.tuiroomkitIconMicrophone, 200) {
            // Only the toast is updated here; the microphone icon changes when
            // LOCAL_AUDIO_STATE_CHANGED arrives in onEngineEvent.
            ConferenceController.sharedInstance().toggleLocalMicrophone()
            binding.toastTv.setContent(
                if (ConferenceController.sharedInstance().getConferenceState().audioModel.isMicOpen)
                    getStringRes(StringR.string.tuiroomkit_micro_open)
                else getStringRes(StringR.string.tuiroomkit_micro_close)
            )
        }
        setThrottledClickListener(binding.tuiroomkitIconSpeaker, 200) {
            ConferenceController.sharedInstance().toggleLocalSpeaker()
            // isSpeakerOpened is read after the toggle, so the toast reports the new speaker
            // state.
            val speakerOpened: Boolean =
                ConferenceController.sharedInstance().getConferenceState().mediaState.isSpeakerOpened.get()
            binding.toastTv.setContent(
                if (speakerOpened) getStringRes(StringR.string.tuiroomkit_speaker_open)
                else getStringRes(StringR.string.tuiroomkit_speaker_close)
            )
        }
        setThrottledClickListener(binding.tuiroomkitFlMainView, 200) {
            // Tapping the video area animates the bars back in and restarts the 5 s hide
            // countdown.
            showUi(true)
        }

        // Each collector starts once the fragment is created and collects only while the lifecycle
        // is at least STARTED; collectLatest cancels a block that is still running when a newer
        // value arrives.
        lifecycleScope.launchWhenCreated {
            mViewModel.shareInfoLiveData
                .flowWithLifecycle(this@ConferenceFragment.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    // Values are ignored unless showShare is set. When it is, the bottom text
                    // switches to the waiting message, the QR is drawn in debug builds and the
                    // system share chooser opens with the value placed in the text.
                    if (mViewModel.showShare) {
                        updateTimeTv(getStringRes(StringR.string.tuiroomkit_room_waiting))
                        showQr(it)
                        requireActivity().runOnUiThread {
                            val langCode = mViewModel.otherLanguage.langCode
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.setType("text/plain")
                            // Only the exact code "zh" selects the Chinese subject, text and
                            // chooser title; any other code, including an empty one, selects the
                            // English strings.
                            if (TextUtils.equals(langCode, "zh")) {
                                shareIntent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    getStringRes(StringR.string.framwork_video_call)
                                )
                                shareIntent.putExtra(
                                    Intent.EXTRA_TITLE,
                                    getStringRes(StringR.string.framwork_video_call)
                                )
                                shareIntent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    String.format(getStringRes(StringR.string.framwork_video_call_des), it)
                                )
                                ActivityUtils.startActivity(
                                    Intent.createChooser(
                                        shareIntent,
                                        getStringRes(StringR.string.app_name_zh)
                                    )
                                )
                            } else {
                                shareIntent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    getStringRes(StringR.string.framwork_video_call_en)
                                )
                                shareIntent.putExtra(
                                    Intent.EXTRA_TITLE,
                                    getStringRes(StringR.string.framwork_video_call_en)
                                )
                                shareIntent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    String.format(
                                        getStringRes(StringR.string.framwork_video_call_des_en),
                                        it
                                    )
                                )
                                ActivityUtils.startActivity(
                                    Intent.createChooser(
                                        shareIntent,
                                        getStringRes(StringR.string.app_name_en)
                                    )
                                )
                            }
                        }
                    }
                }
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.timerLiveData
                .flowWithLifecycle(this@ConferenceFragment.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    // Each emitted string replaces the bottom text, including the waiting message
                    // set by the share collector.
                    updateTimeTv(it)
                }
        }
        /**
         * 主界面翻译状态变更监听
         */
        lifecycleScope.launchWhenCreated {
            mViewModel.translationLiveData
                .flowWithLifecycle(this@ConferenceFragment.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    // true shows the translation icon, false the closed text-square icon.
                    binding.tuiroomkitIconTranslation.setImageResource(
                        if (it) R.drawable.tuiroomkit_icon_room_translation else R.drawable.tuiroomkit_icon_text_square_close
                    )
                }
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.otherLanguageLiveData
                .flowWithLifecycle(this@ConferenceFragment.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    binding.tuiroomkitSourceLanguage.text = it.langCn
                }
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.timerCountLiveData
                .flowWithLifecycle(this@ConferenceFragment.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    // The countdown view is made visible on its first value and stays visible
                    // afterwards.
                    updateTimeCountTv(it)
                }
        }
        // Listens to UserRightsEvent on the application-wide bus on Main.immediate while this
        // fragment is at least STARTED, so dialogs are built on the main thread.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent<UserRightsEvent>(
                this,
                UserRightsEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
            {
                // Only type 41101 is handled, and only for the VideoTranscription scene; other
                // scenes return before anything is stopped or shown.
                if (it.type == 41101) {

                    if (it.mScene is SceneType.VideoTranscription) {
                        // Usage reporting stops before any dialog is chosen, whichever error code
                        // follows.
                        IAppInterface.getInstance().stopReportUseRights()
                    } else {
                        return@observeEvent
                    }
                    // Code "41214" starts the countdown and shows a fixed-text dialog with no
                    // callback, so the call continues after it is confirmed.
                    if (TextUtils.equals("41214", it.errorMessage?.errCode)) {
                        mViewModel.startTimeCount()
                        ConfirmMessageDialog(
                            requireActivity(),
                            getStringRes(StringR.string.tuirooomkit_room_warning_rights_title),
                            getStringRes(StringR.string.tuirooomkit_room_warning_rights_subtitle),
                            getStringRes(StringR.string.dialog_confirm),
                            false,
                            null, null, null, null
                        ).show()

                    } else if (TextUtils.equals(
                            "41215",
                            it.errorMessage?.errCode
                        )
                    ) {
                        // Code "41215" starts the countdown and shows the event's own title and
                        // subtitle. Confirming opens the VIP flow with "9", which recreates the
                        // conference on success and otherwise finishes the activity; declining
                        // finishes it at once.
                        mViewModel.startTimeCount()
                        ConfirmMessageDialog(
                            requireActivity(),
                            it.errorMessage?.title ?: "",
                            it.errorMessage?.subTitle ?: "",
                            getStringRes(StringR.string.dialog_confirm),
                            true,
                            false,
                            null,
                            null
                        ) { confirmed: Boolean ->
                            if (confirmed) {
                                ServiceHub.router.startVip(activity, "9") { isVip: Boolean, _: String ->
                                    if (isVip) {
                                        mViewModel.createConference()
                                    } else {
                                        activity?.finish()
                                    }
                                }
                            } else {
                                activity?.finish()
                            }
                        }.show()

                    } else {
                        // Any other code, including a null errorMessage with empty title and
                        // subtitle, shows the event's text and finishes the activity from the
                        // dialog callback.
                        ConfirmMessageDialog(
                            requireActivity(),
                            it.errorMessage?.title ?: "",
                            it.errorMessage?.subTitle ?: "",
                            getStringRes(StringR.string.dialog_confirm),
                            false,
                            false,
                            null,
                            null
                        ) {
                            activity?.finish()
                        }.show()
                    }
                    return@observeEvent
                }
            })
    }

    fun startConference() {
        // Reads mViewModel, so this must not be called before initView has run.
        mViewModel.joinConference()
    }

    /**
     * 是否保持屏幕常亮
     */
    private fun keepScreenOn(keepScreenOn: Boolean) {
        // The flag is set on the activity window, so it affects the whole activity and not only
        // this fragment's view.
        val window = requireActivity().window
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun interceptBackPressed() {
        // An enabled callback with an empty handler absorbs every back press. It is added without
        // a lifecycle owner, so it stays registered until release removes it.
        val backPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {}
            }
        mBackPressedCallback = backPressedCallback
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    // Reads the transcript held by the main view; because it goes through binding, it only works
    // while the fragment's view exists.
    fun getList(): List<ASRState.SpeechToText> = binding.tuiroomkitFlMainView.list

    private fun onDismiss() {
        // The view model is told to move on before release clears the screen flag and lets the
        // back button work again.
        mViewModel.createFragment()
        release()
    }

    /**
     * 切换麦克风图标
     */
    private fun switchMicrophoneIcon(open: Boolean) {
        binding.tuiroomkitIconMicrophone.setImageResource(
            if (open) R.drawable.tuiroomkit_icon_mic_filled else R.drawable.tuiroomkit_icon_mic_close
        )
    }

    /**
     * 切换摄像头图标
     */
    private fun switchCameraIcon(open: Boolean) {
        binding.tuiroomkitIconVideo.setImageResource(
            if (open) R.drawable.tuiroomkit_icon_videocam_filled else R.drawable.tuiroomkit_icon_videocam_close
        )
    }

    /**
     * 缓存当前的activity
     */
    private fun cacheCurrentActivity() {
        // The activity is null when the fragment is not attached; the cache step is then skipped
        // and only an error is logged.
        val currentActivity = this.activity
        if (currentActivity == null) {
            Log.e("onEngineEvent", "cacheCurrentActivity activity is null")
            return
        }
        mViewModel.cacheCurrentActivity(currentActivity)
    }

    /**
     * 订阅事件
     */
    private fun subscribeEvent() {
        // Both this observer and LOCAL_CAMERA_STATE_CHANGED update the camera icon.
        ConferenceController.sharedInstance().getMediaState().isCameraOpened.subscribe(mCameraObserver)
        // The event types and keys registered here are the ones unSubscribeEvent drops, and
        // onEngineEvent and onNotifyUIEvent only receive these.
        ConferenceEventCenter.getInstance().apply {
            subscribeEngine(
                RoomEngineEvent.ERROR,
                this@ConferenceFragment
            )
            subscribeEngine(RoomEngineEvent.LOCAL_USER_DESTROY_ROOM, this@ConferenceFragment)
            subscribeEngine(RoomEngineEvent.LOCAL_USER_ENTER_ROOM, this@ConferenceFragment)
            subscribeEngine(RoomEngineEvent.LOCAL_USER_EXIT_ROOM, this@ConferenceFragment)
            subscribeEngine(RoomEngineEvent.REMOTE_USER_LEAVE_ROOM, this@ConferenceFragment)
            subscribeEngine(RoomEngineEvent.REMOTE_USER_ENTER_ROOM, this@ConferenceFragment)
            subscribeEngine(RoomEngineEvent.LOCAL_CAMERA_STATE_CHANGED, this@ConferenceFragment)
            subscribeEngine(RoomEngineEvent.LOCAL_AUDIO_STATE_CHANGED, this@ConferenceFragment)
            subscribeUIEvent(
                "ENTER_FLOAT_WINDOW",
                this@ConferenceFragment
            )
            subscribeUIEvent(
                "DISMISS_MAIN_ACTIVITY",
                this@ConferenceFragment
            )
            subscribeUIEvent("ENTER_PIP_MODE", this@ConferenceFragment)

        }
    }

    /**
     * 取消订阅事件，释放资源
     */
    private fun unSubscribeEvent() {
        // Passing the stored mCameraObserver lets the media state find and drop the exact observer
        // added in subscribeEvent.
        ConferenceController.sharedInstance().getMediaState().isCameraOpened.removeObserver(mCameraObserver)
        ConferenceEventCenter.getInstance().apply {
            unsubscribeEngine(RoomEngineEvent.ERROR, this@ConferenceFragment)
            unsubscribeEngine(RoomEngineEvent.LOCAL_USER_DESTROY_ROOM, this@ConferenceFragment)
            unsubscribeEngine(RoomEngineEvent.LOCAL_USER_ENTER_ROOM, this@ConferenceFragment)
            unsubscribeEngine(RoomEngineEvent.LOCAL_USER_EXIT_ROOM, this@ConferenceFragment)
            unsubscribeEngine(RoomEngineEvent.REMOTE_USER_LEAVE_ROOM, this@ConferenceFragment)
            unsubscribeEngine(RoomEngineEvent.REMOTE_USER_ENTER_ROOM, this@ConferenceFragment)
            unsubscribeEngine(RoomEngineEvent.LOCAL_AUDIO_STATE_CHANGED, this@ConferenceFragment)

            unsubscribeEngine(RoomEngineEvent.LOCAL_CAMERA_STATE_CHANGED, this@ConferenceFragment)
            unsubscribeUIEvent(
                "ENTER_FLOAT_WINDOW",
                this@ConferenceFragment
            )
            unsubscribeEngine(RoomEngineEvent.LOCAL_CAMERA_STATE_CHANGED, this@ConferenceFragment)
            unsubscribeUIEvent(
                "DISMISS_MAIN_ACTIVITY",
                this@ConferenceFragment
            )
            unsubscribeUIEvent(
                "ENTER_PIP_MODE",
                this@ConferenceFragment
            )
        }
    }

    // Can run more than once: the keep-screen-on flag is cleared each time, and the back callback
    // is removed only while it is non-null, after which back presses reach the activity's other
    // handlers.
    private fun release() {
        keepScreenOn(false)
        if (mBackPressedCallback != null) {
            mBackPressedCallback!!.remove()
            mBackPressedCallback = null
        }
    }

    /**
     * 显示二维码
     */
    private fun showQr(content: String?) {
        // Outside debug builds the QR view is hidden and no bitmap is generated.
        if (!ProviderApplicationInfo.isDebug) {
            hideView(binding.tuiroomkitFragmentMainConferenceQr)
            return
        }
        Log.e("showQrshowQr", "id=${mViewModel.roomId}   content==${content}")
        try {
            // The bitmap is 150 pt square in pixels. A null result keeps whatever image the view
            // already had but still shows it, while any exception hides the view.
            val qrCodeBitmap = Qr.createQrBlackBitmap(
                content,
                AdaptScreenUtils.pt2Px(150f),
                AdaptScreenUtils.pt2Px(150f)
            )
            if (qrCodeBitmap != null) {
                binding.tuiroomkitFragmentMainConferenceQr.setImageBitmap(qrCodeBitmap)
            }
            showView(binding.tuiroomkitFragmentMainConferenceQr)
        } catch (ignored: Exception) {
            hideView(binding.tuiroomkitFragmentMainConferenceQr)
        }
    }

    private fun updateTimeCountTv(count: String) {
        binding.timeCount.setViewVisible(true)
        // Sets visibility before the text, so the first countdown value appears without any
        // separate show call.
        binding.timeCount.text = count
    }

    private fun updateTimeTv(time: String) {
        // Written both by the timer collector and with the waiting text from the share collector,
        // so whichever runs last decides what is shown.
        binding.tuiroomkitBottomTv.text = time
    }


    /**
     * 显示UI
     */
    private fun showUi(isShow: Boolean) {
        //显示UI
        if (binding.tuiroomkitTopBlur.y == (0).toFloat()) {
            // While the top bar sits at y 0 this returns before anything, so no show animation
            // plays and no hide is scheduled.
            return
        }
        // With isShow false, as after a remote user joins, no animation plays and only the hide
        // countdown is restarted.
        if (isShow) {
            startTransitionAndAlphaAnim(binding.tuiroomkitTopBlur, true)
            startTransitionAndAlphaAnimBottom(binding.tuiroomkitBottomBlur, true)
        }
        // Removing first means only one hide is ever pending: taps at 0 s and 3 s give a single
        // hide at 8 s.
        binding.tuiroomkitFlMainView.removeCallbacks(runnable)
        binding.tuiroomkitFlMainView.postDelayed(runnable, 5000)
    }

}
