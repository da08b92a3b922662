/*
 * Sealed base with two zero-default offsets; toString prints the subclass name.
 */
package core

sealed class IntPair(
    val offsetX: Int = 0,
    val offsetY: Int = 0,
){
    override fun toString(): String {
        return this::class.simpleName ?:""
    }
}
