/*
 * Exercises the queue of the shared TipManager.INSTANCE. A text shown twice is queued once, and
 * the call-recording tip comes first with an empty JumpRoute. removeTip by messageId leaves that
 * tip in place, dismissCallRecordingTip removes it, and removing the plain tip then leaves
 * findFirstTip null.
 */
package predicate

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TipManagerTest {

    @Test
    fun theCallRecordingTipLeadsAndStaysUntilItsTokenIsRemoved() {
        // INSTANCE is shared, so the final null check holds only if no other tip was queued
        // earlier.
        val tips = TipManager.INSTANCE
        tips.showTip("Earbuds disconnected")
        tips.showTip("Earbuds disconnected")
        tips.showCallRecordingTip()

        val first = tips.findFirstTip()
        assertEquals("offline_call_recording", first.uniqueToken)
        assertEquals(JumpRoute(), first.action)
        // A click does not take the sticky tip away.
        tips.removeTip(first.messageId)
        assertEquals(first, tips.findFirstTip())

        tips.dismissCallRecordingTip()
        val plain = tips.findFirstTip()
        assertEquals("Earbuds disconnected", plain.content)
        // The same text was queued once; a click removes it.
        tips.removeTip(plain.messageId)
        assertNull(tips.findFirstTip())
    }
}
