/*
 * Turns streaming speech-recognition results from a call into transcript rows in a note's detail
 * list, with one open row per audio direction. The first process overload wraps a raw stream
 * result in an AsrResultBean holding a single St entry and passes it to the second overload. The
 * second overload chooses partial, final or segment-end handling and then saves the note. Two maps
 * keyed by direction hold the row being filled and the latest accepted end second. Rows in the map
 * are the same objects added to the note's list, so edits show up there directly, and clear resets
 * both maps but leaves existing rows in place.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.Result
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechBean
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

import java.util.Locale

/**
 * Description:
 * 通话模式下的转写结果处理器：
 * 1. 按音频通道(audioDirection)拆分转写结果；
 * 2. 增量(partial)结果写到缓存文本(tempDetails)；
 * 3. 完整时把 [StreamSpeechBean.context] 写到当前句子，并清空缓存；
 * 4. seg=true 时会结束当前句子。
 */
class CallRecordingProcessor(private val binder: StarryDataConfiguration) {

    /**
     * Row currently receiving text for each direction. An entry changes only when a segment end
     * opens the next row, and clear removes it.
     */
    private val currentSegmentByDirection: MutableMap<String, NoteInfoItemDetails> = mutableMapOf()

    /**
     * Largest end second accepted so far for each direction from final or segment-end results,
     * used to drop results that arrive out of order. Partial results neither read nor update it.
     */
    private val lastEdSecByDirection = mutableMapOf<String, Long>()

    /**
     * 处理一条基础转写结果。
     * [NoteInfoVm] 中的 `details` / `tempDetails` 会被直接更新并保存。
     */
    fun process(ext: StreamSpeechResultBeanVm, noteInfoVm: NoteInfoVm) {
        val data = ext.mData
        // A missing result or empty context ends processing with no state change and no save.
        val stream = data.result ?: return
        val text = stream.context.orEmpty()
        if (text.isEmpty()) {
            Log.d("StarrySky", "CallRecordingProcessor skip empty context")
            return
        }
        // Direction comes through resolveAudioDirection, so it is never blank here. seg counts as
        // set only when the stream flag is explicitly true, so a null flag counts as false.
        val st = St().apply {
            audioDirection = resolveAudioDirection(ext, stream)
            isPartial = stream.partial
            isSeg = stream.seg == true
            bg = stream.bg
            ed = stream.ed
            segId = stream.segId
            sentence = text
        }
        val bean = AsrResultBean().apply {
            taskId = data.taskId
            scene = data.scene
            requestId = data.requestId
            result = listOf(
                Result().apply {
                    this.st = st
                }
            )
        }
        process(bean, st, noteInfoVm)
    }

    fun process(result: AsrResultBean, st: St, noteInfoVm: NoteInfoVm) {
        // The text used below comes from printSentence on the wrapped bean, not directly from
        // st.sentence.
        val sentence = result.printSentence()
        if (sentence.isEmpty()) {
            Log.d("StarrySky", "CallRecordingProcessor skip empty sentence")
            return
        }
        val direction = st.audioDirection
        val speakerName = st.speaker.orEmpty()
        val isSentence = !st.isPartial
        val isSegmentEnd = st.isSeg
        // Integer division truncates, so bg 2750 becomes 2 and a missing bg becomes 0.
        val bgSec = (st.bg ?: 0) / 1000L
        val edSec = (st.ed ?: 0) / 1000L

        Log.d(
            "StarrySky",
            "CallRecordingProcessor start audioDirection=$direction speaker=$speakerName isSentence=$isSentence seg=$isSegmentEnd bgSec=$bgSec edSec=$edSec sentenceLen=${sentence.length} segment=${
                currentSegmentByDirection[direction] != null
            }"
        )

        // Only results that finish text are ordered. With lastEd 12, an ed of 11999 (11) is
        // dropped, while 12000 (12) passes because equal values are accepted.
        if (isSentence || isSegmentEnd) {
            val lastEd = lastEdSecByDirection[direction] ?: 0L
            if (edSec < lastEd) {
                Log.d("StarrySky", "CallRecordingProcessor drop outOfOrder audioDirection=$direction edSec=$edSec lastEd=$lastEd")
                return
            }
            lastEdSecByDirection[direction!!] = edSec
        }

