package com.zenderex.therouter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.action.ActionManager
import com.zenderex.therouter.router.action.interceptor.ActionInterceptor

/**
 * The app's router: links are matched against the route map (RouteMapKt), pass the router
 * interceptor and open the activity that the route names. Services are handed out by get().
 */
object TheRouter {
    @JvmStatic
    var isDebug = false

    private val services = HashMap<Class<*>, Any>()

    /** Tells each navigation callback when the activity that it opened is created. */
    @JvmStatic
    fun init(context: Context) {
        Navigator.appContext = context.applicationContext
        // The route map that the app declares in app/router/RouteRegistry is loaded here, at init.
        app.router.RouteRegistry.registerRoutes()
        // So are the action interceptors that app/router/InterceptorRegistry declares.
        app.router.InterceptorRegistry.installInterceptors(context, null)
        val app = context.applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Navigator.onActivityCreated(activity)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun build(url: String?): Navigator = Navigator(url, null)

    @JvmStatic
    fun build(intent: Intent): Navigator = Navigator(intent.dataString, intent)

    @JvmStatic
    fun addActionInterceptor(action: String, interceptor: ActionInterceptor) {
        ActionManager.addActionInterceptor(action, interceptor)
    }

    /** Registers the service that get() returns for the given type. */
    @JvmStatic
    fun <T : Any> addServiceProvider(type: Class<T>, service: T) {
        synchronized(services) { services[type] = service }
    }

    /** The service registered for the type, or null when none is. */
    @JvmStatic
    fun <T> get(type: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return synchronized(services) { services[type] as T? }
    }
}
