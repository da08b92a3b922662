package com.db.dbtranslator;

/**
 * The token ids of one tokenized text and its attention mask (1 for each real token), as the
 * encoder takes them.
 */
class TokenizerResult {
    private final int[] inputIDs;
    private final int[] attentionMask;

    public TokenizerResult(int[] inputIDs, int[] attentionMask) {
        this.inputIDs = inputIDs;
        this.attentionMask = attentionMask;
    }

    public int[] getInputIDs() {
        return inputIDs;
    }

    public int[] getAttentionMask() {
        return attentionMask;
    }
}
