package com.zenderex.therouter.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.zenderex.therouter.router.action.ActionManager
import com.zenderex.therouter.router.fragment.OnActResultEventDispatcherFragment
import com.zenderex.therouter.router.interceptor.InterceptorCallback
import com.zenderex.therouter.router.interceptor.NavigationCallback
import com.zenderex.therouter.router.interceptor.NavigationFragmentCallback
import com.zenderex.therouter.router.interceptor.PathReplaceInterceptor
import com.zenderex.therouter.router.interceptor.RouterInterceptor
import java.io.Serializable
import java.util.concurrent.atomic.AtomicLong

private val pathReplaceInterceptors = ArrayList<PathReplaceInterceptor>()
private var routerInterceptor: RouterInterceptor? = null

fun addPathReplaceInterceptor(interceptor: PathReplaceInterceptor) {
    synchronized(pathReplaceInterceptors) { pathReplaceInterceptors.add(interceptor) }
}

fun setRouterInterceptor(interceptor: RouterInterceptor?) {
    routerInterceptor = interceptor
}

/**
 * One navigation: the link, the extras that go with it, then navigation() for an activity,
 * createFragment() for a fragment, or an action link's interceptors.
 */
class Navigator(url: String?, private val sourceIntent: Intent?) {
    var url: String? = url
        private set
    val extras = Bundle()
    private var skipInterceptor = false
    private var inAnimation = 0
    private var outAnimation = 0
    private var flags = 0

    /** The link without its query. */
    val simpleUrl: String
        get() = url.orEmpty().substringBefore('?')

    fun withString(key: String, value: String?) = apply { extras.putString(key, value) }
    fun withInt(key: String, value: Int) = apply { extras.putInt(key, value) }
    fun withLong(key: String, value: Long) = apply { extras.putLong(key, value) }
    fun withBoolean(key: String, value: Boolean) = apply { extras.putBoolean(key, value) }
    fun withSerializable(key: String, value: Serializable?) = apply { extras.putSerializable(key, value) }
    fun withParcelable(key: String, value: Parcelable?) = apply { extras.putParcelable(key, value) }
    fun withBundle(key: String, value: Bundle?) = apply { extras.putBundle(key, value) }
    fun with(bundle: Bundle?) = apply { bundle?.let { extras.putAll(it) } }
    fun withFlags(flag: Int) = apply { flags = flag }
    fun addFlags(flag: Int) = apply { flags = flags or flag }

    /** An object that can't go into a Bundle is held here until the target reads it. */
    fun withObject(key: String, value: Any?) = apply {
        if (value != null) objects[key] = value
        extras.putString(key, key)
    }

    fun withInAnimation(anim: Int) = apply { inAnimation = anim }
    fun withOutAnimation(anim: Int) = apply { outAnimation = anim }

    /** This navigation goes past the router interceptor. */
    fun skipInterceptors() = apply { skipInterceptor = true }

    fun navigation() = navigation(null as Context?, null)

    fun navigation(context: Context?) = navigation(context, null)

    fun navigation(context: Context?, callback: NavigationCallback?) = navigation(context, null, DEFAULT_REQUEST_CODE, callback)

    fun navigation(context: Context?, requestCode: Int, callback: NavigationCallback?) = navigation(context, null, requestCode, callback)

    /**
     * Looks the link up (after the path replacers), runs an action link's interceptors, or passes
     * the router interceptor and opens the route's activity. With a fragment, the activity opens
     * for a result that comes back to the callback's onActivityForRouter.
     */
    fun navigation(context: Context?, fragment: Fragment?, requestCode: Int, callback: NavigationCallback?) {
        val cb = callback ?: NavigationCallback()
        val ctx = context ?: fragment?.context ?: appContext ?: return
        replacePath()
        if (ActionManager.isAction(this)) {
            ActionManager.handleAction(this, ctx, cb)
            return
        }
        val match = matchRouteMap(url)
        if (match == null) {
            cb.onLost(this, 0)
            return
        }
        cb.onFound(this)
        val item = prepare(match)
        intercept(item, object : InterceptorCallback {
            override fun onContinue(routeItem: RouteItem) = open(ctx, fragment, requestCode, routeItem, cb)

            override fun onInterrupt(e: Throwable) = cb.onInterrupt(this@Navigator, e)
        })
    }

