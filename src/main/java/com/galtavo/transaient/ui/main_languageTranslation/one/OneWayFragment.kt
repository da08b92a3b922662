/*
 * Runs a one-way speech translation screen with two chat lists, top and bottom, that mirror the
 * same conversation and share one player and the activity's PhoneticTranslationRequest. initData
 * wires both list adapters to the shared requester and WayRequest and gives them roles 1 and 2.
 * loadData rebuilds the lists from the saved note, and setListener registers the observers and
 * then triggers the swap button once. Taps on the top or bottom mic move the shared
 * TranslateChatState between Normal and the two speaking states, and the state observer then
 * points StarrySky's role and language pair at the active side. onTranslateResult adds streamed
 * results to both lists, and onSpeechSynthesis sends synthesized audio to the item whose id
 * matches, in the list chosen by role.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.event.NetEvent
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R
import com.galtavo.transaient.base.IInitPermission
import com.galtavo.transaient.base.IInitPermissionImpl
import com.galtavo.transaient.databinding.FragmentOneWayBinding
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.language.PhoneticTranslationLanguageDialog
import com.galtavo.transaient.ui.main_languageTranslation.ILanguageTranslation
import com.galtavo.transaient.ui.main_languageTranslation.ILanguageTranslationActivity
import com.galtavo.transaient.ui.main_languageTranslation.IPhoneticActivity
import com.galtavo.transaient.ui.main_languageTranslation.LanguageDataEvent
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatItemPlay
import com.galtavo.transaient.ui.main_languageTranslation.two.ann.TranslateChatState
import com.galtavo.transaient.ui.note.NoteSaveEvent
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.galtavo.transaient.utils.CommonUtil
import c1.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class OneWayFragment : BaseDataBindFragment<FragmentOneWayBinding>(FragmentOneWayBinding::inflate),
    ILanguageTranslation,
    IInitPermission by IInitPermissionImpl() {

    /**
     * Taken from the hosting activity in initData and read by almost every other method and
     * callback, so initData must run before any of them or the lateinit access throws.
     */
    lateinit var mRequester: PhoneticTranslationRequest

    /**
     * Fragment-scoped request passed to both adapters; its Insert events add new chat items to
     * both lists.
     */
    private val mWayRequest by viewModels<WayRequest>()

    override fun initData() {
        mRequester = requireActivity().getScopeViewModel(PhoneticTranslationRequest::class.java)
        // Both lists get the activity's single player, so playback started from either list uses
        // the same player instance.
        binding.topRecyclerView.player = (activity as IPhoneticActivity).player
        binding.bottomRecyclerView.player = (activity as IPhoneticActivity).player
        (binding.topRecyclerView.adapter as TranslateChatAdapter).mLanguageTranslationRequest = mRequester
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).mLanguageTranslationRequest = mRequester
        (binding.topRecyclerView.adapter as TranslateChatAdapter).mWayRequest = mWayRequest
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).mWayRequest = mWayRequest
        (binding.topRecyclerView.adapter as TranslateChatAdapter).role = 1
        (binding.bottomRecyclerView.adapter as TranslateChatAdapter).role = 2
    }

    override fun initView() {
        binding.toolbar.setArrowBack()

        // The selected state shows icon_speaker and the unselected state shows icon_speaker_slash,
        // so changing isSelected alone switches the icon.
        binding.layoutLanguageBottomSoundSize.setImageDrawable(
            d_2().setSelectedDrawable(R.drawable.icon_speaker.getDrawable(context))
                .setUnSelectedDrawable(R.drawable.icon_speaker_slash.getDrawable(context)).build()
        )

        // Toggles autoplay, saves it to the cache and shows a toast; the state observer reads the
        // cached flag each time the chat state changes.
        binding.layoutLanguageBottomSoundSize.onClick {
            binding.layoutLanguageBottomSoundSize.isSelected =
                !binding.layoutLanguageBottomSoundSize.isSelected
            ServiceHub.getCacheInterface()
                .saveLanguageTranslationAutoBroadcast(binding.layoutLanguageBottomSoundSize.isSelected)
            showToast(
                if (binding.layoutLanguageBottomSoundSize.isSelected) getString(
                    string.autoplay_has_been_enabled
                ) else getString(string.autoplay_has_been_turned_off)
            )
        }

        // Restores the autoplay toggle from the cache so the icon matches the saved setting.
        binding.layoutLanguageBottomSoundSize.isSelected =
            ServiceHub.getCacheInterface().languageTranslationAutoBroadcast

        // Stored in a field so saveNote can send save events later; the output handler below
        // receives the result of those saves.
        val mNoteDetailsRequest = requireActivity().getScopeViewModel(NoteSaveRequest::class.java)
        this.mNoteDetailsRequest = mNoteDetailsRequest
        mNoteDetailsRequest.output(this) {
            if (it is NoteSaveEvent.RequestYyfySaveNewEvent) {
                mRequester.mCurrentSaveNoteInfoVm = it.noteInfoVm
                // A finished save closes the activity only when the event's from is null or empty;
                // a non-empty from leaves the screen open.
                if (TextUtils.isEmpty(it.from)) {
                    extracted1()
                }
            }
        }
    }

    // Closes the hosting activity
    private fun extracted1() {
        try {
            requireActivity().finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the icons from the model: left and right earphone icons for LeftAndRightEarphones, a
     * mic on both buttons for MobilePhone, and a mic on top with a headphone at the bottom for
     * PhoneToEarphones. Both when expressions have no else, so a new model value needs a branch in
     * each.
     */
    private fun refreshIcon(model: PhoneticTranslationModel) {
        binding.layoutLanguageBottomFrameTopV.setImage(
            when (model) {
                PhoneticTranslationModel.LeftAndRightEarphones -> R.drawable.icon_earphoneleft_filled
                PhoneticTranslationModel.MobilePhone -> R.drawable.icon_mic_2_fill
                PhoneticTranslationModel.PhoneToEarphones -> R.drawable.icon_mic_2_fill
            }
        )
        binding.layoutLanguageBottomFrameBottomV.setImage(
            when (model) {
                PhoneticTranslationModel.LeftAndRightEarphones -> R.drawable.icon_earphoneright_filled
                PhoneticTranslationModel.MobilePhone -> R.drawable.icon_mic_2_fill
                PhoneticTranslationModel.PhoneToEarphones -> R.drawable.icon_headphone_filled
            }
        )
        // The top button shows the to-language and the bottom button the from-language, the same
        // pairing used by the language listeners in setListener; a null shortTip shows as empty
        // text.
        binding.layoutLanguageBottomFrameTopV.setTitle(mRequester.mCurrentToLanguageBean.shortTip ?: "")
        binding.layoutLanguageBottomFrameBottomV.setTitle(mRequester.mCurrentFromLanguageBean.shortTip ?: "")
    }

    override fun loadData() {
        super.loadData()
        //加载上次的数据
        val noteInfoItemDetails = StarrySky.noteVm?.noteInfo?.noteInfoItemDetails ?: emptyList()
        // Only entries with non-empty details are restored, and the last of them is used again
        // below to fill the footer.
        val mSaveLast = noteInfoItemDetails.filter {
            !TextUtils.isEmpty(it.details)
        }
        val last = mSaveLast.lastOrNull()
        mSaveLast.forEach {
            Log.e(
                "loadData",
                "audioLocalPath: ${it.audioLocalPath}  targetAudioLocalPath:${it.targetAudioLocalPath}"
            )
        }
        // Each saved entry becomes a chat item with its id and both audio paths; isLeftRole maps
        // to role 2 and otherwise to role 1. The same list object is passed to both lists.
        if (mSaveLast.isNotEmpty()) {
            val items = arrayListOf<TranslateChatItem>()
            mSaveLast.forEach {
                val item = TranslateChatItem(it.details ?: "", it.translation ?: "", it.time)
                item.id = it.noteItemDetailsId
                item.theOriginalAudioUrl = it.audioLocalPath
                item.translationAudioUrl = it.targetAudioLocalPath
                item.role = if (it.isLeftRole) 2 else 1
                items.add(item)
            }

            if (items.isNotEmpty()) {
                binding.topRecyclerView.itemData = items
                binding.bottomRecyclerView.itemData = items
            }
        }

        // Icons are refreshed only if a model value has already been posted.
        mRequester.mLanguageDataEvent.value?.let {
            refreshIcon(it)
        }

        // While a speaker is active, both footers are filled with the last saved details and
        // translation, or empty strings if nothing was saved; Normal gets an empty footer, and any
        // other state gets no footer.
        if (mRequester.mTranslateChatState.value is TranslateChatState.Character1IsSpeaking || mRequester.mTranslateChatState.value is TranslateChatState.Character2IsSpeaking) {
            binding.topRecyclerView.addFooterData(
                last?.details.orEmpty(), last?.translation.orEmpty()
            )
            binding.bottomRecyclerView.addFooterData(
                last?.details.orEmpty(), last?.translation.orEmpty()
            )
        } else if (mRequester.mTranslateChatState.value is TranslateChatState.Normal) {
            binding.topRecyclerView.addFooterData()
            binding.bottomRecyclerView.addFooterData()
        }

        // Passes the current state back into changeState; the !! makes this throw if
        // mTranslateChatState holds no value yet.
        mRequester.changeState(mRequester.mTranslateChatState.value!!)
    }

    /**
     * Flipped on every swap and stored on both lists under R.id.tag; it becomes true during setup
     * because setListener ends with a swap.
     */
    private var isItReversed: Boolean = false

    override fun setListener() {
        super.setListener()

        // A language picked in either list only changes the button titles, with the to-language on
        // top and the from-language at the bottom.
        binding.topRecyclerView.mSelectLanguageListener = { toLanguage, fromLanguage ->
            binding.layoutLanguageBottomFrameTopV.setTitle(toLanguage.shortTip ?: "")
            binding.layoutLanguageBottomFrameBottomV.setTitle(fromLanguage.shortTip ?: "")
        }

        binding.bottomRecyclerView.mSelectLanguageListener = { toLanguage, fromLanguage ->
            binding.layoutLanguageBottomFrameTopV.setTitle(toLanguage.shortTip ?: "")
            binding.layoutLanguageBottomFrameBottomV.setTitle(fromLanguage.shortTip ?: "")
        }

        // On each language data event the icons are refreshed. The activity is told to
        // switchOneWay only when the cached model is LeftAndRightEarphones and
        // CommonUtil.isChineseToEnglish accepts the current from/to pair.
        mRequester.registerLanguageDataEvent(this) {
            refreshIcon(it)
            if (ServiceHub.getCacheInterface().languageTranslationModel == PhoneticTranslationModel.LeftAndRightEarphones &&
                CommonUtil.isChineseToEnglish(
                    mRequester.mCurrentFromLanguageBean,
                    mRequester.mCurrentToLanguageBean
                )
            ) {
                (requireActivity() as? ILanguageTranslationActivity)?.switchOneWay()
            }
        }

        // Both adapters receive the same play state, so a play change shows in both lists.
        mRequester.registerTranslatePlayState(this) {
            (binding.topRecyclerView.adapter as TranslateChatAdapter).mTranslateChatItemPlay = it
            (binding.bottomRecyclerView.adapter as TranslateChatAdapter).mTranslateChatItemPlay = it
        }

        // Only Insert events are handled, and each inserted item is added to both lists.
        mWayRequest.registerTranslateData(this) {
            if (it is LanguageDataEvent.Insert) {
                binding.topRecyclerView.addItemData(it.mTranslateChatItem)
                binding.bottomRecyclerView.addItemData(it.mTranslateChatItem)
            }
        }

        // Net events are observed only while the fragment is at least STARTED; a disconnect stops
        // recording, shows a toast and resets the chat state to Normal.
        GlobalEvent.observeEvent<NetEvent>(this, state = Lifecycle.State.STARTED) {
            if (!it.isConnect) {
                StarrySky.stopRecording()
                showToast(string.net_error.getString())
                mRequester.changeState(TranslateChatState.Normal())
            }
        }


        binding.layoutLanguageBottomMore.onClick {
            onLanguageSelectClick()
        }

        binding.fragmentTranslationSwitchIv.onClick {
            (requireActivity() as? ILanguageTranslationActivity)?.switchHomonymous()
        }

        binding.switchDirectionIv.onClick {
            onSwapClick(it)
        }

        binding.layoutLanguageBottomFrameBottomV.onClick {
            onBottomMicClick(it)
        }

        binding.layoutLanguageBottomFrameTopV.onClick {
            onTopMicClick(it)
        }

        // Swaps the speaking side of any carried-over state before the observer is registered:
        // Character1IsSpeaking becomes Character2IsSpeaking, and Character2IsSpeaking or a null
        // value becomes Character1IsSpeaking. Normal is left as it is.
        when (mRequester.mTranslateChatState.value) {

            is TranslateChatState.Character1IsSpeaking -> {
                mRequester.changeState(TranslateChatState.Character2IsSpeaking())
            }

            //非普通状态时
            !is TranslateChatState.Normal -> {
                mRequester.changeState(TranslateChatState.Character1IsSpeaking())
            }

            else -> {}
        }

        // Character1IsSpeaking sets StarrySky role 2 and translates from the to-language into the
        // from-language, with the top button showing play. Character2IsSpeaking sets role 1 and
        // translates from-language into to-language, with the bottom button showing play. Normal
        // stops both buttons.
        mRequester.registerTranslateChatState(this) { state ->
            when (state) {
                is TranslateChatState.Character1IsSpeaking -> {
                    StarrySky.role = 2
                    StarrySky.originLanguageBean = mRequester.mCurrentToLanguageBean
                    StarrySky.targetLanguageBean = mRequester.mCurrentFromLanguageBean
                    binding.layoutLanguageBottomFrameTopV.showPlay()
                    binding.layoutLanguageBottomFrameBottomV.stopPlay()
                }

                is TranslateChatState.Character2IsSpeaking -> {
                    StarrySky.role = 1
                    StarrySky.originLanguageBean = mRequester.mCurrentFromLanguageBean
                    StarrySky.targetLanguageBean = mRequester.mCurrentToLanguageBean
                    binding.layoutLanguageBottomFrameTopV.stopPlay()
                    binding.layoutLanguageBottomFrameBottomV.showPlay()
                }

                is TranslateChatState.Normal -> {
                    binding.layoutLanguageBottomFrameTopV.stopPlay()
                    binding.layoutLanguageBottomFrameBottomV.stopPlay()
                }

                else -> {}
            }
            // The autoplay flag is read once per state change. The lambdas also require the
            // fragment to be resumed at the moment each list calls them, so results are not
            // auto-played while the screen is paused.
            val languageTranslationAutoBroadcast = ServiceHub.getCacheInterface().languageTranslationAutoBroadcast
            binding.topRecyclerView.changeState(state) {
                isResumed && languageTranslationAutoBroadcast
            }
            binding.bottomRecyclerView.changeState(state) {
                languageTranslationAutoBroadcast && isResumed
            }
        }

        // Runs the swap handler once during setup, so the screen starts with the two halves
        // exchanged, the button rotated and isItReversed set to true.
        binding.switchDirectionIv.performClick()

    }


    /**
     * The top button controls Character1. Tapping it while Character1 is speaking stops recording
     * and sets Normal(1), and tapping it while Character2 is speaking only shows a toast.
     */
    private fun onTopMicClick(view: View) {
        when {
            mRequester.mTranslateChatState.value is TranslateChatState.Character1IsSpeaking -> {
                mRequester.changeState(TranslateChatState.Normal(1))
                StarrySky.stopRecording()
            }

            mRequester.mTranslateChatState.value is TranslateChatState.Character2IsSpeaking -> {
                showToast(string.please_end_the_previous_recording_operation.getString())
            }

            else -> {

                // A new recording needs a network connection; without one the state stays
                // unchanged.
                if (!NetworkUtils.isConnected()) {
                    showToast(string.net_error.getString())
                    return
                }

                // Sets the same to-into-from direction that the state observer applies for
                // Character1IsSpeaking.
                StarrySky.originLanguageBean = mRequester.mCurrentToLanguageBean
                StarrySky.targetLanguageBean = mRequester.mCurrentFromLanguageBean
                // Record permission is requested off the main thread, and the state changes on
                // Main only if permission is granted; if it is refused the state stays as it was.
                CoroutineScope(Dispatchers.IO).launchTry {
                    if (requestRecordPermission(requireActivity())) {
                        withContext(Dispatchers.Main) {
                            mRequester.changeState(TranslateChatState.Character1IsSpeaking())
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors onTopMicClick for Character2 and Normal(2), with one difference:
     * StarrySky.sendEndEvent is called before a new bottom recording starts.
     */
    private fun onBottomMicClick(view: View) {
        when {
            mRequester.mTranslateChatState.value is TranslateChatState.Character2IsSpeaking -> {
                mRequester.changeState(TranslateChatState.Normal(2))
                StarrySky.stopRecording()
            }

            mRequester.mTranslateChatState.value is TranslateChatState.Character1IsSpeaking -> {
                showToast(string.please_end_the_previous_recording_operation.getString())
            }

            else -> {
                if (!NetworkUtils.isConnected()) {
                    showToast(string.net_error.getString())
                    return
                }
                StarrySky.sendEndEvent()
                StarrySky.originLanguageBean = mRequester.mCurrentFromLanguageBean
                StarrySky.targetLanguageBean = mRequester.mCurrentToLanguageBean
                CoroutineScope(Dispatchers.IO).launchTry {
                    if (requestRecordPermission(requireActivity())) {
                        withContext(Dispatchers.Main) {
                            mRequester.changeState(TranslateChatState.Character2IsSpeaking())
                        }
                    }
                }

            }
        }

    }

    /**
     * Rotates the switch button by 180 degrees around the X axis over 300 ms; two taps bring it
     * back to its starting angle.
     */
    private fun onSwapClick(view: View) {
        view.animate()
            .rotationX(view.rotationX + 180F)
            .setDuration(300)
            .start()
        isItReversed = !isItReversed
        binding.bottomRecyclerView.setTag(R.id.tag, isItReversed)
        binding.topRecyclerView.setTag(R.id.tag, isItReversed)

        // All four containers used here must hold a child at index 0, otherwise getChildAt returns
        // null and the moves below throw.
        val frameTop = binding.s.getChildAt(0)
        val linerBottom = binding.b.getChildAt(0)
        (frameTop.parent as ViewGroup).removeView(frameTop)
        (linerBottom.parent as ViewGroup).removeView(linerBottom)
        binding.s.removeAllViews()
        // The view from s goes to index 0 of b with -1, -1 sizes, which equal MATCH_PARENT in
        // Android layout params; the view from b moves into s.
        binding.b.addView(frameTop.apply { lparams(-1, -1) {} }, 0)
        binding.s.addView(linerBottom)

        val contentBottom = binding.layoutLanguageBottomContentV.getChildAt(0)
        val contentTop = binding.layoutLanguageTopContentV.getChildAt(0)
        binding.layoutLanguageBottomContentV.removeAllViews()
        binding.layoutLanguageTopContentV.removeAllViews()

        // The content views of the two halves trade places and each flips its rotation between 0
        // and 180, so a view that starts at 0 is at 180 after one swap and back at 0 after the
        // next.
        binding.layoutLanguageBottomContentV.addView(contentTop)
        binding.layoutLanguageTopContentV.addView(contentBottom)
        contentBottom.rotation = if (contentBottom.rotation == 180F) 0F else 180F
        contentTop.rotation = if (contentTop.rotation == 180F) 0F else 180F
    }

    /**
     * The dialog opens with the cached from and to languages, and its callback only changes the
     * two button titles.
     */
    private fun onLanguageSelectClick() {
        val fromLanguageTranslation = ServiceHub.getCacheInterface().fromLanguageTranslation
        val toLanguageTranslation = ServiceHub.getCacheInterface().toLanguageTranslation
        PhoneticTranslationLanguageDialog.start(
            requireContext(),
            0,
            false,
            fromLanguageTranslation,
            toLanguageTranslation,
        ) { fromLanguage, toLanguage ->
            binding.layoutLanguageBottomFrameTopV.setTitle(toLanguage.shortTip ?: "")
            binding.layoutLanguageBottomFrameBottomV.setTitle(fromLanguage.shortTip ?: "")
        }.show()
    }

    /**
     * When playback completes, the shared play state goes back to Normal, and both adapters
     * receive that state.
     */
    override fun onCompletion() {
        mRequester.changePlayState(TranslateChatItemPlay.Normal)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.topRecyclerView.adapter = null
        binding.bottomRecyclerView.adapter = null
    }

    override fun onEventState(state: WallSocketStatus) {
    }

    override fun onFileSaveSuccess(file: File) {
    }

    override fun onRecordStateChange(state: RecorderState) {
    }

    override fun onRefreshUi() {
    }

    /**
     * Skips the result if playback has already ended for this same item id. A timed-out synthesis
     * resets the play state to Normal and nothing is played.
     */
    override fun onSpeechSynthesis(data: StarrySkyState.SpeechSynthesis) {
        val result = data.result
        val id = data.id
        val value = mRequester.playState.value
        if (value is TranslateChatItemPlay.End) {
            if (TextUtils.equals(value.item?.id, id)) {
                return
            }
        }
        if (data.isTimeOut) {
            mRequester.changePlayState(TranslateChatItemPlay.Normal)
            return
        }
        // The role comes from the current play state: Play uses its own role, mirrored when it
        // came from the two-way screen, and Down uses its role. Any other state gives -1 and the
        // result is dropped. Example: Play from FROM_TRANSLATION_TWO with role 1 gives role 2, so
        // the bottom list is searched.
        val role = when (value) {
            is TranslateChatItemPlay.Play -> {
                // Roles are mirrored when playback was started from the two-way screen
                if (TextUtils.equals(value.from, "FROM_TRANSLATION_TWO")) {
                    when (value.role) {
                        1 -> 2
                        2 -> 1
                        else -> value.role
                    }
                } else {
                    value.role
                }
            }

            is TranslateChatItemPlay.Down -> value.role
            else -> -1
        }
        if (role == -1) {
            return
        }
        Log.e("sssssssss", "1 find role=$role")
        // Role 1 looks up the item by id in the top list and role 2 in the bottom list; no match,
        // or any other role value, means nothing is passed on.
        if (role == 1) {
            val items = (binding.topRecyclerView.adapter as MultiStateAdapter).items
            val index = items.indexOfFirst { it is TranslateChatItem && it.id == id }
            Log.e("sssssssss", "2 find index=$index")
            if (index == -1) {
                return
            }
            val item = items.getOrNull(index)
            if (item is TranslateChatItem) {
                mRequester.onSpeechSynthesis("FROM_TRANSLATION_ONE", item, 1, result)
            }
            return
        }
        if (role == 2) {
            val items = (binding.bottomRecyclerView.adapter as MultiStateAdapter).items
            val index = items.indexOfFirst { it is TranslateChatItem && it.id == id }
            Log.e("sssssssss", "3 find index=$index")
            if (index == -1) {
                return
            }
            val item = items.getOrNull(index)
            if (item is TranslateChatItem) {
                mRequester.onSpeechSynthesis("FROM_TRANSLATION_ONE", item, 2, result)
            }
            return
        }
    }

    /**
     * The note is saved on every result, but results are added to the lists only while a speaker
     * is active; the top list gets role 1 and the bottom list role 2, together with the current
     * state.
     */
    override fun onTranslateResult(result: StreamSpeechResultBeanVm) {
        mRequester.mNoteVm.save()
        when (mRequester.mTranslateChatState.value) {
            is TranslateChatState.Character1IsSpeaking, is TranslateChatState.Character2IsSpeaking -> {
                binding.topRecyclerView.addData(result, 1, mRequester.mTranslateChatState.value)
                binding.bottomRecyclerView.addData(result, 2, mRequester.mTranslateChatState.value)
            }

            else -> {}
        }
    }

    /**
     * Any active recording is stopped and the state reset to Normal on Main before the save is
     * sent. mNoteDetailsRequest must already be set in initView, otherwise the lateinit access
     * throws.
     */
    override fun saveNote(from: String?) {
        lifecycleScope.launchTry {
            if (mRequester.mTranslateChatState.value !is TranslateChatState.Normal) {
                withContext(Dispatchers.Main) {
                    StarrySky.stopRecording()
                    mRequester.changeState(TranslateChatState.Normal())
                }
            }
            val noteVm = StarrySky.noteVm
            // With no note to save, nothing is sent; an empty from closes the activity right away,
            // the same rule the save reply follows in initView.
            if (noteVm == null) {
                Log.e("saveNote", "noteVm is null")
                if (TextUtils.isEmpty(from)) {
                    extracted1()
                }
                return@launchTry
            }
            // The from value rides along on the event so the output handler in initView can decide
            // whether to close the activity once the save finishes.
            mNoteDetailsRequest.input(NoteSaveEvent.RequestYyfySaveNewEvent(noteVm).apply {
                this.from = from
            })
        }
    }

    override fun isShowAutoRightUserView(): Boolean {
        return false
    }

    override fun showAndHideAutoRightUserView(show: Boolean) {
    }

    /**
     * Assigned in initView and used by saveNote to send save requests.
     */
    private lateinit var mNoteDetailsRequest: NoteSaveRequest

}
