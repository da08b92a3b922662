package com.zenderex.therouter.router

import android.os.Bundle
import java.io.Serializable

/**
 * One route: the link, the activity class that it opens, an action and a description. The
 * params added to it travel as extras of every navigation to it.
 */
class RouteItem(
    var path: String,
    var className: String,
    var action: String,
    var description: String,
) : Serializable {
    private val params = LinkedHashMap<String, String>()

    @Transient
    private var bundle: Bundle? = null

    val extras: Bundle
        get() = bundle ?: Bundle().also { b ->
            params.forEach { (k, v) -> b.putString(k, v) }
            bundle = b
        }

    fun addParams(key: String, value: String) {
        params[key] = value
        bundle?.putString(key, value)
    }

    /** A copy with its own extras, so that one navigation does not change the route map. */
    fun copy(): RouteItem {
        val item = RouteItem(path, className, action, description)
        item.params.putAll(params)
        item.bundle = Bundle(extras)
        return item
    }

    override fun toString() = "RouteItem(path='$path', className='$className', action='$action', description='$description')"
}