        val detailsList = noteInfoVm.noteInfo.noteInfoItemDetails
        // Segment end takes precedence over the partial/final split, so a partial result with seg
        // set still closes the row and keeps its text as pending.
        if (isSegmentEnd) {
            closeSegmentAndOpenNext(
                audioDirection = direction!!,
                speakerName = speakerName,
                bgSec = bgSec,
                edSec = edSec,
                isSentence = isSentence,
                sentenceText = sentence,
                detailsList = detailsList!!
            )
        } else if (!isSentence) {
            val detail = getOrCreateCurrentSegment(
                audioDirection = direction!!,
                speakerName = speakerName,
                bgSec = bgSec,
                edSec = edSec,
                detailsList = detailsList!!
            )
            // Each newer partial replaces the previous pending text rather than appending to it,
            // and details is left unchanged.
            detail.applyCommonMeta(direction, speakerName, bgSec, edSec)
            detail.tempDetails = sentence
            Log.d("StarrySky", "CallRecordingProcessor partial updated segment listSize=${detailsList.size}")
        } else {
            val detail = getOrCreateCurrentSegment(
                audioDirection = direction!!,
                speakerName = speakerName,
                bgSec = bgSec,
                edSec = edSec,
                detailsList = detailsList!!
            )
            detail.applyCommonMeta(direction, speakerName, bgSec, edSec)
            // Pending text is cleared before the final sentence is merged, so afterwards the row
            // shows only committed text.
            detail.tempDetails = null
            appendFinalizedSentence(detail, sentence)
            Log.d("StarrySky", "CallRecordingProcessor finalize inSegment listSize=${detailsList.size} detailsLen=${detail.details?.length ?: 0}")
        }

