package app.loader;

import kotlin.enums.EnumEntries;
import wuqi.tool.android.all.protocol.audio.CommandType;
import wuqi.tool.android.all.protocol.audio.FrameType;
import wuqi.tool.android.all.protocol.audio.ServerType;
import wuqi.tool.android.all.protocol.audio.message.transdown.CodecFormat;

/**
 * 协议枚举（ServerType、CommandType、FrameType、CodecFormat）的 entries 表。
 */
public abstract class ProtocolEnumTables {
    public static final EnumEntries serverTypes;
    public static final EnumEntries commandTypes;
    public static final EnumEntries frameTypes;
    public static final EnumEntries codecFormats;

    static {
        // Built once at class initialisation from values(), so each table follows its enum's
        // declaration order and changes if constants are reordered.
        serverTypes = io.reactivex.disposables.c.r(ServerType.values());
        commandTypes = io.reactivex.disposables.c.r(CommandType.values());
        frameTypes = io.reactivex.disposables.c.r(FrameType.values());
        codecFormats = io.reactivex.disposables.c.r(CodecFormat.values());
    }
}
