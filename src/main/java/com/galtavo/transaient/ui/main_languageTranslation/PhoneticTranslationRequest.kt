/*
 * Plays translated chat items aloud for phonetic translation. It switches audio between Bluetooth
 * earphones and the phone speaker, then passes the translated text either to an offline TTS player
 * or to StarrySky. A broadcast starts in broadcastChatItem, which bumps requestCounter and
 * launches retryTranslation. That method waits for a translation, posts PausedState and calls
 * sendYyhcMessage, which runs the speech call through runWithMutex after startPlayback has set the
 * audio route. Each stage compares its req_id with requestCounter, so stopPlayback or a newer
 * broadcast makes older work return early; progress reaches observers through chatState, set on
 * the UI thread.
 */
package com.galtavo.transaient.ui.main_languageTranslation

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.audio2.AudioControl
import app.translate.chat.ChatListUpdateEvent
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.utils.CommonUtil
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.galtavo.transaient.funs.audio.AudioRouting
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.ExceptionPage
import app.loadstate.StatefulView
import phonetic.PhoneticEvent
import app.phonetic.SharedEmptyContext
import app.phonetic.TtsPlayer
import app.state.TimedState
import app.state.TypedState
import translation.LanguagePairs
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Also serves as the StatefulView for the page by passing each page-state call on to pageState.
 */
class PhoneticTranslationRequest : MviDispatcher<PhoneticEvent>(), StatefulView {
    val pageState = PageStateViewModel()
    
    /**
     * Generation number for broadcasts, raised by broadcastChatItem and stopPlayback; work that
     * carries an older req_id stops at its next check.
     */
    val requestCounter = AtomicLong(0L)
    /**
     * The one running broadcast coroutine; a new broadcast or stopPlayback cancels it before
     * replacing or clearing it.
     */
    private var job: Job? = null
    /**
     * Makes runWithMutex blocks run one at a time, so a route change and the speech that follows
     * it cannot interleave with another request.
     */
    private val mutex = Mutex()
    // Set while a PlayingState post from onAudioChunk has not yet been applied to chatState.
    private val playingPostPending = AtomicBoolean(false)
    val noteVm = NoteInfoVm(NoteInfo(SceneType.PhoneticTranslation))
    /**
     * Playback index used by the last runWithMutex call, with 0 meaning none yet; it is compared
     * with the next index to detect a side change.
     */
    private var mode: Int = 0
    var audioControl: AudioControl? = null
    private var isBusy = false

    /**
     * Read once when this object is built; sendYyhcMessage uses it to choose offline TTS or
     * StarrySky.
     */
    var speechVoiceFunModel = ServiceHub.getCacheInterface().getSpeechVoiceFunModel()

    val chatState = MutableLiveData<ChatListUpdateEvent>()
    /**
     * Same LiveData object as chatState; onAudioChunk reads its last applied value through this
     * name.
     */
    private val chatStateView = chatState
    val playbackState = MutableLiveData<TimedState>(TypedState(0))
    private val playbackStateView = playbackState
    val languageModelLive = MutableLiveData(ServiceHub.getCacheInterface().getLanguageTranslationModel())
    private val languageModelView = languageModelLive

    /**
     * Each assignment also pushes the language to StarrySky, so assigning here keeps both in step.
     */
    var originLanguage: LanguageBean = AtmosphereConstant.Currency.defaultLanguage
        set(value) {
            field = value
            StarrySky.setOriginLanguageBean(value)
        }
    var targetLanguage: LanguageBean = AtmosphereConstant.Currency.defaultEnLanguage
        set(value) {
            field = value
            StarrySky.setTargetLanguageBean(value)
        }

    var pendingNoteVm: NoteInfoVm? = null

    /** The user-rights answer that the rights prompt waits on; cleared to ask again. */
    var userRightResult: Any? = null

    companion object {
        /**
         * True only in the left-and-right-earphones model when LanguagePairs.isSameLanguage holds
         * for the cached from and to languages.
         */
        fun isPhoneticReady(): Boolean {
            val model = ServiceHub.getCacheInterface().getLanguageTranslationModel()
            val fromUi = ServiceHub.getCacheInterface().getFromLanguageTranslation()
            val toUi = ServiceHub.getCacheInterface().getToLanguageTranslation()
            return model == PhoneticTranslationModel.LeftAndRightEarphones && LanguagePairs.isSameLanguage(fromUi, toUi)
        }
    }

