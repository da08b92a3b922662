/*
 * Saves finished notes for several recording scenes. onHandle sends each NoteSaveEvent subtype to
 * its own coroutine on the shared ServiceHub scope. The companion functions hold the save steps
 * for call recording, call translation (WelnoVel) and audio/video translation (yspfy). Each one
 * takes the note held by a NoteInfoVm and hands non-local notes straight to UploadManager;
 * otherwise it finds the recording through resolveCallSceneRecordFilePath or the view model's
 * recordFile, moves it with ServiceHub.file, and writes paths, languages and size into the note.
 * All three end in the same order: saveNote, setSave(NoteInfoEnd), upload submit, then a SaveNote
 * global event, and their validation failures throw IllegalStateException before the note's paths,
 * languages or size are written.
 */
package com.galtavo.transaient.ui.note

import app.error.launchWithContext
import app.insets.TimeSizeFormatKt.BYTE_UNIT
import app.note.AudioNoteSaveCoroutine
import app.note.CallRecordingSaveEvent
import app.note.WelnoVelSaveRequest
import app.note.ExistingNoteSaveEvent
import app.note.LyzxSaveRequest
import app.note.NewNoteSaveEvent
import app.note.NoteSaveCompleteLambda
import app.note.NoteSaveEvent
import app.note.NoteSaveFinishLambda
import app.note.NoteSaveSuccessLambda
import app.note.OfflineCallRecordingSaveRequest
import app.note.OfflineNoteSaveRequest
import app.note.MelraNexSaveAction
import app.note.OfflineTranscriptionSaveCoroutine
import app.note.RunTryExceptionHandler
import app.note.SimultaneousNoteSaveCoroutine
import app.note.TranscriptionSaveAction
import app.note.TscySaveRequest
import app.note.upload.UploadManager
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.NoteSegmentTimeUtils
import com.galtavo.entity.note.compactLeadingEmptySegments
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.funs.record.service.processor.NoteInoState
import com.galtavo.transaient.funs.record.trace.YspfyRecordingSaveDurationTrace
import com.galtavo.transaient.proider.event.GlobalEvent
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.io.File

/**
 * onHandle only launches coroutines; the companion functions receive this instance as a parameter
 * so they can call resolveCallSceneRecordFilePath, the one instance method that polls the view
 * model for the recording path.
 */
class NoteSaveRequest : MviDispatcher<NoteSaveEvent>() {

