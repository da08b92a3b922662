/*
 * Builds one OkHttp client with a 50 MB disk cache, 60-second timeouts and a chain of
 * interceptors, then a Retrofit instance on the service URL. It also lazily creates service
 * proxies and interactors from that Retrofit instance. init() must run before any accessor,
 * because createRetrofit is lateinit and the chat interactor reads client with !!. Requests whose
 * Retrofit method carries @Domain(1) have their host switched to the AI address before the rest of
 * the chain runs. Each accessor returns the same instance every time, built on its first call.
 */
package com.galtavo.transaient.proider.net

import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.ann.Domain
import com.galtavo.transaient.proider.net.audio.AudioInteractor
import com.galtavo.transaient.proider.net.chat.ChatInteractorImpl
import com.galtavo.transaient.proider.net.converter.CustomGsonConverterFactory
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.proider.net.interceptor.BasicAuthorizationHeaderModifier
import com.galtavo.transaient.proider.net.interceptor.ErrorHandlingInterceptor
import com.galtavo.transaient.proider.net.interceptor.GzipInterceptor
import com.galtavo.transaient.proider.net.interceptor.OfflineCacheStrategyInterceptor
import com.galtavo.transaient.proider.net.interceptor.RequestDeduplicationInterceptor
import com.galtavo.transaient.proider.net.interceptor.RequestHeaderInterceptor
import com.galtavo.transaient.proider.net.interceptor.SmartRetryInterceptor
import com.galtavo.transaient.proider.net.interceptor.TimeoutInterceptor
import com.galtavo.transaient.proider.net.login.LongInteractor
import com.galtavo.transaient.proider.net.note.NoteInteractorImpl
import com.galtavo.transaient.proider.net.offline.OfflineInteractor
import com.galtavo.transaient.proider.net.pay.PayInteractor
import com.galtavo.transaient.proider.net.trtc.TrtcInteractor
import com.galtavo.transaient.proider.net.update.IUpdate
import com.galtavo.transaient.proider.net.words.WordsInteractor
import lorvoria.CurlInterceptor
import text.regex.StringUtils2
import com.blankj.utilcode.util.CollectionUtils
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.Retrofit

class HttpInterfaceImpl : HttpInterface {

    companion object {
        /** OkHttp 基础缓存上限（50MB）。 */
        private const val HTTP_CACHE_MAX_BYTES = 50L * 1024L * 1024L

        /**
         * Logs only when ProviderApplicationInfo.isOutLog() is true; a null message is logged as
         * an empty string.
         */
        private fun logCurl(message: String?) {
            if (ProviderApplicationInfo.isOutLog()) {
                val segmentSize = 2 * 1024
                val length = message?.length ?: 0
                // Long messages are split into 2048-character pieces; for example, 5000 characters
                // gives three pieces: 0–2048, 2048–4096 and 4096–5000.
                if (length > segmentSize) {
                    // Ceiling division, so a final partial piece still gets logged.
                    val countOfSub = if (length % segmentSize == 0) {
                        length / segmentSize
                    } else {
                        length / segmentSize + 1
                    }
                    var index = 0
                    while (index < countOfSub) {
                        val sub = message?.substring(
                            index * segmentSize,
                            Math.min((index + 1) * segmentSize, length),
                        )
                        Log.i("Atmosphere", sub.toString())
                        index++
                    }
                } else {
                    Log.i("Atmosphere", message ?: "")
                }
            }
        }

        fun addCurl(builder: OkHttpClient.Builder) {
            val headerModifiers = java.util.Collections.singletonList(BasicAuthorizationHeaderModifier())
            val curlInterceptor = CurlInterceptor(
                { message -> logCurl(message) },
                headerModifiers,
            )
            builder.addInterceptor(curlInterceptor)
        }
    }

    /**
     * Shared by every interactor except chat; created from createRetrofit on first access, so it
     * needs init to have run.
     */
    private val homeService: HomeService by lazy {
        createRetrofit.create(HomeService::class.java)
    }

    private val mChatService: ChatService by lazy {
        createRetrofit.create(ChatService::class.java)
    }

    /**
     * Stays null until init builds it.
     */
    private var client: OkHttpClient? = null

    private val offlineInteractor: OfflineInteractor by lazy {
        OfflineInteractor(
            homeService,
        )
    }

    private val longInteractor: LongInteractor by lazy {
        LongInteractor(
            homeService,
        )
    }

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var createRetrofit: Retrofit


    /**
     * Unlike the others, this interactor also receives the OkHttpClient itself, and client!!
     * throws if init has not run yet.
     */
    private val mChatInteractorImpl: ChatInteractorImpl by lazy {
        ChatInteractorImpl(
            mChatService,client!!
        )
    }

    private val mPay: PayInteractor by lazy {
        PayInteractor(
            homeService,
        )
    }
    private val update: IUpdate by lazy {
        IUpdate(
            homeService,
        )
    }