    /**
     * Smart translation: the left-and-right-earphones model with a Chinese-English pair, which a
     * single button serves.
     */
    fun isSmartTranslate(): Boolean =
        ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones &&
            CommonUtil.isChineseToEnglish(
                ServiceHub.getCacheInterface().getFromLanguageTranslation(),
                ServiceHub.getCacheInterface().getToLanguageTranslation()
            )

    /**
     * Sets the audio route before speech, with three paths: the left-and-right-earphones model,
     * mode 1 toward Bluetooth, and any other mode toward the phone speaker. merge adds 400 ms once
     * A2DP is on, and need adds 450 ms, giving the new route time to settle.
     */
    suspend fun startPlayback(mode: Int, merge: Boolean, need: Boolean) {
        if (ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones) {
            AudioRouting.routeToBluetooth(Utils.getApp())
            waitForSpeakerOff()
            if (merge) {
                // Inside this branch the model test is already true, so only the A2DP state
                // decides the extra wait.
                if ((ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones || mode == 1) &&
                    AudioRouting.isBluetoothA2dpOn(Utils.getApp())
                ) {
                    delay(400)
                }
            }
            if (need) {
                delay(450)
            }
            // Under isPhoneticReady, mode 1 pauses audioControl and any other mode starts it;
            // otherwise no playback call is made in this model.
            if (isPhoneticReady()) {
                if (mode == 1) {
                    audioControl?.pause()
                } else {
                    audioControl?.start()
                }
            }
            return
        }

        if (mode == 1) {
            AudioRouting.routeToBluetooth(Utils.getApp())
            waitForSpeakerOff()
            if (merge) {
                if ((ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones || mode == 1) &&
                    AudioRouting.isBluetoothA2dpOn(Utils.getApp())
                ) {
                    delay(400)
                }
            }
            if (need) {
                delay(450)
            }
            audioControl?.resume()
            return
        }

        val context = Utils.getApp()
        // When the route is locked, these AudioManager changes are skipped, but the speaker wait
        // below still runs.
        if (!AudioRouting.isRouteLocked(context)) {
            val audioMgr = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (audioMgr.isBluetoothScoOn) {
                audioMgr.stopBluetoothSco()
                audioMgr.setBluetoothScoOn(false)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioMgr.clearCommunicationDevice()
            }
            // With A2DP on, communication mode plus speakerphone moves output to the phone
            // speaker; otherwise normal mode with speakerphone is used.
            if (AudioRouting.isBluetoothA2dpOn(context)) {
                audioMgr.mode = AudioManager.MODE_IN_COMMUNICATION
                audioMgr.isSpeakerphoneOn = true
            } else {
                if (audioMgr.mode != AudioManager.MODE_NORMAL) {
                    audioMgr.mode = AudioManager.MODE_NORMAL
                }
                audioMgr.isSpeakerphoneOn = true
            }
            
            // Sets the music stream to the level it already has, with no flags, so the volume
            // stays the same.
            val current = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC)
            @Suppress("DEPRECATION")
            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0)
        }

        waitForCommunicationDevice()
        
        // Puts the earphones in IDLE app mode after speaker output is chosen.
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE)
        if (need) {
            delay(450)
        }
    }
    
    // Polls up to 15 times, 100 ms apart, until the audio route has switched.
    suspend fun waitForSpeakerOff() {
        val context = Utils.getApp()
        var retry = 0
        val audioMgr = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        while ((if (AudioRouting.isBluetoothA2dpOn(context)) audioMgr.isSpeakerphoneOn else !audioMgr.isBluetoothScoOn) && retry < 15) {
            delay(100)
            retry++
        }
    }
    
    // Polls up to 15 times, 100 ms apart, until the speaker is the active output.
    suspend fun waitForCommunicationDevice() {
        val context = Utils.getApp()
        var retry = 0
        val audioMgr = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        while ((if (AudioRouting.isBluetoothA2dpOn(context)) {
                !audioMgr.isSpeakerphoneOn
            } else {
                !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    audioMgr.communicationDevice?.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) &&
                    !audioMgr.isSpeakerphoneOn
            }) && retry < 15) {
            delay(100)
            retry++
        }
    }

    fun postChatEvent(event: ChatListUpdateEvent) {
        // The value is applied later on the UI thread, and only then is the pending flag cleared.
        // This keeps onAudioChunk from posting a second PlayingState before the first one shows.
        ThreadUtils.runOnUiThread{
            chatState.setValue(event)
            if (event is PlayingState) playingPostPending.set(false)
        }
        
        // Runs on the caller's thread at once, before the UI update above. A PlayingState uses its
        // role as the playback index, and ChatRole stops audio.
        when(event) {
             is PlayingState ->{
                if (isPhoneticReady()) {
                    val index = event.role
                    viewModelScope.launch {
                        startPlayback(index, false, false)
                    }
                }
             }
             is ChatRole -> {
                audioControl?.stopAsync()
             }
             else -> {}
        }
    }

    /**
     * Drops out whenever req_id is no longer current. It waits for a translation, picks the speech
     * language from the item's role, marks the item paused and hands it to sendYyhcMessage. If no
     * language is found, or the send is refused, ChatRole is posted.
     */
    suspend fun retryTranslation(
        item: TranslateChatItem,
        requestId: Int,
        index: Int,
        req_id: Long,
        retryCount: Int
    ) {
        if (req_id != requestCounter.get()) return

        // The note's stored detail for this item takes precedence over the item's own translation
        // text.
        val detail = StarrySky.getNoteVm()?.noteInfo
            ?.noteInfoItemDetails
            ?.firstOrNull { it.noteItemDetailsId == item.id }
        val translation =
            detail?.translation?.takeIf { it.isNotEmpty() } ?: item.translation?.takeIf { it.isNotEmpty() }
        
        // Retries up to 15 times, 200 ms apart, until a translation is available.
        if (translation.isNullOrEmpty()) {
            // Calls with retryCount 0 through 14 each wait 200 ms, so giving up at 15 takes about
            // 3 s and posts nothing.
            if (retryCount >= 15) {
                return
            }
            delay(200)
            retryTranslation(item, requestId, index, req_id, retryCount + 1)
            return
        }

        // Checked again because the retry waits may have let a newer broadcast or stopPlayback
        // happen.
        if (req_id != requestCounter.get()) return

        // Role 1 is spoken in the target language and role 2 in the source language, with the
        // detail's language preferred over this object's current selection.
        val targetLang = when (item.role) {
            1 -> detail?.targetLanguage?.langCode ?: targetLanguage.langCode
            2 -> detail?.sourceLanguage?.langCode ?: originLanguage.langCode
            else -> null
        }

        if (targetLang == null) {
            postChatEvent(ChatRole)
            return
        }
        
        // The found translation is written back onto the item so later readers of the item see it.
        item.translation = translation
        
        audioControl?.stopAsync()
        
        postChatEvent(PausedState(item, index))
        if (!sendYyhcMessage(item.id, requestId, translation, targetLang, req_id)) {
            postChatEvent(ChatRole)
        }
    }

    // Helpers for observation
    fun observeChatState(owner: LifecycleOwner, observer: Observer<in ChatListUpdateEvent>) {
        chatState.observe(owner, observer)
    }

    fun observePlaybackState(owner: LifecycleOwner, observer: Observer<in TimedState>) {
        playbackStateView.observe(owner, observer)
    }

    fun observeLanguageModel(owner: LifecycleOwner, observer: Observer<in PhoneticTranslationModel>) {
        languageModelView.observe(owner, observer)
    }

    fun setLanguageModel(model: PhoneticTranslationModel) {
        languageModelLive.value = model
    }

    fun setPlaybackState(state: TimedState) {
        playbackState.value = state
    }

    /**
     * Raising the counter first makes any in-flight retry, send or mutex block see a stale req_id
     * even if it is past cancellation points.
     */
    fun stopPlayback() {
        requestCounter.addAndGet(1)
        job?.cancel()
        job = null
        audioControl?.stopAsync()
    }

    /**
     * Does nothing unless auto-broadcast is on and the role is 1 or 2. Without an explicit
     * position, the target is the role itself under PhoneToEarphones and otherwise the opposite
     * role. For example, role 1 in another model gives resolvedPosition 2 and index 2.
     */
    fun broadcastChatItem(element: TranslateChatItem, position: Int?) {
        if (!ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()) return
        if (element.role != 1 && element.role != 2) return
        var resolvedPosition = position ?: if (ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.PhoneToEarphones) {
            element.role
        } else {
             if (element.role == 1) 2 else 1
        }
        val index = if (element.role == 1) 2 else 1

        // The new id makes every earlier request stale before its job is cancelled and replaced.
        val req_id = requestCounter.incrementAndGet()
        job?.cancel()
        
        job = viewModelScope.launch(Dispatchers.Default) {
            // resolvedPosition becomes the requestId that runWithMutex later uses as the playback
            // mode, while index goes into the PausedState.
            retryTranslation(element, resolvedPosition, index, req_id, 0)
        }
    }

    override fun onCleared() {
        super.onCleared()
        audioControl?.release()
    }

    override fun onHandle(event: PhoneticEvent) {
        // Compared by identity; this shared instance reloads both languages from the cache through
        // the setters, and every other event goes to the base handler.
        if (event === SharedEmptyContext.instance) {
            originLanguage = ServiceHub.getCacheInterface().getFromLanguageTranslation()
            targetLanguage = ServiceHub.getCacheInterface().getToLanguageTranslation()
        } else {
            super.onHandle(event)
        }
    }


    override fun showLoading(provider: LoadingPageState) {
        pageState.showLoading(provider)
    }

    override fun showEmptyPage(provider: EmptyPageState) {
        pageState.showEmptyPage(provider)
    }

    override fun showError(provider: ErrorPageState) {
        pageState.showError(provider)
    }

    override fun cancelLoading() {
        pageState.cancelLoading()
    }

    override fun showExPage(exceptionPage: ExceptionPage) {
        pageState.showExPage(exceptionPage)
    }

    override fun showFinish() {
        pageState.showFinish()
    }

    override fun showIdle() {
        pageState.showIdle()
    }

    override fun showNetError() {
        pageState.showNetError()
    }

    override fun showSuccess() {
        pageState.showSuccess()
    }

    // Ignores chunks that belong to an item other than the one currently shown.
    fun onAudioChunk(req_id: String, data: TranslateChatItem, index: Int, pcm: ByteArray?) {
        // This is the last value applied on the UI thread, so a PlayingState that is still posting
        // is not seen here; playingPostPending covers that gap.
        val current = chatStateView.value
        // Once ChatRole has been applied, later chunks are dropped.
        if (current is ChatRole) return
        
        if (current?.item != null) {
            if (current.item?.id != data.id) return
        }
        
        // compareAndSet lets only one caller post PlayingState until the UI thread applies it,
        // even when chunks arrive from several threads.
        if (current !is PlayingState && playingPostPending.compareAndSet(false, true)) {
             postChatEvent(PlayingState(data, index).apply { this.requestId = req_id })
        }
        // A null or empty chunk can still start PlayingState above, but nothing is fed.
        if (pcm != null && pcm.isNotEmpty()) {
            audioControl?.feed(pcm)
        }
    }

    @Synchronized
    fun sendYyhcMessage(
        id: String,
        requestId: Int,
        mYyhcText: String,
        sourceLangCode: String,
        req_id: Long
    ): Boolean {
        if (mYyhcText.isEmpty()) {
            Log.e("PhoneticTranslationRequest", "sendYyhcMessage: text empty id=$id")
            return false
        }

        if (req_id != requestCounter.get()) return false
        
        if (speechVoiceFunModel == ISpeechVoiceFunModel.Offline) {
            if (audioControl !is TtsPlayer) {
                 Log.e("PhoneticTranslationRequest", "Offline mode but mPlayer is not PhoneticTranslationTtsPlayer; abort playback to avoid silent failure.")
                 return false
            }
            viewModelScope.launch {
                runWithMutex(requestId, req_id, true) {
                    (audioControl as? TtsPlayer)?.speakWithLanguage(ActivityUtils.getTopActivity(), id, mYyhcText, AudioManager.STREAM_MUSIC, sourceLangCode)
                }
            }
        } else {
            viewModelScope.launch {
                runWithMutex(requestId, req_id, true) {
                    StarrySky.sendYyhcMessage(id, mYyhcText, sourceLangCode)
                }
            }
        }
        return true
    }

    /**
     * Under the lock it skips stale requests, sets the route with startPlayback, records the index
     * in mode, checks again and only then runs block. For example, mode 1 followed by index 2
     * makes changed true and adds 450 ms, while the first call from mode 0 never counts as a
     * change.
     */
    suspend fun runWithMutex(
        index: Int,
        req_id: Long,
        needDelayedCallback: Boolean,
        block: suspend () -> Unit
    ) {
        mutex.withLock {
            if (req_id != requestCounter.get()) {
                return
            }
            val changed = mode != 0 && mode != index
            startPlayback(index, needDelayedCallback, changed)
            mode = index
            // startPlayback can wait up to a few seconds, so the request may have gone stale
            // before block would run.
            if (req_id != requestCounter.get()) {
                return
            }
            block()
        }
    }
}
