package app.util;

import app.checksum.Checksum;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Byte and file helpers of the earbuds' OTA/record SDK. Numbers are big-endian (high byte first). */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static int bytesToInt(byte[] data) {
        return (int) bytesToLong(data);
    }

    public static long bytesToLong(byte[] data) {
        long value = 0;
        if (data != null) {
            for (byte b : data) {
                value = (value << 8) | (b & 0xFF);
            }
        }
        return value;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The two-byte length field of a packet. */
    public static byte[] toLengthBytes(int length) {
        return new byte[]{(byte) (length >> 8), (byte) length};
    }

    /** The arrays one after another; null arrays are skipped. */
    public static byte[] concat(byte[] first, byte[]... rest) {
        int size = first == null ? 0 : first.length;
        if (rest != null) {
            for (byte[] part : rest) {
                size += part == null ? 0 : part.length;
            }
        }
        byte[] out = new byte[size];
        int pos = 0;
        if (first != null) {
            System.arraycopy(first, 0, out, 0, first.length);
            pos = first.length;
        }
        if (rest != null) {
            for (byte[] part : rest) {
                if (part != null) {
                    System.arraycopy(part, 0, out, pos, part.length);
                    pos += part.length;
                }
            }
        }
        return out;
    }

    public static String bytesToString(byte[] data, boolean spaced) {
        return LogUtil.toHexString(data, spaced);
    }

    public static String byteToHex(byte b) {
        return LogUtil.toHexString(new byte[]{b}, false);
    }

    public static String toHex(byte b) {
        return byteToHex(b);
    }

    public static boolean isBlankPath(String path) {
        return path == null || path.trim().isEmpty();
    }

    /** True when the file exists or was made (with its folders). */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static long directorySize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? directorySize(f) : f.length();
            }
        }
        return size;
    }

    /** Check bytes of length bytes of the file at path from offset; null when they cannot be read. */
    public static byte[] fileCheckData(int length, String path, long offset) {
        if (isBlankPath(path) || length < 0) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (offset < 0 || offset + length > file.length()) {
                return null;
            }
            byte[] data = new byte[length];
            file.seek(offset);
            file.readFully(data);
            return Checksum.compute(data);
        } catch (IOException e) {
            return null;
        }
    }
}
