/*
 * Immutable value holding one piece of downloaded data: its sequence index, its byte offset and
 * its bytes. Equality, hashing and the text form are each built from all three fields.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class DownloadChunk {
    public final byte[] bytes;
    public final int index;
    public final long offset;

    public DownloadChunk(long offset, int index, byte[] bytes) {
        this.index = index;
        this.offset = offset;
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadChunk)) {
            return false;
        }
        DownloadChunk downloadChunk = (DownloadChunk) obj;
        return this.index == downloadChunk.index && this.offset == downloadChunk.offset
            && Intrinsics.areEqual(this.bytes, downloadChunk.bytes);
    }

    @Override
    public int hashCode() {
        // The seed is the index hash times 31, passed with offset and 31 to HashCombiner.combine,
        // and the array's content hash is then added; for example, index 2 gives a seed of 62.
        return HashCombiner.combine(this.offset, Integer.hashCode(this.index) * 31, 31) + Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        int index = this.index;
        long offset = this.offset;
        // Arrays.toString prints the element values, such as [1, 2], where appending the array
        // itself would print only its type and identity.
        String bytesText = Arrays.toString(this.bytes);
        StringBuilder sb = new StringBuilder();
        sb.append("DownloadChunk(index=");
        sb.append(index);
        sb.append(", offset=");
        sb.append(offset);
        sb.append(", bytes=");
        sb.append(bytesText);
        sb.append(")");
        return sb.toString();
    }
}
