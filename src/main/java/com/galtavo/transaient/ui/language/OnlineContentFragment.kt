/*
 * Shows a page where a source and a target language are picked from online lists, and sends the
 * confirmed pair to listener. initData reads the scene type and the from/to languages from the
 * arguments. initView shows the loading page, and loadData runs OnlineLanguageLoader in the
 * lifecycle scope, turning any failure into the error page. setListener wires the confirm button,
 * the selector's switch listener and the list adapter. onSwitchTo and onSwitchFrom each change one
 * side of the pair and pick a fitting language for the other side, and every such change resets
 * the shared repository.
 */
package com.galtavo.transaient.ui.language

import androidx.recyclerview.widget.LinearLayoutManager
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.language3.EarphoneSearchController
import app.language3.LanguageSceneRepository
import app.language3.LanguageSelectHandler
import app.language3.LanguageSelectPredicate
import app.language3.ContentLanguageSwitchListener
import app.language3.LanguageViewBindingFactory
import app.language3.OnlineLanguageLoader
import app.language4.MultipleLanguageItemProvider
import app.lifecycle.LifecycleScopes
import app.loadstate.LoadingDefault
import app.player.BluetoothUiHelper
import app.reflect.getStringRes
import kotlinx.coroutines.launch
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.databinding.FragmentOnlineContentBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import unnamed.StringHelper
import com.blankj.utilcode.util.ThreadUtils

