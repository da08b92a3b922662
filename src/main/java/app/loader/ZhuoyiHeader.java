/*
 * Immutable parse result of a frame header, holding seq, frameTypeLow3, serverType, command,
 * payloadLen and a length check flag. EarphoneFrameTracker reads seq and payloadLen from it.
 */
package app.loader;

/**
 * 协议帧头的解析结果。
 */
public final class ZhuoyiHeader {
    public final int seq;

    public final int frameTypeLow3;
    public final int serverType;
    public final int command;
    public final int payloadLen;
    public final boolean lengthOk;

    /**
     * Arguments map to fields by position, not by parameter name: frameType goes into seq,
     * serverType into frameTypeLow3, msgType into serverType and cmd into command, and lengthOk
     * comes first.
     */
    public ZhuoyiHeader(
            final boolean lengthOk,
            final int frameType,
            final int serverType,
            final int msgType,
            final int cmd,
            final int payloadLen) {

        this.seq = frameType;
        this.frameTypeLow3 = serverType;
        this.serverType = msgType;
        this.command = cmd;
        this.payloadLen = payloadLen;

        this.lengthOk = lengthOk;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ZhuoyiHeader)) {
            return false;
        }
        ZhuoyiHeader zhuoyiHeader = (ZhuoyiHeader) other;
        return this.seq == zhuoyiHeader.seq
                && this.frameTypeLow3 == zhuoyiHeader.frameTypeLow3
                && this.serverType == zhuoyiHeader.serverType
                && this.command == zhuoyiHeader.command
                && this.payloadLen == zhuoyiHeader.payloadLen &&
                this.lengthOk == zhuoyiHeader.lengthOk;
    }

    @Override
    public final int hashCode() {

        // All six fields take part in the hash. lengthOk is added last without the extra
        // multiplier of 31, and equals compares the same six fields.
        int result = Integer.hashCode(this.seq) * 31;

        int result2 = ((result) + Integer.hashCode(this.frameTypeLow3)) * 31;
        int result3 = ((result2) + Integer.hashCode(this.serverType)) * 31;
        int result4 = ((result3) + Integer.hashCode(this.command)) * 31;
        int result5 = ((result4) + Integer.hashCode(this.payloadLen)) * 31;
        return Boolean.hashCode(this.lengthOk) + result5;
    }

    @Override
    public final String toString() {

        return "ZhuoyiHeader(seq=" + this.seq + ", frameTypeLow3=" + this.frameTypeLow3 + ", serverType=" + this.serverType + ", command=" + this.command + ", payloadLen=" + this.payloadLen + ", lengthOk=" + this.lengthOk + ')';
    }
}
