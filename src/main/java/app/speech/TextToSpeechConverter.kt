/*
 * Speaks text through a lazily created TTS engine and reports start, failure and completion to one
 * listener. Each call first needs RECORD_AUDIO, which is requested on an IO coroutine and retried
 * on the main thread once granted. Until the engine is initialized, calls are queued, and only the
 * first one starts engine creation. Once the engine is ready, speech starts at once, or 120 ms
 * later when a voice name is set. A five-second main-thread poll then decides when to report done.
 */
package app.speech

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.error.RequestHelper
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.cancellation.CancellationException
import com.galtavo.transaient.ext.Log

open class TextToSpeechConverter : DialogResultListener {

    /**
     * This flag guards notifyTtsDone: a ready speak call clears it, and delivering ttsDone sets
     * it, so done reaches the listener once per utterance.
     */
    var ongoing: Boolean = false
    @JvmField var streamType: Int = 3
    @JvmField var initialized: Boolean = false
    /**
     * Holds requests made before initialization; both stopSpeaking and shutdownEngine empty it.
     */
    @JvmField val pendingQueue = ArrayList<Pair<Context, String>>()
    @JvmField var voiceName: String? = null
    @JvmField var engine: TtsEngine? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var startedAt: Long = 0L

    /**
     * The pending delayed speak, kept so a newer speak, stopSpeaking or shutdownEngine can remove
     * it from mainHandler.
     */
    var checkSpeakTimeout: Runnable? = null
    val engineCallback = TtsInitCallback(this)
    @JvmField var listener: TtsCallback? = null

    fun release() {
        this.shutdownEngine()
    }

    fun stopAsync() {
        this.stopSpeaking()
    }


    fun notifyTtsDone() {
        if (!this.ongoing) {
            this.ongoing = true
            Log.d("TextToSpeechConverter", "ttsDone called")

            listener?.ttsDone()

        } else {
            Log.w("TextToSpeechConverter", "ttsDone already called, ignoring duplicate call")
        }
    }

    /**
     * With engine null and the queue empty, the next speak call builds a fresh engine, but
     * listener stays null until it is set again.
     */
    fun shutdownEngine() {
        this.checkSpeakTimeout?.let { this.mainHandler.removeCallbacks(it) }
        this.checkSpeakTimeout = null

        engine?.shutdown()

        this.cancelTimeoutCheck()
        this.initialized = false
        this.engine = null
        this.pendingQueue.clear()
        Log.e("TextToSpeechConverter", "TTS Shutdown")

        this.listener = null
    }

    val engineType = TtsEngineType.SYSTEM

