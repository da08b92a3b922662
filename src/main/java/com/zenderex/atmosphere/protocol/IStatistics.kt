/*
 * Exposes a non-null statistics id; get() returns an instance whose getter always yields a
 * constant string.
 */
package com.zenderex.atmosphere.protocol

interface IStatistics {
    companion object {
        fun get(): IStatistics = object : IStatistics {

            /**
             * 新用户记录id
             */
            override val statisticsId: String
                get() = ""
        }
    }
    /**
     * 新用户记录id
     */
    val statisticsId: String

}
