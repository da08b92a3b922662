/*
 * Runs an AI chat screen whose active agent type is mChatRequest.pageIndex, switched between 1 and
 * 2, and hosts an AiChatFragment that receives the files, photos and camera shots returned by the
 * result launchers. initView wires the view model, the launchers and the toolbar. loadData then
 * fills the conversation id from the intent and switches the fragment in. Agent switches go
 * through requestAgentSwitch: while a request is active it first sends EmptyChatEvent, and the
 * EmptyChatEvent output branch finishes the switch in applyAgentSwitch, which stores the choice
 * per account and reloads. For agent 2 the bottom skill bar shows two local capsules whose credits
 * come from mChatRequest.conversationIndex, and canSwitchToSelvevio is re-queried at start, on a
 * popup pick and on resume.
 */
package com.galtavo.transaient.ui.chat.chat

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import app.beauty.FragmentSwitcher
import app.beauty.switchFragment
import app.ble.connect.DeviceHelper
import app.drawable.DrawableBuilder
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.loadsir.StatusCallbackBase
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.popup.keyboard.KeyboardObserver
import app.recording2.ForegroundServiceLauncher
import app.recording2.UserRightDialogHelper
import app.recording2.UserRightDialogProvider
import app.reflect.getStringRes
import chat.note.AiChatActionHandler
import chat.note.AiChatActionHandler2
import chat.note.AiChatKeyboardListener
import chat.note.AiChatRunnable
import chat.note.AiChatStarrySkyListener
import chat.note.ChatEventWrapper
import chat.note.ChatResponseAccumulator
import chat.note.EmptyChatEvent
import chat.note.EmptyResult
import app.aichat.scene.ConstantResultLambda
import chat.note.SelvevioCreditsNotice
import chat.note.OrderSyncHandler
import chat.note.ToastNotice
import chat.note.UserRightsEventHandler
import chat.note.VmResult
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.ann.AiConversationType
import com.galtavo.entity.ann.AiSkillType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.AiHistoryDeleteEvent
import com.galtavo.entity.event.LoginEvent
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.event.PayEvent
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.entity.general.ChatSkill
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityAiChatBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.main.chat.ChatActivityResultContractsGetContent
import com.galtavo.transaient.ui.main.chat.ChatActivityResultContractsTakePicture
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallAiStopHost
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.flowbus.observeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galtavo.string.R as StringR
import com.zenderex.atmosphere.skin.R as SkinR

/**
 * Delegates DialogResultListener and UserRightDialogProvider to new helper instances and
 * implements FragmentSwitcher through context, createFragment and selectFragment.
 */
