/*
 * Declares the HTTP endpoints of one backend as a Retrofit interface, and Retrofit builds the
 * implementation at runtime from the annotations. Every method is a suspend call that sends one
 * request and resumes with the converted body, which is a BaseResponse envelope everywhere except
 * the SMS call. Most calls pass their JSON in a RequestBody built by the caller. A few pass only
 * query or multipart parameters. A few calls attach a tag object that OkHttp interceptors can read
 * per request, such as a RetryPolicy, so retry behaviour is chosen call by call rather than by the
 * shared client.
 */
package com.galtavo.transaient.proider.net

import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SceneBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.entity.chat.SelvevioAgentConfigData
import com.galtavo.entity.chat.SelvevioCreditsData
import com.galtavo.entity.chat.SelvevioUserInfoData
import com.galtavo.entity.devices.DeviceInvitationBean
import com.galtavo.entity.general.BleIconDeviceBean
import com.galtavo.entity.general.DeviceUpdateBean
import com.galtavo.entity.general.GlobalBean
import com.galtavo.entity.general.PaginationPageBean
import com.galtavo.entity.general.RemoteDomainBean
import com.galtavo.entity.general.UpdateBean
import com.galtavo.entity.login.IpCheckBean
import com.galtavo.entity.login.TokenBean
import com.galtavo.entity.login.UserNetBean
import com.galtavo.entity.login.UserRightCosBean
import com.galtavo.entity.media.PrireRia
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.AucSubmitBean
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.entity.note.NoteCheckBean
import com.galtavo.entity.note.NoteInfoNetBean
import com.galtavo.entity.note.NoteInfoPageBean
import com.galtavo.entity.note.NoteSaveBean
import com.galtavo.entity.note.NoteSpaceSizeBean
import com.galtavo.entity.note.NoteTranslateBean
import com.galtavo.entity.note.SpaceRightsBean
import com.galtavo.entity.note.StsBean
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.entity.pay.OrderInfoBean
import com.galtavo.entity.pay.PayChannelBean
import com.galtavo.entity.pay.PaySubmitBean
import com.galtavo.entity.pay.ProductsGroupBean
import com.galtavo.entity.pay.TradeOrderDetaiCO
import com.galtavo.entity.pay.TradeOrderPayCheckBean
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.entity.todo.ToDoInfo
import com.galtavo.entity.trtc.RtcConferenceInfoResponse
import com.galtavo.entity.trtc.RtcRoomInfo
import com.galtavo.entity.trtc.RtcRoomLanguage
import com.galtavo.entity.trtc.RtcShare
import com.galtavo.entity.trtc.RtcUserSign
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.interceptor.RetryPolicy
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Tag

/**
 * All paths begin with a slash, so Retrofit keeps only the base URL's scheme and host and drops
 * any path the base URL has. For a suspend method, a non-2xx status is thrown as HttpException and
 * never reaches BaseResponse. A 2xx reply with no body fails too, because every return type here
 * is non-nullable.
 */
interface HomeService {
    /**
     * The scene value goes out URL-encoded as the sceneCode query parameter, so
     * requestLangCommonSupper("x") requests ...?sceneCode=x.
     */
    @GET("/voice-bridge/api/v1/lang/common/support")
    suspend fun requestLangCommonSupper(@Query("sceneCode") scene: String): BaseResponse<List<LanguageBean>>

    /**
     * This call and requestYyfySupperScene hit the same path with no parameters, so both get
     * whatever that one endpoint returns.
     */
    @GET("/voice-bridge/api/v1/lang/yyfy/support")
    suspend fun requestLyzxAucSupperScene(): BaseResponse<List<LanguageBean>>

    @GET("/voice-bridge/api/v1/lang/yyfy/support")
    suspend fun requestYyfySupperScene(): BaseResponse<List<LanguageBean>>

    @GET("/voice-bridge/api/v1/lang/tscy/support")
    suspend fun requestTscySupperScene(): BaseResponse<List<LanguageBean>>

