/*
 * A zero-argument lambda whose return value is fixed by its kind, with a shared instance for the
 * Unit case.
 */
package app.aichat.scene

/** 返回固定结果：kind 为 0 时返回 Unit，否则返回 false。 */
public class ConstantResultLambda(private val kind: Int) : Function0<Any> {
  override fun invoke(): Any {
    return when (kind) {
      0 -> Unit
      else -> false
    }
  }

  public companion object {
    public val EMPTY: ConstantResultLambda = ConstantResultLambda(0)
  }
}
