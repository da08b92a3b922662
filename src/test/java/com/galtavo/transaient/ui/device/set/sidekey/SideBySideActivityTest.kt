package com.galtavo.transaient.ui.device.set.sidekey

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.router.RouteRegistry
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.CabSideSingleClickInfoVm
import com.zenderex.atmosphere.headset.bean.SideControlVm
import com.zenderex.atmosphere.headset.server.CabStateSnapshotStore
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The case's side key job: the page opens from the headset settings and saves the chosen action on the case. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SideBySideActivityTest {

    /** A connected case whose right key does single clicks, keeping what it is set to. */
    private class ConnectedCase : EmptyDeviceManager() {
        val saved = ArrayList<Pair<EarphoneCustomKeyEventActionValue, Int>>()
        override fun isCabConnected(): Boolean = true
        override fun isEarphoneConnected(): Boolean = true
        override suspend fun getCabSideKey(): List<SideControlVm> =
            listOf(SideControlVm(EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK).apply {
                mCabSideSingleClickInfoVm = CabSideSingleClickInfoVm(CabStatePackInfo())
            })

        override suspend fun setCabSideKey(action: EarphoneCustomKeyEventActionValue, value: Int): Boolean {
            saved.add(action to value)
            return true
        }
    }

    private val case = ConnectedCase()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        RouteRegistry.registerRoutes()
        TheRouter.addServiceProvider(IDeviceManager::class.java, case)
        CabStateSnapshotStore.save(CabStatePackInfo()) // the case's last reported state
    }

    /** The pages this test opens, closed after it so that no later test's events reach them. */
    private val opened = ArrayList<ActivityController<*>>()

    private fun <T : android.app.Activity> launch(controller: ActivityController<T>): T {
        opened.add(controller)
        return controller.setup().get()
    }

    @After
    fun tearDown() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        IDeviceManager.get()
    }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun theSideKeyRowOpensThePageAndTheChosenActionIsSavedOnTheCase() {
        val headset = launch(Robolectric.buildActivity(HeadsetSetActivity::class.java))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        headset.binding.itemSideKey.performClick()
        var started: Intent? = null
        waitFor {
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: shadowOf(headset).nextStartedActivity
            started != null
        }
        assertEquals(SideBySideActivity::class.java.name, started?.component?.className)

        val page = launch(Robolectric.buildActivity(SideBySideActivity::class.java, started))
        val list: RecyclerView = page.binding.recyclerView
        waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        list.getChildAt(0).performClick()

        waitFor { ShadowDialog.getLatestDialog() is SideKeySelectDialog<*> }
        val dialog = ShadowDialog.getLatestDialog() as SideKeySelectDialog<*>
        val options: RecyclerView = dialog.binding.touchLockList
        waitFor { options.childCount > 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val second: View = options.getChildAt(1)
        second.performClick()

        waitFor { case.saved.isNotEmpty() }
        val expected = CabStatePackInfo().singleClickMenuItems!![1].value
        assertEquals(listOf(EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK to expected), case.saved)
    }
}
