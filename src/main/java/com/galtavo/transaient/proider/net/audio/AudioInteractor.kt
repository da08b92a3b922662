/*
 * Wraps the audio-related HomeService endpoints and routes every call through safeRequest, which
 * yields a Result for the caller. The two upload calls build a multipart body from a WAV file,
 * plain-text form fields and a fixed scene code. Industry and dialect lists are kept in instance
 * fields after the first successful fetch, and failed results are not stored, so later calls try
 * again. Most language-list calls also save a successful list into the cache from ServiceHub,
 * keyed by a scene code.
 */
package com.galtavo.transaient.proider.net.audio

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.HomeService
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.galtavo.transaient.proider.net.safeRequest

/**
 * The memo fields live on the instance, so the cached lists are reused only by callers that share
 * this object.
 */
class AudioInteractor(private val generalService: HomeService){


    /**
     * Holds the last dialect list from requestLangDialects. It stays null until a request succeeds
     * and is never cleared.
     */
    private var mResult: Result<List<DialectBean>>? = null

    /**
     * The file is sent as form part "file" with type audio/wav, whatever its real content is. The
     * scene is always RecordingTranscription, so callers supply only the workspace id and source
     * language.
     */
    suspend fun requestAsrlite(file: File, wsId: String, sourceLangCode: String): Result<String> {
        val filePart = MultipartBody.Part.createFormData(
            "file", file.name, file
                .asRequestBody("audio/wav".toMediaTypeOrNull())
        )
        // These parts are typed text/plain so they go as plain form fields next to the file part.
        val wsIdPart = wsId.toRequestBody("text/plain".toMediaTypeOrNull())
        val sourceLangCodePart = sourceLangCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val sceneCodePart = SceneType.RecordingTranscription.code.toRequestBody("text/plain".toMediaTypeOrNull())
        return safeRequest("requestWsConfig") {
            generalService.requestAsrlite(filePart, sceneCodePart, wsIdPart, sourceLangCodePart)
        }
    }



    suspend fun requestIndustries(): Result<List<FieldBean>> {
        // Reuse the last successful result
        mFieldResult?.let {
            // Only successful results are ever stored, so this check is a guard. A null field
            // falls through to a new request.
            if (it.isSuccess) {
                return it
            }
        }
        val any =
            safeRequest("requestIndustries") {
                // The request body is built from an empty JsonObject, so the endpoint receives no
                // fields from this side.
                val jsonObject = JsonObject()

                val body = HashCombiner.createJsonBody(jsonObject, "toString(...)")
                generalService.requestIndustries(body)
            }
        // A failed result is returned to the caller but not kept, which leaves mFieldResult
        // unchanged for the next retry.
        if (any.isSuccess) {
            mFieldResult = any
        }
        return any
    }

    /**
     * Kotlin allows this field to be declared after the method that reads it.
     */
    private var mFieldResult: Result<List<FieldBean>>? = null

    suspend fun requestLangCommonSupper(scene: String): Result<List<LanguageBean>> {

        return safeRequest("requestLangCommonSupper") {
            generalService.requestLangCommonSupper(scene)
        }.apply {

            if (isSuccess) {
                getOrNull()?.run {
                    ServiceHub.getCacheInterface().saveRequestLanguageScene(scene + "_simple", this)
                }
            }
        }

    }

    suspend fun requestLangDialects(): Result<List<DialectBean>> {
        // Reuse the last successful result
        mResult?.let {
            if (it.isSuccess) {
                return it
            }
        }
        val any =
            safeRequest("requestLangDialects") {
                val jsonObject = JsonObject()

                val body = HashCombiner.createJsonBody(jsonObject, "toString(...)")
                generalService.requestLangDialects(body)
            }
        if (any.isSuccess) {
            mResult = any
        }
        return any
    }

