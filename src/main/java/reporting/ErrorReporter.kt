package reporting

/** Reports a failure of the logging itself; it writes to stderr, never back through the log. */
object ErrorReporter {
    @JvmStatic
    fun report(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