    @GET("/voice-bridge/api/v1/lang/thfy/support")
    suspend fun requestThfySupperScene(): BaseResponse<List<LanguageBean>>

    /**
     * This GET has no parameters, so the request is identical each time and any variation comes
     * from headers the shared OkHttp client adds.
     */
    @GET("/voice-bridge/api/v1/config/global")
    suspend fun global(): BaseResponse<GlobalBean>

    /**
     * The id goes in the URL query, so ids with reserved characters are percent-encoded by
     * Retrofit and reach the server decoded.
     */
    @GET("/voice-bridge/api/v1/note/get")
    suspend fun getNoteInfo(@Query("id") id: String): BaseResponse<NoteInfoNetBean>

    /**
     * This has the same id-in-query shape as getNoteInfo but a different path, and it decodes into
     * the same NoteInfoNetBean type.
     */
    @GET("/voice-bridge/api/v1/note/trtc/get")
    suspend fun getTrtcNoteInfo(@Query("id") id: String): BaseResponse<NoteInfoNetBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/offline/translation/list")
    suspend fun offlineList(@Body requestBody: RequestBody):BaseResponse<List<OfflinePackage>>

    /**
     * Both values are sent as query parameters, id and targetLang, in the order declared, on a GET
     * with no body.
     */
    @GET("/voice-bridge/api/v1/note/auc/trans")
    suspend fun offlineNoteTrans(
        @Query("id") remote_id:String,
        @Query("targetLang") lan:String):BaseResponse<NoteInfoNetBean>

    @GET("/voice-bridge/api/v1/update/app")
    suspend fun updateApp():BaseResponse<UpdateBean>

    @GET("/voice-bridge/api/v1/config/agent")
    suspend fun selvevioAgentConfig(): BaseResponse<SelvevioAgentConfigData>

    @POST("/voice-bridge/api/v1/update/ota")
    suspend fun updateOta(@Body requestBody: RequestBody):BaseResponse<UpdateBean>

    @GET("/voice-bridge/spatial/audio/list")
    suspend fun requestSoundEffect():BaseResponse<List<PrireRia>>

    @GET("/voice-bridge/api/v1/ws-config/getConfig")
    suspend fun requestWsConfig(): BaseResponse<AudioWsConfig>

    @GET("/voice-bridge/api/v1/ws-config/getRtcConfig")
    suspend fun requestRtcWsConfig(): BaseResponse<AudioWsConfig>

    @GET("/voice-bridge/api/v1/config/scene")
    suspend fun requestAllScene():BaseResponse<List<SceneBean>>

    @GET("/voice-bridge/api/v1/voice-name/langs")
    suspend fun requestVoiceNameLangs():BaseResponse<List<LanguageBean>>

    /**
     * langCn is sent as voiceLangCode; the reply reuses LanguageBean, the same type as the
     * language-list calls.
     */
    @GET("/voice-bridge/api/v1/voice-name/speakers")
    suspend fun requestVoiceNameSpeakers(
        @Query("voiceLangCode") langCn:String
    ):BaseResponse<List<LanguageBean>>

    @Multipart
    @POST("/voice-bridge/api/v1/stream/speech/trans")
    suspend fun requestTrans(
        @Part file: MultipartBody.Part,
        @Part("wsId") wsId:RequestBody,
        @Part("scene") scene: RequestBody,
        @Part("sourceLangCode") sourceLangCode:RequestBody,
        @Part("targetLangCode") targetLangCode:RequestBody
    ):BaseResponse<String>

    /**
     * Parts go out in the multipart body in parameter order, so here scene comes before wsId, the
     * reverse of requestTrans.
     */
    @Multipart
    @POST("/voice-bridge/api/v1/asrlite/asrlite")
    suspend fun requestAsrlite(
        @Part file: MultipartBody.Part,
        @Part("scene") scene: RequestBody,
        @Part("wsId") wsId:RequestBody,
        @Part("sourceLangCode") sourceLangCode:RequestBody
    ):BaseResponse<String>