        // Save runs once per accepted result, after all in-memory edits, whichever branch ran.
        noteInfoVm.save()
    }

    /**
     * 某段话说完了
     */
    private fun appendFinalizedSentence(segment: NoteInfoItemDetails, sentence: String) {
        // Sentences are joined with no separator, so details "Hello" plus "world" gives
        // "Helloworld". A sentence already contained anywhere in details is skipped, which also
        // covers exact repeats.
        val normalizedSentence = sentence.trim()
        if (normalizedSentence.isEmpty()) return
        val current = segment.details.orEmpty()
        if (current.isEmpty()) {
            segment.details = normalizedSentence
            return
        }
        if (current == normalizedSentence || current.contains(normalizedSentence)) {
            return
        }
        segment.details = current + normalizedSentence
    }

    private fun NoteInfoItemDetails.applyCommonMeta(
        audioDirection: String,
        speakerName: String,
        bgSec: Long,
        edSec: Long
    ) {
        // Languages are read from the binder on every update, so a row reflects the languages
        // current at its latest update, and speakerId takes the direction.
        sourceLanguage = binder.mCurrentOriginLanguageBean
        targetLanguage = binder.mCurrentTargetLanguageBean
        speakerId = audioDirection
        speaker = speakerName
        role = resolveRoleForSpeaker(audioDirection)
        // A startTime of 0 marks a row whose start is not yet set. The first update sets it to bg
        // clamped to at least 1, so bg 0 gives 1. Later updates keep that start while endTime
        // keeps moving.
        if (startTime == 0L) {
            startTime = bgSec.coerceAtLeast(1L)
        }
        endTime = edSec
    }

    /**
     * seg=true：先收口当前句子，再为同一个通道开启下一句的展示位。
     */
    private fun closeSegmentAndOpenNext(
        audioDirection: String,
        speakerName: String,
        bgSec: Long,
        edSec: Long,
        isSentence: Boolean,
        sentenceText: String,
        detailsList: MutableList<NoteInfoItemDetails>
    ) {
        // The closed row is the current one for this direction, or a new one if none exists. A
        // first result with seg set therefore still yields a closed row plus an empty next row.
        val finishedSegment = getOrCreateCurrentSegment(
            audioDirection = audioDirection,
            speakerName = speakerName,
            bgSec = bgSec,
            edSec = edSec,
            detailsList = detailsList
        )
        finishedSegment.applyCommonMeta(
            audioDirection = audioDirection,
            speakerName = speakerName,
            bgSec = bgSec,
            edSec = edSec
        )
        finishedSegment.tempDetails = null
        if (isSentence) {
            appendFinalizedSentence(finishedSegment, sentenceText)
        } else {
            finishedSegment.tempDetails = sentenceText
        }
        finishedSegment.endTime = edSec

        // The next row starts empty, with both details and pending text set to an empty string.
        val nextSegment = newRow(
            audioDirection = audioDirection,
            speakerName = speakerName,
            startTimeSec = bgSec,
            endTimeSec = edSec,
            isSentence = false,
            sentence = ""
        )
        // newRow clamps start to at least 1, so it is reset to 0 here. The first later result on
        // this direction then sets the real start through applyCommonMeta.
        nextSegment.startTime = 0L
        detailsList.add(nextSegment)
        // getOrCreateCurrentSegment returns this row for the direction until the next segment end
        // or clear.
        currentSegmentByDirection[audioDirection] = nextSegment
        Log.d("StarrySky", "CallRecordingProcessor seg closedSegment listSize=${detailsList.size} closedDetailsLen=${finishedSegment.details?.length ?: 0}")
    }

    private fun getOrCreateCurrentSegment(
        audioDirection: String,
        speakerName: String,
        bgSec: Long,
        edSec: Long,
        detailsList: MutableList<NoteInfoItemDetails>
    ): NoteInfoItemDetails {
        // Only the direction selects the row. Speaker and times matter only when a new row is
        // created.
        val matchSegment = currentSegmentByDirection[audioDirection]

        if (matchSegment != null) {
            return matchSegment
        }
        return newRow(
            audioDirection = audioDirection,
            speakerName = speakerName,
            startTimeSec = bgSec,
            endTimeSec = edSec,
            isSentence = false,
            sentence = ""
        ).also { detail ->
            detailsList.add(detail)
            // Putting the same object in both the list and the map means later field edits reach
            // the saved list.
            currentSegmentByDirection[audioDirection] = detail
        }
    }

    private fun newRow(
        audioDirection: String,
        speakerName: String,
        startTimeSec: Long,
        endTimeSec: Long,
        isSentence: Boolean,
        sentence: String
    ): NoteInfoItemDetails {
        val role = resolveRoleForSpeaker(audioDirection)
        // Clamping keeps startTime away from 0, which applyCommonMeta treats as unset.
        val safeStart = startTimeSec.coerceAtLeast(1L)
        return NoteInfoItemDetails("", "").apply {
            sourceLanguage = binder.mCurrentOriginLanguageBean
            targetLanguage = binder.mCurrentTargetLanguageBean
            speaker = speakerName
            this.audioDirection = audioDirection
            this.role = role
            startTime = safeStart
            endTime = endTimeSec
            // With isSentence true the text goes to details and pending is null. Otherwise the
            // text becomes pending and details stays empty.
            details = if (isSentence) sentence else ""
            tempDetails = if (isSentence) null else sentence
        }
    }

    private fun resolveAudioDirection(ext: StreamSpeechResultBeanVm, stream: StreamSpeechBean): String {
        // Values that are blank after trimming count as absent. The stream's own direction wins
        // over the one on the enclosing data, and "DL" is used when both are absent.
        val fromStream = stream.audioDirection?.trim()?.takeIf { it.isNotEmpty() }
        val fromFragment = ext.mData.speechLevelAudioDirection?.trim()?.takeIf { it.isNotEmpty() }
        return fromStream ?: fromFragment ?: "DL"
    }

    // UL maps to role 2, DL and anything else to role 1.
    private fun resolveRoleForSpeaker(audioDirection: String): Int {
        // Input is trimmed and upper-cased first, so " ul " maps the same as "UL".
        return when (audioDirection.trim().uppercase(Locale.US)) {
            "UL" -> 2
            "DL" -> 1
            else -> 1
        }
    }

    /**
     * 清空当前展示状态。
     */
    fun clear() {
        Log.e("StarrySky", "CallRecordingProcessor clear")
        // After clearing, the next result for any direction opens a new row, and its out-of-order
        // check starts again from 0.
        currentSegmentByDirection.clear()
        lastEdSecByDirection.clear()
    }

    fun toAsrResultBeanVm(ext: StreamSpeechResultBeanVm): AsrResultBeanVm {
        // Builds the same single-entry bean as the first process overload, but it keeps null
        // results and empty text and leaves both maps and the note untouched.
        val mData = ext.mData
        val stream = mData.result
        val content = stream?.context.orEmpty()
        val st = St().apply {
            // With no stream result, St carries only the empty sentence, and its other fields keep
            // St's defaults.
            if (stream != null) {
                audioDirection = resolveAudioDirection(ext, stream)
                isPartial = stream.partial
                isSeg = stream.seg == true
                bg = stream.bg
                ed = stream.ed
                segId = stream.segId
            }
            sentence = content
        }

        val bean = AsrResultBean().apply {
            taskId = mData.taskId
            scene = mData.scene
            requestId = mData.requestId
            result = listOf(
                Result().apply {
                    this.st = st
                }
            )
        }
        return AsrResultBeanVm(bean).also {
            // content mirrors the raw context text and is empty when the result is missing.
            it.content = content
        }
    }

}
