/*
 * A callback that accepts any value, including null, and does nothing with it.
 */
package app.aichat.scene

public object EventIgnoreLambda : Function1<Any?, Unit> {
  override fun invoke(it: Any?) {
  }
}
