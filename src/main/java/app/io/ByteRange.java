/*
 * Describes a byte array slice by offset and length; the array is kept as given, with no bounds
 * checks.
 */
package app.io;

public final class ByteRange
{
    public final byte[] data;
    public final int   offset;
    public final int   length;

    public ByteRange (byte[] bytes, int offset, int length) {
        this.data = bytes;
        this.offset = offset;
        this.length = length;
    }
}
