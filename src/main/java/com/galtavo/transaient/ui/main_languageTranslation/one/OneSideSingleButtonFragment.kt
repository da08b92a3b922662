package com.galtavo.transaient.ui.main_languageTranslation.one

import android.text.TextUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.audio.dialog.ActionClickListener
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import app.permission.DialogResultListener
import app.phonetic.PlayerProvider
import app.phonetic.TranslationEventListener
import app.reflect.CompatUtils
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState
import app.state.TypedState
import chat.ChatItemState
import app.translate.chat.ChatListUpdateEvent
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import app.callrecording.NoteSaveCoroutine
import app.translation.oneside.OneSideClickListener
import app.translation.oneside.OneSideObserver
import app.translation.oneside.ViewBindingInflater
import selector.DrawableSelectorBuilder
import events.EventCallback
import app.error.launchDefault
import scope.lifecycleScopeOf
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.event.NetEvent
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentFaceToFaceOneSideRandomTranslateBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.note.NoteSaveRequest
import java.io.File

class OneSideSingleButtonFragment :
    BaseDataBindFragment<FragmentFaceToFaceOneSideRandomTranslateBinding>(
        ViewBindingInflater.faceToFaceInflater
    ), TranslationEventListener, DialogResultListener {

    lateinit var mRequester: PhoneticTranslationRequest
    @JvmField
    var enabled = false
    override fun initData() {
        val context = requireActivity()
        // The requester is scoped to the activity, so other screens of that activity share it.
        mRequester = getScopeViewModel(context, PhoneticTranslationRequest::class.java)
        // Both lists share the activity's player, the requester and this fragment's WayRequest.
        // They differ only in role: top is 1 and bottom is 2.
        binding.topRecyclerView.player = (activity as PlayerProvider).player
        binding.bottomRecyclerView.player = (activity as PlayerProvider).player
        (binding.topRecyclerView.adapter as TranslateChatAdapter).requester = mRequester
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).requester = mRequester
        (binding.topRecyclerView.adapter as TranslateChatAdapter).wayRequest = wayRequest
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).wayRequest = wayRequest
        (binding.topRecyclerView.adapter as TranslateChatAdapter).role = 1
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).role = 2
    }

    override fun initView() {
        binding.titleBar.setup()
        binding.layoutLanguageBottomFrameBottomV.setImage(R.drawable.icon_headphone_filled)
        binding.layoutLanguageBottomFrameBottomV.setTitle(CompatUtils.getStringRes(com.galtavo.string.R.string.start_conversation_bd3d08))
        // Selected shows the speaker, unselected the muted speaker
        val soundSelector = DrawableSelectorBuilder()
        val speakerDrawable = getDrawable(R.drawable.icon_speaker, context)
        soundSelector.hasSelectState = true
        soundSelector.selectedDrawable = speakerDrawable
        val mutedDrawable = getDrawable(R.drawable.icon_speaker_slash, context)
        soundSelector.hasSelectState = true
        soundSelector.unselectedDrawable = mutedDrawable
        binding.layoutLanguageBottomSoundSize.setImageDrawable(soundSelector.build())
        binding.layoutLanguageBottomSoundSize.setThrottledClickListener(200L, OneSideClickListener(this, 0))
        // The initial selection mirrors the cached auto-broadcast setting.
        binding.layoutLanguageBottomSoundSize.isSelected = ServiceHub.cacheInterface().languageTranslationAutoBroadcast
        mNoteDetailsRequest =
            getScopeViewModel(requireActivity(), NoteSaveRequest::class.java)
        mNoteDetailsRequest.output(this@OneSideSingleButtonFragment, OneSideObserver(this, 0))
    }

    lateinit var mNoteDetailsRequest: NoteSaveRequest

    override fun loadData() {
        super.loadData()
        // Entries whose recognized text is null or empty are dropped, so an all-empty note shows
        // no history.
        val details = StarrySky.noteVm?.noteInfo?.noteInfoItemDetails?.asSequence()?.filter {
            !TextUtils.isEmpty(it.details)//过滤掉识别内容为空的
        }?.toList() ?: emptyList()
        val detail = details.firstOrNull()
        if (details.isNotEmpty()) {
            val data = ArrayList<TranslateChatItem>()
            // isLeftRole maps to role 2 and anything else to role 1, matching the bottom and top
            // lists set up in initData.
            details.forEachIndexed { index, client ->
                data.add(TranslateChatItem(client.details ?: "", client.translation ?: "", client.time).apply {
                    id = client.noteItemDetailsId
                    theOriginalAudioUrl = client.audioLocalPath
                    translationAudioUrl = client.targetAudioLocalPath
                    role = if (client.isLeftRole) 2 else 1
                })
            }
            // Both lists get the same items; each adapter's role decides how an item is shown.
            if (data.isNotEmpty()) {
                binding.topRecyclerView.setItemData(data)
                binding.bottomRecyclerView.setItemData(data)
            }
        }
        // A null state matches no branch and leaves both footers as they are.
        val state = mRequester.timedState.value as TimedState?
        when (state) {
            is IdleState -> {
                // Idle and Ready show the first kept entry in the footer; Typed clears it.
                binding.topRecyclerView.setFooterItem(detail?.details ?: "", detail?.translation ?: "")
                binding.bottomRecyclerView.setFooterItem(detail?.details ?: "", detail?.translation ?: "")
            }
            is ReadyState -> {
                binding.topRecyclerView.setFooterItem(detail?.details ?: "", detail?.translation ?: "")
                binding.bottomRecyclerView.setFooterItem(detail?.details ?: "", detail?.translation ?: "")
            }
            is TypedState -> {
                binding.topRecyclerView.setFooterItem("", "")
                binding.bottomRecyclerView.setFooterItem("", "")
            }
            else -> {}
        }
        // This needs timedState to hold a value; the non-null cast throws if it is null.
        mRequester.viewState.value = mRequester.timedState.value as TimedState
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapters drops the views' hold on them once the view is gone.
        binding.topRecyclerView.adapter = null
        binding.bottomRecyclerView.adapter = null
    }

    override fun onRecordStarted() {
    }

    override fun onRecordStopped() {
    }

    override fun onError() {
    }

    override fun setListener() {
        super.setListener()
        mRequester.observeChatState(this, OneSideObserver(this, 1))
        mRequester.observeTimedState(this, OneSideObserver(this, 2))
        wayRequest.liveData.observe(this, OneSideObserver(this, 3))
        // NetEvent is registered with Lifecycle.State.STARTED passed as its lifecycle state.
        GlobalEvent.global<NetEvent>(lifecycle = Lifecycle.State.STARTED, onReceived = EventCallback(this, 2))
        // Clicks on these controls are throttled to one per 200 ms.
        binding.layoutLanguageBottomMore.setThrottledClickListener(200L, OneSideClickListener(this, 1))
        binding.fragmentTranslationSwitchIv.setThrottledClickListener(200L, OneSideClickListener(this, 2))
        binding.switchDirectionIv.setThrottledClickListener(200L, OneSideClickListener(this, 3))
        binding.layoutLanguageBottomFrameBottomV.setThrottledClickListener(200L, OneSideClickListener(this, 4))
        // A Typed state leaves viewState unchanged. Idle moves it to Ready, and any other value,
        // including null, resets it to Idle.
        val current = mRequester.timedState.value as TimedState?
        if (current !is TypedState) {
            if (current is IdleState) {
                mRequester.viewState.value = ReadyState()
            } else {
                mRequester.viewState.value = IdleState()
            }
        }
        mRequester.observeViewState(this, OneSideObserver(this, 4))
        binding.fragmentTranslationCheckIv.setThrottledClickListener(200L, ActionClickListener(2))
    }

    override fun onRecorderStateChanged(state: RecorderState) {
    }

    override fun onPartialText(partialText: String) {
        launchDefault(lifecycleScopeOf(this), NoteSaveCoroutine(this, partialText))
    }

    /**
     * The saver runs before either list takes the result. The top list gets false and the bottom
     * list gets true for the same result.
     */
    override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
        mRequester.saver.save()
        binding.topRecyclerView.handleSpeechResult(result, false, mRequester.timedState.value as TimedState?)
        binding.bottomRecyclerView.handleSpeechResult(result, true, mRequester.timedState.value as TimedState?)
    }

    override fun onRecordingFinished(outputFile: File) {
    }

    /**
     * Plays synthesized audio on the list that matches the role of the current playing or paused
     * request.
     */
    override fun onSpeechSynthesis(data: StarrySkyState.SpeechSynthesis) {
        val audioUrl = data.result
        val id = data.id
        val currentState = mRequester.chatState.value as ChatListUpdateEvent?
        if (currentState is ChatItemState) {
            val equals = TextUtils.equals(currentState.item?.id, id)
            if (equals) return
        }
        // A timed-out synthesis only resets the role and plays nothing.
        if (data.isTimeOut) {
            mRequester.setRole(ChatRole)
        } else {
            var role = -1
            if (currentState is PlayingState) {
                role = currentState.role
                val from = TextUtils.equals(currentState.source, "FROM_TRANSLATION_TWO")
                // Requests from the other side have their roles mirrored
                if (from) {
                    if (role == 1) {
                        role = 2
                    } else if (role == 2) {
                        role = 1
                    }
                }
            }
            if (currentState is PausedState) {
                role = currentState.role
            }
            // Any state other than Playing or Paused leaves role at -1, so nothing is played.
            if (role == -1) return
            Log.e("sssssssss", "1 find role=$role")
            // Role 1 looks up the id in the top list and role 2 in the bottom list. A missing id
            // (index -1) stops here.
            if (role == 1) {
                val items = (binding.topRecyclerView.adapter as MultiStateAdapter).items
                val index = items.indexOfFirst {
                    it is TranslateChatItem && it.id == id
                }
                Log.e("sssssssss", "2 find index=$index")
                if (index == -1) return
                val item = items.getOrNull(index)
                if (item is TranslateChatItem) {
                    mRequester.translateItem("FROM_TRANSLATION_ONE", item, 1, audioUrl)
                }
            } else if (role == 2) {
                val items = (binding.bottomRecyclerView.adapter as MultiStateAdapter).items
                val index = items.indexOfFirst {
                    it is TranslateChatItem && it.id == id
                }
                Log.e("sssssssss", "3 find index=$index")
                if (index == -1) return
                val item = items.getOrNull(index)
                if (item is TranslateChatItem) {
                    mRequester.translateItem("FROM_TRANSLATION_ONE", item, 2, audioUrl)
                }
            }
        }
    }

    override fun onCancel() {
        mRequester.setRole(ChatRole)
    }

    companion object {
        const val defaultRole = 0
    }

    /**
     * Scoped to this fragment and handed to both list adapters in initData.
     */
    val wayRequest: WayRequest by viewModels()
}
