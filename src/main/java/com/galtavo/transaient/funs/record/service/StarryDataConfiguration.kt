/*
 * Holds the settings of one recording session and the note view model that collects its entries.
 * These settings are the scene type, the source and target languages, the speaker role, the
 * dialect and the domain. setSceneType must come first: it builds the NoteInfoVm that the other
 * setters write into. The language and role setters copy their value onto the last
 * NoteInfoItemDetails. When the list is empty they append a new one first.
 */
package com.galtavo.transaient.funs.record.service

import app.insets.TimeSizeFormatKt.BYTE_UNIT
import app.player.createEnglishLanguage
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

class StarryDataConfiguration {

    var mISpeechVoiceFunModel: SpeechVoiceFunModel = com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel.Online

    /**
     * Invoked on every assignment of mNoteVm, so each setSceneType call fires it once the new view
     * model is stored.
     */
    var clearCallback: (() -> Unit)? = null
    /**
     * Null until setSceneType runs. While it is null, addRecordPath does nothing, and the language
     * and role setters fill a newly created detail that is never stored.
     */
    private var mNoteVm: NoteInfoVm? = null
        set(value) {
            field = value
            clearCallback?.invoke()
        }

    fun addRecordPath(file: String) {
        mNoteVm?.setRecordPath(file)
    }

    internal var mSceneType: SceneType? = null
        private set(value) {
            field = value
            Log.i("StarrySky", "setSceneType: $field")
        }
    internal var pauseStartTime: Long = 0

    /**
     * The setter writes the language into the last note detail, appending a new one if the list is
     * empty. Only the current entry changes; earlier entries keep their language.
     */
    internal var mCurrentOriginLanguageBean: LanguageBean = AiModelDefaults.currentLanguage
        private set(value) {
            field = value
            Log.i("StarrySky", "设置当前语言为：$field")
            //设置语音源语言
            val detail = mNoteVm?.noteInfo?.noteInfoItemDetails?.lastOrNull() ?: run {
                //不存在
                val createNoteInfoDetails = createNoteInfoDetails()
                mNoteVm?.noteInfo?.noteInfoItemDetails?.add(createNoteInfoDetails)
                createNoteInfoDetails
            }
            detail.sourceLanguage = field

        }

    fun setOriginLanguage(mCurrentLanguageBean: LanguageBean) {
        this.mCurrentOriginLanguageBean = mCurrentLanguageBean
    }


    /**
     * Details created during simultaneous interpretation start with time 0. Other scene types keep
     * the default of NoteInfoItemDetails.
     */
    fun createNoteInfoDetails(): NoteInfoItemDetails {
        val noteInfoItemDetails = NoteInfoItemDetails()
        if (mSceneType is SceneType.SimultaneousInterpretation) {
            //同声传译模式
            noteInfoItemDetails.time = 0
        }
        return noteInfoItemDetails
    }

    /**
     * Follows the same last-detail rule as the source language, but sets targetLanguage.
     */
    internal var mCurrentTargetLanguageBean: LanguageBean =
        createEnglishLanguage()
        private set(value) {
            field = value
            Log.i("StarrySky", "设置目标语言为：$field")
            //设置语音目標语言
            val detail = mNoteVm?.noteInfo?.noteInfoItemDetails?.lastOrNull() ?: run {
                //不存在
                val createNoteInfoDetails = createNoteInfoDetails()
                mNoteVm?.noteInfo?.noteInfoItemDetails?.add(createNoteInfoDetails)
                createNoteInfoDetails
            }
            detail.targetLanguage = field

        }

    fun setTargetLanguage(mCurrentOriginLanguageBean: LanguageBean) {
        mCurrentTargetLanguageBean = mCurrentOriginLanguageBean
    }

    /**
     * Writes the role into the last detail, creating one if none exists, then logs the role of
     * every detail.
     */
    internal var role: Int = 0
        set(value) {
            field = value
            //设置当前条目的角色
            val detail = mNoteVm?.noteInfo?.noteInfoItemDetails?.lastOrNull() ?: run {
                //不存在
                val createNoteInfoDetails = createNoteInfoDetails()
                mNoteVm?.noteInfo?.noteInfoItemDetails?.add(createNoteInfoDetails)
                createNoteInfoDetails
            }
            detail.role = field
            mNoteVm?.noteInfo?.noteInfoItemDetails?.forEach {
                Log.e("StarrySky", "设置角色为："+it.role)
            }
        }

    fun getRole(): Int {
        return role
    }

    fun setRole(i: Int) {
        this.role = i
    }

    /**
     * The scene type is stored before NoteInfo is built from it. Replacing mNoteVm drops the
     * previous note and triggers clearCallback.
     */
    fun setSceneType(sceneType: SceneType) {
        this.mSceneType = sceneType
        mNoteVm = NoteInfoVm(NoteInfo(mSceneType))
    }

    /**
     * Each read refreshes noteInfo.size from the current length of the record file divided by
     * BYTE_UNIT. The size therefore follows the file as it grows.
     */
    val noteVm: NoteInfoVm?
        get() {
            val noteVm = mNoteVm
            if (noteVm != null) {
                noteVm.noteInfo.size = FileUtils.getLength(noteVm.recordFile) / BYTE_UNIT
            }
            return noteVm
        }


    /**
     * Clears the current note view model and does nothing before setSceneType.
     */
    fun resetData(hasRecord: Boolean) {
        mNoteVm?.clear()
    }

    /* *
     * 语言变体（方言）
     * */
    internal var languageDialectBean: String? = null

    fun setLanguageDialectBean(languageDialectBean: String?) {
        this.languageDialectBean = languageDialectBean
    }

    /* *
     * 行业知识库专有领域
     * */internal var languageDomainBean: String? = null

    fun setLanguageDomainBean(languageDomainBean: String?) {
        this.languageDomainBean = languageDomainBean
    }

}
