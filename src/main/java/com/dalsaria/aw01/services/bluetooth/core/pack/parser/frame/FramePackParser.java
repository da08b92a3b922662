/*
 * Builds and reads link frames laid out as a soft byte, a ctrl byte, a two-byte length, optional
 * FID and SN bytes, business data and an optional CRC16, with the ctrl flags deciding which
 * optional fields are present. onParser reads the fixed fields and uses the length and flags to
 * find the business data. It then checks the CRC over FID, SN and business data, and only after
 * that hands the business bytes to the business parser. onCreateFramePackByPayloadInfo goes the
 * other way: it packs a payload, wraps it in a business pack, then in a frame, and returns the
 * bytes from onPackSelf. Both directions share one business parser that the subclass creates on
 * first use and that onDispose releases.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.frame;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalsaria.aw01.base.util.BluetoothDataUtil;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BaseFragmentPayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.BusinessPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.LinkProtocolPackRule;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue;
import com.dalsaria.aw01.services.bluetooth.core.util.CRC16XModem;

import java.nio.ByteBuffer;
import java.util.Map;

public abstract class FramePackParser<P extends BusinessPackParser<IDs>, IDs extends IBaseID> extends AbsPackParser<LinkProtocolPackRule, FramePackInfo> {


    /**
     * True only when the byte equals ByteValue.FRAME_SOFT, the same value written into the soft
     * field of outgoing frames.
     */
    public boolean isCommandForMe(byte ctrl) {
        return ctrl == ByteValue.FRAME_SOFT;
    }


    // region onPackSelf相关:组包
    @Override
    @NonNull
    public byte[] onPackSelf(@NonNull FramePackInfo packInfo) {
        boolean enableCrc = packInfo.isEnableCRC();
        boolean enableFid = packInfo.isEnableFID();
        boolean enableSn = packInfo.isEnableSN();
        // Cleared before the chain so the fields below are collected fresh, in wire order; each
        // optional field gets its negated enable flag as the third putValue argument, so its
        // presence follows the ctrl flags.
        resetItemPackCaches();
        return putValue(packInfo.getSoft(), LinkProtocolPackRule.LINK_FRAME_SOFT)
                .putValue(packInfo.getCtrl(), LinkProtocolPackRule.LINK_FRAME_CTRL)
                .putValue(packInfo.getLen(), LinkProtocolPackRule.LINK_FRAME_LEN)
                .putValue(packInfo.getFid(), LinkProtocolPackRule.LINK_FRAME_FID, !enableFid)
                .putValue(packInfo.getSn(), LinkProtocolPackRule.LINK_FRAME_SN, !enableSn)
                .putValue(packInfo.getBusinessData(), LinkProtocolPackRule.LINK_FRAME_BUSINESS)
                .putValue(packInfo.getCrc16(), LinkProtocolPackRule.CRC16, !enableCrc).toPack();
    }

    @Override
    @NonNull
    public FramePackInfo onParser(@NonNull byte[] packData) {
        FramePackInfo info = new FramePackInfo();
        info.setSoft(getSingleByte(packData, LinkProtocolPackRule.LINK_FRAME_SOFT));

        info.setCtrl(getSingleByte(packData, LinkProtocolPackRule.LINK_FRAME_CTRL));
        // Read after setCtrl because the flags decide which optional bytes exist and so every
        // offset after the length.
        boolean crcEnable = info.isEnableCRC();
        boolean fidEnable = info.isEnableFID();
        boolean snEnable = info.isEnableSN();
        info.setLen(getTowBytes(packData, LinkProtocolPackRule.LINK_FRAME_LEN));
        if (fidEnable) {
            info.setFid(getSingleByte(packData, LinkProtocolPackRule.LINK_FRAME_FID));
            info.getFidTarget();
            info.getFidSource();
        }
        if (snEnable) {
            if (fidEnable) {
                info.setSn(getSingleByte(packData, LinkProtocolPackRule.LINK_FRAME_SN));
            } else {
                // Without FID, SN moves forward into the slot FID would hold, so its index is one
                // less.
                info.setSn(getSingleByte(packData, LinkProtocolPackRule.LINK_FRAME_SN.getIndex() - 1));
            }
        }

        // The length counts every byte after itself: business data plus 2 for CRC, 1 for FID and 1
        // for SN when enabled. Example: length 0x000A with all three on leaves 10 - 2 - 1 - 1 = 6
        // business bytes; a length smaller than the overhead gives a negative result.
        int businessPackLength = parserBytes2Unit16(info.getLen()) - (crcEnable ? 2 : 0) - (fidEnable ? 1 : 0) - (snEnable ? 1 : 0);
        // The business index assumes FID and SN are both present; each missing one moves the start
        // back a byte, e.g. FID on and SN off starts one byte earlier.
        int businessPackStart = LinkProtocolPackRule.LINK_FRAME_BUSINESS.getIndex() - (fidEnable ? 0 : 1) - (snEnable ? 0 : 1);
        // Summed as long so a large start plus length cannot overflow int; a negative length or a
        // packet shorter than claimed marks the bounds invalid.
        boolean businessParamsValid = businessPackLength >= 0 && businessPackStart >= 0 && ((long) businessPackStart + businessPackLength) <= packData.length;
        if (businessParamsValid) {
            info.setBusinessData(getBytes(packData, businessPackStart, businessPackLength));
        } else {
            // Invalid bounds store an empty array rather than null, and the checks below then
            // return without business parsing.
            info.setBusinessData(new byte[0]);
        }

        if (crcEnable) {
            // The CRC sits right after the business data, so two more bytes must fit inside the
            // packet.
            if (businessParamsValid && ((long) businessPackStart + businessPackLength + 2L) <= packData.length) {
                info.setCrc16(getTowBytes(packData, businessPackStart + businessPackLength));
                byte fid = info.getFid();
                byte sn = info.getSn();
                // The expected CRC covers only FID and SN, when enabled, plus the business data,
                // not soft, ctrl or length, and is turned into two bytes for comparison.
                byte[] utils = parserUnit16ToBytes(calculateCrc(fidEnable, fid, snEnable, sn, info.getBusinessData()));

                byte[] crc = info.getCrc16();
                // 检查 crc 和 utils 中的指定位
                if (crc == null || crc.length != 2 || utils.length != 2
                        || crc[0] != utils[0] || crc[1] != utils[1]) {
                    // On a mismatch the frame comes back with its header and business bytes but no
                    // business pack info, which is how a failed check shows to callers.
                    return info;
                }
            } else {
                return info;
            }
        } else if (!businessParamsValid) {
            return info;
        }

        // 下面就要解析fragment中的数据
        if (businessPackParser == null) {
            // Created on first need and cached; the same instance serves packing and payload
            // lookup.
            businessPackParser = onCreateBusinessParser();
        }
        if (businessPackParser != null && info.getBusinessData() != null) {
            BusinessPackInfo businessPackInfo = businessPackParser.onParser(info.getBusinessData());
            if (businessPackInfo != null) {
                info.setBusinessPackInfo(businessPackInfo);
            }
        }
        return info;
    }

    /**
     * Builds the CRC input as FID then SN, each only if enabled, followed by the business data,
     * matching their order in the frame; the buffer holds 0 to 2 bytes and flip readies it for
     * reading.
     */
    private int calculateCrc(boolean fidEnable, byte fid, boolean snEnable, byte sn, @NonNull byte[] businessData) {
        ByteBuffer fidSnBuffer = ByteBuffer.allocate((fidEnable ? 1 : 0) + (snEnable ? 1 : 0));
        if (fidEnable) {
            fidSnBuffer.put(fid);
        }
        if (snEnable) {
            fidSnBuffer.put(sn);
        }
        fidSnBuffer.flip();
        byte[] fidSnBytes = new byte[fidSnBuffer.remaining()];
        fidSnBuffer.get(fidSnBytes);
        return CRC16XModem.calculateCRC(BluetoothDataUtil.concatenateByteArrays(fidSnBytes, businessData));
    }

    // endregion


    // region onCreateBusinessParser相关:组包 需要子类进行实现,创建个解析类
    @Nullable
    private P businessPackParser;

    /**
     * Subclasses supply the business parser; it is stored in businessPackParser on first use and
     * then reused.
     */
    @NonNull
    public abstract P onCreateBusinessParser();


    // endregion

    public abstract byte getFidTargetPackByte();

    /**
     * The source part of the FID; it is OR-ed with the subclass target byte when a frame is built.
     */
    private byte getFidSourcePackByte() {
        return ByteValue.PACK_SOURCE_PHONE;
    }


    /**
     * Scans the business parser's payload parser map, matching on service and command id values
     * rather than object identity, and returns the first match in the map's iteration order, or
     * null when there is no business parser or no match.
     */
    @Nullable
    private AbsPackParser<?, ?> findPayloadPackParser(@NonNull IBaseID iBaseID) {
        if (businessPackParser == null) {
            businessPackParser = onCreateBusinessParser();
        }
        if (businessPackParser == null) {
            return null;
        }
        Map<IDs, AbsPackParser<?, ?>> iDsAbsPackParserMap = businessPackParser.getPayloadParserList();
        for (Map.Entry<IDs, AbsPackParser<?, ?>> entry : iDsAbsPackParserMap.entrySet()) {
            IBaseID next = entry.getKey();
            if (next.getSer_id() == iBaseID.getSer_id() && next.getCmd_id() == iBaseID.getCmd_id()) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Returns an empty array when no payload parser matches the ids or no business parser can be
     * made; otherwise returns a whole frame from onPackSelf.
     */
    @NonNull
    public byte[] onCreateFramePackByPayloadInfo(@NonNull IBaseID iBaseID, @NonNull BasePackInfo payloadInfo) {
        AbsPackParser<?, ?> payloadPackParser = findPayloadPackParser(iBaseID);
        if (payloadPackParser == null) {
            return new byte[0];
        }

        // The raw cast lets any BasePackInfo through, so the payload info must be the type the
        // matched parser packs.
        byte[] payloadByte = ((AbsPackParser) payloadPackParser).onPackSelf(payloadInfo);
        BusinessPackInfo businessPackInfo = new BusinessPackInfo();
        businessPackInfo.setCmd(iBaseID.getCmd_id());
        businessPackInfo.setData(payloadByte);
        businessPackInfo.setSer(iBaseID.getSer_id());
        businessPackInfo.setLength(parserUnit16ToBytes(payloadByte.length));

        if (businessPackParser == null) {
            businessPackParser = onCreateBusinessParser();
        }
        if (businessPackParser == null) {
            return new byte[0];
        }
        byte[] businessPackByte = businessPackParser.onPackSelf(businessPackInfo);
        FramePackInfo framePackInfo = new FramePackInfo();
        framePackInfo.setBusinessData(businessPackByte);
        framePackInfo.setCtrl((byte) (ByteValue.CRC_ENABLE | ByteValue.FID_ENABLE | ByteValue.SN_DISABLE));
        boolean crcEnable = framePackInfo.isEnableCRC();
        boolean fidEnable = framePackInfo.isEnableFID();
        boolean snEnable = framePackInfo.isEnableSN();
        if (fidEnable) {
            framePackInfo.setFid((byte) (getFidTargetPackByte() | getFidSourcePackByte()));
        }
        framePackInfo.setSoft(ByteValue.FRAME_SOFT);
        // Mirrors the parse formula: business length plus the enabled overhead. Example: 8
        // business bytes with CRC and FID on gives 8 + 2 + 1 = 11.
        framePackInfo.setLen(parserUnit16ToBytes(businessPackByte.length + (crcEnable ? 2 : 0) + (snEnable ? 1 : 0) + (fidEnable ? 1 : 0)));
        if (snEnable) {
            // 分片包使用当前分片序号作为 SN
            if (payloadInfo instanceof BaseFragmentPayloadPackInfo) {
                // The fragment index is cast to byte, so indexes above 255 wrap.
                framePackInfo.setSn((byte) (((BaseFragmentPayloadPackInfo) payloadInfo).getCurrentFragmentIndex()));
            } else {
                framePackInfo.setSn(ByteValue.EMPTY);
            }

        }
        if (crcEnable) {
            // Computed last because FID and SN are part of the CRC input and must already be set.
            framePackInfo.setCrc16(parserUnit16ToBytes(calculateCrc(fidEnable, framePackInfo.getFid(), snEnable, framePackInfo.getSn(), framePackInfo.getBusinessData())));
        }
        return onPackSelf(framePackInfo);
    }


    public abstract boolean checkServiceUUID(@NonNull String uuid);

    public abstract boolean checkCharacteristicReadUUID(@NonNull String uuid);

    public abstract boolean checkCharacteristicWriteUUID(@NonNull String uuid);

    public abstract boolean checkCharacteristicNotifyUUID(@NonNull String uuid);

    @Override
    public void onDispose() {
        if (businessPackParser != null) {
            businessPackParser.onDispose();
        }
    }
}
