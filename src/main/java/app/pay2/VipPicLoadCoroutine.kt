/*
 * Downloads each picture URL as an original-size bitmap through Glide, blocking on each request in
 * turn on the calling thread, then passes every result to ShowPayPicsCoroutine on the main thread.
 */
package app.pay2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.galtavo.transaient.ui.pay.VipListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 定义协程辅助函数
suspend fun CoroutineScope.vipPicLoadCoroutine(picUrls:List<String>,fragment:VipListFragment) {

    // 先依次加载全部图片，每张的结果（成功或失败）单独保存
    val wrappers = picUrls.map { url ->
        try {
            Result.success(
                Glide.with(fragment.requireContext())
                    .asBitmap()
                    .load(url).submit(
                        SIZE_ORIGINAL, SIZE_ORIGINAL
                    ).get()
            )
        } catch (e:Throwable) {
            // A failed load reaches the display step as null, so one bad URL doesn't stop the
            // others.
            Result.failure(e)
        }
    }

    wrappers.forEach {
        withContext(Dispatchers.Main){
            //主线程解耦 赋值view
            app.pay2.ShowPayPicsCoroutine(it.getOrNull(), fragment, null).invokeSuspend(Unit)
        }
    }
}
