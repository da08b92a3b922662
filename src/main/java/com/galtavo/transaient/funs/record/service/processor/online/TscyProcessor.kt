/*
 * Turns streaming speech-recognition callbacks (source text in context, translation in
 * tranContent, a partial flag, an optional seg flag, a segment id and bg/ed speech offsets in
 * milliseconds) into rows of the note's item list, and saves after each accepted callback. process
 * is the entry point: it derives an effective segment id, drops a final that repeats the previous
 * one, asks shouldForceNewSegment whether to close the current row, picks a row through
 * resolveRow, writes the text with mergeStreamingFields, and for finals records the segment in
 * onSegmentFinalized. All calls share the current row and active segId, maps from segId to row,
 * sets of already-finalized segIds, and timing baselines. In the SimultaneousInterpretation scene,
 * new rows follow sentence endings, repeats and silence gaps; other scenes follow the seg flag or
 * a 40-second window. clear resets all state, and initData sets the session origin used for
 * fallback row times.
 */
package com.galtavo.transaient.funs.record.service.processor.online

import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.NoteSegmentTimeUtils
import com.galtavo.entity.note.compactLeadingEmptySegments
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarryDataConfiguration
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

/**
 * Every wall-clock decision reads currentTimeSeconds: the 40-second window, the silence fallback
 * and the fallback row time. Replacing the default lambda therefore changes all of them together.
 */
