/*
 * Builds firmware-update packets and tracks which ones still await an acknowledgement. Each build
 * takes fresh sequence numbers from nextOpCodeSn and prefixes the data with the resume offset,
 * which is lastOffset or totalSize when that is null. It splits the result to fit mtuLength and
 * files what was sent under its sequence number in the static pending maps. isValidPacket later
 * matches a reply's sequence byte against those maps and drops the entry, so the maps are shared
 * by all instances and threads.
 */
package app.device.protocol;

import app.checksum.Checksum;
import app.util.ByteUtil;
import app.util.LogUtil;

import java.util.ArrayList;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdatePacketBuilder implements HelperHolder {
    public static final ConcurrentHashMap<Byte, byte[]> pendingPackets = new ConcurrentHashMap<>(); // 等待确认发送的总包数据
    public static final ConcurrentHashMap<Byte, ArrayList<byte[]>> pendingLists = new ConcurrentHashMap<>(); // 等待确认发送的分包数据
    public static final ConcurrentHashMap<Byte, Long> sentCache = new ConcurrentHashMap<>(); // 序号回绕到 0 时清空
    public final byte[] updateOffset = {0, 0, 0, 0};
    public final byte[] updateLength = {0, 0};

    /**
     * When non-null, this replaces totalSize as the offset header in both split methods.
     */
    public byte[] lastOffset;
    public Byte enterModeStatus;
    public Byte btType;
    public Byte canUpdateStatus;
    public String firstInfo;
    public String secondInfo;
    public Byte syncStatus;
    public byte[] blockSize;
    public byte[] lastLength;
    /**
     * Must be set before either split method runs, because chunk and block sizes are derived from
     * it.
     */
    public int mtuLength;
    public Byte refreshStatus;
    public Byte rebootStatus;
    public Boolean extraFlag;
    public Byte blockStatus;
    public Boolean isLeft;
    public Boolean isDual;
    public byte[] totalSize = {0, 0, 0, 0};
    public final byte[] firstDataLength = {0, 0};
    public final String[] versionNames = {null, null, null};
    public final Integer[] multiBattery = {null, null};
    /**
     * Holds the last sequence number issued, which is the key the pending maps use after each
     * build.
     */
    public byte opCodeSn = 0;

    /**
     * position indexes the sequence byte in data. A match removes both the packet and its chunk
     * list, so a second reply with the same number returns false.
     */
    public static boolean isValidPacket(int position, byte[] data) {
        byte receivedSn = data[position];
        String tag = ProtocolHelpers.TAG;
        LogUtil.log(tag, StringsKt.trimIndent("当前的已发送的数据 " + pendingPackets + " 接收的 SN 0x" + ByteUtil.byteToHex(receivedSn) + " 十进制 " + receivedSn), 8);
        if (pendingPackets.containsKey(receivedSn)) {
            pendingPackets.remove(receivedSn);
            pendingLists.remove(receivedSn);
            return true;
        }
        return false;
    }

    public final byte nextOpCodeSn() {
        // The byte wraps from 127 to -128 and reaches 0 only after 256 calls, so the first call
        // returns 1 and the cache is cleared only at the wrap.
        opCodeSn = (byte) (opCodeSn + 1);
        if (opCodeSn == 0) {
            sentCache.clear();
        }
        return opCodeSn;
    }

    // needAck 为 true 时在包中附加校验数据
    public final ArrayList<byte[]> splitPacketsV2(byte[] content, boolean needAck) {
        // The checksum is always computed but is placed in the packet only when needAck is true.
        byte[] checksum = Checksum.compute(content);
        // The resume offset (lastOffset) wins over the first offset (totalSize).
        byte[] payloadHeader = lastOffset != null ? lastOffset : totalSize;
        // Packet order: prefix, header, length, sequence byte, offset header, content, optional
        // checksum, then the opcode.
        byte[] prefix = {112, 7, 110};
        byte[] header = {-64, -27};
        byte[] opCode = {51};
        // Length covers content, payload header and 5 more bytes. For example, 10 content bytes
        // with the 4-byte offset header gives 19.
        byte[] msgLength = ByteUtil.toLengthBytes(content.length + 5 + payloadHeader.length);
        byte[] sn = {nextOpCodeSn()};
        byte[] crc = needAck ? checksum : null;
        byte[][] inputData = {header, msgLength, sn, payloadHeader, content, crc, opCode};
        byte[] packet = ByteUtil.concat(prefix, inputData);

        ArrayList<byte[]> chunks = new ArrayList<>();
        String tag = ProtocolHelpers.TAG;
        LogUtil.debug(tag, "requestMtuLength " + mtuLength);
        // Example: an mtuLength of 23 gives 20-byte chunks, so a 45-byte packet goes out as 20, 20
        // and 5 bytes. mtuLength must exceed 3 for the loop to advance.
        int maxPayload = mtuLength - 3;

        if (packet.length > maxPayload) {
            LogUtil.debug(tag, "需要分包 " + packet.length + " = " + LogUtil.bytesToString(content, false));
            int pos = 0;
            while (pos < packet.length) {
                int len = (packet.length - pos > maxPayload) ? maxPayload : packet.length - pos;
                chunks.add(ArraysKt.copyOfRange(packet, pos, pos + len));
                pos += len;
            }
        } else {
            chunks.add(packet);
        }

        // 无论如何发送的包都需要等待消息处理回复确认
        pendingPackets.put(opCodeSn, packet);
        pendingLists.put(opCodeSn, chunks);
        LogUtil.debug(ProtocolHelpers.TAG, "attachSendUpdateDataListSync opCodeSn " + (opCodeSn & 0xFF));

        return chunks;
    }

    /**
     * Sends each block as its own packet with its own sequence number and an offset header that
     * advances by the block size. Only the final packet goes in pendingPackets, while pendingLists
     * maps that last number to every packet.
     */
    public final ArrayList<byte[]> splitPackets(byte[] data, boolean needAck) {
        ArrayList<byte[]> headers = new ArrayList<>();
        byte[] offsetBytes = lastOffset != null ? lastOffset : totalSize;
        headers.add(offsetBytes);
        ArrayList<byte[]> blocks = new ArrayList<>();
        String tag = ProtocolHelpers.TAG;
        LogUtil.debug(tag, "requestMtuLength " + mtuLength);
        byte[] defaultHeader = {-64, -27};
        // Example: mtuLength 100 with needAck gives 80-byte blocks, so 200 bytes split into 80, 80
        // and 40 with headers start, start+80 and start+160. Data exactly blockSize long stays in
        // one block.
        int blockSize = needAck ? mtuLength - 20 : mtuLength - 16;

        if (data.length > blockSize) {
            int pos = 0;
            while (pos < data.length) {
                int len = (data.length - pos > blockSize) ? blockSize : data.length - pos;
                blocks.add(ArraysKt.copyOfRange(data, pos, pos + len));
                // headers gains one entry per block after the starting offset, and block i reads
                // headers[i].
                int currentOffset = ByteUtil.bytesToInt(offsetBytes);
                offsetBytes = ByteUtil.intToBytes(currentOffset + blockSize);
                headers.add(offsetBytes);
                pos += len;
            }
        } else {
            blocks.add(data);
        }

        int head = 0;
        ArrayList<byte[]> packets = new ArrayList<>();
        for (byte[] block : blocks) {
            // 生成校验和并构建包
            byte[] crc = needAck ? Checksum.compute(block) : null;
            byte[] tail = block;
            tail = ByteUtil.concat(tail, new byte[][]{crc});
            // The length field counts the offset header, the block with its checksum, and one byte
            // more.
            byte[] lengthField = ByteUtil.toLengthBytes(headers.get(0).length + tail.length + 1);
            byte[] header = headers.get(head);
            byte[] packet = ByteUtil.concat(defaultHeader, lengthField, new byte[]{nextOpCodeSn()}, header, tail);
            LogUtil.debug(ProtocolHelpers.TAG, "attachSendFirmwareUpdateBlock opCodeSn " + (opCodeSn & 0xFF));
            packets.add(packet);
            // Because only the last packet is filed, one acknowledgement of its sequence number
            // clears the whole set.
            if (head == blocks.size() - 1) {
                // 无论如何发送的包都需要等待消息处理回复确认
                pendingPackets.put(opCodeSn, packet);
                tag = ProtocolHelpers.TAG;
                LogUtil.debug(tag, "记录最后一条 " + pendingPackets);
            }
            head = head + 1;
        }

        pendingLists.put(opCodeSn, packets);
        return packets;
    }
}
