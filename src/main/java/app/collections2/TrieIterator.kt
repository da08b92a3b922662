/*
 * Walks a trie depth-first and yields one value per data entry, keeping one cursor per level in
 * nodePath. Construction points the root cursor at the node and moves to the first leaf. next()
 * reads from the cursor at currentIndex and then calls advance(), which goes up a level whenever
 * one is used up.
 */
package app.collections2

internal abstract class TrieIterator<K, V, T>(
    node: ClassicDeviceRemovedEvent<K, V>,
    path: Array<ActivationStyle<K, V, T>>
) : Iterator<T> {

    val nodePath = path
    /**
     * Level of nodePath whose cursor holds the next value.
     */
    var currentIndex = 0
    var hasMore = true

    init {
        val ktx = nodePath[0]
        // The first argument is twice the bitmap's bit count, so bitmap 0b1011 gives 6 data slots;
        // slots after those hold child nodes.
        ktx.reset(Integer.bitCount(node.bitmap) * 2, 0, node.buffer)
        currentIndex = 0
        advance()
    }

    fun advance() {
        val startIdx = currentIndex
        val startKtx = nodePath[startIdx]

        // The current cursor still has unread data, so no move is needed.
        if (startKtx.index < startKtx.dataSize) {
            return
        }

        for (idx in startIdx downTo 0) {
            var leafIdx = seekLeaf(idx)

            // This level has no data left and its current child gave no leaf, so step past that
            // child and try the next one.
            if (leafIdx == -1) {
                val ktx = nodePath[idx]
                if (ktx.index < ktx.buffer.size) {
                    ktx.index += 1
                    leafIdx = seekLeaf(idx)
                }
            }

            if (leafIdx != -1) {
                currentIndex = leafIdx
                return
            }

            // This level is used up, so move the parent past the child just finished and clear
            // this level with the EMPTY buffer.
            if (idx > 0) {
                nodePath[idx - 1].index += 1
            }
            nodePath[idx].reset(0, 0, ClassicDeviceRemovedEvent.EMPTY.buffer)
        }

        // No level from currentIndex up to the root produced a leaf.
        hasMore = false
    }

    /**
     * Returns the first level at or below idx with unread data, going down through the child at
     * each cursor, or -1 if there is none.
     */
    fun seekLeaf(idx: Int): Int {
        val ktx = nodePath[idx]

        if (ktx.index < ktx.dataSize) {
            return idx
        }

        if (ktx.index < ktx.buffer.size) {
            // Every slot from the data size onward is treated as a child node.
            val child = ktx.buffer[ktx.index] as ClassicDeviceRemovedEvent<K, V>

            // 到达最深一层时按整个缓冲区遍历
            if (idx == 6) {
                // This needs nodePath to hold at least eight cursors.
                nodePath[idx + 1].reset(child.buffer.size, 0, child.buffer)
            } else {
                nodePath[idx + 1].reset(Integer.bitCount(child.bitmap) * 2, 0, child.buffer)
            }

            return seekLeaf(idx + 1)
        }

        return -1
    }

    override fun hasNext(): Boolean = hasMore

    override fun next(): T {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // The value is read before advance() moves to the next leaf.
        val value = nodePath[currentIndex].next()
        advance()
        return value
    }
}
