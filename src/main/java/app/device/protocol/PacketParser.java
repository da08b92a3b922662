/*
 * Splits one received frame into its length-prefixed messages and returns each as text ending in a
 * newline. Parsing is static and keeps no state.
 */
package app.device.protocol;

import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import app.util.LogUtil;

import java.util.ArrayList;

public final class PacketParser implements HelperHolder {
    public final ArrayDeque<String> sendBuffer;
    public final ArrayDeque<String> receiveBuffer;

    public PacketParser() {
        sendBuffer = new ArrayDeque<>();
        receiveBuffer = new ArrayDeque<>();
    }

    public static ArrayList<String> parseMessages(byte[] data) {
        // Bytes 0 to 7 form the header, with the message count at byte 6 and the payload from byte
        // 8, so a shorter frame yields an empty list.
        if (data == null || data.length < 8) {
            return new ArrayList<String>();
        }
        // Extract fields from data
        byte[] equipment = ArraysKt.copyOfRange(data, 2, 4);
        byte[] command = ArraysKt.copyOfRange(data, 4, 6);
        // The count byte is signed, so a value above 127 reads as negative and no messages are
        // added.
        byte messageCount = data[6];
        byte[] payload = ArraysKt.copyOfRange(data, 8, data.length);

        ArrayList<String> messages = new ArrayList<>();
        int offset = 0;
        // 每条消息以一个长度字节开头
        for (int i = 0; i < messageCount; i++) {
            if (offset >= payload.length) {
                break;
            }
            byte msgLength = payload[offset];
            // Example: payload {2, x, y, 1, z} with count 2 yields xy and then z; a negative or
            // overlong length stops parsing and keeps the messages already read.
            if (msgLength < 0 || offset + 1 + msgLength > payload.length) {
                break;
            }
            byte[] msg = ArraysKt.copyOfRange(payload, offset + 1, offset + 1 + msgLength);
            messages.add(LogUtil.bytesToString(msg, false).concat("\n"));
            offset += (msgLength + 1);
        }
        return messages;
    }
}