    private val mTodoInteractor: TodoInteractor by lazy {
        TodoInteractor(
            homeService,
        )
    }
    private val mNoteInteractorImpl: NoteInteractorImpl by lazy {
        NoteInteractorImpl(
            homeService,
        )
    }
    private  val generalInteractor: GeneralInteractor by lazy {
        GeneralInteractor(
            homeService,
        )
    }

    private val audioInteractor: AudioInteractor by lazy {
        AudioInteractor(homeService)
    }


    private val trtcInteractor: TrtcInteractor by lazy {
        TrtcInteractor(homeService)
    }

    private val wordsInteractor: WordsInteractor by lazy {
        WordsInteractor(homeService)
    }


    /**
     * Builds the client first and Retrofit second; lazy members already created keep the objects
     * from the earlier call if init runs again.
     */
    override fun init() {
        val webInterface = ServiceHub.webInterface
        // initWeb runs before serviceUrl is read, and that URL becomes the Retrofit base URL.
        webInterface.initWeb()
        val apiUrl = webInterface.serviceUrl
        val serviceUrl = apiUrl.url
        val cacheDir = File(Utils.getApp().cacheDir, "okhttp_http_cache")
        cacheDir.mkdirs()
        val cache = Cache(cacheDir, HTTP_CACHE_MAX_BYTES)
        val builder = OkHttpClient.Builder().cache(cache)
        val timeout = TimeUnit.MILLISECONDS
        // Connect, read and write timeouts are each 60,000 ms.
        val build = builder.connectTimeout(60 * 1000L, timeout)
            .readTimeout(60 * 1000L, timeout)
            .writeTimeout(60 * 1000L, timeout)
        
        // 添加新的拦截器
        // 带 @Domain(1) 的接口把服务地址替换为 AI 服务地址
        build.addInterceptor(object : Interceptor {
            // Retrofit tags each request with an Invocation, which gives the called interface
            // method; requests without the tag pass through unchanged.
            override fun intercept(chainA: Interceptor.Chain): Response {
                var annotation_domain: Int? = null
                val request = chainA.request()
                val invocation = request.tag(Invocation::class.java)
                val annotation: Annotation?
                if (invocation != null) {
                    val method = invocation.method()
                    annotation =
                        method.getAnnotation(Domain::class.java) as? Domain
                    annotation_domain = annotation?.value
                }
                val response: Response
                if (annotation_domain != null) {
                    // Only the value 1 triggers a rewrite; any other value, or no annotation,
                    // leaves the request as is.
                    if (annotation_domain == 1) {
                        val url = request.url.toString()
                        val webInterface = ServiceHub.webInterface
                        // Both addresses are read from ServiceHub on every request rather than
                        // captured once in init.
                        val url2 =
                            StringUtils2.replaceDomain(url, webInterface.serviceUrl.url, webInterface.serviceUrl.ai_rul)
                        val okhttpBuilder = request.newBuilder()
                        response = chainA.proceed(
                            okhttpBuilder.url(url2)
                                .build(),
                        )
                    } else {
                        response = chainA.proceed(request)
                    }
                } else {
                    response = chainA.proceed(request)
                }
                return response
            }
        })
        
        // 添加新的拦截器
        build.addInterceptor(RequestHeaderInterceptor())
        // Application interceptors run in the order they are added, so moving one changes what the
        // later ones see.
        build.addInterceptor(RequestDeduplicationInterceptor())
        build.addInterceptor(OfflineCacheStrategyInterceptor())
        build.addInterceptor(ErrorHandlingInterceptor())
            .addInterceptor(TimeoutInterceptor())
            .addInterceptor(GzipInterceptor())
            .addInterceptor(SmartRetryInterceptor())
        
        addCurl(build)
        // This single client is used by Retrofit and is also handed directly to the chat
        // interactor.
        client = build.build()
        
        // 使用新的配置信息初始化 Retrofit 客户端
        this@HttpInterfaceImpl.createRetrofit = Retrofit.Builder().baseUrl(serviceUrl!!)
            .client(client!!)
            .addConverterFactory(CustomGsonConverterFactory.create(GsonHelper.gson))
            .build()
    }

    override fun offline(): OfflineInteractor {
        return offlineInteractor
    }


    override fun login(): LongInteractor {
        return longInteractor
    }

    /**
     * Triggers creation of mChatService and the chat interactor on the first call.
     */
    override fun chat(): ChatInteractorImpl {
        return mChatInteractorImpl
    }

    override fun pay(): PayInteractor {
        return mPay
    }

    override fun update(): IUpdate {
        return update
    }

    override fun note(): NoteInteractorImpl {
        return mNoteInteractorImpl
    }
 override fun general(): GeneralInteractor{
     return generalInteractor
 }

    override fun audio(): AudioInteractor {
        return audioInteractor
    }

    override fun todo(): TodoInteractor {
        return mTodoInteractor
    }

    override fun words(): WordsInteractor {
        return wordsInteractor
    }

    override fun trtc(): TrtcInteractor {
        return trtcInteractor
    }
}
