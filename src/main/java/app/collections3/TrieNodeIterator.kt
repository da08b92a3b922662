/*
 * Iterates a trie's elements in pre-order without recursion. It keeps one NodeCursor per depth in
 * cursors and the active depth in level. Construction and every next() call advance(), which
 * either positions the active cursor on the next element or clears hasMore, so hasNext() only
 * reads that flag.
 */
package app.collections3

/**
 * 先根 dfs，会根据 data 的子节点，来确定是否继续向下。
 */
internal class TrieNodeIterator(root: TrieNode) : Iterator<Any?> {

    private var level = 0
    /**
     * Grows by one entry whenever descend reaches a new depth and never shrinks. Deeper entries
     * are reused by overwriting their buffer and index.
     */
    private val cursors = arrayListOf(NodeCursor())
    private var hasMore = true

    init {
        val cursor = cursors[0]
        cursor.buffer = root.buffer
        cursor.index = 0
        advance()
    }

    override fun hasNext(): Boolean = hasMore

    override fun next(): Any? {
        if (!hasMore) throw NoSuchElementException()
        val cursor = cursors[level]
        // 返回值不使用
        cursor.isDone()
        val result = cursor.buffer[cursor.index++]
        advance()
        return result
    }

    private fun advance() {
        if (cursors[level].isDone()) {
            return
        }

        // 从当前层级向上回溯
        for (i in level downTo 0) {
            // 尝试1: 看看当前树枝能否继续向下
            var nextLevel = descend(i)

            // 尝试2: 向兄弟走一步，并尝试深入
            if (nextLevel == -1) {
                val current = cursors[i]
                if (current.index < current.buffer.size) {
                    current.index++
                    nextLevel = descend(i)
                }
            }
            if (nextLevel != -1) {
                level = nextLevel
                return
            }

            // Moves the parent past the child node whose buffer is now used up, so the next pass
            // of the loop resumes with that child's sibling.
            if (i > 0) {
                // 不是根节点，上层游标先一步
                cursors[i - 1].index++
            }

            // 回退 level 级别的游标
            val cursor = cursors[i]
            cursor.buffer = TrieNode.EMPTY.buffer
            cursor.index = 0
        }
        hasMore = false
    }

    /** 返回从第 i 层向下可到达的、当前元素为数据的层级，到达不了则返回 -1 */
    private fun descend(i: Int): Int {
        val innerCursor = cursors[i]
        if (innerCursor.isDone()) return i
        val cursor = cursors[i]
        // Stops at an out-of-range slot or at an element that is not a node. Only a TrieNode slot
        // pushes a cursor one level deeper, starting at index 0.
        if (cursor.index >= cursor.buffer.size || cursor.buffer[cursor.index] !is TrieNode) return -1

        var nextLevel = i + 1
        if (nextLevel == cursors.size) {
            // 需要扩容下一层游标了
            cursors.add(NodeCursor())
        }

        // buffer 到下一级
        cursors[nextLevel].buffer = (cursor.buffer[cursor.index] as TrieNode).buffer
        cursors[nextLevel].index = 0

        // 尝试继续深入
        nextLevel = descend(nextLevel)
        return nextLevel
    }
}
