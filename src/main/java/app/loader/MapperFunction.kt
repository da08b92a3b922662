/*
 * Kind 0 turns a number into its unsigned low byte as decimal text, so -1 becomes 255. Kind 1 maps
 * any MatchResult to SPP. Every other kind, including IFACE_KEY's 3, returns IfaceIp.iface.
 */
package app.loader

/** Small value-to-text mappers, shared as single instances selected by [kind]. */
class MapperFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> ((value as Number).toInt() and 0xff).toString()
            1 -> {
                value as MatchResult
                "SPP"
            }
            else -> (value as IfaceIp).iface
        }
    }

    companion object {
        @JvmField
        val UNSIGNED_BYTE = MapperFunction(0)

        @JvmField
        val SPP_LABEL = MapperFunction(1)

        @JvmField
        val IFACE_NAME = MapperFunction(2)

        @JvmField
        val IFACE_KEY = MapperFunction(3)
    }
}
