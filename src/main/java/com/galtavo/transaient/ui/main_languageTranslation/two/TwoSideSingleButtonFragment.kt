/*
 * Shows a two-sided translation conversation as a chat list and keeps it in step with speech
 * results and synthesized audio. initView gets the PhoneticTranslationRequest with the activity as
 * scope and a NoteSaveRequest with the fragment as scope, and hands the first to the list adapter
 * and the record control. setListener registers the observers and click handlers and seeds
 * playbackState. loadData then builds left and right chat items and a footer from the note that
 * StarrySky holds. The callbacks read mRequester, so initView must have run before any of them.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.language.EarphoneCheckDialog
import app.translate.chat.ChatListUpdateEvent
import app.translate.chat.ChatRole
import app.drawable.DrawableBuilder
import app.permission.DialogResultListener
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import app.state.IdleState
import app.state.ReadyState
import app.state.TypedState
import app.loadsir.StatusCallbackBase
import app.translation.FragmentBindingFactory.Companion.FaceToFaceBindingFactory
import app.phonetic.PlayerProvider
import android.view.View
import app.translation.SaveNoteTask
import app.translation.TwoSideDeferredTask
import app.translation.TwoSideLiveDataObserver
import app.translation.TwoSideSingleButtonClickListener
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.event.NetEvent
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentFaceToFaceTwoSideRandomTranslateBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import app.phonetic.TranslationEventListener
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import java.io.File

class TwoSideSingleButtonFragment :
    BaseDataBindFragment<FragmentFaceToFaceTwoSideRandomTranslateBinding>(
        { inflater, group -> FaceToFaceBindingFactory(inflater, group) as FragmentFaceToFaceTwoSideRandomTranslateBinding },
        StatusCallbackBase(true)
    ), TranslationEventListener, DialogResultListener {

    lateinit var mRequester: PhoneticTranslationRequest
    lateinit var mNoteDetailsRequest: NoteSaveRequest
    companion object {
        const val INITIAL_STATE = 0
    }

    // One shared instance lets onCancel remove a pending post before it posts again, so repeated
    // cancels restart the one-second delay rather than queuing several refreshes.
    val refreshRunnable = TwoSideDeferredTask(this, 0)
    var currentPosition = -1
    override fun initView() {
        binding.toolbar.setup()
        val parentActivity = requireActivity()
        mRequester =
            getScopeViewModel(parentActivity, PhoneticTranslationRequest::class.java) //共享Vm
        mNoteDetailsRequest =
            getScopeViewModel(this, NoteSaveRequest::class.java)
        mNoteDetailsRequest.output(this, TwoSideLiveDataObserver(this, 3))
        // The host activity must implement PlayerProvider, or this cast throws ClassCastException.
        binding.recyclerView.setPlayer((activity as PlayerProvider).player)
        // The recycler view must already carry a TranslateChatAdapter; the request is injected
        // here before any item is bound through it.
        val adapter = binding.recyclerView.adapter as TranslateChatAdapter
        adapter.request = mRequester
        val context = binding.recordControlView
        context.request = mRequester
        // The task is posted to the view's queue, so it runs only after initView has returned.
        binding.recordControlView.post(TwoSideDeferredTask(this, 1))
        // Selected state shows the speaker icon and normal state the slashed speaker, so the
        // button reflects the cached auto-broadcast setting read below.
        binding.layoutLanguageBottomSoundSize.apply {
            setImageDrawable(
                DrawableBuilder().apply {
                    stateful = true
                    selectedDrawable = getDrawable(R.drawable.icon_speaker, requireContext())
                    normalDrawable = getDrawable(R.drawable.icon_speaker_slash, requireContext())
                }.build()
            )
            setThrottledClickListener(
                200,
                TwoSideSingleButtonClickListener(this@TwoSideSingleButtonFragment, 2)
            )
            isSelected = ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()
        }
    }

    override fun onRecordStart() {
    }

    override fun initData() {
    }

    override fun onError() {
    }

    override fun loadData() {
        // Despite its name, the list collects both left and right items.
        val leftTranslationChatList = ArrayList<TranslateChatItem>()
        val noteVm = StarrySky.getNoteVm()
        val noteInfoItemDetails = noteVm?.noteInfo?.noteInfoItemDetails ?: emptyList()
        // With three details and a playbackState that is not TypedState, only indexes 0 and 1
        // become list items, and the third is shown only through the footer.
        if(noteInfoItemDetails.isNotEmpty()){
            noteInfoItemDetails.forEachIndexed { index, item ->
                // the last entry is only listed while the state is TypedState
                if (index != noteInfoItemDetails.size - 1 || mRequester.playbackState.value is TypedState) {
                    // A detail that is neither left nor right role is dropped from the list.
                    if (item.isLeftRole()) {
                        leftTranslationChatList.add(
                            TranslateChatLeftItem(
                                item.details ?: "",
                                item.translation ?: "",
                                item.time
                            ).apply {
                                id = item.noteItemDetailsId
                                // The !! holds because a null noteVm gives an empty list, so this
                                // block is never reached.
                                noteId = noteVm!!.noteInfo.noteId
                                theOriginalAudioUrl = item.audioLocalPath
                                translationAudioUrl = item.targetAudioLocalPath
                            }
                        )
                    } else if (item.isRightRole()) {
                        leftTranslationChatList.add(
                            TranslateChatRightItem(
                                item.details ?: "",
                                item.translation ?: "",
                                item.time
                            ).apply {
                                id = item.noteItemDetailsId
                                noteId = noteVm!!.noteInfo.noteId
                                theOriginalAudioUrl = item.audioLocalPath
                                translationAudioUrl = item.targetAudioLocalPath
                            }
                        )
                    }
                }
            }
        }
        // The footer always mirrors the last detail; an empty note gives role 0 and empty texts.
        val last = noteInfoItemDetails.lastOrNull()
        binding.recyclerView.setFooter(
            last?.role ?: 0,
            last?.details ?: "",
            last?.translation ?: ""
        )
        binding.recyclerView.setData(leftTranslationChatList)
        val timedState = mRequester.playbackState.value
        if (timedState is IdleState || timedState is ReadyState) {
        } else if (timedState is TypedState) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter when the view is destroyed drops the recycler view's hold on it
        // and on the request it carries.
        binding.recyclerView.adapter = null
    }

    override fun onRecordingFinished(file: File) {
    }

    override fun onPartialText(text: String?) {
        // Each partial text runs a SaveNoteTask on this fragment's lifecycle scope, so the work is
        // tied to the fragment's lifecycle.
        RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(this)) { SaveNoteTask(this@TwoSideSingleButtonFragment, text).run() }
    }

    override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
        // The !! requires playbackState to hold a value; setListener seeds one before it starts
        // observing.
        binding.recyclerView.handleSpeechResult(result, mRequester.playbackState.value!!)
        mRequester.noteVm.save()
    }

    override fun onCancel() {
        // When not recording, the list refresh is debounced to one second after the last cancel.
        if (!StarrySky.isRecording()) {
            binding.recyclerView.run {
                removeCallbacks(refreshRunnable)
                postDelayed(refreshRunnable, 1000L)
            }
        } else {
            (binding.recyclerView.adapter as MultiStateAdapter).items.forEachIndexed { _, item ->
                if(item is TranslateChatItem && item.id == mRequester.chatState.value?.item?.id){
                    mRequester.postChatEvent(ChatRole)
                }
            }
        }
    }

    override fun onRecordStop() {
    }

    override fun onSpeechSynthesis(data: StarrySkyState.SpeechSynthesis) {
        val keyId = data.id
        val chatItemUpdateEvent = mRequester.chatState.value
        // A timed-out synthesis only posts ChatRole and skips the id checks below.
        if (data.isTimeOut) {
            mRequester.postChatEvent(ChatRole)
            return
        }
        // A result for the item the current chat event already refers to is ignored.
        if (chatItemUpdateEvent is ChatListUpdateEvent) {
            val chatItem = chatItemUpdateEvent.item
            if (TextUtils.equals(chatItem?.id, keyId)) {
                return
            }
        }
        val indexId =
            (binding.recyclerView.adapter as MultiStateAdapter).items.indexOfFirst {
                it is TranslateChatItem && it.id == keyId
            }
        if (indexId == -1) {
            Log.e("PhoneticTranslation","id:$keyId not found")
            return
        }
        val chatItem =
            (binding.recyclerView.adapter as MultiStateAdapter).items.getOrNull(indexId)
                as? TranslateChatItem
        if (chatItem == null) {
            return
        }
        // Left items pass 2 and right items pass 1 as the third argument to onAudioChunk, with the
        // same source tag.
        if (chatItem is TranslateChatLeftItem) {
            mRequester.onAudioChunk("FROM_TRANSLATION_TWO", chatItem, 2, data.result)
        } else if (chatItem is TranslateChatRightItem) {
            mRequester.onAudioChunk("FROM_TRANSLATION_TWO", chatItem, 1, data.result)
        }
    }

    override fun onRecorderStateChanged(state: RecorderState) {
    }

    override fun setListener() {
        super.setListener()
        mRequester.observeLanguageModel(viewLifecycleOwner, TwoSideLiveDataObserver(this, 0))
        mRequester.observeChatState(viewLifecycleOwner, TwoSideLiveDataObserver(this, 1))
        binding.layoutLanguageBottomMore.setThrottledClickListener(
            200,
            TwoSideSingleButtonClickListener(this, 0)
        )
        binding.fragmentTranslationSwitchIv.setThrottledClickListener(
            200,
            TwoSideSingleButtonClickListener(this, 1)
        )
        // The switch icon is hidden while the network event reports a connection and shown when it
        // does not; updates arrive only while the fragment is at least STARTED, on the main
        // dispatcher.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NetEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                { value: NetEvent ->
                    binding.fragmentTranslationSwitchIv.visibility = if (value.isConnect) View.GONE else View.VISIBLE
                }
            )
        // A TypedState is left as it is. An IdleState becomes ReadyState, and any other value,
        // including null on first open, becomes IdleState. For example, a null state gives
        // IdleState and a later IdleState gives ReadyState.
        if (mRequester.playbackState.value !is TypedState) {
            val value = if (mRequester.playbackState.value is IdleState) {
                ReadyState()
            } else {
                IdleState()
            }
            mRequester.playbackState.value = value
        }
        // Observation starts after the seed, so the observer's first value is the seeded state.
        mRequester.observePlaybackState(this, TwoSideLiveDataObserver(this, 2))
        // Like the other buttons, clicks are throttled to one per 200 ms.
        // The check icon opens the earbuds check.
        binding.fragmentTranslationCheckIv.setThrottledClickListener(200) {
            EarphoneCheckDialog(it.context, CompatUtils.getStringRes(com.galtavo.string.R.string.confirm_continue), null).show()
        }
    }
}
