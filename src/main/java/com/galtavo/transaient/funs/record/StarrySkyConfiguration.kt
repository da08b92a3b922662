/*
 * Holds the options for one recording session, created per scene and filled in by callers before
 * use. Most fields are mutable defaults; only the scene is fixed at construction.
 */
package com.galtavo.transaient.funs.record

import android.content.Intent
import com.galtavo.entity.ann.AudioType
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

class StarrySkyConfiguration(
    val mSceneType: SceneType,
) {
    @AudioType
    var recordType: Int = 0
    var mScreenCapturePermissionIntent: Intent? = null
    var listener: StarrySkyListener? = null
    /**
     * Defaults to false for the three listed scenes and true otherwise; callers may still override
     * it.
     */
    var initSoundRecording: Boolean = (mSceneType != SceneType.AudioVideoTranslation
            && mSceneType != SceneType.WelnoVel
            && mSceneType != SceneType.CallRecording)
    var initPersistentConnection: Boolean = true
    var recordMethod: IRecordMethod = IRecordMethod.Earphone
    var mISpeechVoiceFunModel: SpeechVoiceFunModel = ISpeechVoiceFunModel.Online

    /**
     * Only recordType 1 counts; the default 0 returns false.
     */
    fun isMediaProjectionRecord(): Boolean = recordType == 1
}
