/*
 * Converts text to model input ids and ids back to text with SentencePiece processors, applying id
 * shifts and padding chosen by the mode constant. The constructor used decides which methods can
 * run: the single-model one loads only spProcessor, which PieceToID, decode, decode_sensevoice and
 * tokenize2 use. The two-model one loads spProcessorSrc, spProcessorTgt and vocab, which only
 * tokenize and detokenize use. For modes other than NLLB and MADLAD, tokenize2 shifts ids up by
 * one and decode shifts them back down.
 */
package com.db.dbtranslator;

import java.util.Arrays;

public class Tokenizer {
    /**
     * decode keeps only ids below this bound, which also excludes the 256001+ ids from
     * getLanguageID.
     */
    private final int DICTIONARY_LENGTH = 256000;
    /**
     * The position in this array sets the language id, so "jpn_Jpan" at index 2 maps to 256003.
     */
    private final String[] languagesNLLB = {"eng_Latn", "zho_Hans", "jpn_Jpan", "kor_Hang"};
    private final int mode;
    private SentencePieceProcessorJava spProcessor;
    private SentencePieceProcessorJava spProcessorTgt;
    private SentencePieceProcessorJava spProcessorSrc;
    /**
     * Left null if reading the vocabulary throws, because the two-model constructor only logs the
     * error.
     */
    public Vocab vocab;
    public static final int NLLB = 0;
    public static final int NLLB_FIXED = 1;

    public static final int SEAMLESS = 2;

    public static final int MADLAD = 3;
    public static final int MADLAD_FIXED = 4;

    public Tokenizer(String modelPath, int mode) {
        spProcessor = new SentencePieceProcessorJava();
        spProcessor.Load(modelPath);
        this.mode = mode;
    }

    /**
     * Vocabulary load errors are printed and swallowed, so construction succeeds even without a
     * vocab.
     */
    public Tokenizer(String modelPathSrc, String modelPathTgt, int mode, String vocabPath) {
        spProcessorSrc = new SentencePieceProcessorJava();
        spProcessorSrc.Load(modelPathSrc);
        spProcessorTgt = new SentencePieceProcessorJava();
        spProcessorTgt.Load(modelPathTgt);
        this.mode = mode;
        try {
            vocab = new Vocab(vocabPath);
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("读取词汇表文件时出错: " + e);
        }

    }

    /**
     * SEAMLESS, and any mode outside the four NLLB/MADLAD values, adds one to the processor id so
     * it matches the shift in tokenize2: raw 2 becomes 3.
     */
    public int PieceToID(String name) {
        if ((this.mode != NLLB) && (this.mode != NLLB_FIXED) && (this.mode != MADLAD) && (this.mode != MADLAD_FIXED)) {
            return spProcessor.PieceToID(name) + 1;
        } else {
            return spProcessor.PieceToID(name);
        }
    }

    public String decode(int[] ids) {
        String ret = "";
        // MADLAD ids index the processor directly; other modes subtract one to undo the tokenize2
        // shift. In both branches, ids 0 to 3 and ids of 256000 or more are skipped.
        if ((mode == MADLAD) || (mode == MADLAD_FIXED)) {
            for (int i = 0; i < ids.length; ++i) {
                if (ids[i] < DICTIONARY_LENGTH && ids[i] > 3) {
                    ret += spProcessor.IDToPiece(ids[i]);
                }
            }
        } else {
            for (int i = 0; i < ids.length; ++i) {
                if (ids[i] < DICTIONARY_LENGTH && ids[i] > 3) {
                    ret += spProcessor.IDToPiece(ids[i] - 1);
                }
            }
        }
        // 如果第一个字符是 '▁'，则去除它
        String ret2 = (!ret.isEmpty() && ret.charAt(0) == '\u2581') ? ret.substring(1) : ret;
        // Remaining word-boundary marks become spaces, so "▁Hello▁world" decodes to "Hello world".
        ret2 = ret2.replace('\u2581', ' ');
        return ret2;
    }

    /**
     * Every id is looked up unshifted and unfiltered, and '▁' marks are kept in the output.
     */
    public String decode_sensevoice(int[] ids) {
        String ret = "";
        for (int i = 0; i < ids.length; ++i) {
            ret += spProcessor.IDToPiece(ids[i]);
        }
        return ret;
    }

    /**
     * Uses the target-side processor, so it needs the two-model constructor.
     */
    public String detokenize(String[] ids) {
        return spProcessorTgt.decode_pieces(ids);
    }

    public int getLanguageID(String name) {
        for (int i = 0; i < languagesNLLB.length; ++i) {
            if (languagesNLLB[i].equals(name)) {
                return 256001 + i;
            }
        }
        // An unknown code yields -1, which tokenize2 then places as the leading id.
        return -1;
    }

    /**
     * Both language codes are ignored; the ids come from vocab with no bos, eos or padding, and
     * the mask is all ones.
     */
    public TokenizerResult tokenize(String langcodeSrc, String langcodeTgt, String srctext) {
        String[] token = spProcessorSrc.encodeString(srctext);
        int[] encoded = vocab.encode(token);
        int[] inputIds = encoded;
        int length = inputIds.length;
        int[] attentionMask = new int[length];
        Arrays.fill(attentionMask, 1);
        return new TokenizerResult(inputIds, attentionMask);
    }