    /** 优先 vm.recordFile；每 100ms 轮询直至文件存在且非空，超时返回最后一次读取的路径。 */
    suspend fun resolveCallSceneRecordFilePath(
        noteInfoVm: NoteInfoVm,
        sceneType: SceneType
    ): String {
        // Polling budget: 80 attempts spaced 100 ms apart, so the loop waits up to about 8000 ms
        // plus the time spent on the file checks themselves.
        val waitStepMs = 100
        val maxAttempts = 80
        // A null recordFile becomes the empty string; lastLen then holds -1, which only marks "no
        // path" in the log line below.
        var lastPath = noteInfoVm.recordFile?.absolutePath ?: ""
        var lastLen = if (lastPath.isNotEmpty()) FileUtils.getLength(lastPath) else -1L
        Log.i(
            "ProtoRecordTrace",
            "resolveCallSceneRecordFilePath start scene=$sceneType vmPath=$lastPath len=$lastLen"
        )
        // Attempt 0 checks before any delay, so a recording that is already written returns at
        // once; otherwise the method returns on the first read path that exists with a positive
        // length.
        repeat(maxAttempts) { attempt ->
            val vmPath = lastPath
            if (FileUtils.isFileExists(vmPath) && FileUtils.getLength(vmPath) > 0L) {
                Log.i(
                    "ProtoRecordTrace",
                    "resolveCallSceneRecordFilePath hit noteVmPath scene=$sceneType path=$vmPath len=${FileUtils.getLength(vmPath)}"
                )
                Log.i(
                    "NoteRecordPath",
                    "resolve 命中 noteVmPath scene=$sceneType path=$vmPath len=${FileUtils.getLength(vmPath)}"
                )
                return vmPath
            }
            // Progress is logged at attempts 20, 40 and 60 only, giving elapsedMs of 2000, 4000
            // and 6000; the attempt > 0 test skips attempt 0, whose remainder is also 0.
            if (attempt > 0 && attempt % 20 == 0) {
                val elapsedMs = attempt * waitStepMs
                val vmLen = if (vmPath.isNotEmpty()) FileUtils.getLength(vmPath) else -1L
                Log.i(
                    "ProtoRecordTrace",
                    "resolveCallSceneRecordFilePath waiting scene=$sceneType elapsedMs=$elapsedMs vmPath=$vmPath vmLen=$vmLen"
                )
            }
            delay(waitStepMs.toLong())
            // The path is re-read after every delay, so a recordFile the view model sets or
            // replaces late is still picked up; the value read after the 80th delay is not tested
            // inside the loop and goes straight to the timeout branch.
            lastPath = noteInfoVm.recordFile?.absolutePath ?: ""
        }
        // Reaching here means no path checked in the loop had a positive length; this branch and
        // the one below only log and change no state.
        if (lastPath.isNotEmpty()) {
            lastLen = FileUtils.getLength(lastPath)
            Log.w(
                "AudioTranscription",
                "resolveCallSceneRecordFilePath timeout scene=$sceneType path=$lastPath len=$lastLen"
            )
            Log.w(
                "ProtoRecordTrace",
                "resolveCallSceneRecordFilePath timeout vmPath=$lastPath len=${FileUtils.getLength(lastPath)} scene=$sceneType"
            )
        } else {
            Log.w(
                "AudioTranscription",
                "resolveCallSceneRecordFilePath timeout scene=$sceneType path empty"
            )
            Log.w(
                "ProtoRecordTrace",
                "resolveCallSceneRecordFilePath timeout emptyPath scene=$sceneType"
            )
        }
        val noteVmPath = if (lastPath.isNotEmpty()) lastPath else ""
        val noteVmExists = noteVmPath.isNotEmpty() && FileUtils.isFileExists(noteVmPath)
        val noteVmLen = if (noteVmPath.isNotEmpty()) FileUtils.getLength(noteVmPath) else -1L
        Log.w(
            "NoteRecordPath",
            "resolve 超时回退 scene=$sceneType path=$noteVmPath exists=$noteVmExists len=$noteVmLen"
        )
        // On timeout this still returns the last read path, which may be empty, missing or
        // zero-length; both call-scene savers check it again and throw before moving anything.
        return noteVmPath
    }

