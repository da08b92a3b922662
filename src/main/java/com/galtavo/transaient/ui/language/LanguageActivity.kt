/*
 * Shows the supported languages as a list of group rows and plain string rows, with a side index
 * of pinyin letters that follows the scroll position. loadData reads the intent extras, builds the
 * group list and the current language from JSON or from the companion's static fields, and hands
 * them to LanguageListLoader in a coroutine. The public suspend request methods forward to one
 * LanguageSceneRepository. Confirming returns the adapter's selected language as JSON in the
 * "data" extra, and the result code tells the caller whether a language was picked.
 */
package com.galtavo.transaient.ui.language

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.databinding.ActivityLanguageBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.google.gson.reflect.TypeToken
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.atmosphere.skin.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.language4.ItemBindingFactory
import app.language4.LanguageGroupBinder
import app.language4.NavigationLanguageBinder
import app.language4.NoTranslationItemProvider
import app.language3.LanguageActivityCallback
import app.language3.LanguageBindingFactory
import app.language3.LanguageIndexScroller
import app.language3.LanguageListLoader
import app.language3.LanguageSceneRepository
import app.loadsir.StatusCallbackBase
import app.loadstate.LoadingDefault
import app.drawable.DrawableBuilder
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener

class LanguageActivity : BaseDataBindActivity<ActivityLanguageBinding>(LanguageBindingFactory.INFLATER, StatusCallbackBase(true)),
    ISetSystemWindow {

    /**
     * One repository instance serves every request method below.
     */
    private val sceneRepository = LanguageSceneRepository()

    @Suppress("UNCHECKED_CAST")
    suspend fun requestTscySupperScene(code: String): List<LanguageBean> {
        return sceneRepository.getTscyScene(code) as List<LanguageBean>
    }

    /**
     * This overload uses the simultaneous interpretation scene code and returns the repository's
     * result without a cast.
     */
    suspend fun requestTscySupperScene() = sceneRepository.getTscyScene(SceneType.SimultaneousInterpretation.code)

    suspend fun requestLyfyAucSupperScene() =
        sceneRepository.getOfflineTranscriptionScene()

    suspend fun requestOfflineTranscriptionScene(scene: String) =
        sceneRepository.getLanguageSceneByName(scene)

    suspend fun requestSupportLanguage(scene: String) =
        sceneRepository.getSupperLanguageGroups(scene)

    suspend fun requestThfySupperScene() =
        sceneRepository.getWelnoVelScene()

    suspend fun requestTimbreLanguage() = sceneRepository.getVoiceNameLangs()

    suspend fun requestTimbreSpeakers(voiceLangCode: String) =
        sceneRepository.getVoiceNameSpeakers(voiceLangCode)

    suspend fun requestYyfySupperScene() =
        sceneRepository.getPhoneticTranslationScene()

    /**
     * Forwards to the repository; this is separate from mAdapter.selectedLanguage, which
     * postResult reads.
     */
    fun selectedLanguage() {
        sceneRepository.selectedLanguage()
    }

    /**
     * Both adapters are public JVM fields, so collaborators given this activity can reach them
     * directly.
     */
    @JvmField
    val mAdapter = SupportAdapter()
    @JvmField
    val mNavigationAdapter = SelectLanguageAdapter()

    override fun initView() {
        binding.recyclerview.run {
            setAdapter(mAdapter)
            layoutManager = LinearLayoutManager(this@LanguageActivity, RecyclerView.VERTICAL, false)
        }

        // The list mixes two item types: SupportLanguageBean group rows and plain String rows. The
        // scroll listener looks only for the group rows.
        mAdapter.register(SupportLanguageBean::class.java, LanguageGroupBinder { inflater, parent -> ItemBindingFactory.supportInflater(inflater, parent!!) })
        mAdapter.register(String::class.java, NoTranslationItemProvider())


        // Loading and error pages are drawn over the root view.
        registerLoadSirByView(binding.root, null, LanguageActivityCallback(this, 0))

        // The navigation holds the index letters as Strings, and they are matched against
        // pinyinIndex while scrolling.
        binding.navigation.isNestedScrollingEnabled = false
        mNavigationAdapter.register(String::class.java, NavigationLanguageBinder())
        binding.navigation.run {
            setAdapter(mNavigationAdapter)
        }

        // The loading page stays up until the loader changes the page state.
        showLoading(LoadingDefault.INSTANCE)

        binding.btnNet.background = DrawableBuilder().apply {
            // A 999pt radius is larger than half of any normal button height, so both ends are
            // fully rounded.
            cornerRadius = AdaptScreenUtils.pt2Px(999.0f).toFloat()
            color = getColor(R.color.colorfillquaternary, null)
        }.build()

        // This is posted so the padding is applied after the view is attached and laid out.
        binding.root.post {
            WindowInsetsUtils.applyBottomPadding(this, binding.recyclerview)
        }

        // This default code is what the caller gets on cancel or back; postResult replaces it with
        // 10 or 100.
        setResult(99)
    }

    override fun loadData() {

        // "type" is required; if it is missing or empty, the activity closes before any loading
        // starts.
        val type = intent.getStringExtra("type") ?: ""
        if (TextUtils.isEmpty(type)) {
            finish()
            return
        }

        val scene = intent.getStringExtra("scene") ?: ""

        // With use_static_data the group list comes from the static companion field. Otherwise it
        // is parsed from the "data" JSON, and bad or missing JSON gives null instead of throwing.
        val useStaticData = intent.getBooleanExtra("use_static_data", false)
        val supportLanguageBeanList: MutableList<SupportLanguageBean>? = if (useStaticData) {
            tempSupportLanguageBeanLists
        } else {
            val childJson = intent.getStringExtra("data")
            if (!TextUtils.isEmpty(childJson)) {
                try {
                    GsonHelper.gson.fromJson(childJson, object : TypeToken<List<SupportLanguageBean>>() {}.type)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

        val languageJson = intent.getStringExtra(LANGUAGE_ACTIVITY_LANGUAGE)
        // A "language" extra is kept only if it parses and has a non-empty langCode. The static
        // tempLanguageBean is used only when that extra is absent or empty, so an invalid extra
        // gives null even with use_static_data.
        val languageBean: LanguageBean? = if (!TextUtils.isEmpty(languageJson)) {
            try {
                val data = GsonHelper.gson.fromJson(languageJson, LanguageBean::class.java)
                if (!TextUtils.isEmpty(data.langCode)) {
                    data
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        } else {
            if (useStaticData) {
                tempLanguageBean
            } else {
                null
            }
        }

        // A failed load shows the error page, whose retry loads again.
        lifecycleScope.launch(ErrorCoroutineExceptionHandler { _, _ -> runOnUiThread { showError(null) } }) {
            // All parsed inputs go to the loader together, and this activity is passed in as its
            // host.
            LanguageListLoader(scene, languageBean, this@LanguageActivity, supportLanguageBeanList, type).load()
        }
    }


    override fun setListener() {
        super.setListener()
        // Cancel finishes with the default result 99 that initView set.
        binding.activityLanguageCancel.setThrottledClickListener(200L) {
            finish()
        }

        binding.activityLanguageSure.setThrottledClickListener(200L) {
            postResult()
        }

        // Index 1 chooses the callback's item selection role, while index 0 is used for the load
        // page.
        mAdapter.onLanguageSelected = LanguageActivityCallback(this, 1)

        // btnNet confirms the same way as the sure button.
        binding.btnNet.setThrottledClickListener(200L) {
            postResult()
        }

        binding.navigation.onMoveClickListener = LanguageIndexScroller(this)

        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // Pick the group whose pinyin index should be highlighted in the side navigation.
                val translateLanguageBean =
                    if (lastVisibleItemPosition == mAdapter.itemCount - 1) {
                        // When the last row is visible, the search runs backward to the nearest
                        // group row, because the final groups can never reach the top. Example:
                        // items [G(A), "x", G(B), "y"] with the last visible row at 3 scan 3, 2
                        // and pick B, even if A's header is still on screen.
                        var support: SupportLanguageBean? = null
                        for (i in lastVisibleItemPosition downTo 0) {
                            val data = mAdapter.items.getOrNull(i)
                            if (data is SupportLanguageBean) {
                                support = data
                                break
                            }
                        }
                        support
                    } else {
                        // Otherwise the search runs forward from the first visible row to the
                        // first group row. With the first visible row at 1 ("x") it passes 1,
                        // reaches G(B) at 2 and highlights B.
                        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                            val adapter = recyclerView.adapter as? MultiTypeAdapter
                                ?: return

                            var t: SupportLanguageBean? = null
                            while (firstVisibleItemPosition < mAdapter.itemCount) {
                                val items = adapter.items
                                val data = items.getOrNull(firstVisibleItemPosition)
                                if (data is SupportLanguageBean) {
                                    t = data
                                    break
                                }
                                firstVisibleItemPosition++
                            }
                            t
                        } else {
                            Log.e("LanguageActivity", "1")
                            null
                        }
                    }

                // If no group is found, the empty string is looked up like any other letter. When
                // no navigation item matches it, the selection stays where it was.
                val select = translateLanguageBean?.pinyinIndex ?: ""
                val navigationPosition =
                    mNavigationAdapter.items.indexOfFirst { it == select }
                if (navigationPosition != -1) {
                    binding.navigation.setSelectItem(navigationPosition)
                }
            }
        })
    }

    /**
     * With no selection, "data" is an empty string and the code is 10; otherwise "data" is the
     * selection as JSON and the code is 100.
     */
    private fun postResult() {
        val intent = Intent()
        Log.e("LanguageActivity", "intent ${mAdapter.selectedLanguage}")
        intent.putExtra(
            "data",
            if (mAdapter.selectedLanguage == null) {
                ""
            } else {
                GsonHelper.gson.toJson(mAdapter.selectedLanguage)
            }
        )

        if (mAdapter.selectedLanguage == null) {
            setResult(10, intent)
        } else {
            setResult(100, intent)
        }
        finish()
    }

    companion object {

        const val SCENE_TRANSLATE = "translate"
        /**
         * This is the intent key for the current language's JSON that loadData reads.
         */
        const val LANGUAGE_ACTIVITY_LANGUAGE = "language"

        /**
         * These are read only when use_static_data is true. This activity never clears them, so
         * they persist across launches until a caller replaces them.
         */
        var tempSupportLanguageBeanLists: MutableList<SupportLanguageBean>? = null
        var tempLanguageBean: LanguageBean? = null
    }
}
