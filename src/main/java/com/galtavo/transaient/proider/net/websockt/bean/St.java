/*
 * Serializable Gson bean holding a sentence with its flags, boxed numbers that stay null when
 * absent, a list of W entries and speaker data. Field initializers give speaker and audioDirection
 * empty strings and speakerId "-1" as defaults.
 */
package com.galtavo.transaient.proider.net.websockt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class St implements Serializable {
    private boolean partial;
    private String sentence;
    /**
     * These are boxed, so a missing key leaves null rather than 0, and callers must check before
     * unboxing.
     */
    private Integer bg;
    private Integer ed;
    private Integer type;
    private boolean seg;
    /**
     * Primitive, so an absent segId reads as 0.
     */
    private int segId;
    private List<W> ws;
    private String speaker = "";
    /**
     * St has a no-argument constructor, so Gson runs these initializers, and a message without
     * speaker fields still reads "" and "-1".
     */
    private String speakerId = "-1";
    /**
     * Gson reads any of audioDirection, audio_direction or AudioDirection, and writes
     * audioDirection.
     */
    @SerializedName(alternate = {"audio_direction","AudioDirection"},value = "audioDirection")
    private String audioDirection = "";

    public String getAudioDirection() {
        return audioDirection;
    }

    public Integer getBg() {
        return bg;
    }

    public Integer getEd() {
        return ed;
    }

    public int getSegId() {
        return segId;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public Integer getType() {
        return type;
    }

    public List<W> getWs() {
        return ws;
    }

    public boolean isPartial() {
        return partial;
    }

    public boolean isSeg() {
        return seg;
    }

    /**
     * Gson sets fields directly rather than through setters, so this null-to-empty guard covers
     * only code that calls it. A JSON null still leaves the field null.
     */
    public void setAudioDirection(final String audioDirection) {
        this.audioDirection = audioDirection == null ? "" : audioDirection;
    }

    public void setBg(final Integer bg) {
        this.bg = bg;
    }

    public void setEd(final Integer ed) {
        this.ed = ed;
    }

    public void setPartial(final boolean partial) {
        this.partial = partial;
    }

    public void setSeg(final boolean seg) {
        this.seg = seg;
    }

    public void setSegId(final int segId) {
        this.segId = segId;
    }

    public void setSentence(final String sentence) {
        this.sentence = sentence;
    }

    public void setSpeaker(final String speaker) {
        this.speaker = speaker;
    }

    public void setSpeakerId(final String speakerId) {
        this.speakerId = speakerId;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setWs(final List<W> ws) {
        this.ws = ws;
    }
}