    fun speak(context: Context, text: String) {
        if (TextUtils.isEmpty(text)) {
            Log.e("TextToSpeechConverter", "Empty text")
            return
        }

        // This check runs before the initialization check, so nothing is queued without the
        // permission.
        if (!this.permissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            Log.d("TextToSpeechConverter", "No record permission")

            RequestHelper.launchWithContext(CoroutineScope(Dispatchers.IO), CoroutineExceptionHandler { _, t ->
                // A failed permission request is logged and reported as a failed speak.
                if (t is CancellationException || t.cause is CancellationException) return@CoroutineExceptionHandler
                Log.e("ErrorCoroutineExceptionHandler", "runTry error:$t  from=" + RequestHelper.toAppException(t).source.orEmpty())
                mainHandler.post { listener?.speakFailed() }
            }) {


                // The context must be an Activity; a failed cast reaches the handler above, which
                // posts speakFailed.
                val granted: Boolean = permissionChecker.requestRecordPermission(context as Activity)

                if (granted) {
                    Log.d("TextToSpeechConverter", "Record permission granted")
                    mainHandler.post { speak(context, text) }
                } else {
                    Log.d("TextToSpeechConverter", "No record permission")
                    listener?.speakFailed()
                }
            }
            return
        }

        if (!this.initialized) {
            Log.e("TextToSpeechConverter", "TTS not initialized, adding to pending queue")
            this.pendingQueue.add(Pair(context, text))


            // Only the first queued request starts setup; later ones wait in the queue, so init
            // runs once each time the queue goes from empty to non-empty.
            if (this.pendingQueue.size == 1) {

                if (this.engine == null) {
                    this.engine = when (this.engineType) {
                        TtsEngineType.SYSTEM -> SystemTtsEngine(ActivityUtils.getTopActivity())
                        TtsEngineType.XUNFEI -> NoOpTtsEngine()
                        else -> SystemTtsEngine(ActivityUtils.getTopActivity())
                    }
                }
                when (val engine: TtsEngine? = this.engine) {
                    is SystemTtsEngine -> engine.callback = this.engineCallback
                }

                this.engine?.init(context.applicationContext, TtsInitCallback(this))
            }

            return
        }

        this.ongoing = false

        this.listener?.startTts()

        Log.e("xxxxxxxxxxxxxx", "mStreamType=${this.streamType}")
        val engine: TtsEngine? = this.engine
        (engine as? SystemTtsEngine)?.streamType = this.streamType

        val voice = this.voiceName
        if (voice != null && engine != null) {
            engine.setLanguage(voice)
        }

        // Records the start time and zeroes the counter before speaking, so the poll measures this
        // utterance alone; its first check comes five seconds later.
        val speakTask = {
            startedAt = System.currentTimeMillis()
            timeoutCheckCount = 0
            this.engine?.speak(text)
            mainHandler.postDelayed(timeoutCheckTask, TIMEOUT_CHECK_INTERVAL)
        }

        if (this.voiceName != null) {
            // Any earlier delayed speak still waiting is dropped, so rapid calls within 120 ms
            // speak only the latest text.
            this.checkSpeakTimeout?.let { this.mainHandler.removeCallbacks(it) }
            val speakTimeoutRunnable = Runnable {
                checkSpeakTimeout = null
                speakTask()
            }
            this.checkSpeakTimeout = speakTimeoutRunnable
            // Speak shortly after a voice has been set
            this.mainHandler.postDelayed(speakTimeoutRunnable, 120L)
        } else {
            speakTask()
        }
    }


    fun stopSpeaking() {
        Log.e("TextToSpeechConverter", "TTS STOP")

        this.checkSpeakTimeout?.let { this.mainHandler.removeCallbacks(it) }
        this.checkSpeakTimeout = null

        engine?.apply {
            // Reporting done before stopping means a stopped utterance still notifies the
            // listener, unless ttsDone was already delivered.
            if (isSpeaking()) {
                Log.e("TextToSpeechConverter", "TTS is speaking, calling ttsDone before stopping")
                notifyTtsDone()
            }
            stop()
        }


        this.cancelTimeoutCheck()
        this.pendingQueue.clear()
    }

    val TIMEOUT_CHECK_INTERVAL = 5000L
    val SPEAK_TIMEOUT = 30000L
    val TIMEOUT_CHECK_MAX_ATTEMPTS = 3
    var timeoutCheckCount = 0
    val timeoutCheckTask: Runnable = object : Runnable {
        override fun run() {
            // Reports completion once the engine has stopped speaking or has spoken too long
            val current = engine ?: return
            // Example: speech ends at 7 s. The check at 5 s sees speaking and resets the count,
            // and the checks at 10, 15 and 20 s raise it to 3, so ttsDone fires at about 20 s. A
            // voice still speaking past 30 s counts the same way and is reported done at about 40
            // s.
            if (current.isSpeaking() && System.currentTimeMillis() - startedAt < SPEAK_TIMEOUT) {
                timeoutCheckCount = 0
            } else if (++timeoutCheckCount >= TIMEOUT_CHECK_MAX_ATTEMPTS) {
                cancelTimeoutCheck()
                notifyTtsDone()
                return
            }
            mainHandler.postDelayed(this, TIMEOUT_CHECK_INTERVAL)
        }
    }

    fun cancelTimeoutCheck() {
        mainHandler.removeCallbacks(timeoutCheckTask)
        // Resetting the count means a restarted poll always needs three fresh non-speaking checks.
        timeoutCheckCount = 0
        Log.d("TextToSpeechConverter", "Stopped timeout check")
    }

    val permissionChecker = PermissionRequester()
}
