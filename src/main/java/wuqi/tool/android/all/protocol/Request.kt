/*
 * A request whose awaited payload is a byte array.
 */
package wuqi.tool.android.all.protocol

open class Request : RequestData<ByteArray>()
