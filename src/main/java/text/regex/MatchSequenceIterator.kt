/*
 * Walks the input of a MatchSource and yields the ranges between successive matches, from
 * startIndex up to the tail after the last match, always at least one range, possibly empty.
 * hasNext and next share one cached result, computed lazily and cleared by next.
 */
package text.regex

class MatchSequenceIterator(
    private val source: MatchSource
) : Iterator<IntRange> {

    private var index = source.startIndex.coerceIn(0, source.input.length)
    private var nextIndex = index
    private var matchCount = 0

    private var pendingMatch: IntRange? = null

    // 状态：-1 没算过，0 没找到，1 找到了
    private var state = -1

    private fun computeNext() {
        // nextIndex 为负表示已经取完
        if (nextIndex < 0) {
            state = 0
            pendingMatch = null
            return
        }

        val limit = source.limit
        // Precedence reads (limit > 0 && ++matchCount >= limit) || ...; with limit 2 the second
        // computation returns the tail, so at most limit ranges come out.
        if (limit > 0 && ++matchCount >= limit || nextIndex > source.input.length) {
            // 已经到底，返回最后一段
            pendingMatch = index..source.input.lastIndex
            nextIndex = -1
        } else {
            val (match, len) = source.nextMatch(source.input, nextIndex) ?: run {
                // 确实没匹配到东西，还是一样，返回最后一段
                pendingMatch = index..source.input.lastIndex
                nextIndex = -1
                state = 1
                return
            }

            pendingMatch = index until match

            // For input "a,b" with ',' at 1 and length 1: range 0..0, then index 2.
            index = match + len
            //如果匹配0个长度（例如匹配空串或用户自定义返回零长度），则取匹配边界下一索引，避免在同一位置重复匹配
            nextIndex = index + if (len == 0) 1 else 0
        }

        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) computeNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = pendingMatch as IntRange
        pendingMatch = null
        state = -1
        return result
    }

}
