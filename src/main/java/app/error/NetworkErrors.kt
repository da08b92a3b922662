@file:JvmName("NetworkErrors")

package app.error

/** True when this failure, or what it wraps, is a network failure (see toAppException). */
fun Throwable.isNetworkError(): Boolean = toAppException() is NetworkException || cause?.toAppException() is NetworkException