    companion object {

        /**
         * 通话录音保存：等待录音文件就绪且长度稳定后移动到笔记目录，再写库并提交上传。
         */
        @JvmStatic
        suspend fun saveCallRecordingNote(
            noteSaveRequest: NoteSaveRequest,
            noteInfoVm: NoteInfoVm,
            fromLanguage: LanguageBean
        ) {
            // The view model's note object is modified in place, and this same object is later
            // saved, uploaded and carried in the global event.
            val finishNoteBean = noteInfoVm.noteInfo
            val noteId = finishNoteBean.noteId
            // Non-local notes skip path resolution and the database write; they are only
            // resubmitted for upload, and the view model is not moved to NoteInfoEnd.
            if (!finishNoteBean.isLocalNote) {
                UploadManager.instance.submit(finishNoteBean, null)
                return
            }
            val sceneType = SceneType.CallRecording
            val movedPath = noteSaveRequest.resolveCallSceneRecordFilePath(noteInfoVm, sceneType)
            Log.i(
                "ProtoRecordTrace",
                "saveCallRecordingNote resolved path=$movedPath exists=${FileUtils.isFileExists(movedPath)} len=${if (movedPath.isNotEmpty()) FileUtils.getLength(movedPath) else -1L}"
            )
            // Guard against a missing or empty recording; throwing here leaves both the note and
            // the recording file untouched.
            if (!FileUtils.isFileExists(movedPath) || FileUtils.getLength(movedPath) <= 0L) {
                val pathExists = FileUtils.isFileExists(movedPath)
                val pathLen = if (movedPath.isNotEmpty()) FileUtils.getLength(movedPath) else -1L
                Log.e(
                    "NoteRecordPath",
                    "thly 保存失败 noteId=$noteId original=$movedPath exists=$pathExists len=$pathLen"
                )
                throw IllegalStateException("Call recording audio file missing: $movedPath")
            }
            // Waits for the file length to stop changing before the move; the returned pair
            // (length, ok) is only logged, so the move goes ahead even when ok is false.
            val stableSaveInfo = YspfyRecordingSaveDurationTrace.awaitStableRecordingFileLengthForSave(File(movedPath))
            Log.i(
                "ProtoRecordTrace",
                "saveCallRecordingNote stabilize len=${stableSaveInfo.first} ok=${stableSaveInfo.second} path=$movedPath"
            )
            // The scene code fills both middle arguments; the returned path is the file's new
            // location and is the one written into every later field.
            val finalAudioLocalPath = ServiceHub.file.moveCallRecordingFile(
                movedPath,
                SceneType.CallRecording.code,
                SceneType.CallRecording.code,
                noteId
            )
            // Second check, on the moved file, so a failed or partial move aborts before any note
            // field is written.
            if (!FileUtils.isFileExists(finalAudioLocalPath) || FileUtils.getLength(finalAudioLocalPath) <= 0L) {
                val finalExists = FileUtils.isFileExists(finalAudioLocalPath)
                val finalLen = if (finalAudioLocalPath.isNotEmpty()) FileUtils.getLength(finalAudioLocalPath) else -1L
                Log.e(
                    "NoteRecordPath",
                    "thly move 后文件无效 noteId=$noteId original=$movedPath moved=$finalAudioLocalPath exists=$finalExists len=$finalLen"
                )
                throw IllegalStateException("Call recording moved audio file invalid: $finalAudioLocalPath")
            }
            finishNoteBean.langCn = fromLanguage.langCn
            // Every segment points at the same moved audio file and gets fromLanguage, replacing
            // any source language it already had.
            finishNoteBean.noteInfoItemDetails.forEach { itemDetails ->
                itemDetails.audioLocalPath = finalAudioLocalPath
                itemDetails.sourceLanguage = fromLanguage
            }
            // Size is computed from the moved file's length in BYTE_UNIT units, read after the
            // move so it matches filePath.
            finishNoteBean.size = FileUtils.getLength(finalAudioLocalPath) / BYTE_UNIT
            finishNoteBean.filePath = finalAudioLocalPath
            val finalExists = FileUtils.isFileExists(finalAudioLocalPath)
            val finalLen = if (finalAudioLocalPath.isNotEmpty()) FileUtils.getLength(finalAudioLocalPath) else -1L
            Log.i(
                "NoteRecordPath",
                "thly 保存核对 noteId=$noteId original=$movedPath finalAudioLocalPath=$finalAudioLocalPath " +
                    "exists=$finalExists len=$finalLen noteInfo.filePath=${finishNoteBean.filePath}"
            )
            // The database write comes first, then the view model is marked NoteInfoEnd, then the
            // upload is submitted and the event is posted with the saved bean.
            ServiceHub.note.saveNote(finishNoteBean,"saveCallRecordingNote1")
            noteInfoVm.setSave(NoteInoState.NoteInfoEnd)
            UploadManager.instance.submit(finishNoteBean, null)
            GlobalEvent.postNoteEvent(NoteOperateEventType.SaveNote(finishNoteBean))
        }

        /**
         * Call translation save: the same resolve, stabilize, move and verify sequence as
         * saveCallRecordingNote, but it first picks which segments to keep and refuses to save a
         * note with no text.
         */
        @JvmStatic
        suspend fun saveWelnoVelNote(
            noteSaveRequest: NoteSaveRequest,
            noteInfoVm: NoteInfoVm,
            fromLanguage: LanguageBean,
            toLanguage: LanguageBean,
            itemDetailsSnapshot: MutableList<NoteInfoItemDetails>?
        ) {
            val finishNoteBean = noteInfoVm.noteInfo
            val noteId = finishNoteBean.noteId
            if (!finishNoteBean.isLocalNote) {
                UploadManager.instance.submit(finishNoteBean, null)
                return
            }
            // 优先使用 pre:stop 时的分段快照；为空时取当前分段中可持久化的部分。
            val liveItems = finishNoteBean.noteInfoItemDetails.toMutableList()
            // Compaction runs on a copied list, so the view model's own list keeps its leading
            // empty segments.
            liveItems.compactLeadingEmptySegments()
            // A non-empty snapshot wins; a null or empty snapshot falls back to the compacted live
            // segments that have persistable text. For example, an empty snapshot list uses the
            // live fallback, while the log still reports fromPreStop=true because that flag only
            // tests for non-null.
            val persisted: List<NoteInfoItemDetails> = itemDetailsSnapshot
                ?.takeIf { it.isNotEmpty() }
                ?: liveItems.filter { it.hasPersistableText() }.toList()
            Log.i(
                "NoteRecordPath",
                "thfy 保存分段快照 noteId=$noteId live=${finishNoteBean.noteInfoItemDetails.size} " +
                    "visible=${liveItems.count { it.hasVisibleText() }} persist=${persisted.size} fromPreStop=${itemDetailsSnapshot != null}"
            )
            // With no text to keep, this throws before any file is resolved or moved, so the
            // recording stays where it is.
            if (persisted.isEmpty()) {
                throw IllegalStateException("Call translation note has no persistable text")
            }
            val sceneType = SceneType.WelnoVel
            val movedPath = noteSaveRequest.resolveCallSceneRecordFilePath(noteInfoVm, sceneType)
            Log.i(
                "ProtoRecordTrace",
                "saveWelnoVelNote resolved path=$movedPath exists=${FileUtils.isFileExists(movedPath)} len=${if (movedPath.isNotEmpty()) FileUtils.getLength(movedPath) else -1L}"
            )
            if (!FileUtils.isFileExists(movedPath) || FileUtils.getLength(movedPath) <= 0L) {
                val pathExists = FileUtils.isFileExists(movedPath)
                val pathLen = if (movedPath.isNotEmpty()) FileUtils.getLength(movedPath) else -1L
                Log.e(
                    "NoteRecordPath",
                    "thfy 保存失败 noteId=$noteId original=$movedPath exists=$pathExists len=$pathLen"
                )
                throw IllegalStateException("Call translation audio file missing: $movedPath")
            }
            val stableSaveInfo = YspfyRecordingSaveDurationTrace.awaitStableRecordingFileLengthForSave(File(movedPath))
            Log.i(
                "ProtoRecordTrace",
                "saveWelnoVelNote stabilize len=${stableSaveInfo.first} ok=${stableSaveInfo.second} path=$movedPath"
            )
            val finalAudioLocalPath = ServiceHub.file.moveWelnoVelFile(
                movedPath,
                SceneType.WelnoVel.code,
                SceneType.WelnoVel.code,
                noteId
            )
            if (!FileUtils.isFileExists(finalAudioLocalPath) || FileUtils.getLength(finalAudioLocalPath) <= 0L) {
                val finalExists = FileUtils.isFileExists(finalAudioLocalPath)
                val finalLen = if (finalAudioLocalPath.isNotEmpty()) FileUtils.getLength(finalAudioLocalPath) else -1L
                Log.e(
                    "NoteRecordPath",
                    "thfy move 后文件无效 noteId=$noteId original=$movedPath moved=$finalAudioLocalPath exists=$finalExists len=$finalLen"
                )
                throw IllegalStateException("Call translation moved audio file invalid: $finalAudioLocalPath")
            }
            finishNoteBean.langCn = fromLanguage.langCn
            finishNoteBean.targetLangCn = toLanguage.langCn
            // Replaces the note's segment list with the chosen one, so segments dropped by
            // compaction or filtering are not persisted.
            finishNoteBean.setNoteInfoItemDetails(persisted)
            finishNoteBean.noteInfoItemDetails.forEach { itemDetails ->
                itemDetails.audioLocalPath = finalAudioLocalPath
                // Unlike call recording, languages already on a segment are kept; only null source
                // or target languages are filled in.
                if (itemDetails.sourceLanguage == null) itemDetails.sourceLanguage = fromLanguage
                if (itemDetails.targetLanguage == null) itemDetails.targetLanguage = toLanguage
            }
            finishNoteBean.size = FileUtils.getLength(finalAudioLocalPath) / BYTE_UNIT
            finishNoteBean.filePath = finalAudioLocalPath
            val finalExists = FileUtils.isFileExists(finalAudioLocalPath)
            val finalLen = if (finalAudioLocalPath.isNotEmpty()) FileUtils.getLength(finalAudioLocalPath) else -1L
            Log.i(
                "NoteRecordPath",
                "thfy 保存核对 noteId=$noteId original=$movedPath finalAudioLocalPath=$finalAudioLocalPath " +
                    "exists=$finalExists len=$finalLen items=${finishNoteBean.noteInfoItemDetails.size} noteInfo.filePath=${finishNoteBean.filePath}"
            )
            // Same closing order as call recording: persist, mark NoteInfoEnd, upload, post the
            // event.
            ServiceHub.note.saveNote(finishNoteBean,"saveWelnoVelNote")
            noteInfoVm.setSave(NoteInoState.NoteInfoEnd)
            UploadManager.instance.submit(finishNoteBean, null)
            GlobalEvent.postNoteEvent(NoteOperateEventType.SaveNote(finishNoteBean))
        }

        /**
         * yspfy 保存：结合录音时长、WAV 可播放时长与分段时间计算笔记时长后写库。
         */
        @JvmStatic
        suspend fun saveYspfyNote(
            noteSaveRequest: NoteSaveRequest,
            event: ExistingNoteSaveEvent
        ) {
            val noteInfoVm = event.noteInfoVm
            val finishNoteBean = noteInfoVm.noteInfo
            val noteId = finishNoteBean.noteId
            // 与 vm.noteInfo 共用同一列表；先复制为独立可变列表再做 compact。
            val liveItems = finishNoteBean.noteInfoItemDetails.toMutableList()
            liveItems.compactLeadingEmptySegments()
            val persisted: List<NoteInfoItemDetails> = event.itemDetailsSnapshot
                ?.takeIf { it.isNotEmpty() }
                ?: liveItems.filter { it.hasPersistableText() }.toList()
            Log.i(
                "NoteRecordPath",
                "yspfy 保存分段快照 noteId=$noteId live=${finishNoteBean.noteInfoItemDetails.size} " +
                    "visible=${liveItems.count { it.hasVisibleText() }} persist=${persisted.size} " +
                    "fromPreStop=${event.itemDetailsSnapshot != null}"
            )
            // genTimeSec comes from the creation time and genTime; it is used both to sanitize
            // segment offsets and to resolve longTime below.
            val genTimeSec = NoteSegmentTimeUtils.noteGenTimeSec(
                finishNoteBean.createTimeMillis,
                finishNoteBean.genTime
            )
            // Offsets are rewritten on the segment objects themselves; toMutableList copies only
            // the list, so when the live fallback is used these are the note's own segments. This
            // runs before the local check, so non-local notes get it too.
            persisted.forEach { seg ->
                seg.time = NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(seg.time, genTimeSec)
            }
            // The non-local early return comes after offset sanitizing but before any file
            // handling or language change.
            if (!finishNoteBean.isLocalNote) {
                UploadManager.instance.submit(finishNoteBean, null)
                return
            }
            val recordPath = noteInfoVm.recordFile?.absolutePath ?: ""
            val recordExists = FileUtils.isFileExists(recordPath)
            // rawRecordFile is null when the view model has no recording or its path does not
            // exist; the estimates below accept that null.
            val rawRecordFile = noteInfoVm.recordFile?.takeIf { FileUtils.isFileExists(it.absolutePath) }
            // Produces (length, stabilized). An existing path that is not a regular file yields
            // its length with false, a missing path yields -1 with false, and only an existing
            // regular file waits for a stable length.
            val (rawLen, stabilizeOk) = if (!recordExists || rawRecordFile == null || !rawRecordFile.isFile) {
                if (recordPath.isNotEmpty() && recordExists) {
                    FileUtils.getLength(recordPath) to false
                } else {
                    -1L to false
                }
            } else {
                YspfyRecordingSaveDurationTrace.awaitStableRecordingFileLengthForSave(rawRecordFile)
            }
            // Both values describe the temporary file before the move; they feed the comparison
            // log and serve as the duration fallback when no moved file exists.
            val estimatedWavMs = YspfyRecordingSaveDurationTrace.estimateWavPlayableDurationMs(rawRecordFile)
            val sizeAudit = YspfyRecordingSaveDurationTrace.wavSizeAudit(rawRecordFile)
            // Only an existing file with a non-positive length throws; a missing record file does
            // not, and the save continues without audio.
            if (recordExists) {
                val recordLen = FileUtils.getLength(recordPath)
                if (recordLen <= 0L) {
                    Log.e(
                        "NoteRecordPath",
                        "yspfy 保存失败 noteId=$noteId original=$recordPath exists=true len=$recordLen tempLen=$rawLen stabilized=$stabilizeOk"
                    )
                    throw IllegalStateException("Audio video translation record file is empty: $recordPath")
                }
            }
            // With no record file, movedPath stays the original, possibly empty, string, and that
            // value is still written into every segment's audioLocalPath.
            val movedPath = if (recordExists) {
                ServiceHub.file.moveFile(
                    recordPath,
                    SceneType.AudioVideoTranslation.code,
                    SceneType.AudioVideoTranslation.code,
                    noteId,
                )
            } else {
                recordPath
            }
            if (recordExists) {
                val movedLen = FileUtils.getLength(movedPath)
                if (!FileUtils.isFileExists(movedPath) || movedLen <= 0L) {
                    Log.e(
                        "NoteRecordPath",
                        "yspfy move 后文件无效 noteId=$noteId original=$recordPath moved=$movedPath exists=${FileUtils.isFileExists(movedPath)} len=$movedLen"
                    )
                    throw IllegalStateException("Audio video translation moved audio file invalid: $movedPath")
                }
            }
            // movedExists decides whether the final file goes to the comparison log and to the
            // duration estimate below.
            val movedExists = FileUtils.isFileExists(movedPath) && movedPath.isNotEmpty()
            YspfyRecordingSaveDurationTrace.logSaveCompare(
                noteId = noteId,
                uiRecordingElapsedMs = event.recordingElapsedMs,
                tempPath = recordPath.takeIf { it.isNotEmpty() },
                tempLen = rawLen,
                tempWavMs = estimatedWavMs,
                finalFile = if (movedExists) File(movedPath) else null,
                tempWavAuditPreMove = sizeAudit,
                tempRecordingLenStabilized = stabilizeOk,
            )
            finishNoteBean.langCn = event.fromLanguage.langCn
            finishNoteBean.targetLangCn = event.toLanguage.langCn
            // The playable WAV duration of the moved file is preferred; when no moved file exists,
            // the estimate taken before the move is used instead.
            val advTimeline = if (movedExists) {
                YspfyRecordingSaveDurationTrace.estimateWavPlayableDurationMs(File(movedPath))
            } else {
                null
            }
            // longTime is stored as the string form of the millisecond value resolved from the UI
            // elapsed time, the WAV duration, the kept segments and genTimeSec.
            finishNoteBean.longTime = NoteSegmentTimeUtils.resolveNoteLongTimeMs(
                recordingElapsedMs = event.recordingElapsedMs,
                wavDurationMs = advTimeline ?: estimatedWavMs,
                items = persisted,
                genTimeSec = genTimeSec,
            ).toString()
            // Unlike the call translation save, an empty segment list is not rejected here, so a
            // note can be saved with no segments.
            finishNoteBean.setNoteInfoItemDetails(persisted)
            finishNoteBean.noteInfoItemDetails.forEach { detail ->
                detail.audioLocalPath = movedPath
                // Both languages are overwritten on every segment, whatever values they held
                // before.
                detail.sourceLanguage = event.fromLanguage
                detail.targetLanguage = event.toLanguage
            }
            // Size and filePath change only when a record file existed; otherwise the note keeps
            // its earlier values.
            if (recordExists) {
                finishNoteBean.size = FileUtils.getLength(movedPath) / BYTE_UNIT
                finishNoteBean.filePath = movedPath
            }
            ServiceHub.note.saveNote(finishNoteBean,"saveYspfyNote4")
            noteInfoVm.setSave(NoteInoState.NoteInfoEnd)
            UploadManager.instance.submit(finishNoteBean, null)
            GlobalEvent.postNoteEvent(NoteOperateEventType.SaveNote(finishNoteBean))
        }
    }
    /**
     * Each branch launches its save on ServiceHub.coroutineScope and returns at once, passing a
     * RunTryExceptionHandler built from this dispatcher, the intent and a different integer per
     * branch, 0 through 7; an intent that matches no branch is ignored.
     */
    override fun onHandle(intent: NoteSaveEvent) {
        when (intent) {
            //录音转写结束
            is LyzxSaveRequest -> {
                // Only this branch shows a loading dialog; it is shown on the calling thread
                // before the coroutine is launched.
                LoadingDialog.show()
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 0),AudioNoteSaveCoroutine(intent,this,null) as suspend CoroutineScope.() -> Unit)
            }
            //同声传译结束
            is TscySaveRequest -> {
                Log.e("AudioTranscription", "同声传译保存")
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 1),SimultaneousNoteSaveCoroutine(intent,this,null) as suspend CoroutineScope.() -> Unit)
            }
            //音视频翻译结束
            is ExistingNoteSaveEvent -> {
                Log.e("AudioTranscription", "音视频翻译(yspfy)保存")
                // This branch, the CallRecordingSaveEvent branch and the WelnoVelSaveRequest
                // branch pass a lambda that invokes a helper built from this dispatcher and the
                // intent; the other branches pass a save object cast to the suspend block type.
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 2),{ NoteSaveFinishLambda(this@NoteSaveRequest, intent).invoke() })
            }
            //离线转写结束
            is OfflineNoteSaveRequest -> {
                Log.e("AudioTranscription", "离线转写保存")
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 3),OfflineTranscriptionSaveCoroutine(intent,this,null) as suspend CoroutineScope.() -> Unit)
            }
            //语音翻译结束
            is NewNoteSaveEvent -> {
                Log.e("AudioTranscription", "语音翻译保存")
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 4),TranscriptionSaveAction(intent,this,null) as suspend CoroutineScope.() -> Unit)
            }
            //通话录音结束（thly）
            is CallRecordingSaveEvent -> {
                Log.e("AudioTranscription", "通话录音(thly)保存")
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 5),{ NoteSaveSuccessLambda(this@NoteSaveRequest, intent).invoke() })
            }
            //离线录音转写结束（thly-offline）
            is OfflineCallRecordingSaveRequest -> {
                Log.e("AudioTranscription", "离线录音转写(thly-offline)保存")
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 6),MelraNexSaveAction(intent,this,null) as suspend CoroutineScope.() -> Unit)
            }
            //通话翻译停止（thfy）
            is WelnoVelSaveRequest -> {
                Log.e("AudioTranscription", "通话翻译(thfy)保存")
                ServiceHub.coroutineScope.launchWithContext(RunTryExceptionHandler(this, intent, 7),{ NoteSaveCompleteLambda(this@NoteSaveRequest, intent).invoke() })
            }

        }
    }
}
