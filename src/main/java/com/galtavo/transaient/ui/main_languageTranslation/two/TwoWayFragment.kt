/*
 * Shows a two-way spoken translation as a chat list of left and right bubbles, rebuilt from the
 * current note's detail entries and kept current through speech, translation and synthesis
 * callbacks. mRequester is lateinit and set in initView, so loadData, setListener and every
 * callback that reads it depend on initView having run first. setListener normalises the shared
 * playbackState and registers TwoWayChangeObserver instances, each told apart by an integer code.
 * Clicks go to TwoWayFragmentClickListener, also told apart by codes. Synthesized audio is routed
 * to the list item whose id matches the callback's id, and streaming results are handed to the
 * RecyclerView together with the current playback state.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import app.translate.chat.ChatRole
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.event.NetEvent
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentHomonymousBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main_languageTranslation.IPhoneticActivity
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import app.phonetic.TranslationEventListener
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import app.error.RequestHelper
import app.permission.DialogResultListener
import app.drawable.DrawableBuilder
import app.phonetic.PlayerProvider
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import kotlinx.coroutines.Dispatchers
import app.loadsir.StatusCallbackBase
import app.lifecycle.LifecycleScopes
import app.state.IdleState
import app.state.ReadyState
import app.state.TypedState
import app.translation.FragmentBindingFactory.Companion.HomonymousBindingFactory
import app.translation.SaveNoteCoroutine
import app.translation.TwoWayChangeObserver
import app.translation.TwoWayFragmentClickListener
import java.io.File

/**
 * 双向翻译
 */
