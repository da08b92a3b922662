package com.galtavo.transaient.proider.net.chat

import android.text.TextUtils
import app.error.toAppException
import app.error.WrappedException
import com.galtavo.transaient.proider.net.withRawTimeout
import com.galtavo.transaient.proider.net.toJsonRequestBody
import app.reflect.getStringRes
import com.galtavo.entity.ann.AiConversationType
import com.galtavo.entity.ann.FileItem
import com.galtavo.entity.chat.AiHistoryListBean
import com.galtavo.entity.chat.MivoViaStartScene
import com.galtavo.entity.chat.MessageBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.ChatService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.sse.EventSources
import java.util.concurrent.TimeUnit

/**
 * Builds JSON request bodies for chat, translation, summary, conversation, file and voice-chat
 * endpoints. Streaming calls go through sse, which turns a server-sent-event response into a Flow
 * of ChatEvent. Every other call wraps a ServiceHub.business call in withRawTimeout.
 */
class ChatInteractorImpl(
    internal val generalService: ChatService,
    private val client: OkHttpClient,
){
    /**
     * Built from client on the first sse call, with 60-second connect, read and write timeouts,
     * then reused by every later streaming request.
     */
    private var mNewClinet : OkHttpClient?=null

    /**
     * The model and target language are read from the current translate config on each call, so a
     * config change takes effect on the next request; the message's content and msgId are sent
     * unchanged.
     */
    fun translate(id:MessageBean): Flow<ChatEvent> {
        val body = JsonObject().run {
            addProperty("content",id.content)
            addProperty("msgId",id.msgId)
            addProperty("model",ServiceHub.translateConfig().getFromAiTranslateModel().value)
            addProperty("language",ServiceHub.translateConfig().getFromAiTranslate().langCode)
            toString()
        }.toJsonRequestBody()
        return sse(ServiceHub.webInterface.serviceUrl.url+"ai-chat/ai/translate",body)
    }

    /**
     * The prompt text goes under "prompt" and the caller's language under "sourceLangCode", and
     * the response is streamed through sse.
     */
    fun summaryCall(ai:String,langCode:String)=sse(ServiceHub.webInterface.serviceUrl.url+"voice-bridge/api/v1/ai-summary/call",
        JsonObject().run {
            addProperty("prompt",ai)
            addProperty("sourceLangCode",langCode)
            toString()
        }.toJsonRequestBody())


    /**
     * noteId is left out of the body when null or empty. langCode falls back to
     * ProviderApplicationInfo.currentLanguage when null or empty, so the body always carries one.
     * For example, summaryCall("t1", "", true) sends tempId "t1", the current app language and
     * reGenerate true, with no noteId.
     */
    fun summaryCall(tempId: String,noteId: String,reGenerate:Boolean,langCode: String? = ""):Flow<ChatEvent>{
        val data = JsonObject().run {
            addProperty("tempId",tempId)
            if(!TextUtils.isEmpty(noteId))
                addProperty("noteId",noteId)
            if(!TextUtils.isEmpty(langCode))
                addProperty("langCode",langCode)
            else
                addProperty("langCode",ProviderApplicationInfo.currentLanguage)
            addProperty("reGenerate",reGenerate)
            toString().toJsonRequestBody()
        }
            return sse(ServiceHub.webInterface.serviceUrl.url+"voice-bridge/api/v1/ai-summary/note/stream/call",data)
        }


    /**
     * agentType is added only when non-empty and files only when the list has at least one item.
     * "type" is added only when skillType is not 0, and is sent as a string, so 3 becomes "3".
     * recommendStream is always present.
     */
    fun chat(
        question: String,
        skillType:Int,
        agentType:String? = "",
        files: List<FileItem>? = null,
        recommendStream:Boolean=false,
        conversationId: String? = null
    ):Flow<ChatEvent> = JsonObject().apply {
            if(!TextUtils.isEmpty(agentType)){
                addProperty("agentType",agentType)
            }
        addProperty("question",question)
            if(!files.isNullOrEmpty()){
                val arr = JsonArray()
                files.forEachIndexed { index, fileItem ->
                    arr.add(JsonObject().apply {
                        addProperty("fileId",fileItem.fileId)
                        addProperty("fileName",fileItem.fileName)
                        addProperty("fileUrl",fileItem.fileUrl)
                        addProperty("type",fileItem.type)
                        addProperty("ext",fileItem.ext)
                    })
                }
                add("files",arr)
            }
            addProperty("recommendStream",recommendStream)
            if (skillType!= 0)
                addProperty("type",skillType.toString())
        }.toString().toJsonRequestBody().run {
            // conversationId is sent as an HTTP header rather than in the JSON body, and only when
            // non-empty; otherwise sse gets an empty header map.
            val map = mutableMapOf<String,String>()
            if(!conversationId.isNullOrEmpty())
                map["conversationId"]=conversationId
            // The base URL here is ai_rul, not the serviceUrl.url used by translate and the
            // summary calls.
            sse(ServiceHub.webInterface.serviceUrl.ai_rul+"ai-chat/ai/chat",this,map)
        }

    /**
     * Builds the same body and conversationId header as chat; only the endpoint path differs.
     */
    fun selvevioChat(question: String,
    skillType: Int,
    agentType: String? = "",
    files: List<FileItem>? = null,
    recommendStream: Boolean = false,
    conversationId: String? = null):Flow<ChatEvent> = JsonObject().apply {
        if(!TextUtils.isEmpty(agentType)){
            addProperty("agentType",agentType)
        }
        addProperty("question",question)
        if(!files.isNullOrEmpty()){
            val arr = JsonArray()
            files.forEachIndexed { index, fileItem ->
                arr.add(JsonObject().apply {
                    addProperty("fileId",fileItem.fileId)
                    addProperty("fileName",fileItem.fileName)
                    addProperty("fileUrl",fileItem.fileUrl)
                    addProperty("type",fileItem.type)
                    addProperty("ext",fileItem.ext)
                })
            }
            add("files",arr)
        }
        addProperty("recommendStream",recommendStream)
        if (skillType!= 0)
            addProperty("type",skillType.toString())
    }.toString().toJsonRequestBody().run {
        val map = mutableMapOf<String,String>()
        if(!conversationId.isNullOrEmpty())
            map["conversationId"]=conversationId
        sse(ServiceHub.webInterface.serviceUrl.ai_rul+"ai-chat/ai/selvevioChat",this,map)
    }
    // 创建会话
    suspend fun createConversation(
        @AiConversationType conversationType:Int,
        dataId: List<String> = emptyList(),
        fileName: String? = null,
        conversationSubType:String? = null
    )=withRawTimeout("createConversation") {
        // dataId becomes a JSON array only when the list is non-empty; otherwise the key is absent
        // from the body.
        JsonObject().apply {
            addProperty("conversationType",conversationType)
            addProperty("fileName",fileName)
            addProperty("conversationSubType",conversationSubType)
            if(dataId.isNotEmpty()){
                val arr = JsonArray()
                dataId.forEach {
                    arr.add(it)
                }
                add("dataId",arr)
            }
        }.toString().toJsonRequestBody().run {
            ServiceHub.business.createConversation(this)
        }
    }
   // 历史记录（会话管理中）
    suspend fun conversation(
        conversationId: String,
    )=withRawTimeout("conversation"){ServiceHub.business.conversation(conversationId)}

    suspend fun uploadFileDownUrl(
        file: String,
        md5: String,
        downUrl: String,
        sizeInBytes :Long,
    )= withRawTimeout("uploadFileDownUrl"){
        JsonObject().apply {
            addProperty("file",file)
            addProperty("downUrl",downUrl)
            addProperty("md5",md5)
            addProperty("sizeInBytes",sizeInBytes)
        }.toString().toJsonRequestBody().run {
            ServiceHub.business.fileUpload(this)
        }
    }

    //批量删除
    suspend fun batchDelete(page: List<String>) = withRawTimeout("batchDelete") {
        // With an empty list the body is an empty JSON object with no "ids" key.
        JsonObject().apply {
            if(page.isNotEmpty()){
                val array = JsonArray()
                page.forEach {
                    array.add(it)
                }
                add("ids",array)
            }
        }.toString().toJsonRequestBody().run {
            // The service result is then mapped to a Boolean that is true only when the response
            // value equals true, so a null response reads as false.
            ServiceHub.business.batchDelete(this)
        }
    }.map { it == true }

    //历史记录
    suspend fun aiHistory(page:Int) = withRawTimeout("aiHistory") {
        // pageNumber is the only field sent. A null bean or null records is mapped to an empty
        // list, so callers never receive null here.
        JsonObject().apply {
            addProperty("pageNumber",page)
        }.toString().toJsonRequestBody().run { ServiceHub.business.aiHistory(this) }
    }.map { bean: AiHistoryListBean? -> bean?.records ?: emptyList() }

    // 会话 消息
    suspend fun getHistory(
        id:String,
        conversationId:String
    )= withRawTimeout("getHistory") {
        JsonObject().apply {
            addProperty("id",id)
            addProperty("conversationId",conversationId)
        }.toString().toJsonRequestBody().run {
            // The service receives id and conversationId directly as arguments.
            ServiceHub.business.getHistory(id, conversationId)
        }
    }


    suspend fun fileInfo(
        file: List<String>
    ) = withRawTimeout("fileInfo") {
        // "fileIds" is always present in the body, as an empty array when file is empty.
        JsonObject().apply {
            val fileIdsArray = JsonArray()
            for(i in file){
                fileIdsArray.add(i)
            }
            add("fileIds",fileIdsArray)
        }.toString().toJsonRequestBody().run {
            ServiceHub.business.fileInfo(this)
        }
    }



    suspend fun accessToken(
        roomId:String,
        userId:String
    )=withRawTimeout("accessToken") {
        // Only roomId goes into the request body.
        JsonObject().apply {
            addProperty("roomId",roomId)
        }.toString().toJsonRequestBody().run {
            ServiceHub.business.accessToken(this)
        }
    }

    suspend fun startVoiceChat(
        appId:String,
        roomId:String,
        taskId:String
    ): Result<MivoViaStartScene> {
        val response = withRawTimeout("startVoiceChat") {
            JsonObject().apply {
                // The appId value is sent as "agentJoinToken" here, while stop and update send it
                // as "agentId".
                addProperty("agentJoinToken",appId)
                addProperty("channelId",roomId)
                addProperty("uid",taskId)
            }.toString().toJsonRequestBody().run {
                ServiceHub.business.startVoiceChat(this)
            }
        }
        // A transport success still becomes a failure unless the scene's result is "ok".
        // TextUtils.equals gives false for a null scene, so that case fails too. The failure
        // carries the server's message, or the request_failed string when the message is null.
        if (response.isSuccess) {
            val scene: MivoViaStartScene? = response.getOrNull()
            if (TextUtils.equals(scene?.result, "ok")) {
                return Result.success(response.getOrNull()!!)
            }
            return Result.failure(WrappedException(scene?.message ?: getStringRes(R.string.request_failed_f50bf4), null, 2))
        }
        // On a transport failure the original exception is kept; the string-based exception is
        // used only when none is present.
        return Result.failure(response.exceptionOrNull() ?: WrappedException(getStringRes(R.string.request_failed_f50bf4), null, 2))
    }

    suspend fun stopVoiceChat (
        appId:String,
        roomId:String,
        taskId:String
    )= withRawTimeout("stopVoiceChat") {
        JsonObject().apply {
            addProperty("agentId",appId)
            addProperty("channelId",roomId)
            addProperty("uid",taskId)
        }.toString().toJsonRequestBody().run {
            ServiceHub.business.stopVoiceChat(this)
        }
    }

    suspend fun updateVoiceChat (
        appId:String,
        roomId:String,
        taskId:String,
        command:String
    )= withRawTimeout("updateVoiceChat") {
        JsonObject().apply {
            addProperty("agentId",appId)
            addProperty("channelId",roomId)
            addProperty("uid",taskId)
            // command is sent under the "msgId" key.
            addProperty("msgId",command)
        }.toString().toJsonRequestBody().run {
            ServiceHub.business.updateVoiceChat(this)
        }
    }

    suspend fun intro()= withRawTimeout("intro") {
        ServiceHub.business.intro()
    }

    /**
     * Runs on Dispatchers.IO. Any failure from the inner aiTeacherScene call, rethrown by
     * getOrThrow, is caught by runCatching. It then invokes createDialog when one is given and
     * comes back as a failed Result.
     */
    suspend fun aiTeacherScene(createDialog:(() -> Unit)? = null) = withContext(Dispatchers.IO){
        runCatching {
            aiTeacherScene(this, null).getOrThrow()
        }.onFailure {
            createDialog?.invoke()
        }
    }

    private fun sse(url:String,mRequestBody: RequestBody,headers:Map<String,String> = emptyMap()): Flow<ChatEvent>{
        // UNLIMITED capacity means trySend from the listener never suspends and never fails for
        // lack of buffer space.
        val channel = Channel<ChatEvent>(Channel.UNLIMITED)
        return try {
            if(mNewClinet == null)
                mNewClinet = client.newBuilder()
                    .connectTimeout(60,TimeUnit.SECONDS)
                    .readTimeout(60,TimeUnit.SECONDS)
                    .writeTimeout(60,TimeUnit.SECONDS)
                    .build()
            val factory = EventSources.createFactory(mNewClinet!!)
            val request = Request.Builder().post(mRequestBody).url(url).run {
                // Headers come from the caller's map; addHeader appends, so a key already set on
                // the builder would get a second value.
                for((key,vale) in headers) {
                    addHeader(key,vale)
                }
                build()
            }
            // Prepare is queued before the event source is created, so a collector always sees it
            // first.
            channel.trySend(ChatEvent.Prepare)
            // The connection starts here, before the returned flow is collected; the listener
            // pushes events into channel, where they wait until collection.
            val source = factory.newEventSource(request,ChatInteractorImplSseListener(channel,url))
            // the event source is released once the flow is finished
            channel.receiveAsFlow().onCompletion { source.cancel() }
        }catch (ex:Exception){
            // An exception while building the client or request is logged only when isOutLog is
            // set. It is then rethrown wrapped, with this url as its source, so callers get it
            // from sse itself rather than from the flow.
            if(ProviderApplicationInfo.isOutLog){
                Log.e(TAG,"onFailure eror=${ex.message}")
                if(ProviderApplicationInfo.isOutLog)
                    ex.printStackTrace()
            }
            val error = ex.toAppException()
            error.source = url
            throw WrappedException(null, error, 1)
        }
    }



    companion object{
        private const val TAG = "ChatInteractorImpl"
    }
}