    /**
     * Takes no argument. Its list is cached under the OfflineTranscription code plus "_simple".
     */
    suspend fun requestLyzxAucSupperScene(): Result<List<LanguageBean>> {
        return safeRequest("requestLyzxAucSupperScene") {
            generalService.requestLyzxAucSupperScene()
        }.apply {

            if (isSuccess) {
                getOrNull()?.run {
                    ServiceHub.getCacheInterface().saveRequestLanguageScene(SceneType.OfflineTranscription.code + "_simple", this)
                }
            }
        }

    }

    /**
     * Unlike the other scene calls, this one uses the scene string as the key with no "_simple"
     * suffix, and it saves through saveRequestSupperLanguageScene.
     */
    suspend fun requestSupperScene(scene: String): Result<List<SupportLanguageBean>> {

        return safeRequest("requestSupperScene") {
            generalService.requestSupperScene(scene)
        }.apply {

            if (isSuccess) {
                getOrNull()?.run {
                    ServiceHub.getCacheInterface().saveRequestSupperLanguageScene(scene, this)
                }
            }
        }

    }

    /**
     * Cached under the WelnoVel code plus "_simple".
     */
    suspend fun requestThfySupperScene(): Result<List<LanguageBean>> {

        return safeRequest("requestThfySupperScene") {
            generalService.requestThfySupperScene()
        }.apply {

            if (isSuccess) {
                getOrNull()?.run {
                    ServiceHub.getCacheInterface().saveRequestLanguageScene(SceneType.WelnoVel.code + "_simple", this)
                }
            }
        }

    }

    /**
     * Same upload as requestAsrlite, plus a target-language part. The scene is fixed to
     * PhoneticTranslation.
     */
    suspend fun requestTrans(file: File, wsId: String, sourceLangCode: String, targetLangCode: String): Result<String> {
        val filePart = MultipartBody.Part.createFormData(
            "file", file.name, file
                .asRequestBody("audio/wav".toMediaTypeOrNull())
        )
        val wsIdPart = wsId.toRequestBody("text/plain".toMediaTypeOrNull())
        val sourceLangCodePart = sourceLangCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val targetLangCodePart = targetLangCode.toRequestBody("text/plain".toMediaTypeOrNull())
        val sceneCodePart = SceneType.PhoneticTranslation.code.toRequestBody("text/plain".toMediaTypeOrNull())
        return safeRequest("requestWsConfig") {
            generalService.requestTrans(filePart, wsIdPart, sceneCodePart, sourceLangCodePart, targetLangCodePart)
        }
    }


    /**
     * Cached under the SimultaneousInterpretation code plus "_simple".
     */
    suspend fun requestTscySupperScene(): Result<List<LanguageBean>> {

        return safeRequest("requestTscySupperScene") {
            generalService.requestTscySupperScene()
        }.apply {

            if (isSuccess) {
                getOrNull()?.run {
                    ServiceHub.getCacheInterface().saveRequestLanguageScene(SceneType.SimultaneousInterpretation.code + "_simple", this)
                }
            }
        }

    }




    /**
     * The voice-name lookups return results directly, with no memo and no cache write.
     */
    suspend fun requestVoiceNameLangs(): Result<List<LanguageBean>> {
        return safeRequest("requestVoiceNameLangs") {
            generalService.requestVoiceNameLangs()
        }
    }

    suspend fun requestVoiceNameSpeakers(voiceLangCode: String): Result<List<LanguageBean>> {
        return safeRequest("requestVoiceNameSpeakers") {
            generalService.requestVoiceNameSpeakers(voiceLangCode)
        }
    }
    /**
     * The key uses the PhoneticTranslation code, the same scene code that requestTrans sends.
     */
    suspend fun requestYyfySupperScene(): Result<List<LanguageBean>> {

        return safeRequest("requestYyfySupperScene") {
            generalService.requestYyfySupperScene()
        }.apply {

            if (isSuccess) {
                getOrNull()?.run {
                    ServiceHub.getCacheInterface().saveRequestLanguageScene(SceneType.PhoneticTranslation.code + "_simple", this)
                }
            }
        }

    }


}
