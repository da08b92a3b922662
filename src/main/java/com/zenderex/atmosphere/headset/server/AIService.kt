/*
 * Takes text pieces through onLatterPrepare and routes them into two AILatterSenderDelegate
 * queues, one for translated text and one for original text. It drains both queues on an app-scope
 * coroutine. isLatterSending and hasPendingLatter, guarded by synchronized(this), keep only one
 * drain loop running at a time. onLatterBegin resets state for a new session. onLatterEnd sets
 * status to END, so later pieces are dropped, then waits for the drain to finish before calling
 * senderEnd.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.ThreadUtils
import app.error.RequestHelper
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.concurrent.CancellationException

// 服务
abstract class AIService : IAILatterSender {
	companion object {
		// 较为特殊的内容：系统指令，
		// 让自己接收到提示：亮屏
		const val SIGN_KEEP_SCREEN_ON = "#keep_screen_on"

		const val SIGN_LINE_BREAK = "#line_break"

		const val SIGN_OFFLINE_AUDIO = "#offline_end"

		const val TYPE_AUDIO_TRANSLATE = 1

		const val TYPE_VOICE_TRANSLATE = 2

		const val TYPE_INTERPRETATION = 3

		const val TYPE_OFFLINE_AUDIO_TRANSLATE = 4

		const val TYPE_VOICE_TRANSLATE_ROLE_LEFT = 6

		const val TYPE_VOICE_TRANSLATE_ROLE_RIGHT = 7

		const val TYPE_VOICE_TRANSLATE_FACE2FACE_ROLE1 = 8

		const val TYPE_VOICE_TRANSLATE_FACE2FACE_ROLE2 = 9

		const val TYPE_CALL_TRANSLATION = 10
	}

	/**
	 * Holds translated text; drained before delegateOriginLatter on each pass.
	 */
	val delegateLatter = AILatterSenderDelegate(this)

	val delegateOriginLatter = AILatterSenderDelegate(this)

	var status: AIServiceState = AIServiceState.IDLE()

	var isNeedLineBreak = false

	/**
	 * Millisecond time of the last accepted keep-screen-on sign; 0 after begin or end means the
	 * next sign always passes the throttle.
	 */
	var lastScreenOnSignText = 0L

	// 当前的业务类型
	var currentType: Int = -1

	// 说明正在发送内容给ai
	// 这是内部的逻辑说明
	// 不是机器人是否正在回答
	var isLatterSending = false

	// 发送期间有新内容加入队列
	private var hasPendingLatter = false

	// 发送内容
	@Throws(IOException::class)
	private fun _sendLatter(data: AiData) {
		// Pieces that arrive after onLatterEnd are discarded before being queued.
		if (status is AIServiceState.END) {
			return
		}
		when (data) {
			is AiData.ComplexLatter -> {
				delegateLatter.onHandlerLatter(
					AiData.TranslateLatter(data.text, data.isSaveAlreadySendText)
				)
				delegateOriginLatter.onHandlerLatter(
					AiData.OriginLatter(data.originText, data.isSaveAlreadySendText)
				)
			}
			is AiData.OriginLatter -> {
				delegateOriginLatter.onHandlerLatter(data)
			}
			is AiData.TranslateLatter -> {
				delegateLatter.onHandlerLatter(data)
			}
		}
		// Queuing happens before this check, so a drain that is already running picks up the new
		// data on its next pass; the caller only marks it pending.
		synchronized(this) {
			if (isLatterSending) {
				hasPendingLatter = true
				return
			}
			isLatterSending = true
		}
		// Captured now so a later change to currentType cannot alter the reset this coroutine
		// performs.
		val type = currentType
		ServiceHub.appScope.launch(CoroutineExceptionHandler { _, exception ->
			if (exception !is CancellationException && exception.cause !is CancellationException) {
				if (ProviderApplicationInfo.isOutLog) {
					exception.printStackTrace()
				}
				val errorTrace = RequestHelper.toAppException(exception)
				val builder = StringBuilder("runTry error:")
				builder.append(exception).append("  from=")
				Log.e("ErrorCoroutineExceptionHandler", builder.append(errorTrace.source ?: "").toString())
				ThreadUtils.runOnUiThread {
					runCatching {
						// 出错时释放发送状态
						isLatterSending = false
						if (type == TYPE_CALL_TRANSLATION) {
							// 重置最后一个音频所属的角色方向
							AIWelnoVelSender.lastThfyCabAudioDirection = null
						}
					}.onFailure {
						Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", it)
					}
				}
			}
		}) {
			try {
				do {
					// Pending is cleared before sending, so anything queued during the sends sets
					// it again and forces another pass.
					synchronized(this@AIService) { hasPendingLatter = false }
					delegateLatter.onSendLatterByArray()
					delegateOriginLatter.onSendLatterByArray()
					// The flag is cleared here only when the sends finish normally and nothing new
					// was queued; after a failure the exception handler clears it on the UI thread.
				} while (synchronized(this@AIService) {
						if (hasPendingLatter) true else {
							isLatterSending = false
							false
						}
					})
			} finally {
				// Runs after both normal completion and failure.
				if (type == TYPE_CALL_TRANSLATION) {
					// 重置最后一个音频所属的角色方向
					AIWelnoVelSender.lastThfyCabAudioDirection = null
				}
			}
		}
	}

	private fun _sendLatterEnd() {
		ServiceHub.appScope.launch(CoroutineExceptionHandler { _, exception ->
			if (exception !is CancellationException && exception.cause !is CancellationException) {
				if (ProviderApplicationInfo.isOutLog) {
					exception.printStackTrace()
				}
				val errorTrace = RequestHelper.toAppException(exception)
				val builder = StringBuilder("runTry error:")
				builder.append(exception).append("  from=")
				Log.e("ErrorCoroutineExceptionHandler", builder.append(errorTrace.source ?: "").toString())
				ThreadUtils.runOnUiThread {
					runCatching {
					}.onFailure {
						Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", it)
					}
				}
			}
		}) { while (isLatterSending) Thread.sleep(30); senderEnd(); isLatterSending = false }
	}

	fun onLatterBegin() {
		delegateLatter.onLatterBegin()
		delegateOriginLatter.onLatterBegin()
		isLatterSending = false
		status = AIServiceState.BEGIN()
		lastScreenOnSignText = 0
	}

	fun onLatterEnd(currentType: Int) {
		this.currentType = currentType
		status = AIServiceState.END()
		_sendLatterEnd()
		delegateLatter.onLatterEnd()
		delegateOriginLatter.onLatterEnd()
		lastScreenOnSignText = 0
	}

	// 准备内容
	@Throws(IOException::class)
	fun onLatterPrepare(data: AiData, currentType: Int) {
		if (status is AIServiceState.END) return
		// Keep-screen-on signs are throttled to one per 30 s: with accepted signs at t=10,000 ms,
		// a sign at 35,000 is dropped (25,000 < 30,000) and one at 40,000 passes.
		if (data is AiData.TranslateLatter && data.text == SIGN_KEEP_SCREEN_ON) {
			val currentTime = System.currentTimeMillis()
			if (currentTime - lastScreenOnSignText < 30_000L) {
				return
			} else {
				lastScreenOnSignText = currentTime
			}
		}
		this.currentType = currentType
		// Stamps the current line-break setting onto the piece before it is queued.
		data.isCheckLineBreak = isNeedLineBreak
		_sendLatter(data)
	}
}
