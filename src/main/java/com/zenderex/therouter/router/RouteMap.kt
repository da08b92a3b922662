@file:JvmName("RouteMapKt")

package com.zenderex.therouter.router

import android.net.Uri
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

val gson = Gson()

private val routeMap = ConcurrentHashMap<String, RouteItem>()

/** The routes are added by RouteRegistry; there is no generated route map to load. */
fun initRouteMap() {}

fun addRouteItem(item: RouteItem) {
    routeMap[key(item.path)] = item
}

/** The route of a link, compared without its query and a trailing slash. */
fun matchRouteMap(url: String?): RouteItem? {
    if (url.isNullOrEmpty()) return null
    return routeMap[key(url)]
}

private fun key(url: String): String {
    val withoutQuery = url.substringBefore('?').substringBefore('#')
    return withoutQuery.trimEnd('/')
}

internal fun queryParams(url: String?): Map<String, String> {
    if (url.isNullOrEmpty() || !url.contains('?')) return emptyMap()
    val uri = Uri.parse(url)
    val result = LinkedHashMap<String, String>()
    uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { result[name] = it } }
    return result
}
