package com.clj.fastble.data;

/** Stand-in for FastBle (not served by any registry): whether a scan is running. */
public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
