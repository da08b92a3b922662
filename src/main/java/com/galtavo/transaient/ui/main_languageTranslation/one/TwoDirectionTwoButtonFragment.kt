/*
 * Shows one translation conversation as two chat lists, top and bottom, filled from the same note
 * details and updated with each streamed translation result. initData wires the activity-scoped
 * PhoneticTranslationRequest, the activity's player and the fragment-scoped wayRequest into both
 * adapters, marking the top adapter mode 1 and the bottom mode 2. loadData then seeds both lists,
 * and setListener attaches observers and throttled click handlers. Speech-synthesis callbacks are
 * checked against the request's current chat state and routed by role, 1 to the top list and 2 to
 * the bottom, before the audio result goes back to the request. Several mismatches post ChatRole
 * to reset that state.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import android.text.TextUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.event.NetEvent
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentTwoDirectionTwoButtonBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main_languageTranslation.IPhoneticActivity
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import app.phonetic.TranslationEventListener
import app.phonetic.PlayerProvider
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import app.error.RequestHelper
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import java.io.File
import kotlinx.coroutines.Dispatchers
import app.translation.oneside.LanguageTitleLambda
import app.translation.oneside.saveNote
import app.translation.oneside.TranslateButtonClickListener
import app.translation.oneside.TwoDirectionObserver
import app.translation.oneside.ViewBindingInflater
import app.permission.DialogResultListener
import app.lifecycle.LifecycleScopes
import app.state.IdleState
import app.state.ReadyState
import app.state.TypedState

/**
 * The binding comes from ViewBindingInflater.TWO_DIRECTION_TWO_BUTTON cast to the concrete binding
 * type, so that inflater must return a FragmentTwoDirectionTwoButtonBinding or the cast throws.
 */
