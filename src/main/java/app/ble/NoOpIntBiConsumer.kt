package app.ble

// Ignores both values.
object NoOpIntBiConsumer : (Int, Int) -> Unit {
    /**
     * Returns without side effects, whatever the two values are.
     */
    override fun invoke(a: Int, b: Int) {
    }
}
