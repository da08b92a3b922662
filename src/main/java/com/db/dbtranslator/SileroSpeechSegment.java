package com.db.dbtranslator;

/**
 * One stretch of speech found by the VAD: its start and end as sample offsets, and the same
 * bounds in seconds once they are known.
 */
class SileroSpeechSegment {
    private Integer startOffset;
    private Integer endOffset;
    private Float startSecond;
    private Float endSecond;

    public SileroSpeechSegment() {
    }

    public SileroSpeechSegment(Integer startOffset, Integer endOffset, Float startSecond, Float endSecond) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.startSecond = startSecond;
        this.endSecond = endSecond;
    }

    public Integer getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(Integer startOffset) {
        this.startOffset = startOffset;
    }

    public Integer getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(Integer endOffset) {
        this.endOffset = endOffset;
    }
}
