/*
 * Holds four millisecond timing values for the Bluetooth service, which come either from Builder
 * or from the shared default instance. Out-of-range inputs fall back to the defaults in the
 * constructor itself, so every instance carries values inside the accepted ranges whichever way it
 * was made.
 */
package com.dalsaria.aw01.services.bluetooth.core.config

/**
 * 蓝牙服务可调参数。
 */
class BluetoothServiceConfig private constructor(
    scanPeriodMs: Long,
    bleScanThrottleMs: Long,
    discoveryThrottleMs: Long,
    boundTimeoutMs: Long,
) {
    /**
     * Zero or negative falls back to the default, so scanPeriodMs(0) gives 20000. The bound
     * timeout follows the same rule.
     */
    val scanPeriodMs: Long = if (scanPeriodMs <= 0L) DEFAULT_SCAN_PERIOD_MS else scanPeriodMs
    /**
     * The two throttles accept 0 and only fall back when negative: bleScanThrottleMs(-1) gives
     * 5000, while 0 stays 0.
     */
    val bleScanThrottleMs: Long =
        if (bleScanThrottleMs < 0L) DEFAULT_BLE_SCAN_THROTTLE_MS else bleScanThrottleMs
    val discoveryThrottleMs: Long =
        if (discoveryThrottleMs < 0L) DEFAULT_DISCOVERY_THROTTLE_MS else discoveryThrottleMs
    val boundTimeoutMs: Long =
        if (boundTimeoutMs <= 0L) DEFAULT_BOUND_TIMEOUT_MS else boundTimeoutMs

    /**
     * Starts from the defaults, so any field left unset keeps its default; each setter returns the
     * same Builder for chaining.
     */
    class Builder {
        private var scanPeriodMs: Long = DEFAULT_SCAN_PERIOD_MS
        private var bleScanThrottleMs: Long = DEFAULT_BLE_SCAN_THROTTLE_MS
        private var discoveryThrottleMs: Long = DEFAULT_DISCOVERY_THROTTLE_MS
        private var boundTimeoutMs: Long = DEFAULT_BOUND_TIMEOUT_MS

        fun scanPeriodMs(ms: Long) = apply { scanPeriodMs = ms }

        fun bleScanThrottleMs(ms: Long) = apply { bleScanThrottleMs = ms }

        fun discoveryThrottleMs(ms: Long) = apply { discoveryThrottleMs = ms }

        fun boundTimeoutMs(ms: Long) = apply { boundTimeoutMs = ms }

        /**
         * No checks run here; the constructor replaces out-of-range values, so any raw value may
         * be set on the Builder.
         */
        fun build(): BluetoothServiceConfig = BluetoothServiceConfig(
            scanPeriodMs,
            bleScanThrottleMs,
            discoveryThrottleMs,
            boundTimeoutMs,
        )
    }

    companion object {
        /** 默认扫描周期（毫秒）。 */
        const val DEFAULT_SCAN_PERIOD_MS: Long = 20_000L
        const val DEFAULT_BLE_SCAN_THROTTLE_MS: Long = 5_000L
        const val DEFAULT_DISCOVERY_THROTTLE_MS: Long = 10_000L
        const val DEFAULT_BOUND_TIMEOUT_MS: Long = 30_000L

        /**
         * A single immutable instance that getDefault returns each time, rather than building a
         * new object.
         */
        private val DEFAULT: BluetoothServiceConfig = BluetoothServiceConfig(
            DEFAULT_SCAN_PERIOD_MS,
            DEFAULT_BLE_SCAN_THROTTLE_MS,
            DEFAULT_DISCOVERY_THROTTLE_MS,
            DEFAULT_BOUND_TIMEOUT_MS,
        )

        @JvmStatic
        fun getDefault(): BluetoothServiceConfig = DEFAULT

        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
