package app.filter


class CollectionFilter(private val source: Collection<*>, private val mode: Int) : (Any?) -> Any? {
    /** Mode 1 tests that the element is absent from the source; the other modes test that it is present. */
    private fun matches(e: Any?) = if (mode == 1) !source.contains(e) else source.contains(e)

    /**
     * Modes 0 to 2 return a Boolean membership result. Modes 3 and above trim the passed
     * collection in place and return whether it changed.
     */
    override fun invoke(item: Any?): Any? = when (mode) {
        0, 1, 2 -> matches(item)
        3 -> (item as MutableList<Any?>).retainAll(source)
        else -> (item as MutableSet<Any?>).retainAll(source)
    }
}