    /**
     * The query key is scene, not sceneCode as in requestLangCommonSupper, and the list decodes as
     * SupportLanguageBean instead of LanguageBean.
     */
    @GET("/voice-bridge/api/v1/lang/support")
    suspend fun requestSupperScene(
        @Query("scene") scene:String
    ): BaseResponse<List<SupportLanguageBean>>


    @POST("/voice-bridge/api/v1/update/ota/mix")
    suspend fun updateOtaInfo(@Body requestBody: RequestBody):BaseResponse<DeviceUpdateBean>

    @POST("/voice-bridge/api/v1/config/ipCheck")
    suspend fun ipCheck():BaseResponse<IpCheckBean>

    @POST("/voice-bridge/api/v1/config/domain")
    suspend fun requestRemoteDomain():BaseResponse<RemoteDomainBean>

    /**
     * The Boolean is written into the query as its string form, so sync=true or sync=false, and
     * the order id travels as id.
     */
    @GET("/voice-bridge/api/v1/orders/pay-check")
    suspend fun checkOrder(
        @Query("id") orderId : String,
        @Query("sync") sync: Boolean)   : BaseResponse<TradeOrderPayCheckBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/products/package")
    suspend fun productsPackage(@Body requestBody: RequestBody): BaseResponse<List<ProductsGroupBean>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/todo/pageFutureTodo")
    suspend fun pageFutureTodo(@Body requestBody: RequestBody): BaseResponse<PaginationPageBean<ToDoInfo>>

