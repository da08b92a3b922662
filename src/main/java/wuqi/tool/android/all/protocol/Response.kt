/*
 * A result holder: success means code equals the success byte, which is 0 unless given, and code
 * starts at -1, so a new response is not a success.
 */
package wuqi.tool.android.all.protocol

class Response<T> {
    var code = -1
    var message = ""
    var response: T? = null
    private var successCode: Byte = 0
    val success get() = code == successCode.toInt()

    constructor(successCode: Byte) {
        this.successCode = successCode
    }

    constructor()

    override fun toString(): String {
        return "code=${code},message=${message},response=${response}"
    }
}
