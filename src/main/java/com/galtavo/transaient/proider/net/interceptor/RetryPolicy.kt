/*
 * Holds the retry cap a request carries as a tag; it is three unless set.
 */
package com.galtavo.transaient.proider.net.interceptor

data class RetryPolicy(val maxRetries: Int = 3)
