package app.permission

import com.bumptech.glide.f_2
import app.utils.a0_2

/** 等到 PermissionRequester.requesting 为 false 后再执行 block，并返回其结果 */
suspend fun <T> a0_2.pollUmid(block: suspend a0_2.() -> T): T {
    // No upper bound: block waits as long as requesting stays true.
    while (PermissionRequester.requesting) {
        f_2.B(100L)
    }
    return block(this)
}
