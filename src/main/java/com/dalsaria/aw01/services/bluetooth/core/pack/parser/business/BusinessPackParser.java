/*
 * Encodes and decodes business packets laid out as serial id, command id, length field and
 * payload, using field positions from BusinessPackRule and byte helpers inherited from
 * BasePackParser. Decoding reads the header, cuts out the payload by its declared length, then
 * passes it to the sub-parser registered for that serial/command pair in a map that subclasses
 * fill lazily.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business;

import androidx.annotation.NonNull;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.BusinessPackRule;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID;

import java.util.HashMap;
import java.util.Map;

public abstract class BusinessPackParser<IDs extends IBaseID> extends AbsPackParser<BusinessPackRule, BusinessPackInfo> {

    /**
     * Keyed by serial/command id; filled on first access by getPayloadParserList and emptied by
     * onDispose.
     */
    private final HashMap<IDs, AbsPackParser<?, ?>> payloadParserList = new HashMap<>();

    @NonNull
    @Override
    public byte[] onPackSelf(@NonNull BusinessPackInfo dataBean) {
        // A missing payload is packed as zero bytes rather than failing.
        byte[] payload = dataBean.getData();
        if (payload == null) {
            payload = new byte[0];
        }
        // A length already set on the bean is written as given, even if it disagrees with the
        // payload; only a null or empty one is derived from the payload size.
        byte[] payLoadLength = dataBean.getLength();
        if (payLoadLength == null || payLoadLength.length == 0) {
            payLoadLength = parserUnit16ToBytesSafely(payload.length);
        }
        resetItemPackCaches();
        // Fields are written in wire order: serial, command, length, payload.
        return putValue(dataBean.getSer(), BusinessPackRule.SER_ID)
                .putValue(dataBean.getCmd(), BusinessPackRule.CMD_ID)
                .putValue(payLoadLength, BusinessPackRule.PAYLOAD_LEN)
                .putValue(payload, BusinessPackRule.PAYLOAD)
                .toPack();
    }

    @NonNull
    @Override
    public BusinessPackInfo onParser(@NonNull byte[] bytes) {
        BusinessPackInfo dataBean = new BusinessPackInfo();
        // Too short to reach the payload start, so an empty bean comes back with no serial or
        // command set.
        if (bytes.length < BusinessPackRule.PAYLOAD.getIndex()) {
            return dataBean;
        }
        byte ser_id = getSingleByte(bytes, BusinessPackRule.SER_ID);
        byte cmd_id = getSingleByte(bytes, BusinessPackRule.CMD_ID);
        dataBean.setSer(ser_id);
        dataBean.setCmd(cmd_id);
        // Serial and command are kept even when the length field itself is cut off.
        if (bytes.length < (BusinessPackRule.PAYLOAD_LEN.getIndex() + BusinessPackRule.PAYLOAD_LEN.getSize())) {
            return dataBean;
        }
        byte[] payload_len = getBytes(bytes, BusinessPackRule.PAYLOAD_LEN);
        dataBean.setLength(payload_len);
        int payloadLength = parserBytes2Unit16(dataBean.getLength());
        int payloadIndex = BusinessPackRule.PAYLOAD.getIndex();
        // A negative length, or one running past the buffer, gives an empty payload and skips the
        // sub-parser. For example, a declared length of 5 with only 3 bytes after the payload
        // start yields an empty payload. Bytes after the declared payload are ignored.
        if (payloadLength < 0 || bytes.length < payloadIndex + payloadLength) {
            dataBean.setData(new byte[0]);
        } else {
            dataBean.setData(getBytes(bytes, payloadIndex, payloadLength));
            // Null means no registered parser matched, so dataInfo stays unset.
            final BasePackInfo payloadInfo = onParserPayloadInfo(dataBean);
            if (null != payloadInfo) {
                dataBean.setDataInfo(payloadInfo);
            }
        }
        return dataBean;
    }

    @SuppressWarnings("unchecked")
    private BasePackInfo onParserPayloadInfo(@NonNull BusinessPackInfo dataBean) {
        byte[] payload = dataBean.getData();
        if (payload == null) {
            payload = new byte[0];
        }
        // Linear scan where the first key matching both serial and command wins; among keys
        // sharing a pair, HashMap order decides.
        for (Map.Entry<IDs, AbsPackParser<?, ?>> entry : getPayloadParserList().entrySet()) {
            IDs ids = entry.getKey();
            if (ids.getSer_id() == dataBean.getSer() && ids.getCmd_id() == dataBean.getCmd()) {
                final AbsPackParser<?, ?> parser = entry.getValue();
                return parser.onParser(payload);
            }
        }
        return null;
    }

    /**
     * Clamps to 0..0xFFFF before encoding: 70000 becomes 0xFFFF and -3 becomes 0.
     */
    private byte[] parserUnit16ToBytesSafely(int value) {
        int ret = value;
        if (ret < 0) {
            ret = 0;
        } else if (ret > 0xFFFF) {
            ret = 0xFFFF;
        }
        return parserUnit16ToBytes(ret);
    }

    public HashMap<IDs, AbsPackParser<?, ?>> getPayloadParserList() {
        // Refills whenever empty, so the map is rebuilt after onDispose, and an empty
        // initPayloadParserList result is requested again on every call.
        if (payloadParserList.isEmpty()) {
            payloadParserList.putAll(initPayloadParserList());
        }
        return payloadParserList;
    }

    @NonNull
    public abstract HashMap<IDs, AbsPackParser<?, ?>> initPayloadParserList();

    @Override
    public void onDispose() {
        payloadParserList.clear();
    }

}
