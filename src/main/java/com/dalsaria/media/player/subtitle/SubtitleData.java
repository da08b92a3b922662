package com.dalsaria.media.player.subtitle;

/**
 * One decoded subtitle as the player hands it on: its type, its time span in microseconds, its
 * bytes, and the place on screen an image subtitle takes.
 */
public class SubtitleData {
    private int type;
    private long startTimeUs;
    private long endTimeUs;
    private byte[] data;
    private int x;
    private int y;
    private int width;
    private int height;

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    public void setEndTimeUs(long endTimeUs) {
        this.endTimeUs = endTimeUs;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
