/*
 * Carries one recorder or speech-recognition event as a single Parcelable value tagged by type.
 * Every field but type has a default, so each event sets only the fields it needs. id and text
 * default to empty strings rather than null, num to 0 and isSentence to false, while byte results
 * travel wrapped in ByteArrayCompat.
 */
package com.galtavo.transaient.funs.record

import android.os.Parcelable
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import kotlinx.parcelize.Parcelize

@Parcelize
data class StarrySkyStateCompat(val type: StateType,
                                val errorEvent: StarrySkyErrorEvent? = null,
                                val recorderState: RecorderState? = null,
                                val maxAmplitude: Int? = null,
                                val timeElapsed: Long? = null,
                                val file: String? = null,
                                val wsId: String? = null,
                                val taskId: String? = null,
                                val errorCode: String? = null,
                                val msg: String? = null,
                                val wsAppKey: String? = null,
                                val asrData: AsrResultBeanVm? = null,
                                val isSentence: Boolean = false,
                                val result: ByteArrayCompat? = null,
                                val ext: StreamSpeechResultBeanVm? = null,
                                val id: String? = "",
                                val text: String? = "",
                                val num: Int = 0,
                                val st: St? = null,
                                val audioDirection: String? = null,
) : Parcelable
