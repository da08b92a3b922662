/*
 * Dispatches a parser registration chosen by a fixed kind number. registerTo calls exactly one
 * static register method of an earphone payload parser and passes it the caller's map, so several
 * instances with different kinds fill the same map one parser family at a time.
 */
package earphone.registry;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.TestConnectPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneAiFunctionKeyNotifyPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneCallRecordFileListPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneMelraNexPausePackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneMelraNexStatusPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileDeletePackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileDownloadStartPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileListPackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileStoragePackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileTransferCompletePackParser;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone.EarphoneRecordFileTransferPackParser;

import java.util.Map;

public final class EarphoneParserRegistrant implements EarphonePayloadParserRegistrant {
    /**
     * Selects the parser family: 0 to 9 each have their own case, and any other value, negative or
     * above 9, falls to the default.
     */
    public final int kind;

    @Override
    public final void registerTo(Map map) {
        // Every case returns right after its call, so no registration falls through to the next
        // case and one call registers one family only.
        switch (this.kind) {
            case 0:
                TestConnectPackParser.registerEarphone(map);
                return;
            case 1:
                EarphoneAiFunctionKeyNotifyPackParser.registerParsers(map);
                return;
            case 2:
                EarphoneCallRecordFileListPackParser.registerCallRecordFileList(map);
                return;
            case 3:
                EarphoneMelraNexPausePackParser.registerParser(map);
                return;
            case 4:
                EarphoneMelraNexStatusPackParser.registerParser(map);
                return;
            case 5:
                EarphoneRecordFileDeletePackParser.registerParser(map);
                return;
            case 6:
                EarphoneRecordFileDownloadStartPackParser.registerParser(map);
                return;
            case 7:
                EarphoneRecordFileListPackParser.registerParser(map);
                return;
            case 8:
                EarphoneRecordFileStoragePackParser.registerParser(map);
                return;
            case 9:
                EarphoneRecordFileTransferCompletePackParser.registerParser(map);
                return;
            // The default case is the record file transfer parser, so kind 10 and any out-of-range
            // value register the same parser.
            default:
                EarphoneRecordFileTransferPackParser.registerParser(map);
                return;
        }
    }

    /**
     * kind is fixed at construction, so an instance always registers the same parser family.
     */
    public EarphoneParserRegistrant(int kind) {
        this.kind = kind;
    }
}
