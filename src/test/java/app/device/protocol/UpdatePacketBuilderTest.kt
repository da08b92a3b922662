/*
 * Drives UpdatePacketBuilder and PacketParser with no device attached. A command is framed and
 * split into MTU-sized chunks, a firmware image is cut into numbered blocks, and a record frame is
 * read back into hex lines. The builder keeps pending packets, pending lists and a sent cache in
 * shared maps that outlive a test, so they are emptied before each one.
 */
package app.device.protocol

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The earbuds' OTA and record framing: packets split to the MTU, acknowledged by SN, and record frames read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdatePacketBuilderTest {

    @Before
    fun clearPending() {
        // Without this, the second test's exact key set would also hold SNs left over from the
        // first test.
        UpdatePacketBuilder.pendingPackets.clear()
        UpdatePacketBuilder.pendingLists.clear()
        UpdatePacketBuilder.sentCache.clear()
    }

    @Test
    fun commandPacketIsSplitToTheMtuAndClearedByItsAck() {
        val builder = UpdatePacketBuilder().apply { mtuLength = 23 }
        val chunks = builder.splitPacketsV2(ByteArray(30) { it.toByte() }, true)

        // 3 prefix + 2 header + 2 length + 1 SN + 4 offset + 30 content + 2 check + 1 opcode = 45.
        assertEquals(listOf(20, 20, 5), chunks.map { it.size })
        val whole = chunks.reduce { a, b -> a + b }
        assertArrayEquals(byteArrayOf(112, 7, 110, -64, -27, 0, 39), whole.copyOfRange(0, 7))
        val sn = builder.opCodeSn
        assertEquals(sn, whole[7])
        // The whole packet, not its chunks, is stored under its SN while it waits for an ack.
        assertArrayEquals(whole, UpdatePacketBuilder.pendingPackets[sn])

        assertTrue(UpdatePacketBuilder.isValidPacket(1, byteArrayOf(0, sn)))
        assertFalse(UpdatePacketBuilder.pendingLists.containsKey(sn))
        // The first ack removed the entry, so the same ack a second time is refused.
        assertFalse(UpdatePacketBuilder.isValidPacket(1, byteArrayOf(0, sn)))
    }

    @Test
    fun firmwareBlocksCarryRunningOffsetsAndOnlyTheLastAwaitsTheAck() {
        val builder = UpdatePacketBuilder().apply { mtuLength = 36 }
        val packets = builder.splitPackets(ByteArray(45) { 1 }, false)

        assertEquals(3, packets.size)
        // Without a check the blocks hold MTU - 16 = 20 bytes from offsets 0, 20 and 40.
        assertEquals(listOf(0, 20, 40), packets.map { java.nio.ByteBuffer.wrap(it, 5, 4).int })
        // Each block is 9 bytes longer than its content, so 45 bytes of content give 20, 20 and 5.
        assertEquals(listOf(20, 20, 5), packets.map { it.size - 9 })
        val sns = packets.map { it[4] }
        assertEquals(listOf(sns[0], (sns[0] + 1).toByte(), (sns[0] + 2).toByte()), sns)
        // Only the last block is kept waiting for the ack, and its SN lists all three blocks.
        assertEquals(setOf(sns[2]), UpdatePacketBuilder.pendingPackets.keys)
        assertEquals(3, UpdatePacketBuilder.pendingLists[sns[2]]!!.size)
    }

    @Test
    fun recordFrameGivesOneHexLinePerMessageAndStopsAtATruncatedOne() {
        val frame = byteArrayOf(0, 0, 0, 0, 0, 0, 3, 0, 3, 0x0A, 0x0B, 0x0C, 2, 0x01, -1, 9, 0x55)

        // Each message is a length byte followed by that many bytes, and -1 prints as FF. The last
        // length, 9, has just one byte behind it, so parsing stops after two lines.
        assertEquals(listOf("0A0B0C\n", "01FF\n"), PacketParser.parseMessages(frame))
        assertTrue(PacketParser.parseMessages(ByteArray(7)).isEmpty())
    }
}
