/*
 * Describes a device search filter as a type code plus a target string list. The companion holds
 * the two type codes and a shared default name filter whose targets are null. Its factories copy
 * vararg strings into a new mutable list.
 */
package com.dalsaria.aw01.services.bluetooth.core.search.filter

import java.util.ArrayList

class BluetoothSearchFilter {
    /**
     * Defaults to the name type (1), so the single-argument constructor builds a name filter.
     */
    var filterType = 1
    var targets: MutableList<String>? = ArrayList()

    constructor(filterType: Int, targets: MutableList<String>?) {
        this.filterType = filterType
        this.targets = targets
    }

    constructor(targets: MutableList<String>?) {
        this.targets = targets
    }

    override fun toString(): String {
        return "BluetoothSearchFilter{" +
                "filterType=" + filterType +
                ", targets=" + targets +
                '}'
    }

    companion object {
        const val BLUETOOTH_SEARCH_FILTER_TYPE_NAME = 1
        const val BLUETOOTH_SEARCH_FILTER_TYPE_ADDRESS = 2

        /**
         * A single shared instance with mutable fields, so a change made through it is seen by
         * every holder.
         */
        @JvmField
        val DEFAULT_FILTER_NAME = BluetoothSearchFilter(BLUETOOTH_SEARCH_FILTER_TYPE_NAME, null)

        @JvmStatic
        fun createNamesFilter(vararg targetDeviceAddresses: String): BluetoothSearchFilter {
            return BluetoothSearchFilter(BLUETOOTH_SEARCH_FILTER_TYPE_NAME, mutableListOf(*targetDeviceAddresses))
        }

        @JvmStatic
        fun createAddressFilter(vararg targetDeviceAddresses: String): BluetoothSearchFilter {
            return BluetoothSearchFilter(BLUETOOTH_SEARCH_FILTER_TYPE_ADDRESS, mutableListOf(*targetDeviceAddresses))
        }
    }
}
