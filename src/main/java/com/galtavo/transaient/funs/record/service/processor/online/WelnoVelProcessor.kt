/*
 * Turns streamed phone-call speech results into note detail rows, keeping one open row per audio
 * direction, UL or DL. Each packet resolves its direction and then takes one of two paths. A
 * partial packet writes interim text and translation into that direction's open row. A complete
 * one fills the row's details and translation, clears the interim fields and opens a fresh empty
 * row for the same direction. The first packet with text either restores the time anchor and open
 * rows from a note that already has persistable text, or starts a new list. Complete sentences
 * that end earlier than the last one for their direction are dropped, and clear() resets all
 * session state.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import android.text.TextUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechBean
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import java.util.Locale

/**
 * 电话转译专用处理器。
 *
 * 与普通转译的关键差异：
 * - UL / DL 按空间区分，不按说话人区分
 * - partial=true 表示“当前说话方仍在说话”，只更新当前方的暂存文本，不落库新段
 * - partial=false 表示“当前说话方的完整句结束”，此时才原子写入 sentence/translation
 * - 收到 partial 时两个方向的存储完全隔离，不会合并进同一行
 */
class WelnoVelProcessor(private val starryDataConfiguration: StarryDataConfiguration) {

    private var isFirst = true
    /**
     * Session base time in epoch seconds, so row times are the seconds elapsed since this anchor.
     */
    private var fistTimeSec = 0L

    /**
     * Open row per direction key. These rows are the same objects held in the note's list, so
     * writing to one updates the note.
     */
    private val currentSegmentByDirection = mutableMapOf<String, NoteInfoItemDetails?>()
    /**
     * Last ed second accepted for a complete sentence, per direction. Partial packets neither
     * check nor update it.
     */
    private val lastEdSecByDirection = mutableMapOf<String, Long>()

    private fun applyCommonMeta(details: NoteInfoItemDetails, isUplink: Boolean, edSec: Long) {
        details.sourceLanguage = starryDataConfiguration.mCurrentOriginLanguageBean
        details.targetLanguage = starryDataConfiguration.mCurrentTargetLanguageBean
        // Role 2 marks uplink and role 1 marks downlink, the same mapping
        // restoreSessionAnchorAndCurrentRows matches on.
        details.role = if (isUplink) 2 else 1
        details.audioDirection = if (isUplink) "UL" else "DL"
        // Times are set only while startTime is still 0, and newRow always sets at least 1, so
        // later updates keep a row's start.
        if (details.startTime == 0L) {
            val rel = System.currentTimeMillis() / 1000 - fistTimeSec
            details.time = rel
            details.startTime = 1L.coerceAtLeast(rel)
        }
        details.endTime = edSec
    }

    private fun assignFinalizedLine(details: NoteInfoItemDetails, sentence: String, isTranslation: Boolean) {
        val normalized = sentence.trim()
        if (normalized.isEmpty()) return

        val current = if (isTranslation) details.translation.orEmpty() else details.details.orEmpty()
        // Keeps the stored text when it already contains the new text: stored "hello there" with
        // incoming "hello" stays as is. Otherwise the new text replaces it rather than appending.
        if (current == normalized || current.contains(normalized, ignoreCase = false)) {
            return
        }

        if (isTranslation) {
            details.translation = normalized
        } else {
            details.details = normalized
        }
    }

    private fun assignFinalizedSentence(details: NoteInfoItemDetails, sentence: String) {
        assignFinalizedLine(details, sentence, isTranslation = false)
    }

    private fun assignFinalizedTranslation(details: NoteInfoItemDetails, sentence: String) {
        assignFinalizedLine(details, sentence, isTranslation = true)
    }

    /**
     * 完整句到达：关闭当前活动行，并为同一说话方向 [audioDirection] 预开新空行。
     * 必须在乱序过滤（edSec < lastEd）之后调用，避免过时包误开多余空行。
     */
    private fun closeSegmentAndOpenNext(
        audioDirection: String,
        isUplink: Boolean,
        edSec: Long,
        sentence: String,
        translation: String,
        detailsList: MutableList<NoteInfoItemDetails>,
    ) {
        // If no open row exists yet, one is created here, so a complete sentence always has a row
        // to close.
        val segment = getOrCreateCurrentSegment(audioDirection, isUplink, edSec, detailsList)
        applyCommonMeta(segment, isUplink, edSec)
        segment.tempDetails = null
        segment.emotionContent = ""

        if (sentence.isNotBlank()) {
            assignFinalizedSentence(segment, sentence)
        }
        if (translation.isNotBlank()) {
            assignFinalizedTranslation(segment, translation)
        }
        segment.endTime = edSec

        // The empty row is added to the list at once and becomes the direction's open row, so the
        // next partial for this direction lands in it.
        val next = newRow(isUplink, edSec)
        detailsList.add(next)
        currentSegmentByDirection[audioDirection] = next

        Log.d(
            "StarrySky",
            "WelnoVelProcessor finalize closedSegment " +
                "listSize=${detailsList.size} closedDetailsLen=${segment.details?.length ?: 0}",
        )
    }

    private fun getOrCreateCurrentSegment(
        audioDirection: String,
        isUplink: Boolean,
        edSec: Long,
        detailsList: MutableList<NoteInfoItemDetails>,
    ): NoteInfoItemDetails {
        var segment = currentSegmentByDirection[audioDirection]
        if (segment == null) {
            segment = newRow(isUplink, edSec)
            detailsList.add(segment)
            currentSegmentByDirection[audioDirection] = segment
        }
        return segment
    }

