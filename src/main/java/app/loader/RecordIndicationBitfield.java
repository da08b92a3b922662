/*
 * Immutable value for one recording indication: frameNum, channelId, codecType, channelNum and a
 * last-packet flag, with equality, hashing and text form over all five fields.
 */
package app.loader;

import com.galtavo.transaient.proider.net.HashCombiner;
import unnamed.StringHelper;

/**
 * 录音指示的位域。
 */
public final class RecordIndicationBitfield {
    public final int frameNum;

    public final int channelId;


    public final int codecType;

    public final int channelNum;
    public final boolean lastPacket;

    /**
     * The constructor stores lastPkt in lastPacket. Its argument order is frameNum, channelId,
     * codecType, channelNum, lastPkt, which differs from the order used by equals and hashCode.
     */
    public RecordIndicationBitfield(
            final int frameNum,
            final int channelId,

            final int codecType,
            final int channelNum,
            final boolean lastPkt) {

        this.frameNum = frameNum;
        this.channelId = channelId;
        this.codecType = codecType;

        this.lastPacket = lastPkt;
        this.channelNum = channelNum;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordIndicationBitfield)) {
            return false;
        }
        RecordIndicationBitfield recordIndicationBitfield = (RecordIndicationBitfield) other;
        return this.frameNum == recordIndicationBitfield.frameNum && this.channelId == recordIndicationBitfield.channelId && this.codecType == recordIndicationBitfield.codecType && this.lastPacket == recordIndicationBitfield.lastPacket && this.channelNum == recordIndicationBitfield.channelNum;
    }

    @Override
    public final int hashCode() {

        int result = Integer.hashCode(this.frameNum) * 31;
        int result2 = ((result) + Integer.hashCode(this.channelId)) * 31;
        int result3 = ((result2) + Integer.hashCode(this.codecType)) * 31;
        // The boolean is mixed in through HashCombiner after codecType and before channelNum, so
        // the hash order is frameNum, channelId, codecType, lastPacket, channelNum; all five
        // fields take part, as in equals.
        int result4 = HashCombiner.combine(this.lastPacket, result3, 31);
        return result4 + Integer.hashCode(this.channelNum);
    }

    @Override
    public final String toString() {
        // The text labels the flag isLastPkt rather than using the field name lastPacket.
        return StringHelper.appendIntString(
                new StringBuilder("RecordIndicationBitfield(frameNum=").
                        append(this.frameNum).append(", channelId=").
                        append(this.channelId).append(", codecType=").
                        append(this.codecType).append(", isLastPkt=").
                        append(this.lastPacket).append(", channelNum="), this.channelNum, ")");
    }
}
