/*
 * Defines the fixed set of backend endpoints the network layer can target. Each entry pairs a main
 * API base URL with a chat base URL, a display label and a service mode number. An open subclass
 * covers endpoints supplied at runtime.
 */
package com.galtavo.transaient.proider.net

import com.galtavo.transaient.annotaitions.ServiceModel

sealed class WebApiUrl(val url: String, val name: String, val ai_rul: String, /**服务模式，0正式服，1测试服，2预发布环境(生产), 3 备用环境(standby) */
                       @ServiceModel val model: Int) {



    data object WebApiFormal : WebApiUrl(
        WebInterfaceImpl.HTTP_URL_STG,
        "正式服",
        WebInterfaceImpl.AI_HTTP_URL_STG,
        0
    )

    data object WebApiTest :
        WebApiUrl(WebInterfaceImpl.HTTP_URL_ITG, "测试环境", WebInterfaceImpl.AO_HTTP_URL_ITG, 1)

    data object WebApiPreRelease : WebApiUrl(
        WebInterfaceImpl.HTTP_URL_PTG,
        "预发布环境",
        WebInterfaceImpl.AI_HTTP_URL_STG,
        2
    )

    data object WebApiSpare : WebApiUrl(
        WebInterfaceImpl.HTTP_STANDBY_STG,
        "备用环境",
        WebInterfaceImpl.AI_HTTP_URL_STG,
        3
    )

    data object WebApi121TEST : WebApiUrl(
        url ="https://earphon-api-net-test.vendor.example/",
        name = "海外域名",
        ai_rul = "https://earphon-gateway-net-test.vendor.example/",
        model = 0)

    /**
     * WebInterfaceImpl.serviceUrl builds this when a remote domain has been applied. Its label
     * prefixes the base entry's name, so 正式服 becomes 远程-正式服.
     */
    class WebApiUrlRemote(
        baseName: String,
        url: String,
        ai_rul: String,
        @ServiceModel model: Int
    ) : WebApiUrl(url, "远程-$baseName", ai_rul, model)

}
