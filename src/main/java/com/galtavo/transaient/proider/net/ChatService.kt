/*
 * Declares the Retrofit endpoints for AI chat: conversations and their history, file upload and
 * lookup, voice chat sessions, and agent listing. Each method is a suspend call, so callers must
 * run it inside a coroutine, and each JSON reply comes back wrapped in BaseResponse. POST bodies
 * are taken as ready-built RequestBody objects, so the caller must serialise the payload before
 * the call. Most of these POSTs also pin a JSON content type header. Apart from one voice call,
 * each endpoint carries Domain(1).
 */
package com.galtavo.transaient.proider.net

import com.galtavo.entity.chat.AiHistoryListBean
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.chat.MivoViaConfigurationBean
import com.galtavo.entity.chat.MivoViaStartScene
import com.galtavo.entity.chat.ChatConversationBean
import com.galtavo.entity.chat.ChatConversationHistoryBean
import com.galtavo.entity.chat.ChatConversationIntroBean
import com.galtavo.entity.chat.UploadFileDownUrlBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.ann.Domain
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatService {
    /**
     * Returns a list of UploadFileDownUrlBean, whereas fileUpload below returns a single one for
     * the same bean type.
     */
    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/ai/fileInfo")
    suspend fun fileInfo(@Body data: RequestBody): BaseResponse<List<UploadFileDownUrlBean>>

    /**
     * conversationId travels in a request header, not the URL. It defaults to null, and Retrofit
     * skips a header whose value is null, so calling with no argument sends no conversationId at
     * all.
     */
    @Domain(1)
    @GET("/ai-chat/ai/conversation")
    suspend fun conversation(@Header("conversationId") conversationId: String? = null): BaseResponse<ChatConversationBean>

    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/conversation/create")
    suspend fun createConversation(@Body data: RequestBody): BaseResponse<ChatConversationBean>

    /**
     * Takes no parameters, so every call requests the same intro resource.
     */
    @Domain(1)
    @GET("/ai-chat/ai/intro")
    suspend fun intro(): BaseResponse<ChatConversationIntroBean>


    /**
     * offsetId goes into the query string and conversationId into a header. Both are non-null, so
     * unlike conversation() this call always sends the header.
     */
    @Domain(1)
    @GET("/ai-chat/ai/getHistory")
    suspend fun getHistory(@Query("offsetId") id: String, @Header("conversationId") conversationId: String): BaseResponse<ChatConversationHistoryBean>

    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/ai/fileUpload")
    suspend fun fileUpload(@Body data: RequestBody): BaseResponse<UploadFileDownUrlBean>


    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/voice/accessToken")
    suspend fun accessToken(@Body data: RequestBody): BaseResponse<MivoViaConfigurationBean>

    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/voice/startVoiceChat")
    suspend fun startVoiceChat(@Body data: RequestBody): BaseResponse<MivoViaStartScene>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/voice/updateVoiceChat")
    suspend fun updateVoiceChat(@Body data: RequestBody): BaseResponse<MivoViaConfigurationBean>

    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/voice/stopVoiceChat")
    suspend fun stopVoiceChat(@Body data: RequestBody): BaseResponse<MivoViaStartScene>

    /**
     * Despite the name, this posts to the conversation pageQuery path, and the reply is an
     * AiHistoryListBean.
     */
    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/conversation/pageQuery")
    suspend fun aiHistory(@Body data: RequestBody): BaseResponse<AiHistoryListBean>


    /**
     * The reply wraps a Boolean rather than any entity, so callers get only a yes or no result for
     * the whole batch.
     */
    @Domain(1)
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/conversation/batch/delete")
    suspend fun batchDelete(@Body data: RequestBody): BaseResponse<Boolean>


    @Domain(1)
    @GET("/ai-chat/agent/list")
    suspend fun aiTeacherScene():BaseResponse<List<AiTeacherAgentSceneBean>>
}