    public TokenizerResult tokenize2(String langcodeSrc, String langcodeTgt, String srctext) {
        if (mode == MADLAD || mode == MADLAD_FIXED) {
            // MADLAD selects the output language by prefixing a tag to the text, e.g. "<2de>
            // Hello".
            srctext = "<2" + langcodeTgt + "> " + srctext;
        }
        int[] ret = spProcessor.encode(srctext);
        if ((mode != MADLAD) && (mode != MADLAD_FIXED)) {
            for (int i = 0; i < ret.length; ++i) {
                // After the +1 shift, NLLB modes also permute the three lowest ids: raw 0→1→3, raw
                // 1→2→0, raw 2→3→2. Other ids just stay shifted.
                ret[i] += 1;
                if ((this.mode == NLLB) || (this.mode == NLLB_FIXED)) {
                    if (ret[i] == 1) {
                        ret[i] = 3;
                    } else if (ret[i] == 2) {
                        ret[i] = 0;
                    } else if (ret[i] == 3) {
                        ret[i] = 2;
                    }
                }
            }
        }
        // eos is looked up through PieceToID, so it gets the same shift as the encoded ids.
        int eos = PieceToID("</s>");
        // bos is computed in every mode but only written in the non-MADLAD branch.
        int bos = getLanguageID(langcodeSrc);
        int[] inputIds;
        if ((mode == MADLAD) || (mode == MADLAD_FIXED)) {
            // 目标数组长度为原数组长度 + 1位置多1，因为在末尾添加 eos
            inputIds = new int[ret.length + 1];
            // 使用 System.arraycopy 将 ret 数组中的元素复制到 inputIds 数组中
            System.arraycopy(ret, 0, inputIds, 0, ret.length);
            // 在数组的末尾添加元素 eos,inputIds长度-1即数组的最后一个位置,限制下长度
            inputIds[ret.length] = eos;
        } else {
            // 目标数组长度为原数组长度 + 2位置多2，因为在开头添加 bos，在末尾添加 eos
            inputIds = new int[ret.length + 2];
            // 使用 System.arraycopy 将 ret 数组中的元素复制到 inputIds 数组中
            System.arraycopy(ret, 0, inputIds, 1, ret.length);
            // 在数组的末尾添加元素 eos,inputIds长度-1即数组的最后一个位置,限制下长度
            inputIds[inputIds.length - 1] = eos;
            // 在数组的开头添加元素 bos
            inputIds[0] = bos;
        }

        int length = inputIds.length;
        int[] attentionMask = new int[length];
        Arrays.fill(attentionMask, 1);
        // NLLB and MADLAD return the sequence unpadded at its natural length.
        if ((this.mode == Tokenizer.NLLB) || (this.mode == Tokenizer.MADLAD)) {
            return new TokenizerResult(inputIds, attentionMask);
        } else if (this.mode == Tokenizer.SEAMLESS) {
            // SEAMLESS pads to 512 with id 0 and mask 0. A sequence longer than 512 makes
            // arraycopy throw IndexOutOfBoundsException.
            int fixedLength = 512;
            int[] fixedInputIds = new int[fixedLength];
            Arrays.fill(fixedInputIds, 0);
            System.arraycopy(inputIds, 0, fixedInputIds, 0, inputIds.length);
            int[] fixedMask = new int[fixedLength];
            Arrays.fill(fixedMask, 0);
            System.arraycopy(attentionMask, 0, fixedMask, 0, attentionMask.length);
            return new TokenizerResult(fixedInputIds, fixedMask);
        } else if (this.mode == Tokenizer.NLLB_FIXED) {
            // NLLB_FIXED pads the same way but to 256.
            int fixedLength = 256;
            int[] fixedInputIds = new int[fixedLength];
            Arrays.fill(fixedInputIds, 0);
            System.arraycopy(inputIds, 0, fixedInputIds, 0, inputIds.length);
            int[] fixedMask = new int[fixedLength];
            Arrays.fill(fixedMask, 0);
            System.arraycopy(attentionMask, 0, fixedMask, 0, attentionMask.length);
            return new TokenizerResult(fixedInputIds, fixedMask);
        } else {
            // This branch covers MADLAD_FIXED among the defined modes. It pads to 128 with id 1
            // instead of 0, while padding mask positions stay 0.
            int fixedLength = 128;
            int[] fixedInputIds = new int[fixedLength];
            Arrays.fill(fixedInputIds, 1);
            System.arraycopy(inputIds, 0, fixedInputIds, 0, inputIds.length);
            int[] fixedMask = new int[fixedLength];
            Arrays.fill(fixedMask, 0);
            System.arraycopy(attentionMask, 0, fixedMask, 0, attentionMask.length);
            return new TokenizerResult(fixedInputIds, fixedMask);
        }
    }
}