    /**
     * This has the same shape as pageFutureTodo, but a different path decides which set of items
     * comes back.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/todo/pagePastTodo")
    suspend fun pagePastTodo(@Body requestBody: RequestBody): BaseResponse<PaginationPageBean<ToDoInfo>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/todo/deleteTodo")
    suspend fun delTodo(@Body requestBody: RequestBody):BaseResponse<Boolean>

    /**
     * This RTC group shares one shape: a caller-built JSON body labelled UTF-8 JSON and a
     * BaseResponse of an RTC type. Room creation and lookup both decode into RtcRoomInfo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/getRoomInfo")
    suspend fun getRoomInfo(@Body toToRequest:RequestBody): BaseResponse<RtcRoomInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/createRoom")
    suspend fun createRoom(@Body toToRequest:RequestBody): BaseResponse<RtcRoomInfo>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/getRoomLanguage")
    suspend fun getRoomLanguage(@Body toToRequest: RequestBody): BaseResponse<RtcRoomLanguage>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/getUserSig")
    suspend fun getUsrSig(@Body toToRequest: RequestBody): BaseResponse<RtcUserSign>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/getShare")
    suspend fun getRtcShare(@Body toToRequest: RequestBody): BaseResponse<RtcShare>

    /**
     * The server's reply here is only a Boolean inside the envelope, so a caller learns nothing
     * more than success or failure.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/callback")
    suspend fun postCallback(@Body toToRequest: RequestBody): BaseResponse<Boolean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/pageMeeting")
    suspend fun conferenceHistory(@Body toToRequest: RequestBody): BaseResponse<RtcConferenceInfoResponse>

    /**
     * The name speaks of rejecting, but the request goes to the callStatus path, and the meaning
     * is carried entirely by the JSON body the caller supplies.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/callStatus")
    suspend fun rejectVideoRequest(@Body toToRequest: RequestBody): BaseResponse<String>

    /**
     * This posts to a ws sub-path under rtc but is still a plain HTTP POST through Retrofit, not a
     * WebSocket frame.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rtc/ws/joinRoom")
    suspend fun requestJoinRoom(@Body toToRequest: RequestBody): BaseResponse<Boolean>



    /**
     * saveNote, saveNote3, saveNote4, saveNote6 and saveTscyNote differ only in path and all
     * decode into NoteSaveBean, so picking the right one depends on the path, not the type.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/save")
    suspend fun saveNote(@Body requestBody: RequestBody):BaseResponse<NoteSaveBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/search")
    suspend fun search(@Body requestBody: RequestBody):BaseResponse<NoteInfoPageBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/auc/save")
    suspend fun saveNote4(@Body requestBody: RequestBody):BaseResponse<NoteSaveBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/title/change")
    suspend fun updateNotateName(@Body requestBody: RequestBody):BaseResponse<NoteSaveBean>

    /**
     * The returned StsBean is decoded as is, and nothing here caches it, so each call makes a new
     * request.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/oss/sts")
    suspend fun sts(@Body requestBody: RequestBody):BaseResponse<StsBean>

    /**
     * Login returns a TokenBean in the envelope; nothing in this interface stores it, so attaching
     * it to later calls is left to the caller or the client.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/doLogin")
    suspend fun doLogin(@Body requestBody: RequestBody):BaseResponse<TokenBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/logout")
    suspend fun logout():BaseResponse<String>

    /**
     * The return type is raw ResponseBody, so no converter or BaseResponse wrapping applies. The
     * caller must read and close the body itself, or the connection is not released.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/sendSms")
    suspend fun sendSms(@Body requestBody: RequestBody):ResponseBody

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/verifySms")
    suspend fun verifySms(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/emailLogin")
    suspend fun emailLogin(@Body requestBody: RequestBody):BaseResponse<TokenBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/sendEmailCaptcha")
    suspend fun sendEmailCaptcha(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/verifyEmailCode")
    suspend fun verifyEmailCode(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/text/trans")
    suspend fun trans(@Body requestBody: RequestBody):BaseResponse<NoteTranslateBean>

    /**
     * This path is outside the voice-bridge prefix but is still resolved against the same base URL
     * host, since it is absolute.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/ai-chat/ai/translate")
    suspend fun translate(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/feedback/submit")
    suspend fun feedbackSubmit(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/oss/url")
    suspend fun down(@Body requestBody: RequestBody):BaseResponse<String>

    /**
     * The profile fetch is a bodyless POST, so an empty body is sent with the JSON Content-Type
     * header.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/info")
    suspend fun info():BaseResponse<UserNetBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/changeEmail")
    suspend fun changeEmail(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/changeMobile")
    suspend fun changeMobile(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/deleteAccount")
    suspend fun deleteAccount(@Body requestBody: RequestBody):BaseResponse<String>

    /**
     * Retrofit stores the tag on the OkHttp Request keyed by RetryPolicy's class, so an
     * interceptor can fetch it with request.tag(RetryPolicy::class.java). Because Kotlin evaluates
     * the default each call, every request gets its own RetryPolicy(1) unless the caller passes
     * another.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/save")
    suspend fun saveElneZo(
        @Body requestBody: RequestBody,
        @Tag retryPolicy: RetryPolicy = RetryPolicy(1)
    ):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/dialogue/save")
    suspend fun saveNote3(@Body requestBody: RequestBody):BaseResponse<NoteSaveBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/trtc/save")
    suspend fun saveNote6(@Body requestBody: RequestBody):BaseResponse<NoteSaveBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/tscy/save")
    suspend fun saveTscyNote(@Body requestBody: RequestBody):BaseResponse<NoteSaveBean>

    @POST("/voice-bridge/mac/activation")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun macActivation():BaseResponse<Boolean>

    @POST("/voice-bridge/mac/check")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun macCheck():BaseResponse<DeviceInvitationBean>


    /**
     * Despite the note-style name this posts to the asr/sr submit path, and the reply is just a
     * String in the envelope.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/submit")
    suspend fun saveNote5(@Body requestBody: RequestBody):BaseResponse<String>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/pay/submit")
    suspend fun paySubmit(@Body requestBody: RequestBody):BaseResponse<PaySubmitBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/rights/use")
    suspend fun rightsUse(@Body requestBody: RequestBody):BaseResponse<Boolean>

    /**
     * The reply is decoded as a list of LanguageBean, the same element type used by the
     * language-support calls.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/ai-summary/call")
    suspend fun summaryCall(@Body requestBody: RequestBody):BaseResponse<List<LanguageBean>>

    /**
     * The String tag is stored on the request keyed by String's class, not RetryPolicy's. Any
     * interceptor reading it must look it up as a String and parse it itself.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/ai-summary/note/call")
    suspend fun templateSummary(@Body toToRequest: RequestBody, @Tag timeoutSeconds: String):BaseResponse<String>

    /**
     * This queries on a path separate from templateSummary's call path and decodes a
     * SummarizeBean.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/ai-summary/note/query")
    suspend fun aiSummaryQuery(@Body requestBody: RequestBody):BaseResponse<SummarizeBean>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/check")
    suspend fun noteCheck(@Body requestBody: RequestBody):BaseResponse<List<NoteCheckBean>>

    /**
     * The pay item id goes into the query as id on a GET, so nothing is sent in a body.
     */
    @GET("/voice-bridge/api/v1/rights/item")
    suspend fun rightsItem(@Query("id") payItemId: String):BaseResponse<UserRightCosBean>

