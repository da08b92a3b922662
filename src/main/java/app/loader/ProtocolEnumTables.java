/*
 * Holds four shared EnumEntries lists for the protocol enums ServerType, CommandType, FrameType
 * and CodecFormat. Each is built once in the static initializer from that enum's values() array,
 * so iteration or lookup by ordinal needs no fresh array copy per call.
 */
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
    public static final EnumEntries<ServerType> serverTypes;
    public static final EnumEntries<CommandType> commandTypes;
    public static final EnumEntries<FrameType> frameTypes;
    public static final EnumEntries<CodecFormat> codecFormats;

    static {
        serverTypes = kotlin.enums.EnumEntriesKt.enumEntries(ServerType.values());
        commandTypes = kotlin.enums.EnumEntriesKt.enumEntries(CommandType.values());
        frameTypes = kotlin.enums.EnumEntriesKt.enumEntries(FrameType.values());
        codecFormats = kotlin.enums.EnumEntriesKt.enumEntries(CodecFormat.values());
    }
}
