package app.instance

/** A log sink with one call per level; [log] writes at the info level. */
interface Logger {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun log(tag: String, msg: String)
}
