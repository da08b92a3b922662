/*
 * Converts between CAB OTA packets and CabOtaPackInfo objects, using the field positions from
 * CabOtaPackRule. Packing writes the command, sequence and data fields in that order. Parsing
 * reads the same fields back, then passes the data bytes to a sub-parser chosen by the command
 * byte and stores its result as the nested data pack info. The constructor registers each
 * sub-parser once, keyed by command.
 */
package com.dalsaria.aw01.ext.cabota.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalsaria.aw01.ext.cabota.CabOtaProcessCmd;
import com.dalsaria.aw01.ext.cabota.packinfo.CabOtaPackInfo;
import com.dalsaria.aw01.ext.cabota.rule.CabOtaPackRule;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser;

import java.util.HashMap;
import java.util.Map;

public class CabOtaPackParser extends AbsPackParser<CabOtaPackRule, CabOtaPackInfo> {

    /**
     * This maps commands to payload parsers and is filled only in the constructor. A command with
     * no entry leaves the parsed packet without nested data info.
     */
    private final HashMap<CabOtaProcessCmd, AbsPackParser<?, ?>> dataParsers = new HashMap<>();

    @Override
    public void onDispose() {

    }

    @NonNull
    @Override
    public byte[] onPackSelf(@NonNull CabOtaPackInfo data) {
        // A null payload is packed as an empty data field rather than being passed on as null.
        byte[] realData = data.getData() == null ? new byte[0] : data.getData();
        // Clears the cached item packs from earlier calls, so the new packet starts from empty
        // before the three fields are added.
        resetItemPackCaches();
        // The byte cast keeps only the low 8 bits of the sequence, so a sequence of 300 is written
        // as 44.
        return
                putValue(data.getCmd(), CabOtaPackRule.CMD)
                        .putValue((byte) data.getSeq(), CabOtaPackRule.SEQ)
                        .putValue(realData, CabOtaPackRule.DATA)
                        .toPack();
    }

    @NonNull
    @Override
    public CabOtaPackInfo onParser(@NonNull byte[] source) {
        CabOtaPackInfo cabOtaPackInfo = new CabOtaPackInfo();
        cabOtaPackInfo.setCmd(getSingleByte(source, CabOtaPackRule.CMD));
        cabOtaPackInfo.setSeq(parserSingleByte(source, CabOtaPackRule.SEQ));
        cabOtaPackInfo.setData(getBytes(source, CabOtaPackRule.DATA));
        // This must run after setCmd and setData, because it reads both back from the object it is
        // filling.
        cabOtaPackInfo.setDataPackInfo(onDataParser(cabOtaPackInfo.getCmd(), cabOtaPackInfo.getData()));
        return cabOtaPackInfo;
    }

    public CabOtaPackParser() {
        dataParsers.put(CabOtaProcessCmd.GET_DEVICEINFO, new CabOtaDeviceInfoPackParser());
        dataParsers.put(CabOtaProcessCmd.NOTIFY_UPGRADE_STATUS, new CabOtaStatusPackParser());
        dataParsers.put(CabOtaProcessCmd.NOTIFY_UPGRADE_REQUEST_OLD, new CabOtaUpgradeRequestPackParser());
        dataParsers.put(CabOtaProcessCmd.DATA_FRAGMENT_HEAD, new CabOtaFileHeaderPackParser());
    }

    @Nullable
    private BasePackInfo onDataParser(byte cmd, @Nullable byte[] data) {
        if (data == null) {
            return null;
        }
        for (Map.Entry<CabOtaProcessCmd, AbsPackParser<?, ?>> parserEntry : dataParsers.entrySet()) {
            // Scans the map entries until the first command id equals the raw byte, so lookup cost
            // grows with the number of registered parsers.
            if (cmd == parserEntry.getKey().getCmd_id()) {
                return parserEntry.getValue().onParser(data);
            }
        }
        return null;
    }
}
