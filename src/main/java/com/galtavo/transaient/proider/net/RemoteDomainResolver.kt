/*
 * Sets the service domains before HTTP setup, blocking the caller while the work runs on the IO
 * dispatcher. It initializes the web interface and builds bootstrap candidates from the service
 * mode. Any cached domain is applied first, then a remote fetch gets up to 10 seconds. A
 * successful result is applied to the web interface and saved through cacheInterface. On failure
 * or timeout, whatever was applied before stays in effect.
 */
package com.galtavo.transaient.proider.net

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object RemoteDomainResolver {
    private const val FETCH_TIMEOUT_MS = 10_000L
    // 本地测试开关，默认关闭
    private const val FORCE_LOCAL_CDN_DOMAIN_FOR_TEST = false
    private const val LOCAL_TEST_API_DOMAIN = "https://api-test.example/"
    private const val LOCAL_TEST_CHAT_DOMAIN = "https://chat-test.example/"

    /** 本地测试：强制使用测试 CDN 域名并持久化 */
    private fun applyForcedLocalCdnDomain(webInterface: IWebInterface) {
        webInterface.applyRemoteDomain(LOCAL_TEST_API_DOMAIN, LOCAL_TEST_CHAT_DOMAIN)
        persistAppliedDomain(webInterface)
        Log.w(
            "Atmosphere",
            "RemoteDomainResolver 本地测试强制 CDN 域名: api=$LOCAL_TEST_API_DOMAIN, chat=$LOCAL_TEST_CHAT_DOMAIN",
        )
    }

    /**
     * The primary URL comes first and the mode fallback second. Modes 1 and 4 use ITG and every
     * other mode uses STG. For example, mode 1 with a blank primary gives [ITG]. distinct drops
     * the fallback when it equals the primary.
     */
    private fun buildBootstrapCandidates(serviceMode: Int, primaryBootstrapUrl: String): List<String> {
        val primary = primaryBootstrapUrl.trim().trimEnd('/').takeIf { it.isNotEmpty() }
        val stgFallback = WebInterfaceImpl.HTTP_URL_STG.trimEnd('/')
        val itgFallback = WebInterfaceImpl.HTTP_URL_ITG.trimEnd('/')
        val fallback = when (serviceMode) {
            1, 4 -> itgFallback
            else -> stgFallback
        }
        return buildList {
            primary?.let { add(it) }
            add(fallback)
        }.distinct()
    }

    private fun persistAppliedDomain(webInterface: IWebInterface) {
        // The values are read back from webInterface after applying, so the cache stores what
        // applyRemoteDomain set rather than the raw fetched strings.
        val url = webInterface.serviceUrl.url
        val aiUrl = webInterface.serviceUrl.ai_rul
        ServiceHub.cacheInterface.saveRemoteDomain(url, aiUrl)
        Log.i("Atmosphere", "RemoteDomainResolver apply domain=$url, chatDomain=$aiUrl")
    }

    /**
     * 先应用缓存域名，再限时拉取远程域名；拉取成功后应用并持久化。
     */
    private suspend fun resolveInternal(isDebug: Boolean) {
        val webInterface = ServiceHub.webInterface
        // Called before serviceMode and bootstrapServiceUrl are read below.
        webInterface.initWeb()
        val serviceMode = webInterface.serviceMode
        val bootstrapUrl = webInterface.bootstrapServiceUrl.url
        Log.i(
            "Atmosphere",
            "RemoteDomainResolver start, isDebug=$isDebug, serviceMode=$serviceMode, bootstrap=$bootstrapUrl",
        )

        val candidates = buildBootstrapCandidates(serviceMode, bootstrapUrl)
        Log.i("Atmosphere", "RemoteDomainResolver bootstrapCandidates=$candidates")

        // Applying the cache first means a failed or timed-out fetch still leaves the last saved
        // domain in use.
        ServiceHub.cacheInterface.getRemoteDomain()?.let { cached ->
            webInterface.applyRemoteDomain(cached.domain, cached.chatDomain)
            Log.i(
                "Atmosphere",
                "RemoteDomainResolver apply cached domain=${cached.domain}, chatDomain=${cached.chatDomain}",
            )
        }

        // A null result covers both the timeout and every candidate failing.
        val result = withTimeoutOrNull(FETCH_TIMEOUT_MS) {
            RemoteDomainFetcher.fetchWithFallback(candidates)
        }
        // Returns without saving, so the cache keeps its previous value.
        if (result == null) {
            Log.w("Atmosphere", "RemoteDomainResolver fetch failed, use cache or local default")
            return
        }
        webInterface.applyRemoteDomain(result.domain, result.chatDomain)
        persistAppliedDomain(webInterface)
    }

    fun resolveBeforeHttpInit(isDebug: Boolean) {
        // Blocks the calling thread until resolution finishes, so later HTTP setup sees the
        // applied domains.
        runBlocking {
            withContext(Dispatchers.IO) {
                resolveInternal(isDebug)
            }
        }
    }
}
