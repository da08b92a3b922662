package text.regex

// Function reference to MatchResult.next()
object NextMatchReference {
    /**
     * Yields null when no further match exists, which ends the chain.
     */
    val NEXT: (MatchResult) -> MatchResult? = MatchResult::next
}
