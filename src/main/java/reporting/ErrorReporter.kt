package reporting

/**
 * Takes a throwable that a log output threw, so that one failing output does not stop the others.
 */
object ErrorReporter {
    @JvmStatic
    fun report(t: Throwable) {
        t.printStackTrace()
    }
}
