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

/**
 * The route of a link, compared by scheme and path without its query and a trailing slash: the app's
 * links name its host in several forms (com.dalsaria.earphone, router.example, app.example, ...).
 */
fun matchRouteMap(url: String?): RouteItem? {
    if (url.isNullOrEmpty()) return null
    return routeMap[key(url)]
}

private fun key(url: String): String {
    val uri = Uri.parse(url.substringBefore('?').substringBefore('#').trimEnd('/'))
    return "${uri.scheme}:${uri.path}"
}

internal fun queryParams(url: String?): Map<String, String> {
    if (url.isNullOrEmpty() || !url.contains('?')) return emptyMap()
    val uri = Uri.parse(url)
    val result = LinkedHashMap<String, String>()
    uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { result[name] = it } }
    return result
}