class TscyProcessor(
    val mStarryDataConfiguration: StarryDataConfiguration,
    private val currentTimeSeconds: () -> Long = { System.currentTimeMillis() / 1000 },
) {
    private companion object {
        /**
         * The same 40-second window is kept in two units. The seconds value is compared against
         * the wall clock, and the millisecond value against speech offsets.
         */
        const val SEGMENT_INTERVAL_SECONDS = 40L
        const val SEGMENT_INTERVAL_MS = 40_000
    }

    // The row being filled. When it is null, the next resolveRow looks up a mapped row or appends
    // a new one.
    private var mTSCYDetails: NoteInfoItemDetails? = null

    /**
     * 当前正在累积的 segId。
     */
    private var activeSegId: Int = Int.MIN_VALUE

    /** 已收到最终原文但尚未收到译文的 segId -> 该段所在 row */
    private val segIdToAwaitingTranslation = mutableMapOf<Int, NoteInfoItemDetails>()

    /** segId -> 本段锁定的 row */
    private val segIdToResolvedRow = mutableMapOf<Int, NoteInfoItemDetails>()

    /** 同 [activeSegId] 下原文最终结果仅追加一次，避免重复串联 */
    private val finalizedContextSegIds = mutableSetOf<Int>()

    /** 同 [activeSegId] 下译文最终结果仅追加一次 */
    private val finalizedTranslationSegIds = mutableSetOf<Int>()

    // Joined finalized source text per row. It is the prefix for later finals that join the same
    // row, and the text checked for a sentence ending.
    private val finalizedContextByRow = mutableMapOf<NoteInfoItemDetails, String>()
    // Finalized translation per row. Partial translations are shown after it, and
    // clearInProgressPartialOnCurrentRow rolls the row back to it.
    private val finalizedTranslationByRow = mutableMapOf<NoteInfoItemDetails, String>()

    // Cleared by the first callback that passes the filters in process, which then decides whether
    // to replace the item list.
    private var isFist: Boolean = true

    // Session origin in seconds, set by initData. A row without a speech offset gets its time as
    // its start second minus this value.
    private var fistTime: Long = 0

    /** 当前字幕片段起始时间戳（秒） */
    private var startTime: Long = 0

    /** 当前字幕片段起始时间戳（秒），用于 40 秒切换 */
    private var currentSegmentStartSeconds: Long = 0

    /** 当前字幕片段起始语音相对时间（毫秒） */
    private var currentSegmentStartMs: Int = 0

    /** 上一条已落定字幕的语音相对结束时间（毫秒） */
    private var lastFinalizedSpeechEndMs: Int = 0

    /** 上一条已落定字幕的墙上时间（秒），语音戳缺失时兜底停顿判定 */
    private var lastFinalizedWallSeconds: Long = 0

    // A final whose fingerprint equals this stored one is dropped in process.
    private var lastFinalizedFingerprint: String = ""

    /** seg=0 时自动分配的内部段 id 起始值 */
    private var syntheticSegIdCursor: Int = 1_000_000

    /** AudioVideoTranslation seg=0 时当前未闭合的自动段 id */
    private var syntheticActiveSegId: Int? = null

    // Used when a row is closed: the streaming partial is discarded. If the row already has
    // confirmed source text, its translation falls back to the finalized translation; otherwise
    // the translation is emptied. A row without a partial is left unchanged.
    private fun clearInProgressPartialOnCurrentRow() {
        val row = mTSCYDetails ?: return
        val temp = row.tempDetails
        if (temp.isNullOrBlank()) return
        val hasConfirmedContext = !row.details.isNullOrBlank()
        if (hasConfirmedContext) {
            row.translation = finalizedTranslationByRow[row] ?: ""
        } else {
            row.translation = ""
        }
        row.tempDetails = null
    }

    // Zeroing the window lets ensureSegmentContentStarted set fresh start values for the next row.
    private fun resetCurrentSegmentWindow() {
        startTime = 0L
        currentSegmentStartSeconds = 0L
        currentSegmentStartMs = 0
    }

    private fun shouldForceNewSegment(
        context: String,
        partial: Boolean,
        seg: Boolean?,
        segId: Int,
        hasContextText: Boolean,
        hasTranslationText: Boolean,
        bg: Int,
        ed: Int,
    ): Boolean {
        // SimultaneousInterpretation never splits for a translation-only callback, for the row
        // still awaiting this segId's translation, for a segment already finalized into the
        // current row, or while the current row lacks a sentence ending. Otherwise it splits on a
        // repeat or rework, and failing that on a silence gap.
        if (isTscyScene()) {
            if (!hasContextText && hasTranslationText) return false
            val current = mTSCYDetails ?: return false
            if (segIdToAwaitingTranslation[segId] === current) return false
            if (segIdToResolvedRow[segId] === current && finalizedContextSegIds.contains(segId)) {
                return false
            }
            if (shouldMergeTscyContinuationWithCurrentRow()) {
                return false
            }
            if (isTscyRepeatOrRework(context, partial)) {
                return true
            }
            return shouldForceNewTscyBySilenceGap(bg, ed)
        }
        // When the server sends a seg flag, a partial follows it directly; a final follows it
        // except under the same protections that keep translations with their source row.
        seg?.let {
            if (partial) return it
            if (!hasContextText && hasTranslationText) return false
            val current = mTSCYDetails ?: return it
            if (segIdToAwaitingTranslation[segId] === current) return false
            if (segIdToResolvedRow[segId] === current && finalizedContextSegIds.contains(segId)) {
                return false
            }
            return it
        }
        // Without a seg flag, partials never split, and finals split only after 40 seconds.
        if (partial) return false
        if (!hasContextText && hasTranslationText) return false

        val current = mTSCYDetails ?: return false
        if (segIdToAwaitingTranslation[segId] === current) return false
        if (segIdToResolvedRow[segId] === current && finalizedContextSegIds.contains(segId)) {
            return false
        }

        // Speech offsets are preferred. For example, with the window starting at 12000 ms and ed =
        // 52500, the difference is 40500 ≥ 40000, so a new row starts.
        val currentOffsetMs = streamSpeechCurrentOffsetMillis(bg, ed)
        if (currentSegmentStartMs > 0 && currentOffsetMs > 0) {
            return currentOffsetMs - currentSegmentStartMs >= SEGMENT_INTERVAL_MS
        }
        // A value of zero means no window has started, so nothing is split.
        if (currentSegmentStartSeconds <= 0L) return false
        return currentTimeSeconds() - currentSegmentStartSeconds >= SEGMENT_INTERVAL_SECONDS
    }

    /**
     * TSCY：当前段原文已落定时，新原文与之相同（重复），或 partial 返工为更短的文本时返回 true，需新起一行。
     */
    private fun isTscyRepeatOrRework(newContext: String, partial: Boolean): Boolean {
        val current = mTSCYDetails ?: return false
        val segId = activeSegId
        if (segId == Int.MIN_VALUE) return false
        if (!finalizedContextSegIds.contains(segId)) return false
        // The joined finalized text is preferred over details, because it holds every finalized
        // segment of the row.
        val merged = finalizedContextByRow[current] ?: current.details ?: ""
        val existing = merged.trim()
        val incoming = newContext.trim()
        if (existing.isBlank() || incoming.isBlank()) return false
        // Example: the row already holds "Hello world." and a partial "Hello" arrives. That is a
        // shorter prefix, so this returns true. A final "Hello" returns true only if it matches
        // exactly.
        if (incoming == existing) return true
        if (!partial) return false
        return existing.startsWith(incoming) && incoming.length < existing.length
    }

    private fun isTscyScene(): Boolean =
        mStarryDataConfiguration.mSceneType == SceneType.SimultaneousInterpretation


    /** 停顿 ≥4 秒时新起一行；合并规则命中时不调用本方法 */
    private fun shouldForceNewTscyBySilenceGap(bg: Int, ed: Int): Boolean {
        // An empty row has nothing to separate from, so it is never split.
        val current = mTSCYDetails ?: return false
        if (current.details.isNullOrBlank() && current.tempDetails.isNullOrBlank()) return false
        val incomingStartMs = streamSpeechStartOffsetMillis(bg, ed)
        // Example: the last final ended at 10000 ms and bg = 14500, giving a gap of 4500 ≥ 4000,
        // so a new row starts. Without speech offsets, the wall-clock seconds since the last final
        // are used instead.
        if (lastFinalizedSpeechEndMs > 0 && incomingStartMs > 0) {
            return incomingStartMs - lastFinalizedSpeechEndMs >= 4000
        }
        if (lastFinalizedWallSeconds <= 0L) return false
        return currentTimeSeconds() - lastFinalizedWallSeconds >= 4L
    }

    /**
     * 当前行尚未出句读时，后续回调优先合入同一行（只换 seg 号）。
     */
    private fun shouldMergeTscyContinuationWithCurrentRow(): Boolean {
        // Sources are checked in order: the joined finalized text, then the partial, then details.
        // The row is continued while the first non-empty one lacks a sentence terminal. An empty
        // row returns false.
        val current = mTSCYDetails ?: return false
        val rowContext = finalizedContextByRow[current]?.trim().orEmpty()
        if (rowContext.isNotEmpty()) {
            return !TscySegmentCoalesce.endsWithSentenceTerminal(rowContext)
        }
        val temp = current.tempDetails?.trim().orEmpty()
        if (temp.isNotEmpty()) {
            return !TscySegmentCoalesce.endsWithSentenceTerminal(temp)
        }
        val details = current.details?.trim().orEmpty()
        if (details.isEmpty()) return false
        return !TscySegmentCoalesce.endsWithSentenceTerminal(details)
    }

    private fun onSegmentFinalized(
        segId: Int,
        info: NoteInfoItemDetails,
        hasContext: Boolean,
        hasTranslation: Boolean,
        bg: Int,
        ed: Int,
    ) {
        // Recording the row lets a later callback with the same segId find it through
        // findMappedRow.
        segIdToResolvedRow[segId] = info
        if (hasContext || hasTranslation) {
            markSpeechFinalized(bg, ed, info)
        }
        // A final with source text but no translation marks the row as awaiting translation, so a
        // later translation-only final lands on it. A final translation clears that mark.
        if (hasTranslation) {
            segIdToAwaitingTranslation.remove(segId)
        } else if (hasContext && !finalizedTranslationSegIds.contains(segId)) {
            segIdToAwaitingTranslation[segId] = info
        }
    }

    fun clear() {
        Log.e("StarrySky", "TscyProcessor clear")
        mTSCYDetails = null
        activeSegId = Int.MIN_VALUE
        segIdToAwaitingTranslation.clear()
        segIdToResolvedRow.clear()
        finalizedContextSegIds.clear()
        finalizedTranslationSegIds.clear()
        finalizedContextByRow.clear()
        finalizedTranslationByRow.clear()
        isFist = true
        startTime = 0
        fistTime = 0
        currentSegmentStartSeconds = 0
        currentSegmentStartMs = 0
        lastFinalizedFingerprint = ""
        lastFinalizedSpeechEndMs = 0
        lastFinalizedWallSeconds = 0
        // Synthetic ids restart, so the next one handed out is 1_000_001.
        syntheticSegIdCursor = 1_000_000
        syntheticActiveSegId = null
    }

    fun initData() {
        // Only timing baselines are set here. Rows, segment maps and the first-call flag are left
        // as they are.
        fistTime = currentTimeSeconds()
        currentSegmentStartSeconds = 0L
        currentSegmentStartMs = 0
        lastFinalizedSpeechEndMs = 0
        lastFinalizedWallSeconds = 0L
    }

    /**
     * [ext].mData.result 内含：
     * - context：原文（partial=true 时为流式中间结果）
     * - tranContent：译文
     */
    fun process(ext: StreamSpeechResultBeanVm, noteInfoVm: NoteInfoVm): Boolean {
        // Returns false when there is no result, both texts are empty, or a final repeats the
        // previous one. Returns true after saving.
        val result = ext.mData.result ?: return false
        val context = result.context ?: ""
        val tran = result.tranContent ?: ""
        val partial = result.partial
        val seg = result.seg
        val rawSegId = result.segId
        // This runs before the emptiness check, so even a dropped callback can open or close a
        // synthetic segment.
        val segId = effectiveSegId(rawSegId, partial, seg)
        val bg = result.bg
        val ed = result.ed
        if (TextUtils.isEmpty(context) && TextUtils.isEmpty(tran)) return false
        if (!partial) {
            // The raw segId goes into the fingerprint, so synthetic ids cannot make two identical
            // finals look different.
            val fingerprint = finalizeFingerprint(rawSegId, bg, ed, context, tran)
            if (fingerprint == lastFinalizedFingerprint) return false
            lastFinalizedFingerprint = fingerprint
        }

        if (isFist) {
            isFist = false
            val list = noteInfoVm.noteInfo.noteInfoItemDetails
            // On the first accepted callback, a list that is empty or has no row with visible text
            // is replaced by a new list.
            if (list.isEmpty()) {
                noteInfoVm.noteInfo.noteInfoItemDetails = ArrayList()
            } else if (!list.any { it.hasVisibleText() }) {
                noteInfoVm.noteInfo.noteInfoItemDetails = ArrayList()
            }
        }

        val list = noteInfoVm.noteInfo.noteInfoItemDetails
        list.compactLeadingEmptySegments()

        val hasContextText = context.isNotEmpty()
        val hasTranslationText = tran.isNotEmpty()
        val forceNewSegment = shouldForceNewSegment(
            context,
            partial,
            seg,
            segId,
            hasContextText,
            hasTranslationText,
            bg,
            ed,
        )
        // Closing the current row discards its partial, resets the window and detaches the active
        // row, so resolveRow appends a fresh row.
        if (forceNewSegment) {
            clearInProgressPartialOnCurrentRow()
            resetCurrentSegmentWindow()
            mTSCYDetails = null
            activeSegId = Int.MIN_VALUE
        }

        val info = resolveRow(
            noteInfoVm,
            segId,
            hasContextText,
            hasTranslationText,
            forceNewSegment,
        )

        // Both branches merge text the same way. Only a final updates the segment bookkeeping.
        if (partial) {
            mergeStreamingFields(info, segId, context, tran, partial = true, bg = bg, ed = ed)
        } else {
            mergeStreamingFields(info, segId, context, tran, partial = false, bg = bg, ed = ed)
            onSegmentFinalized(segId, info, hasContextText, hasTranslationText, bg, ed)
        }
        noteInfoVm.save()
        return true
    }

    private fun ensureSegmentContentStarted(
        item: NoteInfoItemDetails,
        bg: Int,
        ed: Int,
    ) {
        // Presence of content is read before any change, so only a still-empty row starts the
        // wall-clock window below.
        val hasContent = !item.details.isNullOrBlank() || !item.tempDetails.isNullOrBlank()
        val speechStartMs = streamSpeechStartOffsetMillis(bg, ed)
        // The first positive speech offset seen in a window fixes the window's millisecond start
        // and, when it converts to positive seconds, the row time.
        if (currentSegmentStartMs <= 0 && speechStartMs > 0) {
            currentSegmentStartMs = speechStartMs
            val speechOffsetSeconds = NoteSegmentTimeUtils.streamSpeechOffsetSeconds(bg, ed)
            if (speechOffsetSeconds > 0L) {
                item.time = speechOffsetSeconds
            }
        }
        if (hasContent) {
            return
        }

        startTime = currentTimeSeconds()
        currentSegmentStartSeconds = startTime
        val speechOffsetSeconds = NoteSegmentTimeUtils.streamSpeechOffsetSeconds(bg, ed)
        // Example: fistTime = 1000, now = 1075 and no speech offset gives a time of 75. The value
        // is clamped so it never goes negative.
        item.time = if (speechOffsetSeconds > 0L) {
            speechOffsetSeconds
        } else {
            (startTime - fistTime).coerceAtLeast(0L)
        }
    }

    /** 按 segId 找回仍在列表中的已映射行，失效的映射一并移除 */
    private fun findMappedRow(
        items: List<NoteInfoItemDetails>,
        segId: Int,
    ): NoteInfoItemDetails? {
        // The awaiting-translation mapping is checked first. A mapped row that is no longer in the
        // list has its mapping removed instead of being returned.
        segIdToAwaitingTranslation[segId]?.let { row ->
            if (items.contains(row)) return row
            segIdToAwaitingTranslation.remove(segId)
        }
        segIdToResolvedRow[segId]?.let { row ->
            if (items.contains(row)) return row
            segIdToResolvedRow.remove(segId)
        }
        return null
    }

    private fun resolveRow(
        noteInfoVm: NoteInfoVm,
        segId: Int,
        hasContextText: Boolean,
        hasTranslationText: Boolean,
        forceNew: Boolean,
    ): NoteInfoItemDetails {
        // Lookup order: a translation-only callback goes to its mapped row, then to the current
        // row if reuse is allowed, then to any row mapped to the segId. If none is found, a new
        // row is appended.
        val items = noteInfoVm.noteInfo.noteInfoItemDetails
        if (!forceNew) {
            if (!hasContextText && hasTranslationText) {
                // This return skips bindActiveRow, so a late translation fills its own row without
                // changing the active row.
                findMappedRow(items, segId)?.let { return it }
            }
            val current = mTSCYDetails
            if (current != null && items.contains(current)) {
                if (shouldReuseCurrentRowForPartial(segId)) {
                    return bindActiveRow(segId, current)
                }
            }
            findMappedRow(items, segId)?.let { return bindActiveRow(segId, it) }
        }
        val created = NoteInfoItemDetails("", "").apply {
            sourceLanguage = mStarryDataConfiguration.mCurrentOriginLanguageBean
            targetLanguage = mStarryDataConfiguration.mCurrentTargetLanguageBean
            // The time starts at zero and is set by ensureSegmentContentStarted once source text
            // arrives.
            time = 0
        }
        if (!items.contains(created)) {
            items.add(created)
        }
        return bindActiveRow(segId, created)
    }

    private fun bindActiveRow(segId: Int, item: NoteInfoItemDetails): NoteInfoItemDetails {
        // Besides becoming the active row, the row is mapped to segId, so findMappedRow can return
        // to it later.
        mTSCYDetails = item
        activeSegId = segId
        segIdToResolvedRow[segId] = item
        return item
    }

    private fun shouldReuseCurrentRowForPartial(segId: Int): Boolean {
        // Outside SimultaneousInterpretation the current row is always reused. Inside it, a
        // different segId moves to another row only when the active segment is finalized and its
        // sentence is complete.
        if (!isTscyScene()) return true
        if (activeSegId == Int.MIN_VALUE) return true
        if (segId == activeSegId) return true
        if (shouldMergeTscyContinuationWithCurrentRow()) return true
        return !finalizedContextSegIds.contains(activeSegId)
    }

    private fun mergeStreamingFields(
        item: NoteInfoItemDetails,
        segId: Int,
        context: String,
        translation: String,
        partial: Boolean,
        bg: Int,
        ed: Int,
    ) {
        if (context.isNotEmpty()) {
            ensureSegmentContentStarted(item, bg, ed)
            // A partial replaces the temporary text. A final is joined to the row's finalized text
            // only once per segId, and it clears the partial.
            if (partial) {
                item.tempDetails = context
            } else if (finalizedContextSegIds.add(segId)) {
                val joined = joinFinalizedContext(finalizedContextPrefix(item), context)
                finalizedContextByRow[item] = joined
                item.details = joined
                item.tempDetails = null
            }
        }
        if (translation.isNotEmpty()) {
            val base = finalizedTranslationPrefix(item)
            // Example: with the finalized translation "AB", a partial "C" shows "ABC". A repeated
            // final for the same segId keeps the current translation.
            item.translation = if (partial) {
                appendSegmentText(base, translation)
            } else {
                if (finalizedTranslationSegIds.add(segId)) {
                    val noted = appendSegmentText(base, translation)
                    finalizedTranslationByRow[item] = noted
                    noted
                } else {
                    item.translation
                }
            }
        }
        updateRowSpeechTiming(item, bg, ed)
    }

    private fun finalizedContextPrefix(item: NoteInfoItemDetails): String =
        finalizedContextByRow[item] ?: item.details.orEmpty()

    private fun finalizedTranslationPrefix(item: NoteInfoItemDetails): String =
        finalizedTranslationByRow[item].orEmpty()

    private fun markSpeechFinalized(
        bg: Int,
        ed: Int,
        item: NoteInfoItemDetails,
    ) {
        // The end offset only moves forward, so an out-of-order final cannot pull the silence
        // baseline back. The wall time updates on every final.
        if (!isTscyScene()) return
        updateRowSpeechTiming(item, bg, ed)
        val endMs = streamSpeechCurrentOffsetMillis(bg, ed)
        if (endMs > 0) {
            lastFinalizedSpeechEndMs = if (endMs > lastFinalizedSpeechEndMs) {
                endMs
            } else {
                lastFinalizedSpeechEndMs
            }
        }
        lastFinalizedWallSeconds = currentTimeSeconds()
    }

    // Start prefers bg and current prefers ed, each falling back to the other. Example: bg = 0 and
    // ed = 3200 makes both 3200. A value of 0 means no offset.
    private fun streamSpeechStartOffsetMillis(bg: Int, ed: Int): Int {
        return when {
            bg > 0 -> bg
            ed > 0 -> ed
            else -> 0
        }
    }

    private fun streamSpeechCurrentOffsetMillis(bg: Int, ed: Int): Int {
        return when {
            ed > 0 -> ed
            bg > 0 -> bg
            else -> 0
        }
    }

    private fun updateRowSpeechTiming(item: NoteInfoItemDetails, bg: Int, ed: Int) {
        if (!isTscyScene()) return
        val startMs = streamSpeechStartOffsetMillis(bg, ed)
        val endMs = streamSpeechCurrentOffsetMillis(bg, ed)
        if (startMs > 0) {
            // A startTime of 1 or less counts as unset. The row keeps its earliest start and its
            // latest end. Example: a stored start of 5000 and bg = 4200 give 4200.
            item.startTime = if (item.startTime <= 1) {
                startMs.toLong()
            } else {
                item.startTime.coerceAtMost(startMs.toLong())
            }
        }
        if (endMs > 0) {
            item.endTime = endMs.toLong().coerceAtLeast(item.endTime)
        }
    }

    private fun joinFinalizedContext(existing: String, appended: String): String {
        if (!isTscyScene()) return appendSegmentText(existing, appended)
        return TscySegmentCoalesce.joinSegmentText(existing, appended)
    }

    // Example: "AB" plus "C" gives "ABC", while "AB" plus "B" stays "AB" because the base already
    // ends with it.
    private fun appendSegmentText(base: String, incoming: String): String {
        if (base.isBlank()) return incoming
        if (incoming.isBlank()) return base
        if (base.endsWith(incoming)) return base
        return base + incoming
    }

    private fun finalizeFingerprint(
        rawSegId: Int,
        bg: Int,
        ed: Int,
        context: String,
        translation: String,
    ): String {
        // Every non-positive segId maps to the same marker, so such finals differ only by offsets
        // and text.
        val segPart = if (rawSegId > 0) "$rawSegId" else "no-seg"
        return "$segPart|$bg|$ed|${context.trim()}|${translation.trim()}"
    }

    private fun effectiveSegId(rawSegId: Int, partial: Boolean, seg: Boolean?): Int {
        // A final carrying a real id closes any open synthetic segment.
        if (rawSegId > 0) {
            if (!partial) syntheticActiveSegId = null
            return rawSegId
        }
        // Only AudioVideoTranslation receives synthetic ids. Other scenes keep a non-positive raw
        // id as it is.
        if (mStarryDataConfiguration.mSceneType != SceneType.AudioVideoTranslation) {
            return rawSegId
        }
        if (seg == true) {
            syntheticActiveSegId = null
        }
        // Example, with the cursor at 1_000_000: a partial opens 1_000_001, the next partial
        // reuses it, a final uses it and closes it, and the next partial opens 1_000_002.
        return if (partial) {
            syntheticActiveSegId ?: nextSyntheticSegId().also { syntheticActiveSegId = it }
        } else {
            (syntheticActiveSegId ?: nextSyntheticSegId()).also { syntheticActiveSegId = null }
        }
    }

    // Pre-increment, so the first id handed out is one above the cursor.
    private fun nextSyntheticSegId(): Int = ++syntheticSegIdCursor
}
