package app.aichat.scene

import app.loadstate.MivoViaEvent

/**
 * Accepts every event and does nothing, for callers that require a handler.
 */
public object EventIgnoreLambda : Function1<MivoViaEvent, Unit> {
  override fun invoke(it: MivoViaEvent) {
  }
}
