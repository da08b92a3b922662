package app.event.pipeline

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** The save pipeline of the call recording screen: events run one at a time, in order, until one seals it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelJobRunnerTest {

    @Test
    fun eventsRunInOrderUntilOneSealsThePipeline() = runBlocking {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val handled = Collections.synchronizedList(mutableListOf<String>())
        var running = 0
        var overlapped = false
        val runner = ChannelJobRunner<String>(scope, "test") { event ->
            if (++running > 1) overlapped = true
            delay(20)
            handled += event
            running--
            event == "save"
        }.apply { ensureStarted() }
        // Each post is a coroutine of its own, so the next one is made only once the one before has gone in: "save"
        // while "empty" is being handled, "late" once "save" has sealed the pipeline.
        ChannelJobRunner.launch(runner, "empty")
        withTimeout(60_000) { while (running == 0 && handled.isEmpty()) delay(1) }
        ChannelJobRunner.launch(runner, "save")
        withTimeout(60_000) { while ("save" !in handled) delay(5) }
        ChannelJobRunner.launch(runner, "late")
        assertTrue(runner.isStarted)
        delay(100)
        // The failed save lets the next one run; the sealing save drops what comes after.
        assertEquals(listOf("empty", "save"), handled)
        assertFalse(overlapped)
        assertFalse(runner.isStopped)
        ChannelJobRunner.launch(runner, "afterSeal")
        delay(50)
        assertEquals(2, handled.size)
        runner.cancel()
        assertTrue(runner.channel.isClosedForSend)
        scope.cancel()
    }
}