    /** Creates the fragment that the route names and hands it to the callback. */
    fun createFragment(callback: NavigationFragmentCallback) {
        replacePath()
        val match = matchRouteMap(url)
        if (match == null || !isFragment(match.className)) {
            callback.onLost(this)
            return
        }
        val item = prepare(match)
        intercept(item, object : InterceptorCallback {
            override fun onContinue(routeItem: RouteItem) {
                val fragment = Class.forName(routeItem.className).getDeclaredConstructor().newInstance() as Fragment
                fragment.arguments = Bundle(routeItem.extras)
                callback.onArrival(this@Navigator, fragment)
            }

            override fun onInterrupt(e: Throwable) = callback.onInterrupt(this@Navigator, e)
        })
    }

    private fun isFragment(className: String): Boolean =
        runCatching { Fragment::class.java.isAssignableFrom(Class.forName(className)) }.getOrDefault(false)

    private fun replacePath() {
        val list = synchronized(pathReplaceInterceptors) { ArrayList(pathReplaceInterceptors) }
        list.forEach { url = it.replace(url, this) }
    }

    /** The route's copy, with its params, the link's query and this navigator's extras. */
    private fun prepare(match: RouteItem): RouteItem {
        val item = match.copy()
        queryParams(url).forEach { (k, v) -> item.extras.putString(k, v) }
        sourceIntent?.extras?.let { item.extras.putAll(it) }
        item.extras.putAll(extras)
        return item
    }

    private fun intercept(item: RouteItem, callback: InterceptorCallback) {
        val interceptor = routerInterceptor
        if (skipInterceptor || interceptor == null) callback.onContinue(item) else interceptor.process(item, callback)
    }

    private fun open(context: Context, fragment: Fragment?, requestCode: Int, item: RouteItem, callback: NavigationCallback) {
        val intent = sourceIntent?.let { Intent(it) } ?: Intent()
        intent.setClassName(context, item.className)
        intent.putExtras(item.extras)
        intent.putExtra(KEY_NAVIGATOR, register(callback))
        if (flags != 0) intent.addFlags(flags)
        when {
            fragment is OnActResultEventDispatcherFragment -> fragment.startForResult(intent, requestCode, this, callback)
            fragment != null -> fragment.startActivityForResult(intent, requestCode)
            context is Activity && requestCode != DEFAULT_REQUEST_CODE -> context.startActivityForResult(intent, requestCode)
            else -> {
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        if ((inAnimation != 0 || outAnimation != 0) && context is Activity) {
            context.overridePendingTransition(inAnimation, outAnimation)
        }
        callback.onArrival(this)
    }

    private fun register(callback: NavigationCallback): Long {
        val id = ids.incrementAndGet()
        synchronized(pending) { pending[id] = this to callback }
        return id
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = -1008600
        private const val KEY_NAVIGATOR = "therouter_navigator_id"
        private val ids = AtomicLong()
        private val pending = HashMap<Long, Pair<Navigator, NavigationCallback>>()
        private val objects = HashMap<String, Any>()

        @JvmStatic
        var appContext: Context? = null

        /** The object that withObject() put under the key. */
        @JvmStatic
        fun optObject(key: String): Any? = objects.remove(key)

        /** Tells the navigation that opened the activity that it is created. */
        internal fun onActivityCreated(activity: Activity) {
            val id = activity.intent?.getLongExtra(KEY_NAVIGATOR, 0L) ?: 0L
            if (id == 0L) return
            val entry = synchronized(pending) { pending.remove(id) } ?: return
            entry.second.onActivityCreated(entry.first, activity)
        }
    }
}
