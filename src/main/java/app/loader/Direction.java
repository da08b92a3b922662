package app.loader;

/** Which way a logged frame went on the earphone link: sent by the app (TX) or received (RX). */
public enum Direction {
    TX("TX"),
    RX("RX");

    /** The direction as printed in the first row of each log box. */
    public final String label;

    Direction(String label) {
        this.label = label;
    }
}
