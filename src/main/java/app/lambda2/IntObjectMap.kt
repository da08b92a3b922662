package app.lambda2

/** Int keys kept sorted, which may repeat, beside their values; the first [size] entries are in use. */
class IntObjectMap<V> {
    var keys: IntArray = IntArray(0)
    var values: Array<Any?> = arrayOfNulls(0)
    var size: Int = 0
}
