/*
 * Splits a payload's bytes into fragments of 400 bytes and tracks which fragment is being sent.
 * Subclasses give the byte count in totalDataCount and build the bytes in onCreateDataBytes.
 * getFragmentData cuts one fragment from those bytes, and onIncrement moves currentFragmentIndex
 * forward. Callers step through the fragments by reading currentFragmentData and then calling
 * onIncrement until it returns false.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload

import com.dalsaria.aw01.base.util.BluetoothDataUtil

abstract class BaseFragmentPayloadPackInfo : BasePayloadPackInfo() {

    /* ========================================================= */
    // Fragment info
    /* ========================================================= */
    abstract val totalDataCount: Int
    var currentFragmentIndex = 0

    abstract fun onCreateDataBytes(): ByteArray

    /**
     * Get total data bytes array
     *
     * @return data bytes array
     */
    val totalData: ByteArray
        get() {
            // A count of zero returns an empty array without calling onCreateDataBytes; any other
            // count rebuilds the bytes on every read.
            if (totalDataCount == 0) {
                return ByteArray(0)
            }
            return onCreateDataBytes()
        }

    fun isFirstFragment(): Boolean {
        return currentFragmentIndex == 0
    }

    fun isLastFragment(): Boolean {
        return isLastFragment(currentFragmentIndex)
    }

    fun isLastFragment(fragmentIndex: Int): Boolean {
        // When the data fits in one fragment, every index counts as the last.
        return !isFragments || fragmentCount <= 0 || fragmentIndex == fragmentCount - 1
    }

    // Data is split into fragments of 400 bytes each
    val isFragments: Boolean
        get() = totalDataCount > 400

    val currentFragmentData: ByteArray?
        get() = getFragmentData(currentFragmentIndex)

    fun getFragmentData(fragmentIndex: Int): ByteArray? {
        if (fragmentIndex >= fragmentCount) {
            return null
        }
        // The offset is index × 400, so index 2 starts at byte 800; the last fragment passes -1 as
        // its length instead of 400.
        return BluetoothDataUtil.findBytes(
                totalData,
                fragmentIndex * 400,
                if (isLastFragment(fragmentIndex)) -1 else 400)
    }

    val fragmentCount: Int
        get() {
            val count = totalDataCount
            // A count of 0 or less still gives 1. For 1000 bytes, 1000 / 400 = 2 with a remainder
            // of 200, which gives 3. For 800 bytes it gives 2.
            return if (count <= 0) {
                1
            } else count / 400 + if (count % 400 == 0) 0 else 1
        }

    /**
     * 递增
     */
    fun onIncrement(): Boolean {
        if (!isFragments) {
            return false
        }
        // The index stops at fragmentCount - 1, so a false result means no fragment is left.
        if (currentFragmentIndex < fragmentCount - 1) {
            currentFragmentIndex++
            return true
        }
        return false
    }
}
