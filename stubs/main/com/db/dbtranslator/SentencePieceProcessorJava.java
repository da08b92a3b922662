/*
 * Only the pieces are read from the model, so its trainer and normalizer settings are ignored and
 * every model, a BPE one included, is segmented as unigram.
 */
package com.db.dbtranslator;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JNI binding of Google's SentencePiece (native, served by no registry for the
 * JVM). It reads the same .model file (the ModelProto's pieces, scores and types) and encodes with
 * the unigram model's best-scoring segmentation: spaces become U+2581 and a leading one is added.
 * Text normalization (NFKC) is not applied.
 */
public class SentencePieceProcessorJava {
    private static final char SPACE = '\u2581';
    private static final int TYPE_UNKNOWN = 2;
    private static final int TYPE_CONTROL = 3;
    private static final int TYPE_USER_DEFINED = 4;

    private final List<String> pieces = new ArrayList<>();
    private final List<Float> scores = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private int unkId = 0;
    private int maxPieceLength = 1;
    private float minScore = 0f;

    /** Loads a SentencePiece model file; an unreadable file leaves the processor empty. */
    public boolean Load(String modelPath) {
        try {
            parseModel(ByteBuffer.wrap(Files.readAllBytes(Paths.get(modelPath))).order(ByteOrder.LITTLE_ENDIAN));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public int PieceToID(String piece) {
        Integer id = ids.get(piece);
        return id != null ? id : unkId;
    }

    public String IDToPiece(int id) {
        if (id < 0 || id >= pieces.size()) {
            return unkId < pieces.size() ? pieces.get(unkId) : "";
        }
        return pieces.get(id);
    }

    public String[] encodeString(String text) {
        int[] encoded = encode(text);
        String[] out = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            out[i] = IDToPiece(encoded[i]);
        }
        return out;
    }

    public String decode_pieces(String[] tokens) {
        StringBuilder sb = new StringBuilder();
        for (String token : tokens) {
            Integer id = ids.get(token);
            // Unknown and byte-fallback pieces are appended as their text, where SentencePiece
            // writes its unk surface and the raw bytes.
            if (id != null && types.get(id) == TYPE_CONTROL) continue;
            sb.append(token);
        }
        String text = sb.toString().replace(SPACE, ' ');
        return text.startsWith(" ") ? text.substring(1) : text;
    }

    /** The best-scoring segmentation of text into piece ids; characters no piece holds get unk. */
    public int[] encode(String text) {
        // Empty or blank text still yields one piece here, where SentencePiece returns none. Inner
        // runs of spaces stay one U+2581 each, which SentencePiece's default normalizer collapses.
        String s = SPACE + text.trim().replace(' ', SPACE);
        int n = s.length();
        float[] best = new float[n + 1];
        int[] from = new int[n + 1];
        int[] pieceAt = new int[n + 1];
        java.util.Arrays.fill(best, Float.NEGATIVE_INFINITY);
        best[0] = 0f;
        for (int i = 0; i < n; i++) {
            if (best[i] == Float.NEGATIVE_INFINITY) continue;
            boolean matched = false;
            for (int len = 1; len <= maxPieceLength && i + len <= n; len++) {
                Integer id = ids.get(s.substring(i, i + len));
                // Unused pieces stay eligible here, while SentencePiece's unigram model skips
                // them.
                if (id == null || types.get(id) == TYPE_CONTROL || types.get(id) == TYPE_UNKNOWN) continue;
                // SentencePiece cuts user-defined pieces out before segmenting, so they always
                // stay whole. Here they only get score 0 in the lattice.
                float score = types.get(id) == TYPE_USER_DEFINED ? 0f : scores.get(id);
                if (best[i] + score > best[i + len]) {
                    best[i + len] = best[i] + score;
                    from[i + len] = i;
                    pieceAt[i + len] = id;
                }
                if (len == 1) matched = true;
            }
            if (!matched && best[i] + minScore - 10f > best[i + 1]) {
                best[i + 1] = best[i] + minScore - 10f;
                from[i + 1] = i;
                pieceAt[i + 1] = unkId;
            }
        }
        List<Integer> out = new ArrayList<>();
        for (int end = n; end > 0; end = from[end]) {
            out.add(0, pieceAt[end]);
        }
        int[] result = new int[out.size()];
        for (int i = 0; i < result.length; i++) result[i] = out.get(i);
        return result;
    }

    private void parseModel(ByteBuffer buf) {
        while (buf.hasRemaining()) {
            long key = readVarint(buf);
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if (field == 1 && wire == 2) {
                int len = (int) readVarint(buf);
                ByteBuffer piece = buf.slice().order(ByteOrder.LITTLE_ENDIAN);
                piece.limit(len);
                buf.position(buf.position() + len);
                parsePiece(piece);
            } else {
                skip(buf, wire);
            }
        }
    }

    private void parsePiece(ByteBuffer buf) {
        String piece = "";
        float score = 0f;
        int type = 1;
        while (buf.hasRemaining()) {
            long key = readVarint(buf);
            int field = (int) (key >>> 3);
            int wire = (int) (key & 7);
            if (field == 1 && wire == 2) {
                byte[] bytes = new byte[(int) readVarint(buf)];
                buf.get(bytes);
                piece = new String(bytes, StandardCharsets.UTF_8);
            } else if (field == 2 && wire == 5) {
                score = buf.getFloat();
            } else if (field == 3 && wire == 0) {
                type = (int) readVarint(buf);
            } else {
                skip(buf, wire);
            }
        }
        int id = pieces.size();
        pieces.add(piece);
        scores.add(score);
        types.add(type);
        ids.putIfAbsent(piece, id);
        if (type == TYPE_UNKNOWN) unkId = id;
        maxPieceLength = Math.max(maxPieceLength, piece.length());
        minScore = Math.min(minScore, score);
    }

    private static long readVarint(ByteBuffer buf) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = buf.get();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        return value;
    }

    private static void skip(ByteBuffer buf, int wire) {
        switch (wire) {
            case 0: readVarint(buf); break;
            case 1: buf.position(buf.position() + 8); break;
            case 2: int len = (int) readVarint(buf); buf.position(buf.position() + len); break;
            case 5: buf.position(buf.position() + 4); break;
            default: throw new IllegalStateException("wire type " + wire);
        }
    }
}
