package app.network

import java.io.IOException

/** A request that failed on the network; toAppException turns it into a NetworkException. */
class NetworkFailureException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