    @POST("/voice-bridge/api/v1/space/size")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun spaceSize(@Body requestBody: RequestBody):BaseResponse<NoteSpaceSizeBean>

    @POST("/voice-bridge/api/v1/space/rights")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun spaceRights(@Body requestBody: RequestBody):BaseResponse<SpaceRightsBean>

    @POST("/voice-bridge/api/v1/orders/page")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getOrderList(@Body requestBody: RequestBody):BaseResponse<List<TradeOrderSimpleCO>>

    /**
     * This has the same id and sync query pair as checkOrder but decodes the fuller
     * TradeOrderDetaiCO.
     */
    @GET("/voice-bridge/api/v1/orders/get-detail")
    suspend fun getOrderDetails(
        @Query("id") orderId : String,
        @Query("sync") sync: Boolean)   : BaseResponse<TradeOrderDetaiCO>

    @POST("/voice-bridge/api/v1/auc/submit")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun submitNote(@Body toToRequest: RequestBody):BaseResponse<AucSubmitBean>

    /**
     * The created order comes back as OrderInfoBean; this interface does not link it to paySubmit
     * or checkOrder, so callers chain those themselves.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/orders/create")
    suspend fun createOrder(@Body requestBody: RequestBody):BaseResponse<OrderInfoBean>

    /**
     * goodsGroupId goes in the query, and the reply is the list of channels for that group.
     */
    @GET("/voice-bridge/api/v1/pay/channel")
    suspend fun payChannel(@Query("goodsGroupId") goodsGroupId: String):BaseResponse<List<PayChannelBean>>

    /**
     * Industries and dialects are fetched by POST with a JSON body rather than GET with query
     * parameters, and they decode into FieldBean and DialectBean lists.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/engine/model/list/industries")
    suspend fun requestIndustries(@Body requestBody: RequestBody):BaseResponse<List<FieldBean>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/engine/model/list/dialects")
    suspend fun requestLangDialects(@Body requestBody: RequestBody):BaseResponse<List<DialectBean>>

    /**
     * This is the only DELETE in the interface. It sends the id as a query parameter and no body,
     * which Retrofit allows for DELETE.
     */
    @DELETE("/voice-bridge/api/v1/orders/delete")
    suspend fun deletedOrder(@Query("id")orderId:String):BaseResponse<Boolean>


