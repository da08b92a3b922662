package com.galtavo.transaient.ui.offline.manager

import android.app.Application
import android.widget.TextView
import app.router.RouteRegistry
import app.viewmodel.OfflineViewModel2
import app.viewmodel.StateViewModel
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.waitFor
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The offline_manager job: the route opens the screen, which lists the back end's basic service package
 * and offline packages; an offline package asks for the basic service package first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class OfflineManagerActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ServiceHub.general.init(Utils.getApp())
        val url = backend.start()
        ServiceHub.webInterface.applyRemoteDomain(url, url)
        ServiceHub.http.init()
        ServiceHub.configuration = ConfigurationImpl()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun listsThePackagesAndAsksForTheBasicPackageFirst() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/offline_manager").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OfflineManagerActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(OfflineManagerActivity::class.java, intent).setup().get()
        val adapter = activity.adapter
        waitFor { adapter.itemCount >= 2 }
        assertTrue(adapter.getItem(0) is StateViewModel)
        val pack = adapter.getItem(1) as OfflineViewModel2

        val list = activity.binding.recyclerView
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("English-Chinese", row.findViewById<TextView>(R.id.tv_package_name)!!.text.toString())

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the row's click throttle
        row.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmTipDialog)
        assertEquals(null, pack.session)
    }
}
