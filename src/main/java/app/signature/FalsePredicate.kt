package app.signature

/**
 * A predicate that rejects every input, for places that need a filter that matches nothing.
 */
internal object FalsePredicate : (Any) -> Boolean {
    override fun invoke(type: Any): Boolean = false
}
