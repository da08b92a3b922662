package app.ble.connect

/** Supplies the current time in milliseconds. */
internal object ClockSupplier : kotlin.jvm.functions.Function0<Any?> {
    /**
     * Narrows the Any? of Function0 to Long: milliseconds since the epoch.
     */
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
