package app.interpretation2

/**
 * Callback that takes a number and ignores it; [kind] only tells the two
 * shared instances apart.
 */
internal class IntegerConsumerLambda(private val kind: Int) :
    Function1<Number, Unit> {
    override fun invoke(anyData: Number) {
        when (kind) {
            // Both branches only convert the value and drop the result, so kind changes nothing.
            0 -> anyData.toInt()
            else -> anyData.toInt()
        }
    }

    companion object {
        val INTEGER_CONSUMER = IntegerConsumerLambda(0)
        val INTEGER_CONSUMER_ALT = IntegerConsumerLambda(1)
    }
}
