/*
 * Writes a small SentencePiece model file by hand, six pieces encoded as protobuf entries. It then
 * checks that the NLLB mode of Tokenizer turns a two-word sentence into ids with a leading
 * language id, shifted piece ids and a trailing eos. The attention mask must be all ones.
 */
package com.db.dbtranslator;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The offline translator's input: a sentence becomes NLLB's [language, pieces..., eos] ids. */
public class TokenizerTest {

    @Test
    public void tokenize2InNllbModeShiftsPiecesAndAddsLanguageAndEos() throws Exception {
        File model = File.createTempFile("spm", ".model");
        model.deleteOnExit();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        piece(out, "<unk>", 0f, 2);
        piece(out, "<s>", 0f, 3);
        piece(out, "</s>", 0f, 3);
        piece(out, "\u2581hello", -1f, 1);
        piece(out, "\u2581world", -1f, 1);
        piece(out, "\u2581", -5f, 1);
        Files.write(model.toPath(), out.toByteArray());

        TokenizerResult result = new Tokenizer(model.getPath(), Tokenizer.NLLB)
                .tokenize2("eng_Latn", "zho_Hans", "hello world");

        // The pieces sit at indices 0 to 5 in write order, so ▁hello (3) and ▁world (4) come out
        // as 4 and 5 after the shift of one.
        assertArrayEquals(new int[]{256001, 4, 5, 2}, result.getInputIDs());
        assertArrayEquals(new int[]{1, 1, 1, 1}, result.getAttentionMask());
    }

    /** One ModelProto.pieces entry: piece (1), score (2), type (3). */
    private static void piece(ByteArrayOutputStream model, String text, float score, int type) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        entry.write(0x0A);
        // Each length is written as a single byte, which is a valid protobuf varint only below
        // 128; the texts and entries here stay well under that, the largest entry being 17 bytes.
        entry.write(bytes.length);
        entry.write(bytes, 0, bytes.length);
        entry.write(0x15);
        entry.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(score).array(), 0, 4);
        entry.write(0x18);
        entry.write(type);
        model.write(0x0A);
        model.write(entry.size());
        model.write(entry.toByteArray(), 0, entry.size());
    }
}
