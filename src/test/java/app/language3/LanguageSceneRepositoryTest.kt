/*
 * Saves a language list in the cache under "tscy_simple" and reads it back through
 * LanguageSceneRepository using only the scene name.
 */
package app.language3

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The language lists of a scene come from the cache first, under the scene's "_simple" key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageSceneRepositoryTest {
    @Test
    fun aCachedSceneIsServedWithoutARequest() = runBlocking {
        Utils.init(RuntimeEnvironment.getApplication())
        // ServiceHub's cache fields are replaced so the repository and the test share this one
        // cache.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        val english = LanguageBean("英语", "en-US")
        ServiceHub.getCacheInterface().saveRequestLanguageScene("tscy_simple", listOf(english))

        // The lookup by "tscy" finds the list saved under "tscy_simple", and both lookups return
        // it as saved.
        assertEquals(listOf(english), LanguageSceneRepository().getLanguageSceneByName("tscy"))
        assertEquals(listOf(english), LanguageSceneRepository().getTscyScene("tscy"))
    }
}
