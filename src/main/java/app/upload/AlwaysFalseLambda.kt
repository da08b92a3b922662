/*
 * A predicate that returns false for every integer it is given.
 */
package app.upload

object AlwaysFalseLambda : (Int) -> Boolean {
    override fun invoke(value: Int): Boolean = false
}