class TwoDirectionTwoButtonFragment : BaseDataBindFragment<FragmentTwoDirectionTwoButtonBinding>(
    { inflater, group -> ViewBindingInflater.TWO_DIRECTION_TWO_BUTTON(inflater, group) as FragmentTwoDirectionTwoButtonBinding }
), TranslationEventListener, DialogResultListener {

    // Scoped to this fragment through viewModels(), unlike requester, which is fetched against the
    // activity; both adapters receive this same instance in initData.
    private val wayRequest: WayRequest by viewModels()


    companion object {
        const val defaultIndex = 0
    }

    // Picks the icons for the two bottom frame views from the model. For example, PhoneToEarphones
    // gives the mic icon on top and the headphone icon below, while MobilePhone gives the mic on
    // both. Titles use shortTip of the origin and target languages, or empty text when shortTip is
    // null. This reads requester, so it must run after initData.
    fun updateEarphoneViews(model: PhoneticTranslationModel) {
        val leftIcon = when (model) {
            PhoneticTranslationModel.LeftAndRightEarphones -> R.drawable.icon_earphoneleft_filled
            PhoneticTranslationModel.MobilePhone -> R.drawable.icon_mic_2_fill
            PhoneticTranslationModel.PhoneToEarphones -> R.drawable.icon_mic_2_fill
        }
        binding.layoutLanguageBottomFrameTopV.setImage(leftIcon)
        val rightIcon = when (model) {
            PhoneticTranslationModel.LeftAndRightEarphones -> R.drawable.icon_earphoneright_filled
            PhoneticTranslationModel.MobilePhone -> R.drawable.icon_mic_2_fill
            PhoneticTranslationModel.PhoneToEarphones -> R.drawable.icon_headphone_filled

        }
        binding.layoutLanguageBottomFrameBottomV.setImage(rightIcon)

        binding.layoutLanguageBottomFrameTopV.setTitle(requester.originLanguage.shortTip ?: "")
        binding.layoutLanguageBottomFrameBottomV.setTitle(requester.targetLanguage.shortTip ?: "")
    }

    // Assigned in initData; any access before that throws UninitializedPropertyAccessException.
    lateinit var requester: PhoneticTranslationRequest
    var isInitialized = false
    // Assigned in initView and then observed there through TwoDirectionObserver index 0.
    lateinit var noteDetailsRequest: NoteSaveRequest
    // Among the listener callbacks, onCancel, onSpeechSynthesis, onTranslateResult and
    // onPartialText have bodies here; this one and the other recording and error callbacks are
    // left empty.
    override fun onRecordingFinished(file: File) {
    }

    override fun onCancel() {
        requester.postChatEvent(ChatRole)
    }

    override fun onRecordStop() {
    }

    // Delivers a synthesized audio result to the chat item it belongs to, looked up by data.id in
    // the list chosen by the current chat state's role.
    override fun onSpeechSynthesis(data: StarrySkyState.SpeechSynthesis) {
        val result = data.result
        val itemId = data.id
        val value = requester.chatState.value
        // A result for the item already held by a ChatRole state is dropped without changing
        // state.
        if (value is ChatRole) {
            if (TextUtils.equals(value.item?.id, itemId)) {
                return
            }
        }
        // A timeout resets the chat state regardless of which side or item is active.
        val isTimeOut = data.isTimeOut
        if (isTimeOut) {
            requester.postChatEvent(ChatRole)
            return
        }

        // While paused or playing, a result for a different item is dropped; a null item lets it
        // through.
        val isPaused = value is PausedState
        if (isPaused || (value is PlayingState)) {
            if (value?.item != null && !TextUtils.equals(value.item?.id, itemId)) {
                return
            }
        }

        // Example: a PlayingState with role 1 and requestId FROM_TRANSLATION_TWO resolves to role
        // 2, so the bottom list is searched; roles other than 1 and 2 are left unchanged. Any
        // state that is neither playing nor paused gives -1.
        val role = if (value is PlayingState) {
            var r = value.role
            // Items coming from the second side carry mirrored roles
            if (TextUtils.equals(value.requestId, "FROM_TRANSLATION_TWO")) {
                r = if (r == 1) 2 else if (r == 2) 1 else r
            }
            r
        } else if (isPaused) {
            (value as PausedState).role
        } else {
            -1
        }


        // Reaching -1 while paused means the paused state itself held role -1, which resets the
        // chat state; otherwise the result is dropped silently.
        if (role == -1) {
            if (isPaused) {
                requester.postChatEvent(ChatRole)
            }
            return
        }

        Log.e("sssssssss", "1 find role=${role}")
        // Role 1 searches the top list; if no TranslateChatItem has the id, the chat state is
        // reset instead. Both branches pass FROM_TRANSLATION_ONE as the request id, and roles
        // other than 1 or 2 do nothing.
        if (role == 1) {
            val adapter = binding.topRecyclerView.adapter as MultiStateAdapter
            val items = adapter.items
            val index = items.indexOfFirst { it is TranslateChatItem && it.id == itemId }
            Log.e("sssssssss", "2 find index=${index}")
            if (index == -1) {
                requester.postChatEvent(ChatRole)
                return
            }
            items.getOrNull(index)?.let {
                if (it is TranslateChatItem) {
                    requester.onAudioChunk(
                        "FROM_TRANSLATION_ONE", it, 1, result
                    )
                }
            }

        } else if (role == 2) {
            // Same lookup against the bottom list, passing side 2 to onAudioChunk.
            val adapter = binding.bottomRecyclerView.adapter as MultiStateAdapter
            val items = adapter.items
            val index = items.indexOfFirst { it is TranslateChatItem && it.id == itemId }
            Log.e("sssssssss", "3 find index=${index}")
            if (index == -1) {
                requester.postChatEvent(ChatRole)
                return
            }
            items.getOrNull(index)?.let {
                if (it is TranslateChatItem) {
                    requester.onAudioChunk(
                        "FROM_TRANSLATION_ONE", it, 2, result
                    )
                }
            }
        }
    }


    // The hosting activity must implement PlayerProvider and both adapters must be
    // TranslateChatAdapter, otherwise these casts throw. The same player object is given to both
    // lists.
    override fun initData() {
        requester =
            getScopeViewModel(this.requireActivity(), PhoneticTranslationRequest::class.java)
        binding.topRecyclerView.mPlayer = (activity as PlayerProvider).player
        binding.bottomRecyclerView.mPlayer = (activity as PlayerProvider).player
        (binding.topRecyclerView.adapter as TranslateChatAdapter).request = requester
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).request = requester
        (binding.topRecyclerView.adapter as TranslateChatAdapter).apply {
            this.wayRequest = this@TwoDirectionTwoButtonFragment.wayRequest
        }
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).apply {
            this.wayRequest = this@TwoDirectionTwoButtonFragment.wayRequest
        }
        (binding.topRecyclerView.adapter as TranslateChatAdapter).mode = 1
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).mode = 2
    }

    // The speaker button shows icon_speaker normally and icon_speaker_slash when selected; its
    // selected state starts from the cached auto-broadcast setting. Clicks are throttled to one
    // per 200 ms.
    override fun initView() {
        binding.toolbar.setup()
        binding.layoutLanguageBottomSoundSize.setImageDrawable(
            DrawableBuilder().apply {
                stateful = true
                normalDrawable = getDrawable(
                    R.drawable.icon_speaker, context
                )
                stateful = true
                selectedDrawable = getDrawable(
                    R.drawable.icon_speaker_slash, context
                )
            }.build()
        )
        binding.layoutLanguageBottomSoundSize.setThrottledClickListener(
            200L, TranslateButtonClickListener(this, 0)
        )
        binding.layoutLanguageBottomSoundSize.isSelected =
            ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()
        noteDetailsRequest = getScopeViewModel(requireActivity(), NoteSaveRequest::class.java)
        noteDetailsRequest.output(this, TwoDirectionObserver(this, 0))
    }

    override fun onError() {
    }

    // Rebuilds both lists from the note's details. Entries with empty details text are skipped,
    // and leftItem is the last remaining entry. Example: three details with one empty give two
    // items, and leftItem is the second of those.
    override fun loadData() {
        super.loadData()
        val noteDetails =
            (StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails ?: emptyList())
                .filter {
                    !TextUtils.isEmpty(it.details)
                }
        val leftItem = noteDetails.lastOrNull()
        noteDetails.forEach {
            Log.e(
                "loadData",
                "audioLocalPath: ${it.audioLocalPath}  targetAudioLocalPath:${it.targetAudioLocalPath}"
            )
        }
        Log.i("loadData", "s1: ${noteDetails.size}")
        if (noteDetails.isNotEmpty()) {
            val translateChatItems = ArrayList<TranslateChatItem>()
            noteDetails.mapNotNull {
                TranslateChatItem(
                    it.details ?: "", (it.translation ?: ""), it.time
                ).apply {
                    id = it.noteItemDetailsId
                    theOriginalAudioUrl = it.audioLocalPath
                    translationAudioUrl = it.targetAudioLocalPath
                    // Left-role details become role 2 and all others role 1, matching the bottom
                    // and top lists used in onSpeechSynthesis.
                    role = if (it.isLeftRole()) 2 else 1
                }
            }.let { items ->
                translateChatItems.addAll(items)
            }
            // Both lists receive the same item collection; with no usable details the lists are
            // not touched.
            if (translateChatItems.isNotEmpty()) {
                binding.topRecyclerView.setItemData(translateChatItems)
                binding.bottomRecyclerView.setItemData(translateChatItems)
            }
        }

        requester.languageModelLive.value?.let {
            updateEarphoneViews(it)
        }

        // Idle and Ready seed the setting item with the last detail's text and translation, empty
        // when there are no details; TypedState seeds it empty, and any other state adds none.
        val timedState = requester.playbackState.value
        if (timedState is IdleState) {
            binding.topRecyclerView.addSettingItem(
                leftItem?.details ?: "", leftItem?.translation ?: ""
            )
            binding.bottomRecyclerView.addSettingItem(
                leftItem?.details ?: "", leftItem?.translation ?: ""
            )
        } else if (timedState is ReadyState) {
            binding.topRecyclerView.addSettingItem(
                leftItem?.details ?: "", leftItem?.translation ?: ""
            )
            binding.bottomRecyclerView.addSettingItem(
                leftItem?.details ?: "", leftItem?.translation ?: ""
            )
        } else if (timedState is TypedState) {
            binding.topRecyclerView.addSettingItem("", "")
            binding.bottomRecyclerView.addSettingItem("", "")
        }

        // Writes the current playback state back into itself; the !! throws if playbackState holds
        // null at this point.
        requester.apply {
            playbackState.value = requester.playbackState.value!!
        }
    }

    // Both lists drop their adapters once the view is destroyed.
    override fun onDestroyView() {
        super.onDestroyView()
        binding.topRecyclerView.adapter = null
        binding.bottomRecyclerView.adapter = null
    }

    // The note is saved on every result, but the lists update only in Idle or Ready; under
    // TypedState or any other state the result is only saved.
    override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
        requester.noteVm.save()
        val timedState = requester.playbackState.value
        if (timedState is IdleState || timedState is ReadyState) {
            binding.topRecyclerView.updateTranslateResult(
                result, 1, requester.playbackState.value
            )
            binding.bottomRecyclerView.updateTranslateResult(
                result, 2, requester.playbackState.value
            )
        }
    }

    override fun setListener() {
        super.setListener()
        // Index 0 goes to the top list and index 1 to the bottom one.
        binding.topRecyclerView.mSelectLanguageListener = LanguageTitleLambda(this, 0)
        binding.bottomRecyclerView.mSelectLanguageListener = LanguageTitleLambda(this, 1)
        requester.observeLanguageModel(viewLifecycleOwner, TwoDirectionObserver(this, 1))
        requester.observeChatState(viewLifecycleOwner, TwoDirectionObserver(this, 2))
        wayRequest.liveData.observe(viewLifecycleOwner, TwoDirectionObserver(this, 3))
        // While the fragment is at least STARTED, each NetEvent re-runs the offline check on the
        // main thread; the button is visible only when isOffline() is false.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            NetEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, { _: NetEvent ->
            binding.layoutLanguageBottomMore.setViewVisible(
                requester.speechVoiceFunModel.isOffline().not()
            )
        })
        // The same check runs once now, so the button is correct before any NetEvent arrives.
        binding.layoutLanguageBottomMore.setViewVisible(
            requester.speechVoiceFunModel.isOffline().not()
        )
        binding.layoutLanguageBottomMore.setThrottledClickListener(
            200L, TranslateButtonClickListener(this, 1)
        )

        binding.fragmentTranslationSwitchIv.setThrottledClickListener(
            200L, TranslateButtonClickListener(this, 2)
        )

        binding.switchDirectionIv.setThrottledClickListener(
            200L, TranslateButtonClickListener(this, 3)
        )
        binding.layoutLanguageBottomFrameBottomV.setThrottledClickListener(
            200L, TranslateButtonClickListener(this, 4)
        )
        binding.layoutLanguageBottomFrameTopV.setThrottledClickListener(
            200L, TranslateButtonClickListener(this, 5)
        )

        // Toggle between the idle and ready states unless typing
        if (requester.playbackState.value !is TypedState) {
            // Example: Idle becomes Ready, while Ready, null or any other non-typed state becomes
            // Idle. This happens before the playback observer below is registered.
            if (requester.playbackState.value is IdleState) {
                ReadyState().apply {
                    requester.playbackState.value = this
                }
            } else {
                IdleState().apply {
                    requester.playbackState.value = this
                }
            }
        }

        // Unlike the other observers here, this one is registered against the fragment itself
        // rather than viewLifecycleOwner.
        requester.observePlaybackState(this, TwoDirectionObserver(this, 4))
    }


    override fun onRecordStart() {
    }

    override fun onRecorderStateChanged(state: RecorderState) {
    }


    override fun onPartialText(text: String?) {
        // Partial text is saved through RequestHelper.launchDefault on this fragment's lifecycle
        // scope rather than being saved inline within the callback.
        RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(this)) { saveNote(text) }
    }
}
