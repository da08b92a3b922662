/*
 * Renders log text. logBox draws lines inside a box of Unicode border characters and writes it
 * through AppLog under the given tag. hexLines, hexDump and hexPreview turn byte arrays into
 * uppercase two-digit hex, split into 16-byte rows, 192-byte parts or a single truncated string.
 */
package app.loader;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.instance.AppLog;
import app.instance.Logger;
import text.regex.StringUtils2;
import unnamed.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 通用十六进制报文日志：以 {@link AppLog} 输出 ASCII 框格式，并提供十六进制转储。
 */
public final class HexLogger {

    public static void logBox(final String tag, final String direction, final String kind, final List<String> lines, final String detail) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(direction, "direction");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(kind, "kind");
        // The first row is the title: direction, detail and kind joined by middle dots when detail
        // has non-blank text, otherwise only direction and kind.
        final ArrayList<String> body =
                new ArrayList<String>(
                        CollectionsKt.arrayListOf(new String[]{
                                (detail != null && !StringUtils2.isBlank(detail))
                                        ? (direction + " \u00b7 " + (detail + " \u00b7 " + kind))
                                        : StringHelper.joinTripleStr(direction, " \u00b7 ", kind)}));
        body.addAll(lines);
        // 取最长一行的宽度
        final Iterator<String> iterator = body.iterator();
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        // The box width is the longest row but never below 16; e.g. rows of 10 and 30 chars give w
        // = 30, and rows that are all shorter than 16 give w = 16.
        int max = iterator.next().length();
        while (iterator.hasNext()) {
            final int len = iterator.next().length();
            if (max < len) {
                max = len;
            }
        }
        final int w = (max < 16) ? 16 : max;
        final StringBuilder sb = new StringBuilder();
        // Border runs are w + 2 long to cover the single space of padding on each side of every
        // row, so the corners line up with the vertical bars.
        final int center = w + 2;
        sb.append('\u250c' + StringUtils2.repeat(center, "\u2500") + '\u2510');
        sb.append('\n');
        for (final String line : body) {
            sb.append("\u2502 " + StringUtils2.padEnd(line, w) + " \u2502");
            sb.append('\n');
        }
        sb.append('\u2514' + StringUtils2.repeat(center, "\u2500") + '\u2518');
        final Logger logger = AppLog.logger;
        final String line = sb.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(line, "toString(...)");
        AppLog.log(tag, line);
    }

    public static final String toHexByte(final byte b) {
        // Masking with 0xFF prints negative bytes as their unsigned value, e.g. (byte) -1 gives FF
        // rather than a sign-extended form.
        return String.format("%02X", Integer.valueOf(b & 0xFF));
    }

    public static List<String> hexLines(final int end, final byte[] begin) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(begin, "bytes");
        // Only the first min(end, length) bytes are shown. A zero limit yields the single row
        // <empty>, while a negative end skips the loop and returns an empty list.
        final int limit = Math.min(end, begin.length);
        if (limit == 0) {
            return CollectionsKt.listOf("<empty>");
        }
        final int bytesPerLine = 16; // 每行最大字节数
        final ArrayList<String> out = new ArrayList<String>();
        // Each row holds up to 16 bytes separated by spaces; e.g. 20 bytes give one row of 16 and
        // one of 4.
        for (int i = 0; i < limit; i += bytesPerLine) {
            final int lineEnd = Math.min(i + bytesPerLine, limit);
            final StringBuilder sb = new StringBuilder();
            for (int j = i; j < lineEnd; ++j) {
                if (j > i) {
                    sb.append(' ');
                }
                String hs = String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf((begin[j] & 0xFF))}, 1));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hs, "format(...)");
                sb.append(hs);
            }
            // byte[] → hex 行
            final String line = sb.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(line, "toString(...)");
            out.add(line);
        }
        return out;
    }

    public static final ArrayList<String> hexDump(final byte[] bytes, int forcePrintLen, final boolean keyList, final int onlyHead) {
        // onlyHead is a bit set: bit value 2 replaces forcePrintLen with min(length, 192), and bit
        // value 4 turns off segmented output even when keyList is true.
        if ((onlyHead & 2) != 0) {
            forcePrintLen = Math.min(bytes.length, 192);
        }
        boolean pureHex = keyList;
        if ((onlyHead & 4) != 0) {
            pureHex = false;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bytes, "bytes");
        final ArrayList<String> out = new ArrayList<String>(CollectionsKt.arrayListOf(new String[]{"HEX:"}));
        out.addAll(hexLines(forcePrintLen, bytes));
        // In segmented mode every byte past the head is printed in parts of up to 192 bytes, each
        // under a part/offset marker; e.g. 500 bytes with head 192 give part 1 at offset 192 (192
        // bytes) and part 2 at offset 384 (116 bytes).
        if (pureHex && bytes.length > forcePrintLen) {
            int offset = forcePrintLen;
            int part = 1;
            while (offset < bytes.length) {
                final int remaining = bytes.length - offset;
                final int len = Math.min(192, remaining);
                final int excessCount = part;
                out.add("--- part=" + excessCount + " off=" + offset + " ---");
                final List<String> hexLines = hexLines(len, ArraysKt.copyOfRange(bytes, offset, offset + len));
                out.addAll(hexLines);
                offset += len;
                part++;
            }
        } else if (bytes.length > forcePrintLen) {
            final int excess = forcePrintLen;
            out.add("... (+" + (bytes.length - excess) + "B, total=" + bytes.length + "B)");
        }
        return out;
    }

    public static final String hexPreview(final int maxBytes, final byte[] data) {
        // Null and empty input both give <empty>, so callers need no null check.
        if (data == null || data.length == 0) {
            return "<empty>";
        }
        // 单行截断：最多输出 maxBytes 字节
        final int preview = Math.min(maxBytes, data.length);
        // A capacity of preview * 2 fits two hex digits per byte, since no separators are written.
        final StringBuilder sb = new StringBuilder(preview * 2);
        for (int i = 0; i < preview; ++i) {
            String hs = String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf((data[i] & 0xFF))}, 1));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hs, "format(...)");
            sb.append(hs);
        }
        String hs = sb.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hs, "toString(...)");
        // Truncation appends the number of bytes left out; e.g. 10 bytes with maxBytes 4 give
        // eight hex digits followed by ...(+6B).
        if (data.length > preview) {
            return "hex=" + hs + "...(+" + (data.length - preview) + "B)";
        }
        return "hex=" + hs;
    }
}
