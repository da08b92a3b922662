package com.clj.fastble.scan;

/** Stand-in for FastBle (not served by any registry): what a scan looks for and how long it runs. */
public class BleScanRuleConfig {
    private String[] deviceMacs = new String[0];
    /**
     * Kept but never read. Connections here always pass false, unlike FastBle, which connects with
     * this flag.
     */
    private boolean autoConnect;
    private long scanTimeOut = 10_000L;

    public String[] getDeviceMacs() {
        return deviceMacs;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceMac(String... macs) {
            config.deviceMacs = macs == null ? new String[0] : macs;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long millis) {
            config.scanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
