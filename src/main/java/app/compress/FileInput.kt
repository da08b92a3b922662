package app.compress

/** One image file that a FileSaveTask compresses; [type] 1 is a local file path. */
class FileInput(val path: String, val type: Int)