    private fun resolveWelnoVelAudioDirection(
        ext: StreamSpeechResultBeanVm,
        stream: StreamSpeechBean,
    ): String = listOf(stream.audioDirection, ext.mData.speechLevelAudioDirection)
        .asSequence()
        .map { raw ->
            raw?.trim()
                ?.uppercase(Locale.US)
                .orEmpty()
        }.firstOrNull { direction ->
            direction == "UL" ||
                direction == "DL"
        } ?: "DL"

    private fun newRow(isUplink: Boolean, edSec: Long): NoteInfoItemDetails {
        val rel = System.currentTimeMillis() / 1000 - fistTimeSec
        return NoteInfoItemDetails("", "").apply {
            role = if (isUplink) 2 else 1
            sourceLanguage = starryDataConfiguration.mCurrentOriginLanguageBean
            targetLanguage = starryDataConfiguration.mCurrentTargetLanguageBean
            time = rel
            startTime = 1L.coerceAtLeast(rel)
            endTime = edSec
            details = ""
            translation = ""
            tempDetails = null
            emotionContent = ""
        }
    }

    /**
     * 会话复原：
     * 1. 根据历史最早非空时间推回会话基准时间，避免时间轴起点漂移
     * 2. 把两个方向已存在的最近一行恢复为“当前活动行”，以便接续临时句
     */
    private fun restoreSessionAnchorAndCurrentRows(detailsList: List<NoteInfoItemDetails>) {
        if (fistTimeSec == 0L) {
            // Example: at now=1000 with an earliest persistable time of 30, fistTimeSec becomes
            // 970 and new rows continue the old timeline. An earliest time of 0 anchors at now.
            val earliestTime = detailsList
                .filter { it.hasPersistableText() }
                .minOfOrNull { it.time }
                ?: 0L
            val nowSec = System.currentTimeMillis() / 1000
            fistTimeSec = if (earliestTime > 0L) (nowSec - earliestTime).coerceAtLeast(0L) else nowSec
        }

        // Each direction reopens its latest row matched by role or direction flag. With no match
        // the entry is null, and the next packet creates a row.
        currentSegmentByDirection["UL"] =
            detailsList.lastOrNull { it.role == 2 || it.isUl() }
        currentSegmentByDirection["DL"] =
            detailsList.lastOrNull { it.role == 1 || it.isDl() }
    }

    fun initData() = clear()

    fun clear() {
        Log.e("StarrySky", "WelnoVelProcessor clear")
        isFirst = true
        fistTimeSec = 0
        currentSegmentByDirection.clear()
        lastEdSecByDirection.clear()
    }

    fun process(ext: StreamSpeechResultBeanVm, noteInfoVm: NoteInfoVm) {
        val stream = ext.mData.result ?: return
        val sentence = stream.context.orEmpty()
        val translation = stream.tranContent.orEmpty()
        // Packets with neither text nor translation leave all state untouched, including isFirst.
        if (TextUtils.isEmpty(sentence) && TextUtils.isEmpty(translation)) return

        // 必须在“无文本”守卫之后：确认这是一条真正会写入笔记的数据包，才能设置 isFirst，
        // 避免空包抢先把会话首次初始化位锁走，导致后续首个有效包的会话锚点/历史恢复丢失。
        if (isFirst) {
            isFirst = false
            val details = noteInfoVm.noteInfo.noteInfoItemDetails
            if (details.isNotEmpty() && details.any { it.hasPersistableText() }) {
                // 已有可落库文本：恢复会话锚点与两个方向的当前活动行。
                restoreSessionAnchorAndCurrentRows(details)
            } else {
                // 真正的新会话才重置列表/锚点。
                noteInfoVm.noteInfo.noteInfoItemDetails = mutableListOf()
                // Any rows already here have no persistable text, so replacing the list drops
                // them.
                fistTimeSec = System.currentTimeMillis() / 1000
            }
        }

        val partial = stream.partial
        // Integer division, so an ed of 12999 gives edSec 12.
        val edSec = stream.ed / 1000L
        val audioDirection = resolveWelnoVelAudioDirection(ext, stream)
        val isUplink = audioDirection == "UL"

        if (!partial) {
            val lastEd = lastEdSecByDirection[audioDirection] ?: 0L
            // An equal edSec is accepted. For example, with lastEd=12, edSec 12 passes and edSec
            // 11 is dropped.
            if (edSec < lastEd) {
                Log.d("StarrySky", "WelnoVelProcessor drop outOfOrder audioDirection=$audioDirection edSec=$edSec lastEd=$lastEd")
                return
            }
            lastEdSecByDirection[audioDirection] = edSec
        }

        val detailsList = noteInfoVm.noteInfo.noteInfoItemDetails
        if (partial) {
            val segment = getOrCreateCurrentSegment(audioDirection, isUplink, edSec, detailsList)
            applyCommonMeta(segment, isUplink, edSec)
            // Blank interim text sets tempDetails to null, while a blank translation stores an
            // empty emotionContent.
            segment.tempDetails = sentence.takeIf { it.isNotBlank() }
            segment.emotionContent = translation.takeIf { it.isNotBlank() } ?: ""
            Log.d("StarrySky", "WelnoVelProcessor partial updated segment listSize=${detailsList.size}")
        } else {
            closeSegmentAndOpenNext(
                audioDirection,
                isUplink,
                edSec,
                sentence,
                translation,
                detailsList,
            )
        }
        // Runs on both paths, including when a partial only refreshed the interim fields.
        noteInfoVm.save()
    }
}
