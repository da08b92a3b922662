package text.regex

/**
 * Mappers turning lines and char sequences into strings.
 */
internal object StringMapper {
    /**
     * Both mappers keep the text as it is; only the type becomes String.
     */
    val LINE_IDENTITY: (String) -> String = { line -> line }
    val TO_STRING: (CharSequence) -> String = { it.toString() }
}
