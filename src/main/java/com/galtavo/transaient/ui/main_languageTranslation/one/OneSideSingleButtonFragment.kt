/*
 * Shows a translation chat as two mirrored lists, top and bottom, that share one player, one
 * PhoneticTranslationRequest and one WayRequest, which are attached to both adapters in initData.
 * loadData fills both lists from the saved note details and sets their footers from the playback
 * state. setListener registers the observers and the click handlers, and moves the playback state
 * forward. Speech callbacks then write results into both lists and send synthesized audio to the
 * list that matches the current role. initData must run before loadData, setListener and the
 * callbacks, because they all read the lateinit mRequester.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import android.text.TextUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.galtavo.transaient.ui.language.EarphoneCheckDialog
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
import app.translate.chat.ChatListUpdateEvent
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import app.translation.oneside.saveNote
import app.translation.oneside.OneSideClickListener
import app.translation.oneside.OneSideObserver
import app.translation.oneside.ViewBindingInflater
import app.drawable.DrawableBuilder
import android.view.View
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.event.NetEvent
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentFaceToFaceOneSideRandomTranslateBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.note.NoteSaveRequest
import java.io.File

class OneSideSingleButtonFragment :
    BaseDataBindFragment<FragmentFaceToFaceOneSideRandomTranslateBinding>(
        { inflater, group -> ViewBindingInflater.ONE_SIDE_RANDOM_TRANSLATE(inflater, group) as FragmentFaceToFaceOneSideRandomTranslateBinding }
    ), TranslationEventListener, DialogResultListener {

    // Obtained with the hosting activity, so other screens of that activity can reach the same
    // chat and playback state.
    lateinit var mRequester: PhoneticTranslationRequest
    @JvmField
    var enabled = false
    // The top list's adapter gets mode 1 and the bottom list's adapter gets mode 2. Otherwise both
    // adapters get the same player, requester and wayRequest.
    override fun initData() {
        val context = requireActivity()
        mRequester = getScopeViewModel(context, PhoneticTranslationRequest::class.java)
        // Throws ClassCastException if the hosting activity does not implement PlayerProvider.
        binding.topRecyclerView.mPlayer = (activity as PlayerProvider).player
        binding.bottomRecyclerView.mPlayer = (activity as PlayerProvider).player
        (binding.topRecyclerView.adapter as TranslateChatAdapter).request = mRequester
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).request = mRequester
        (binding.topRecyclerView.adapter as TranslateChatAdapter).wayRequest = wayRequest
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).wayRequest = wayRequest
        (binding.topRecyclerView.adapter as TranslateChatAdapter).mode = 1
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).mode = 2
    }

    override fun initView() {
        binding.toolbar.setup()
        binding.layoutLanguageBottomFrameBottomV.setImage(R.drawable.icon_headphone_filled)
        binding.layoutLanguageBottomFrameBottomV.setTitle(CompatUtils.getStringRes(com.galtavo.string.R.string.start_conversation_bd3d08))
        // Selected shows the speaker, unselected the muted speaker
        val soundSelector = DrawableBuilder()
        val speakerDrawable = getDrawable(R.drawable.icon_speaker, context)
        // The selected state uses the speaker icon and the normal state uses the slashed speaker,
        // so the button's isSelected flag alone picks the icon.
        soundSelector.stateful = true
        soundSelector.selectedDrawable = speakerDrawable
        val mutedDrawable = getDrawable(R.drawable.icon_speaker_slash, context)
        soundSelector.stateful = true
        soundSelector.normalDrawable = mutedDrawable
        binding.layoutLanguageBottomSoundSize.setImageDrawable(soundSelector.build())
        binding.layoutLanguageBottomSoundSize.setThrottledClickListener(200L, OneSideClickListener(this, 0))
        // The initial selection comes from the cached auto-broadcast setting, so the icon matches
        // that setting when the page opens.
        binding.layoutLanguageBottomSoundSize.isSelected = ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()
        mNoteDetailsRequest =
            getScopeViewModel(requireActivity(), NoteSaveRequest::class.java)
        // Note-save results are observed with this fragment as owner, not viewLifecycleOwner.
        mNoteDetailsRequest.output(this@OneSideSingleButtonFragment, OneSideObserver(this, 0))
    }

    lateinit var mNoteDetailsRequest: NoteSaveRequest

    override fun loadData() {
        super.loadData()
        // A missing note, item list or details list gives an empty list, so both lists are left
        // unchanged and the footers get empty strings.
        val details = StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.asSequence()?.filter {
            !TextUtils.isEmpty(it.details)//过滤掉识别内容为空的
        }?.toList() ?: emptyList()
        // The first detail with non-empty text feeds the footer for IdleState and ReadyState.
        val detail = details.firstOrNull()
        if (details.isNotEmpty()) {
            val data = ArrayList<TranslateChatItem>()
            details.forEachIndexed { index, client ->
                data.add(TranslateChatItem(client.details ?: "", client.translation ?: "", client.time).apply {
                    id = client.noteItemDetailsId
                    theOriginalAudioUrl = client.audioLocalPath
                    translationAudioUrl = client.targetAudioLocalPath
                    // Left-role details map to role 2 and all others to role 1, the same numbers
                    // onSpeechSynthesis uses to choose the bottom or top list.
                    role = if (client.isLeftRole()) 2 else 1
                })
            }
            if (data.isNotEmpty()) {
                binding.topRecyclerView.setItemData(data)
                binding.bottomRecyclerView.setItemData(data)
            }
        }
        // A null state falls through to the empty else branch. TypedState clears both footers, and
        // IdleState and ReadyState show the first detail.
        val state = mRequester.playbackState.value as TimedState?
        when (state) {
            is IdleState -> {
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
        // Writes the current state back unchanged. The non-null cast requires playbackState to
        // hold a value at this point.
        mRequester.playbackState.value = mRequester.playbackState.value as TimedState
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches both adapters when the view is destroyed.
        binding.topRecyclerView.adapter = null
        binding.bottomRecyclerView.adapter = null
    }

    override fun onRecordStart() {
    }

    override fun onRecordStop() {
    }

    override fun onError() {
    }

    override fun setListener() {
        super.setListener()
        mRequester.observeLanguageModel(viewLifecycleOwner, OneSideObserver(this, 1))
        mRequester.observeChatState(viewLifecycleOwner, OneSideObserver(this, 2))
        wayRequest.liveData.observe(viewLifecycleOwner, OneSideObserver(this, 3))
        // Network events are handled only while STARTED and on the main dispatcher. A connected
        // network hides the switch icon and a lost one shows it.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, NetEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, { value: NetEvent ->
                binding.fragmentTranslationSwitchIv.visibility = if (value.isConnect) View.GONE else View.VISIBLE
            })
        binding.layoutLanguageBottomMore.setThrottledClickListener(200L, OneSideClickListener(this, 1))
        binding.fragmentTranslationSwitchIv.setThrottledClickListener(200L, OneSideClickListener(this, 2))
        binding.switchDirectionIv.setThrottledClickListener(200L, OneSideClickListener(this, 3))
        binding.layoutLanguageBottomFrameBottomV.setThrottledClickListener(200L, OneSideClickListener(this, 4))
        // Moves the playback state on when the listeners are set. TypedState is kept, IdleState
        // becomes ReadyState, and any other value, null included, becomes IdleState. For example,
        // opening the page with IdleState leaves it in ReadyState, and a second pass resets it to
        // IdleState.
        val current = mRequester.playbackState.value as TimedState?
        if (current !is TypedState) {
            if (current is IdleState) {
                mRequester.playbackState.value = ReadyState()
            } else {
                mRequester.playbackState.value = IdleState()
            }
        }
        // Registered after the state change above.
        mRequester.observePlaybackState(this, OneSideObserver(this, 4))
        binding.fragmentTranslationCheckIv.setThrottledClickListener(200L) {
            EarphoneCheckDialog(it.context, CompatUtils.getStringRes(com.galtavo.string.R.string.confirm_continue), null).show()
        }
    }

    override fun onRecorderStateChanged(state: RecorderState) {
    }

    override fun onPartialText(partialText: String) {
        // Saves each partial text through saveNote inside this fragment's lifecycle scope.
        RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(this)) { saveNote(partialText) }
    }

    override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
        // The note is saved before the lists are updated. Both lists get the same result, the
        // bottom one with the flag set to true, and both read the same current playback state.
        mRequester.noteVm.save()
        binding.topRecyclerView.handleSpeechResult(result, false, mRequester.playbackState.value as TimedState?)
        binding.bottomRecyclerView.handleSpeechResult(result, true, mRequester.playbackState.value as TimedState?)
    }

    override fun onRecordingFinished(outputFile: File) {
    }

    // Sends synthesized audio to the chat item it belongs to by matching data.id in the list
    // chosen by role.
    override fun onSpeechSynthesis(data: StarrySkyState.SpeechSynthesis) {
        val audioUrl = data.result
        val id = data.id
        val currentState = mRequester.chatState.value as ChatListUpdateEvent?
        if (currentState is ChatRole) {
            // Ignores audio whose id matches the item of a current ChatRole state.
            val equals = TextUtils.equals(currentState.item?.id, id)
            if (equals) return
        }
        // A timeout posts ChatRole, the same event onCancel posts.
        if (data.isTimeOut) {
            mRequester.postChatEvent(ChatRole)
        } else {
            var role = -1
            if (currentState is PlayingState) {
                role = currentState.role
                // For example, PlayingState with role 1 and requestId FROM_TRANSLATION_TWO becomes
                // role 2, so the bottom list is searched. Roles other than 1 and 2 are left
                // unchanged.
                val from = TextUtils.equals(currentState.requestId, "FROM_TRANSLATION_TWO")
                // Requests from the other side have their roles mirrored
                if (from) {
                    if (role == 1) {
                        role = 2
                    } else if (role == 2) {
                        role = 1
                    }
                }
            }
            // A paused state gives its role without mirroring.
            if (currentState is PausedState) {
                role = currentState.role
            }
            // Any other state leaves role at -1 and the audio is dropped. A resulting role other
            // than 1 or 2 matches neither branch below, so nothing happens.
            if (role == -1) return
            Log.e("sssssssss", "1 find role=$role")
            if (role == 1) {
                val items = (binding.topRecyclerView.adapter as MultiStateAdapter).items
                val index = items.indexOfFirst {
                    it is TranslateChatItem && it.id == id
                }
                Log.e("sssssssss", "2 find index=$index")
                // Audio for an id that is not in the list is dropped.
                if (index == -1) return
                val item = items.getOrNull(index)
                if (item is TranslateChatItem) {
                    // Always tagged FROM_TRANSLATION_ONE, with the role of the list the item was
                    // found in.
                    mRequester.onAudioChunk("FROM_TRANSLATION_ONE", item, 1, audioUrl)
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
                    // Same as the top-list branch, with role 2.
                    mRequester.onAudioChunk("FROM_TRANSLATION_ONE", item, 2, audioUrl)
                }
            }
        }
    }

    override fun onCancel() {
        // Cancelling posts the same ChatRole event as a synthesis timeout.
        mRequester.postChatEvent(ChatRole)
    }

    companion object {
        const val defaultRole = 0
    }

    // Scoped to this fragment. The same instance is given to both adapters and observed in
    // setListener.
    val wayRequest: WayRequest by viewModels()
}