open class OnlineContentFragment :
    BaseDataBindFragment<FragmentOnlineContentBinding>({ inflater, container -> LanguageViewBindingFactory.fragmentOnlineContentFactory(inflater, container) as FragmentOnlineContentBinding }),
    EarphoneSearchController {

    val repository = LanguageSceneRepository()
    val adapter = MultiStateAdapter()
    val languageList = ArrayList<LanguageBean>()

    var visible = true

    // The confirm button calls it with sourceLanguage first and targetLanguage second, whatever
    // the parameter names say; the second argument may be null.
    var listener: (
        (
        toLanguage: LanguageBean,
        fromLanguage: LanguageBean?
    ) -> Unit
    )? = null
    // Set in initData; loadLanguages and setListener read it, so reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var mSceneType: SceneType
    var fromLanguage: LanguageBean? = null
    var toLanguage: LanguageBean? = null
    var model: Int = 0

    /**
     * 当前用户选择的目标语言
     */
    var targetLanguage: LanguageBean? = null

    /**
     * 当前用户选择的源语言
     */
    // Its JVM setter is renamed: setSourceLanguage(LanguageBean) below also updates the selector.
    @set:JvmName("assignSourceLanguage")
    var sourceLanguage: LanguageBean? = null

    override fun isSearching(): Boolean {
        return loading
    }

    override fun setSearching(loading: Boolean) {
        this.loading = loading
    }

    private var loading: Boolean = false

    // onSwitchTo replaces this with its filtered candidates, and onSwitchFrom replaces
    // targetLanguages; targetLanguages starts as this same empty list, and later assignments to
    // either leave the other untouched.
    var orgLanguages: List<LanguageBean> = emptyList()
    var targetLanguages: List<LanguageBean> = orgLanguages

    @Suppress("UNCHECKED_CAST")
    open suspend fun loadLanguages() =
        if (mSceneType == SceneType.WelnoVel) {
            repository.getWelnoVelScene()
        } else {
            repository.getLanguageSceneByName(mSceneType.code)
        } as List<LanguageBean>

    open fun reset() {
        repository.reset()
    }

    // Every source change resets the repository before the selector shows the new langCn.
    fun setSourceLanguage(target: LanguageBean) {
        sourceLanguage = target
        reset()
        binding.dialogLanguageMultipleSelectView.setSourceLanguage(target.langCn)
    }

    var pendingLanguage: LanguageBean? = null

    // Throws if the parent fragment is not a LanguageDialog.
    fun dismiss() {
        (parentFragment as LanguageDialog).apply {
            dismiss()
        }
    }


    override fun initData() {
        mSceneType = requireArguments().getString("sceneType").toSceneType()
        // A missing or non-LanguageBean "from" throws here, while "to" falls back to null, which
        // later hides the selector view.
        fromLanguage = requireArguments().getSerializable("from") as LanguageBean
        toLanguage = requireArguments().getSerializable("to") as? LanguageBean
        model = requireArguments().getInt("model", DEFAULT_INT)
    }

    override fun initView() {
        registerLoadSirByView(binding.fragmentOnlineContentRoot, null, LanguageSelectPredicate(this, 0))
        showLoading(LoadingDefault.INSTANCE)
    }


    override fun loadData() {
        // A failed load shows the error page, whose retry loads again.
        LifecycleScopes.scopeOf(this).launch(ErrorCoroutineExceptionHandler { _, _ ->
            ThreadUtils.runOnUiThread { showError(null) }
        }) { OnlineLanguageLoader(this@OnlineContentFragment).load() }
    }

    override fun setListener() {
        super.setListener()
        // Clicks closer together than 200 ms are throttled. With no sourceLanguage nothing is
        // reported, yet the dialog still closes.
        binding.dialogLanguageConfirmButton.setThrottledClickListener(200L) {
            // The confirmed pair goes to the listener before the dialog closes.
            sourceLanguage?.let { listener?.invoke(it, targetLanguage) }
            dismiss()
        }
        binding.dialogLanguageMultipleSelectView.setOnLanguageSwitchListener(ContentLanguageSwitchListener(this, 0))
        with(binding.dialogLanguageRecyclerView) {
            adapter = this@OnlineContentFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Each LanguageBean row is drawn by a MultipleLanguageItemProvider whose clicks go to
            // LanguageSelectHandler.
            this@OnlineContentFragment.adapter.register(
                LanguageBean::class.java,
                MultipleLanguageItemProvider(
                    LanguageSelectHandler(this@OnlineContentFragment),
                    LanguageSelectPredicate(this@OnlineContentFragment, 1)
                )
            )
        }


        binding.dialogLanguageMultipleSelectView.binding.b.hideView()
        binding.dialogLanguageMultipleSelectView.binding.g.hideView()
        // Only the WelnoVel scene relabels the two selector texts with the room-language strings.
        if (mSceneType == SceneType.WelnoVel) {
            binding.dialogLanguageMultipleSelectView.binding.c.text =
                getStringRes(R.string.tuiroomkit_room_language_other)
            binding.dialogLanguageMultipleSelectView.binding.f.text =
                getStringRes(R.string.tuiroomkit_room_language_onwer)
        }
        // The selector view is shown only when a "to" language came in the arguments.
        toLanguage?.let { toLanguage ->
            binding.dialogLanguageMultipleSelectView.showView()
        } ?: run {
            binding.dialogLanguageMultipleSelectView.hideView()
        }
    }

    companion object {
        private const val DEFAULT_INT = 0

        /**
         * Sets the target, resets and shows it, then picks a source among value.targetLangs that
         * pass isSupportOrgLanguage: the one whose langCode matches toLanguage, else the first,
         * else a fresh English bean. Example: targetLangs [en, fr] with fr unsupported and
         * toLanguage ja gives source en. With no targetLangs it returns early and leaves source
         * and orgLanguages unchanged; otherwise the repository is reset twice.
         */
        @JvmStatic
        fun OnlineContentFragment.onSwitchTo(value: LanguageBean, toLanguage: LanguageBean) {
            this.targetLanguage = value
            reset()
            binding.dialogLanguageMultipleSelectView.setTargetLanguage(value.langCn)
            if (value.targetLangs.isNullOrEmpty()) return
            val languages = mutableListOf<LanguageBean>().apply {
                addAll(value.targetLangs?.filter { it.isSupportOrgLanguage() } ?: emptyList())
            }
            (languages.find { it.langCode == toLanguage.langCode }
                ?: languages.firstOrNull()
                ?: AiModelDefaults.currentLanguage.let { BluetoothUiHelper.createEnglishLanguage() })
                .let { setSourceLanguage(it) }
            orgLanguages = languages
        }

        @JvmStatic
        fun OnlineContentFragment.onSwitchFrom(value: LanguageBean, toLanguage: LanguageBean) {
            setSourceLanguage(value)
            val langs = value.targetLangs
            if (langs.isNullOrEmpty()) {
                Log.e("switchFrom", "switchFrom:${value.targetLangs?.size}")
                return
            }
            val filter = value.targetLangs?.filter { it.isSupportTagetLanguage() } ?: emptyList()
            val items = mutableListOf<LanguageBean>().apply {
                addAll(filter)
            }
            val find =
                items.find { it.langCode == toLanguage.langCode } ?: items.firstOrNull()
                ?: AiModelDefaults.currentLanguage.let { BluetoothUiHelper.createEnglishLanguage() }
            StringHelper.logError("mToLanguage:", find.langCode, "switchFrom")
            targetLanguage = find
            reset()
            binding.dialogLanguageMultipleSelectView.setTargetLanguage(find.langCn)
            targetLanguages = items
        }
    }


}