class TwoWayFragment : BaseDataBindFragment<FragmentHomonymousBinding>(
    inflaterx = { inflater, group -> HomonymousBindingFactory(inflater, group) as FragmentHomonymousBinding },
    IPageStateView = StatusCallbackBase(true)
),
    TranslationEventListener, DialogResultListener {


    // Requester built with the activity as scope owner in initView; the same instance is handed to
    // the chat adapter and to recordControlView, so all three act on one shared chat and playback
    // state.
    lateinit var mRequester: PhoneticTranslationRequest
    // Note-saving requester scoped to this fragment; its output is observed with observer code 3.
    lateinit var mNoteDetailsRequest: NoteSaveRequest

    override fun initData() {
    }

    // Builds the chat items from the stored note. For example, with three detail entries and a
    // ReadyState, entries 0 and 1 become bubbles and entry 2 appears only through the footer
    // settings. Entries whose role is neither left nor right are dropped. An empty list gives no
    // items and a footer with role 0 and empty texts.
    override fun loadData() {
        val items = ArrayList<TranslateChatItem>()
        val noteVm = StarrySky.getNoteVm()
        // A null note, null noteInfo or null details list all yield an empty list. The noteVm!!
        // calls below therefore only run when noteVm is known to be non-null.
        val detailsList = noteVm?.noteInfo?.noteInfoItemDetails.orEmpty()
        detailsList.forEachIndexed { index, itemDetail ->
            when {
                // 处理最后一项的特殊逻辑
                index == detailsList.size - 1 -> {
                    // The last entry becomes a bubble only while playback is in TypedState; in any
                    // other state it is represented by the footer alone.
                    val shouldSkip = mRequester.playbackState.value !is TypedState
                    if (!shouldSkip) {
                        when {
                            itemDetail.isLeftRole() -> {
                                items.add(
                                    TranslateChatLeftItem(
                                        itemDetail.details.orEmpty(),
                                        itemDetail.translation.orEmpty(),
                                        itemDetail.time
                                    ).apply {
                                        // This id is later matched against the synthesis
                                        // callback's id in onSpeechSynthesis.
                                        id = itemDetail.noteItemDetailsId
                                        noteId = noteVm!!.noteInfo.noteId
                                        theOriginalAudioUrl = itemDetail.audioLocalPath
                                        translationAudioUrl = itemDetail.targetAudioLocalPath
                                    }
                                )
                            }

                            itemDetail.isRightRole() -> {
                                items.add(
                                    TranslateChatRightItem(
                                        itemDetail.details.orEmpty(),
                                        itemDetail.translation.orEmpty(),
                                        itemDetail.time
                                    ).apply {
                                        id = itemDetail.noteItemDetailsId
                                        noteId = noteVm!!.noteInfo.noteId
                                        theOriginalAudioUrl = itemDetail.audioLocalPath
                                        translationAudioUrl = itemDetail.targetAudioLocalPath
                                    }
                                )
                            }
                        }
                    }
                }

                // 常规项处理
                itemDetail.isLeftRole() -> {
                    // The last-index branch is tested first, so the last entry never reaches these
                    // general branches, even when it was skipped above.
                    items.add(
                        TranslateChatLeftItem(
                            itemDetail.details.orEmpty(),
                            itemDetail.translation.orEmpty(),
                            itemDetail.time
                        ).apply {
                            id = itemDetail.noteItemDetailsId
                            noteId = noteVm!!.noteInfo.noteId
                            theOriginalAudioUrl = itemDetail.audioLocalPath
                            translationAudioUrl = itemDetail.targetAudioLocalPath
                        }
                    )
                }

                itemDetail.isRightRole() -> {
                    items.add(
                        TranslateChatRightItem(
                            itemDetail.details.orEmpty(),
                            itemDetail.translation.orEmpty(),
                            itemDetail.time
                        ).apply {
                            id = itemDetail.noteItemDetailsId
                            noteId = noteVm!!.noteInfo.noteId
                            theOriginalAudioUrl = itemDetail.audioLocalPath
                            translationAudioUrl = itemDetail.targetAudioLocalPath
                        }
                    )
                }
            }
        }
        val lastDetail = detailsList.lastOrNull()
        // The footer is set from the last detail whether or not that detail was added as a bubble;
        // with no details it falls back to role 0 and empty strings.
        binding.recyclerView.setFooterSettings(lastDetail?.role ?: 0, lastDetail?.details.orEmpty(), lastDetail?.translation.orEmpty())
        binding.recyclerView.setData(items)
        when (mRequester.playbackState.value) {
            is IdleState -> {
            }

            is TypedState -> {
            }

            is ReadyState -> {
            }
        }
    }

    override fun initView() {
        binding.toolbar.setup()
        mRequester = getScopeViewModel(
            requireActivity(),
            PhoneticTranslationRequest::class.java
        )
        mNoteDetailsRequest = getScopeViewModel(
            this,
            NoteSaveRequest::class.java
        )
        // Observer code 3 reacts to NoteSaveRequest output.
        mNoteDetailsRequest.output(this, TwoWayChangeObserver(this, 3))
        // Requires the hosting activity to implement PlayerProvider; otherwise this cast throws
        // ClassCastException.
        binding.recyclerView.setPlayer((activity as PlayerProvider).player)
        (binding.recyclerView.adapter as TranslateChatAdapter).request = mRequester
        binding.recordControlView.request = mRequester

        // 播报开关：选中为喇叭图标，未选中为静音图标
        val selectorBuilder = DrawableBuilder()
        val speakerDrawable = getDrawable(R.drawable.icon_speaker, requireContext())
        selectorBuilder.stateful = true
        selectorBuilder.selectedDrawable = speakerDrawable
        val speakerSlashDrawable = getDrawable(R.drawable.icon_speaker_slash, requireContext())
        selectorBuilder.stateful = true
        selectorBuilder.normalDrawable = speakerSlashDrawable
        binding.layoutLanguageBottomSoundSize.setImageDrawable(selectorBuilder.build())
        // Click code 2, with clicks throttled to one every 200 ms.
        binding.layoutLanguageBottomSoundSize.setThrottledClickListener(200L, TwoWayFragmentClickListener(this, 2))
        // The initial selection mirrors the cached auto-broadcast setting, so the speaker icon
        // appears when auto-broadcast is on.
        binding.layoutLanguageBottomSoundSize.isSelected = ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()
    }

    override fun setListener() {
        super.setListener()


        // Observer code 0 handles language-model changes, tied to the view lifecycle.
        mRequester.observeLanguageModel(
            viewLifecycleOwner,
            TwoWayChangeObserver(
                this,
                0
            )
        )
        // Observer code 1 handles chat-state changes.
        mRequester.observeChatState(
            viewLifecycleOwner,
            TwoWayChangeObserver(
                this,
                1
            )
        )

        // Click code 0 opens the "more" action. The button is hidden when the speech model is
        // offline.
        binding.layoutLanguageBottomMore.setThrottledClickListener(200L, TwoWayFragmentClickListener(this, 0))
        binding.layoutLanguageBottomMore.setViewVisible(!mRequester.speechVoiceFunModel.isOffline())
        // Click code 1 belongs to the translation switch icon, whose visibility the network
        // listener below controls.
        binding.fragmentTranslationSwitchIv.setThrottledClickListener(200L, TwoWayFragmentClickListener(this, 1))

        // 监听网络状态
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            NetEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, { value: NetEvent ->
            if (value.isConnect) {
                // While connected the switch icon is hidden; it is shown only while offline.
                // Events are delivered on the main thread once the fragment is at least STARTED.
                binding.fragmentTranslationSwitchIv.visibility = View.GONE
            } else {
                binding.fragmentTranslationSwitchIv.visibility = View.VISIBLE
            }
        })

        // Normalises the shared playback state before observing it. TypedState is kept, IdleState
        // moves to ReadyState, and anything else (ReadyState or null) resets to IdleState. For
        // example, entering while Ready leaves the state Idle.
        when (mRequester.playbackState.value) {
            is TypedState -> {

            }

            is IdleState -> {
                val readyState = ReadyState()
                mRequester.playbackState.value = readyState
            }

            else -> {
                val idleState = IdleState()
                mRequester.playbackState.value = idleState
            }
        }
        // Observer code 2 handles playback-state changes, with the fragment as lifecycle owner.
        mRequester.observePlaybackState(
            this,
            TwoWayChangeObserver(
                this,
                2
            )
        )
    }

    override fun onRecordStart() {
    }

    override fun onRecordStop() {
    }

    override fun onPartialText(plainText: String?) {
        // Runs the note save for partial text in the fragment's lifecycle scope; plainText is
        // passed on as-is, including null.
        RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(this)) {
            SaveNoteCoroutine(this@TwoWayFragment, plainText)()
        }
    }

    // Routes a synthesized audio chunk to the bubble with the same id. A timeout posts ChatRole.
    // When chatState already holds ChatRole the chunk is ignored. Otherwise the adapter items are
    // scanned for a match.
    override fun onSpeechSynthesis(data: StarrySkyState.SpeechSynthesis) {
        val id = data.id
        val value = mRequester.chatState.value
        if (data.isTimeOut) {
            mRequester.postChatEvent(ChatRole)
        } else {
            if (value is ChatRole) {

            } else {
                var position = -1
                // Linear search; the first TranslateChatItem whose id matches wins, and -1 means
                // no match.
                for (index in (binding.recyclerView.adapter as MultiStateAdapter).items.indices) {
                    val itemData = (binding.recyclerView.adapter as MultiStateAdapter).items[index]
                    if (itemData is TranslateChatItem && itemData.id == id) {
                        position = index
                        break
                    }
                }
                if (position == -1) {
                    Log.e("PhoneticTranslation", "id:$id not found")
                } else {
                    val itemList = (binding.recyclerView.adapter as MultiStateAdapter).items
                    val item = itemList.getOrNull(position) as? TranslateChatItem

                    // The bubble side picks the code passed to onAudioChunk: left items pass 2 and
                    // right items pass 1. For example, a match at position 4 that is a
                    // TranslateChatRightItem calls onAudioChunk with code 1 and data.result.
                    when (item) {
                        is TranslateChatLeftItem -> {
                            mRequester.onAudioChunk("FROM_TRANSLATION_TWO", item, 2, data.result)
                        }

                        is TranslateChatRightItem -> {
                            mRequester.onAudioChunk("FROM_TRANSLATION_TWO", item, 1, data.result)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
        // Saves the note before updating the list. The playback state must be non-null here, or
        // the !! throws.
        mRequester.noteVm.save()
        binding.recyclerView.updateSpeechResult(result, mRequester.playbackState.value!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the destroyed view no longer references it or the requester it
        // holds.
        binding.recyclerView.adapter = null
    }

    override fun onRecorderStateChanged(state: RecorderState) {
    }

    override fun onError() {
    }

    override fun onCancel() {
        // Cancelling posts ChatRole, the same event a synthesis timeout posts.
        mRequester.postChatEvent(ChatRole)
    }

    override fun onRecordingFinished(file: File) {
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