    /**
     * This returns a full NoteInfoNetBean, unlike the save calls on the same asr/sr prefix, which
     * return only a String.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/todo")
    suspend fun elneZoTodo(@Body requestBody: RequestBody):BaseResponse<NoteInfoNetBean>


    /**
     * This is the translation counterpart of elneZoTodo, with the same body-in and
     * NoteInfoNetBean-out shape.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/trans")
    suspend fun elneZoTrans(@Body requestBody: RequestBody):BaseResponse<NoteInfoNetBean>


    /**
     * Same RetryPolicy tag default as saveElneZo. Dropping the parameter leaves the request
     * with no RetryPolicy tag at all.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/image/save")
    suspend fun saveElneZoImage(
        @Body requestBody: RequestBody,
        @Tag retryPolicy: RetryPolicy = RetryPolicy(1)
    ):BaseResponse<ElneZoImageBean>


    /**
     * Same RetryPolicy tag default as saveElneZo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/image/delete")
    suspend fun delElneZoImage(
        @Body requestBody: RequestBody,
        @Tag retryPolicy: RetryPolicy = RetryPolicy(1)
    ):BaseResponse<String>


    /**
     * Same RetryPolicy tag default as saveElneZo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/color-tag")
    suspend fun saveColorTag(
        @Body requestBody: RequestBody,
        @Tag retryPolicy: RetryPolicy = RetryPolicy(1)
    ):BaseResponse<String>

    /**
     * Same RetryPolicy tag default as saveElneZo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/asr/sr/emoji-tag")
    suspend fun saveEmojiTag(
        @Body requestBody: RequestBody,
        @Tag retryPolicy: RetryPolicy = RetryPolicy(1)
    ):BaseResponse<String>

    /**
     * A note is deleted through a POST with a JSON body, not through the DELETE verb used for
     * orders.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/note/del")
    suspend fun delNote(@Body requestBody: RequestBody):BaseResponse<String>


    /**
     * Templates come back as a list of AiSummarizeTemplateData, selected by whatever filter the
     * caller puts in the JSON body.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/summary-temp/query")
    suspend fun getAiSummarizeTemplate(@Body requestBody: RequestBody):BaseResponse<List<AiSummarizeTemplateData>>


    /**
     * Same RetryPolicy tag default as saveElneZo.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/todo/updateTodoText")
    suspend fun saveElneZoUpdateTodoText(
        @Body requestBody: RequestBody,
        @Tag retryPolicy: RetryPolicy = RetryPolicy(1)
    ):BaseResponse<String>


    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/todo/saveTodo")
    suspend fun saveTodo(@Body requestBody: RequestBody):BaseResponse<String>


    /**
     * Device config is looked up by POSTing a JSON body and returns one BleIconDeviceBean.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/api/v1/config/device")
    suspend fun device(@Body requestBody: RequestBody):BaseResponse<BleIconDeviceBean>


    /**
     * bind and unbind take JSON bodies and return only a String, while the two query calls between
     * them are bodiless GETs.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/selvevio/bind")
    suspend fun selvevioBind(@Body requestBody: RequestBody):BaseResponse<String>

    /**
     * This call has no parameters, so which account's credits come back depends on what the shared
     * client sends, such as headers.
     */
    @GET("/voice-bridge/selvevio/queryCredits")
    suspend fun selvevioQueryCredits(): BaseResponse<SelvevioCreditsData>

    @GET("/voice-bridge/selvevio/queryUserInfo")
    suspend fun selvevioQueryUserInfo(): BaseResponse<SelvevioUserInfoData>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/selvevio/unbind")
    suspend fun selvevioUnbind(@Body requestBody: RequestBody):BaseResponse<String>


    /**
     * This is a bodyless POST, so the list returned depends on the request's headers or session
     * and not on any parameter.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/hotwords/list")
    suspend fun queryHotWord(): BaseResponse<List<WordBean>>

    /**
     * The batch add returns a list of WordBean, which lets the caller read back the server's view
     * of the words after the add.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/hotwords/batchAdd")
    suspend fun addHotWord(@Body requestBody: RequestBody):BaseResponse<List<WordBean>>

    /**
     * The batch delete reports only a Boolean, so callers that need the remaining words must call
     * queryHotWord again.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/voice-bridge/user/hotwords/batchDelete")
    suspend fun deleteHotWord(@Body requestBody: RequestBody):BaseResponse<Boolean>
}
