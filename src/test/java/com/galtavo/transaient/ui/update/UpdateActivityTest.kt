package com.galtavo.transaient.ui.update

import android.app.Application
import android.content.Intent
import android.view.View
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.set.AboutActivity
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The update job: the about screen's check finds the release the back end offers and opens the update screen on it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class UpdateActivityTest {
    private val backend = BackendStandIn()
    private val appVcode = ProviderApplicationInfo.vcode

    @Before
    fun setUp() {
        startBackendForApp(backend)
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        ProviderApplicationInfo.vcode = appVcode
        backend.stop()
    }

    @Test
    fun theCheckOpensTheUpdateScreenOnTheOfferedVersion() {
        backend.publishApp(123, "new package".toByteArray())
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the row's click throttle
        about.binding.itemViewVersionUpdate.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = waitForStarted({ app.nextStartedActivity }) { it.component?.className == UpdateActivity::class.java.name }
        assertEquals("1.2.3", about.binding.appNewVersionTv.text.toString())

        val update = Robolectric.buildActivity(UpdateActivity::class.java, started).setup().get()
        assertEquals("New version 1.2.3", update.binding.tvUpdateTitle.text.toString())
        assertEquals("Version 1.2.3", update.binding.tvUpdateContent.text.toString())

        // Once on that version the check offers nothing (and no later test sees an update).
        ProviderApplicationInfo.vcode = "123"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        about.binding.itemViewVersionUpdate.performClick()
        waitFor { about.binding.appNoUpdateView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, about.binding.appNoUpdateView.visibility)
    }

    /** Its button downloads the offered package from the back end; pressed again, it hands the package, its MD5 checked, to the installer. */
    @Test
    fun theButtonDownloadsThePackageThenInstallsIt() {
        val release = backend.publishApp(124, "new package".toByteArray())
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, UpdateActivity::class.java).putExtra("data", release.toString())
        val update = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()

        update.binding.btnUpdateConfirm.performClick()
        waitFor { update.downloadPath != null }
        assertEquals("new package", File(update.downloadPath!!).readText())
        update.binding.btnUpdateConfirm.performClick()
        waitForStarted({ shadowOf(app).nextStartedActivity }) { it.type == "application/vnd.android.package-archive" }
    }
}