class AiChatActivity : BaseDataBindActivity<ActivityAiChatBinding>(
    ActivityAiChatBinding::inflate,
    StatusCallbackBase(true)
), DialogResultListener by PermissionRequester(),
    FragmentSwitcher,
    UserRightDialogProvider by UserRightDialogHelper(), IRecordInterface, IRecordingPhoneCallAiStopHost
{
    private companion object {
        /**
         * Negative react values mark the two capsules built locally in applySelvevioBottomSkills.
         */
        private const val SKILL_TYPE_SELVEVIO_GUIDE = -1001
        private const val SKILL_TYPE_SELVEVIO_CREDITS = -1002
    }

    // Any result other than RESULT_OK is ignored, and both extras default to false when no intent
    // comes back. The "unbound" extra is checked first, so a return with both extras true switches
    // to agent 1.
    val selvevioGuideLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val returnIntent = result.data
        val selvevioUnboundOnReturn = returnIntent?.getBooleanExtra("selvevio_unbound_on_return", false) ?: false
        val switchBackToSelvevio = returnIntent?.getBooleanExtra("selvevio_switch_on_return", false) ?: false
        when {
            selvevioUnboundOnReturn -> switchToDangXiaoBei()
            switchBackToSelvevio -> switchToSelvevio()
        }
    }

    // Registered with KeyboardObserver in setListener and unregistered in onDestroy, so its
    // lifetime matches the activity.
    private val globalListener = AiChatKeyboardListener(this)
    // Added to StarrySky by extracted and by the post-call recovery, and removed in onDestroy
    // under the tag "AiChatActivity".
    val mStarrySkyListener = AiChatStarrySkyListener(this)

    // Only a RESULT_OK carrying a non-null data URI is forwarded. The send runs in a
    // lifecycleScope coroutine and is dropped if no fragment has been selected yet.
    val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val uri: Uri? = result.data?.data
            if (uri != null) {
                lifecycleScope.launch {
                    baseFragment?.sendFile(uri)
                }
            }
        }
    }

    // Read by onResume, which re-posts AiChatRunnable after 500 ms when it is true, and by
    // refreshToolbarCursorVisibility.
    var isSoftKeyboardShow = false
    // Set through selectFragment; every upload path calls it with a safe call, so a null value
    // silently drops the upload.
    var baseFragment: AiChatFragment? = null
    lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
    lateinit var selectPhotoLauncher: ActivityResultLauncher<String>
    // Path of the pending camera shot; it is cleared after every successful capture callback,
    // whether or not it was sent.
    var currentPhotoPath: String? = null

    // Assigned in initView; methods that can run before that check isInitialized first.
    lateinit var mChatRequest: ChatRequest

    // Agent type waiting for an active request to terminate, and cleared by applyAgentSwitch.
    // While it is set, requestAgentSwitch accepts a request for the current pageIndex, so a
    // pending switch can be redirected back.
    var pendingSwitchAgentType: Int? = null
    // Stays false until the config query returns true; it gates both agent-2 switches and the
    // title-row popup.
    var canSwitchToSelvevio = false
    var haveYouTriedItBefore = false
    // Job that adds the StarrySky listener. It is cancelled before each re-add, when the call page
    // opens, and in onDestroy.
    private var aiChatStarryInitJob: Job? = null
    // Consumed once by the next onResume.
    private var aiChatStarryRecoverPending = false
    // Starts at 0, so the first resume check is not throttled.
    private var lastSelvevioBindStateCheckAtMs: Long = 0L
    // Cancelled before each new check, so at most one bind-state query is in flight.
    private var selvevioBindStateCheckJob: Job? = null

    override fun initView() {
        WindowInsetsUtils.applyInsetPadding(binding.shadowlayout)
        // The status layout's retry action reruns loadData.
        registerLoadSirByView(binding.root, null) { loadData() }
        // 图库选择启动器
        selectPhotoLauncher = registerForActivityResult(
            ChatActivityResultContractsGetContent()
        ) { uris ->
            if (uris.isEmpty()) return@registerForActivityResult
            // More than five picks are rejected whole, not truncated: picking 6 shows the toast
            // with 5 and sends nothing. An empty pick returns silently.
            if (uris.size > 5) {
                showToast(String.format(getStringRes(StringR.string.you_can_only_select_a_maximum_of_s_images), 5))
                return@registerForActivityResult
            }
            lifecycleScope.launch {
                baseFragment?.sendPictureUris(uris)
            }
        }
        // On success with a stored path, maxItems and requestCode are read back from the contract
        // object and passed as the conversation type and skill type for the single photo.
        takePictureLauncher = registerForActivityResult(
            ChatActivityResultContractsTakePicture()
        ) { success ->
            if (success) {
                if (!TextUtils.isEmpty(currentPhotoPath)) {
                    val type = (takePictureLauncher.contract as ChatActivityResultContractsTakePicture).maxItems
                    val skillType = (takePictureLauncher.contract as ChatActivityResultContractsTakePicture).requestCode
                    baseFragment?.sendPictures(type!!, skillType!!, arrayListOf(currentPhotoPath!!))
                }
                currentPhotoPath = null
            }
        }

        // Paired with ForegroundServiceLauncher.startSecondary in onDestroy.
        ForegroundServiceLauncher.startForScene(SceneType.AiDH)
        // Lets views under the root look up this activity as their LifecycleOwner.
        binding.root.setViewTreeLifecycleOwner(this)
        // The selected state shows the slashed speaker icon; the normal state shows the filled
        // one.
        binding.activityAiChatPlayIv.setImageDrawable(
            DrawableBuilder().setNormalDrawable(getDrawable(R.drawable.icon_speaker_filled_full, null))
                .setSelectedDrawable(getDrawable(R.drawable.icon_speaker_slash, null)).create()
        )
        // Flips the selected state and stores it as the auto-play flag, which is restored from
        // getAiAutoPlay a few lines below.
        binding.activityAiChatPlayIv.setThrottledClickListener(200L) {
            binding.activityAiChatPlayIv.isSelected = !binding.activityAiChatPlayIv.isSelected
            ServiceHub.getCacheInterface().saveAiAutoPlay(binding.activityAiChatPlayIv.isSelected)
        }
        // Stops any pending listener add and marks recovery for onResume, then opens the call
        // route with the current pageIndex as ai_agent_type.
        binding.activityAiChatCallIv.setThrottledClickListener(200L) {
            aiChatStarryInitJob?.cancel()
            // 通话页返回后在 onResume 中恢复
            aiChatStarryRecoverPending = true
            val router = ServiceHub.getRouter()
            val config = JumpConfig("transaient://com.dalsaria.earphone/ai_call")
            config.addParameter("ai_agent_type", mChatRequest.pageIndex)
            router.startLauncher(this, config)
        }
        binding.activityAiChatPlayIv.isSelected = ServiceHub.getCacheInterface().getAiAutoPlay()

        // The view model must exist before pageIndex is set, the input view gets it as dispatcher,
        // and the output observer is registered below.
        mChatRequest = getScopeViewModel(this, ChatRequest::class.java)
        mChatRequest.pageIndex = initPrimaryAgentTypeWithColdStartFallback()
        binding.aichatinputview.mviDispatcher = mChatRequest
        // Agent 2 also refreshes credits; every other value uses the plain role title and server
        // skills.
        if (mChatRequest.pageIndex == 2) {
            applySelvevioToolbarAndSkills()
        } else {
            applyToolbarRoleTitle()
        }
        lifecycleScope.launch {
            refreshChatSkillsByUserInfo()
        }
        applyRoleSwitchVisibility()
        binding.aiChatRoleTitleRow.setThrottledClickListener(200L) {
            if (canSwitchToSelvevio) {
                showRolePopup()
            }
        }
        // A failed config query counts as false, which hides the role arrow and disables the title
        // row.
        lifecycleScope.launch {
            val result = ServiceHub.getHttp().general().selvevioAgentConfig().map { it.selvevio == true }
            val available = result.getOrDefault(false)
            canSwitchToSelvevio = available
            applyRoleSwitchVisibility()
        }

        // Output events drive the input view's loading state. EmptyChatEvent also completes any
        // pending agent switch. ChatResponseAccumulator only updates the state for msgType 2 with
        // a non-null event. SelvevioCreditsNotice stores credits in conversationIndex and repaints
        // the capsules only while agent 2 is active.
        mChatRequest.output(this) {
            when (it) {
                is ToastNotice -> showToast(it.message)
                is EmptyChatEvent -> {
                    binding.aichatinputview.updateLoadingState(ChatEvent.Termination)
                    pendingSwitchAgentType?.let { type -> applyAgentSwitch(type) }
                }

                is EmptyResult -> binding.aichatinputview.updateLoadingState(ChatEvent.Error)
                is VmResult -> binding.aichatinputview.updateLoadingState(ChatEvent.WaitFileState)
                is ChatEventWrapper -> binding.aichatinputview.updateLoadingState(it.event)
                is ChatResponseAccumulator -> {
                    if (it.chatVm.message.msgType == 2) it.chatEvent?.let { t -> binding.aichatinputview.updateLoadingState(t) }
                }

                is SelvevioCreditsNotice -> {
                    mChatRequest.conversationIndex = it.credits
                    if (mChatRequest.pageIndex == 2) {
                        applySelvevioBottomSkills()
                    }
                }
            }
        }
        // Adds the StarrySky listener on the IO dispatcher.
        extracted()
    }

    // An empty id is refilled from the intent's conversationId extra, or "" when the extra is
    // absent. The same refill happens after applyAgentSwitch blanks the id.
    override fun loadData() {
        if (TextUtils.isEmpty(mChatRequest.aiConversationId)) {
            mChatRequest.aiConversationId = intent.getStringExtra("conversationId").orEmpty()
        }
        // The FragmentSwitcher callbacks below create the fragment from the intent extras and
        // record it in baseFragment.
        switchFragment(supportFragmentManager, this, "xxxxxxxxx", false)
        // 显示内容
        showSuccess()
    }

    override fun setListener() {
        super.setListener()
        observeEvent<UserRightsEvent>(onReceived = UserRightsEventHandler(this))
        binding.aichatinputview.mSwitchModelCallback = ConstantResultLambda.EMPTY
        binding.activityAiChatHistoryIv.setThrottledClickListener(200L) {
            // The history button does nothing on agent 2, where applyToolbarRoleTitle also hides
            // it.
            if (mChatRequest.pageIndex == 2) return@setThrottledClickListener
            val router = ServiceHub.getRouter()
            val builder = LinkBuilder.builder(this)
                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/ai_history").apply {
                    this.addParameter("ai_conversationId", mChatRequest.aiConversationId)
                })
            router.startLauncher(builder)
        }
        observeEvent<AiHistoryDeleteEvent>(onReceived = AiChatActionHandler2(this, 3))
        observeEvent<OrderSynchronousEvent>(onReceived = OrderSyncHandler.INSTANCE)
        observeEvent<LoginEvent>(onReceived = AiChatActionHandler2(this, 4))
        observeEvent<PayEvent>(onReceived = AiChatActionHandler2(this, 5))
        KeyboardObserver.register(globalListener)
        binding.aimodelview.skillCallback = AiChatActionHandler2(this, 6)
    }

    //region 对话框
    override fun context() = R.id.activity_ai_chat_content_fl2

    // The fragment gets the activity's current intent extras as its arguments.
    override fun createFragment(tag: String?) =
        AiChatFragment().apply {
            // 传入参数
            arguments = intent.extras
        }

    // A null fragment is accepted; a fragment of any other type throws ClassCastException.
    override fun selectFragment(fragment: Fragment?) {
        this.baseFragment = fragment as AiChatFragment?
    }
    //endregion

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val xInt = e.rawX.toInt()
        val yInt = e.rawY.toInt()

        // 检测触摸点是否在聊天内容区域内
        val isInArea2 = isTouchInsideView(binding.activityAiChatContentFl2, xInt, yInt)

        // 只有在该区域内按下时才隐藏键盘
        if (isInArea2 && e.action == MotionEvent.ACTION_DOWN) {
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }

        return super.dispatchTouchEvent(e)
    }

    // 辅助方法：判断触摸点是否在 View 的范围内
    private fun isTouchInsideView(view: View?, x: Int, y: Int): Boolean {
        // Bounds are inclusive on all four edges, and a view that is not VISIBLE never matches.
        // For example, a view at screen top 200 with height 1500 matches a touch at y 1700.
        if (view == null || view.visibility != View.VISIBLE) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height
        return x >= left && x <= right && y >= top && y <= bottom
    }

    override fun shouldApplyBottomSystemInset(): Boolean {
        return false
    }

    override fun needHideKeyboardOnTouchEvent() = false

    override fun systemBarBackgroundColor() = getColor(SkinR.color.colorbgsurface, this)

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // After super, a null intent is ignored. A new intent with the same conversation id
        // replaces the stored intent without reloading.
        intent ?: return
        setIntent(intent)
        val newConversationId = this.intent.getStringExtra("conversationId").orEmpty()
        if (TextUtils.equals(
                mChatRequest.aiConversationId,
                newConversationId
            )
        ) return
        mChatRequest.aiConversationId = newConversationId
        loadData()
    }

    // The StarrySky listener is restored only after returning from the call page. Keyboard
    // handling waits 500 ms, and the bind-state check runs last.
    override fun onResume() {
        super.onResume()
        if (aiChatStarryRecoverPending) {
            aiChatStarryRecoverPending = false
            recoverAiChatStarryAfterAiCall()
        }
        if (isSoftKeyboardShow) {
            Handler(Looper.getMainLooper()).postDelayed(AiChatRunnable(this, 1), 500L)
        }
        checkSelvevioBindStateOnResume()
    }

    // Runs only for agent 2 and a logged-in user with an account identifier. The time stamp is
    // taken before the query, so a failed query still blocks retries for 10 s. For example, a
    // check at t=0 means a resume at t=5 s is skipped and one at t=12 s queries again.
    private fun checkSelvevioBindStateOnResume() {
        if (!::mChatRequest.isInitialized) return
        if (mChatRequest.pageIndex != 2) return
        if (currentAccountIdentifier().isBlank()) return

        // 10 秒内不重复查询
        val now = System.currentTimeMillis()
        if (now - lastSelvevioBindStateCheckAtMs < 10_000L) return
        lastSelvevioBindStateCheckAtMs = now

        selvevioBindStateCheckJob?.cancel()
        selvevioBindStateCheckJob = lifecycleScope.launch(Dispatchers.IO) {
            // 查询失败时保留当前页面，超过节流窗口后再查
            val available = ServiceHub.getHttp().general().selvevioAgentConfig().map { it.selvevio == true }.getOrNull()
                ?: return@launch
            // UI state changes back on the main thread. When agent 2 becomes unavailable the
            // screen is forced back to agent 1.
            withContext(Dispatchers.Main) {
                canSwitchToSelvevio = available
                applyRoleSwitchVisibility()
                if (!available) {
                    switchToDangXiaoBei()
                }
            }
        }
    }

    // Cancels any earlier add job before launching a new one on IO, so listener adds do not
    // overlap.
    private fun extracted() {
        aiChatStarryInitJob?.cancel()
        aiChatStarryInitJob = lifecycleScope.launch(Dispatchers.IO) {
            StarrySky.addListener(mStarrySkyListener)
        }
    }

    // Same cancel-then-add sequence as extracted, run when returning from the call page.
    private fun recoverAiChatStarryAfterAiCall() {
        aiChatStarryInitJob?.cancel()
        aiChatStarryInitJob = lifecycleScope.launch(Dispatchers.IO) {
            StarrySky.addListener(mStarrySkyListener)
        }
    }

    // Key for the per-account agent choice: "" when logged out, the email for email accounts,
    // otherwise the mobile number, with null turned into "".
    private fun currentAccountIdentifier(): String {
        val userInfo = ServiceHub.getUser().currentUser
        if (!userInfo.isLogin()) return ""
        return if (userInfo.isEmailAccount()) {
            userInfo.email
        } else {
            userInfo.mobile
        }.orEmpty()
    }

    // The title and history visibility follow pageIndex, while new-chat, more and the subtitle are
    // hidden for every agent. Agent 2 gets the local capsules and returns early; the others reload
    // skills through updateSkills.
    fun applyToolbarRoleTitle() {
        val isSelvevio = mChatRequest.pageIndex == 2
        binding.aiChatRoleTitleTv.text = if (isSelvevio) {
            getStringRes(StringR.string.selvevio_name)
        } else {
            getStringRes(StringR.string.dalsaria_nickname)
        }
        binding.activityAiChatHistoryIv.isVisible = !isSelvevio
        binding.aiChatNewChatIv.visibility = View.GONE
        binding.aiChatMoreIv.visibility = View.GONE
        binding.aiChatSubtitleTv.isVisible = false
        binding.aiChatSubtitleIcon.isVisible = false
        binding.aimodelview.isVisible = true
        if (isSelvevio) {
            applySelvevioBottomSkills()
            return
        }
        binding.aimodelview.updateSkills()
    }

    // Paints the title and any cached capsules first, then fetches fresh credits.
    fun applySelvevioToolbarAndSkills() {
        applyToolbarRoleTitle()
        refreshSelvevioCreditsSafely()
    }

    fun applyRoleSwitchVisibility() {
        binding.aiChatRoleArrowIv.setVisibility(if (canSwitchToSelvevio) View.VISIBLE else View.GONE)
        binding.aiChatRoleTitleRow.isClickable = canSwitchToSelvevio
        binding.aiChatRoleTitleRow.isEnabled = canSwitchToSelvevio
    }

    // Uses the placeholder string while credits are null. The two capsules carry negative types,
    // which keeps them apart from server skill types.
    fun applySelvevioBottomSkills() {
        val credits = mChatRequest.conversationIndex
        val creditsText = if (credits == null) {
            getStringRes(StringR.string.selvevio_credits_placeholder)
        } else {
            buildSelvevioCreditsText(credits)
        }
        binding.aimodelview.setSkills(
            listOf(
                ChatSkill(
                    title = getStringRes(StringR.string.selvevio_guide_capsule),
                    icon = "drawable://icon_guide",
                    type = SKILL_TYPE_SELVEVIO_GUIDE
                ),
                ChatSkill(
                    title = creditsText,
                    icon = "drawable://icon_shining",
                    type = SKILL_TYPE_SELVEVIO_CREDITS
                )
            )
        )
    }

    // 去掉文案末尾的数字后拼接积分
    private fun buildSelvevioCreditsText(credits: Int): String {
        val text = getStringRes(StringR.string.selvevio_credits_capsule)
        // Strips trailing digits and any whitespace after them, then appends the credits. A
        // resource text "Credits: 0" with 35 credits becomes "Credits: 35"; a text with no
        // trailing digits gets the number appended directly.
        return Regex("\\d+\\s*$").replace(text, "") + credits
    }

    private fun formatSelvevioCreditsText(credits: Int): String {
        val text = getStringRes(StringR.string.selvevio_credits_capsule)
        return text.substringBefore('\uFF1A').substringBefore(':').trim() +
                (if (text.contains('\uFF1A')) "\uFF1A" else ": ") + credits
    }

    private fun selvevioCreditsText(credits: Int): String {
        var text = getStringRes(StringR.string.selvevio_credits_capsule)
        val fullWidthIndex = text.indexOf('\uFF1A')
        val halfWidthIndex = text.indexOf(':')
        val colonIndex = if (fullWidthIndex >= 0) {
            fullWidthIndex
        } else if (halfWidthIndex >= 0) {
            halfWidthIndex
        } else {
            -1
        }
        if (colonIndex > 0) {
            text = text.substring(0, colonIndex)
        }
        return text + "\uFF1A" + credits
    }

    // Does nothing before initView has created mChatRequest.
    fun refreshChatSkillsByUserInfo() {
        if (!::mChatRequest.isInitialized) return
        // Agent 2 skills are set by applySelvevioBottomSkills, not reset here.
        if (mChatRequest.pageIndex == 2) return
        binding.aimodelview.updateSkills()
    }

    private fun refreshSelvevioCredits() {
        if (mChatRequest.pageIndex != 2) return
        lifecycleScope.launch {
            val credits = ServiceHub.getHttp().general().selvevioQueryCredits().getOrNull() ?: return@launch
            mChatRequest.conversationIndex = credits.credits
            applySelvevioBottomSkills()
        }
    }

    // Repaints from cached credits right away when they exist. A failed query keeps whatever is
    // shown, which is the placeholder if no credits were cached.
    private fun refreshSelvevioCreditsSafely() {
        if (mChatRequest.pageIndex != 2) return
        if (mChatRequest.conversationIndex != null) {
            applySelvevioBottomSkills()
        }
        lifecycleScope.launch {
            val credits = ServiceHub.getHttp().general().selvevioQueryCredits().getOrNull() ?: return@launch
            mChatRequest.conversationIndex = credits.credits
            applySelvevioBottomSkills()
        }
    }

    // Example: on agent 1 with a request active, picking 2 stores pending 2 and sends
    // EmptyChatEvent, and the EmptyChatEvent output then calls applyAgentSwitch(2). Agent 2 is
    // refused while canSwitchToSelvevio is false.
    private fun requestAgentSwitch(agentType: Int) {
        if (agentType == 2 && !canSwitchToSelvevio) return
        if (mChatRequest.pageIndex == agentType && pendingSwitchAgentType == null) return
        pendingSwitchAgentType = agentType
        // 请求进行中时先终止，收到终止结果后再切换
        if (mChatRequest.isRequestActive) {
            mChatRequest.input(EmptyChatEvent.INSTANCE)
            return
        }
        applyAgentSwitch(agentType)
    }

    // Off the main thread it re-posts itself to the UI thread. On the main thread it clears
    // pending, stores the choice per account and blanks the conversation id. Agent 1 drops cached
    // credits, and loadData reloads the fragment.
    private fun applyAgentSwitch(agentType: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pendingSwitchAgentType = null
            mChatRequest.pageIndex = agentType
            saveCurrentPagePrimaryAgentType(agentType)
            mChatRequest.aiConversationId = ""
            if (agentType == 2) {
                applySelvevioToolbarAndSkills()
            } else {
                mChatRequest.conversationIndex = null
                applyToolbarRoleTitle()
            }
            loadData()
        } else {
            runOnUiThread { applyAgentSwitch(agentType) }
        }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            runOnUiThread { block() }
        }
    }

    // A focusable popup with outside touches allowed and a transparent background drawable.
    private fun showRolePopup() {
        val popupView = layoutInflater.inflate(R.layout.layout_selvevio_role_popup, null, false)
        val w = resources.getDimensionPixelSize(R.dimen.selvevio_role_menu_width)
        val h = resources.getDimensionPixelSize(R.dimen.selvevio_role_menu_height)
        val popup = PopupWindow(popupView, w, h, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // 绑定行点击与选中标记
        val itemDang = popupView.requireViewById<DbTextView>(R.id.selvevio_role_item_dang)
        val itemSelvevio = popupView.requireViewById<DbTextView>(R.id.selvevio_role_item_selvevio)
        val checkDang = popupView.requireViewById<DbImageView>(R.id.selvevio_role_check_dang)
        val checkSelvevio = popupView.requireViewById<DbImageView>(R.id.selvevio_role_check_selvevio)
        // Only pageIndex 1 marks the first row; any other value marks the second.
        val isDang = mChatRequest.pageIndex == 1
        checkDang.isVisible = isDang
        checkSelvevio.isVisible = !isDang

        itemDang.setThrottledClickListener(200L) {
            popup.dismiss()
            if (mChatRequest.pageIndex != 1) {
                switchToDangXiaoBei()
            }
        }
        // The popup closes first. Config is re-queried before the switch, and if it returns false
        // requestAgentSwitch(2) does nothing.
        itemSelvevio.setThrottledClickListener(200L) {
            popup.dismiss()
            if (mChatRequest.pageIndex == 2) return@setThrottledClickListener
            lifecycleScope.launch {
                val available = ServiceHub.getHttp().general().selvevioAgentConfig().map { it.selvevio == true }.getOrDefault(false)
                canSwitchToSelvevio = available
                applyRoleSwitchVisibility()
                switchToSelvevio()
            }
        }

        // 弹出位置：trigger 下方居中
        val gap = AdaptScreenUtils.pt2Px(4f)
        // Falls back to measuredWidth before layout. Example: trigger 300 px and popup 400 px give
        // an x offset of -50, which centres the popup under the trigger.
        val triggerW = binding.aiChatRoleTitleRow.width.takeIf { it > 0 } ?: binding.aiChatRoleTitleRow.measuredWidth
        val xOff = ((triggerW - w) / 2f).toInt()
        popup.showAsDropDown(binding.aiChatRoleTitleRow, xOff, gap)
    }

    fun switchToDangXiaoBei() {
        requestAgentSwitch(1)
    }

    fun switchToSelvevio() {
        requestAgentSwitch(2)
    }

    // Height left for chat content while the keyboard is up, otherwise 0. Example: root 2400, top
    // padding 100, toolbar 150, shadow 200, skills 120, keyboard 900, bottom padding 0 and 10 pt
    // as 30 px leave 900.
    fun changeChatContentHeight(
        isKeyboardVisible: Boolean,
        keyboardHeight: Int
    ): Int {
        if (isKeyboardVisible) {
            return binding.root.height - binding.root.paddingTop - binding.toolbar.height -
                    binding.shadowlayout.height - binding.aimodelviewHs.height -
                    keyboardHeight - binding.shadowlayout.paddingBottom - AdaptScreenUtils.pt2Px(10f)
        }
        return 0
    }

    // Nothing is stored for a blank identifier. Otherwise it saves the agent type for this account
    // and marks the account as the last one used.
    fun saveCurrentPagePrimaryAgentType(agentType: Int) {
        val currentAccountIdentifier = currentAccountIdentifier()
        if (currentAccountIdentifier.isBlank()) return
        val ci = ServiceHub.getCacheInterface()
        ci.saveAiChatActivityPrimaryAgentType(currentAccountIdentifier, agentType)
        ci.saveAiChatActivityPrimaryAgentLastAccountIdentifier(currentAccountIdentifier)
    }

    // A blank identifier gives 1. If the stored last account differs from the current one, the
    // current account's type is reset to 1 first: last "a" and current "b" return 1. A blank last
    // account leaves the stored value alone.
    fun initPrimaryAgentTypeWithAccountIsolation(): Int {
        val currentAccountIdentifier = currentAccountIdentifier()
        if (currentAccountIdentifier.isBlank()) return 1

        val ci = ServiceHub.getCacheInterface()
        val lastAccountIdentifier = ci.getAiChatActivityPrimaryAgentLastAccountIdentifier()
        // 切换账号后重置为默认智能体
        val accountChanged =
            lastAccountIdentifier.isNotBlank() && !TextUtils.equals(
                lastAccountIdentifier,
                currentAccountIdentifier
            )
        if (accountChanged) {
            ci.saveAiChatActivityPrimaryAgentType(
                currentAccountIdentifier,
                1
            )
        }

        ci.saveAiChatActivityPrimaryAgentLastAccountIdentifier(currentAccountIdentifier)
        return ci.getAiChatActivityPrimaryAgentType(currentAccountIdentifier)
    }

    // Logged in without an identifier, it reuses the last account's stored type, or 1 if none is
    // known.
    private fun initPrimaryAgentTypeWithColdStartFallback(): Int {
        val currentAccountIdentifier = currentAccountIdentifier()
        // 账号标识可用时沿用按账号隔离逻辑
        if (currentAccountIdentifier.isNotBlank()) {
            return initPrimaryAgentTypeWithAccountIsolation()
        }

        if (!ServiceHub.getUser().currentUser.isLogin()) {
            // 未登录时回到默认智能体
            return 1
        }

        val ci = ServiceHub.getCacheInterface()
        val lastAccountIdentifier = ci.getAiChatActivityPrimaryAgentLastAccountIdentifier()
        // 已登录但账号标识暂缺时，沿用最近登录账号的值
        return if (lastAccountIdentifier.isNotBlank()) {
            ci.getAiChatActivityPrimaryAgentType(lastAccountIdentifier)
        } else {
            1
        }
    }

    // Marks the input as suspended and cancels both recording and touch. StarrySky is stopped and
    // reset only when it is actually recording.
    override fun onPhoneCallConnectedStopRecordingOnly() {
        val languageInputView = binding.aichatinputview.binding.aiChatInputView
        languageInputView.suspendedByPhoneCall = true
        languageInputView.recordCancel()
        languageInputView.cancelTouch()
        if (StarrySky.isRecording()) {
            StarrySky.stopRecording()
            StarrySky.resetNoteInfoVm()
        }
    }

    // Cancels the listener job, removes the listener, calls startSecondary and unregisters the
    // keyboard listener.
    override fun onDestroy() {
        super.onDestroy()
        aiChatStarryInitJob?.cancel()
        aiChatStarryInitJob = null
        StarrySky.reRemove("AiChatActivity", mStarrySkyListener)
        ForegroundServiceLauncher.startSecondary()
        KeyboardObserver.unregister(globalListener)
    }

    // 启动 AI 老师选择对话框
    fun startAiTeacherSelectDialog() {
        val onSelected = AiChatActionHandler2(this, 7)
        lifecycleScope.launch {
            // Shown from a lifecycleScope coroutine, so it does not run after the activity's scope
            // is cancelled.
            SelectTeacherItemDialog.show(this@AiChatActivity, onSelected)
        }
    }

    // 启动图片对话框
    fun startPictureSelectDialog(@AiConversationType type: Int, @AiSkillType skillType: Int) {
        Log.e("startPictureSelectDialog", "type: $type, skillType: $skillType")
        // Skill types 3 and 4 get titles; any other type gets an empty title. A null dialog is
        // skipped.
        val title = when (skillType) {
            3 -> getStringRes(StringR.string.character_recognition)
            4 -> getStringRes(StringR.string.take_photo_and_translate)
            else -> ""
        }
        val dialog: BaseDialog? = DeviceHelper.createSelectItemDialog(
            this,
            title,
            AiChatActionHandler(this, this, type, skillType)
        )
        dialog?.show()
    }

    fun getBinding(): ActivityAiChatBinding = binding

    /** The input's cursor shows only while the soft keyboard is up. */
    fun refreshToolbarCursorVisibility() {
        binding.aichatinputview.binding.etAiChatInputText.isCursorVisible = isSoftKeyboardShow
    }
}
