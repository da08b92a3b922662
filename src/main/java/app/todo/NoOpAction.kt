package app.todo

/**
 * Action that does nothing.
 */
object NoOpAction : Function0<Unit> {
    /**
     * The body is empty, so calling this has no effect.
     */
    override fun invoke() {
    }
}
