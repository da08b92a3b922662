package com.galtavo.transaient.ui.language

import androidx.recyclerview.widget.LinearLayoutManager
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.language3.EarphoneSearchController
import app.language3.LanguageSceneRepository
import app.language3.LanguageSelectHandler
import app.language3.LanguageSelectPredicate
import app.language.LanguageSwitchListener
import app.language3.LanguageViewBindingFactory
import app.language3.OnlineLanguageLoader
import app.language4.MultipleLanguageItemProvider
import app.lifecycle.LifecycleScopes
import app.loadstate.LoadingDefault
import app.player.BluetoothUiHelper
import app.reflect.getStringRes
import com.bumptech.glide.f_2
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.CoroutineErrorHandler
import com.galtavo.transaient.databinding.FragmentOnlineContentBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import unnamed.StringHelper

/**
 * Language list for one scene, with a selector showing the chosen source and target languages.
 * Searching state is only the loading flag kept here.
 */
open class OnlineContentFragment :
    BaseDataBindFragment<FragmentOnlineContentBinding>(LanguageViewBindingFactory.fragmentOnlineContentFactory),
    EarphoneSearchController {

    private val repository = LanguageSceneRepository()
    private val adapter = MultiStateAdapter()
    private val languageList = ArrayList<Any>()

    private var visible = true

    var listener: (
        (
        toLanguage: LanguageBean,
        fromLanguage: LanguageBean
    ) -> Unit
    )? = null
    lateinit var mSceneType: SceneType
    private var fromLanguage: LanguageBean? = null
    private var toLanguage: LanguageBean? = null
    private var model: Int = 0

    /**
     * 当前用户选择的目标语言
     */
    private var targetLanguage: LanguageBean? = null

    /**
     * 当前用户选择的源语言
     */
    private var sourceLanguage: LanguageBean? = null

    /**
     * Reports the flag written by setSearching. Nothing else in this class changes it.
     */
    override fun isSearching(): Boolean {
        return loading
    }

    override fun setSearching(loading: Boolean) {
        this.loading = loading
    }

    private var loading: Boolean = false

    private var orgLanguages: List<LanguageBean> = emptyList()
    /**
     * Starts as the same empty list as orgLanguages. It is replaced only by onSwitchFrom.
     */
    private var targetLanguages: List<LanguageBean> = orgLanguages

    /**
     * Call translation has its own repository query. Every other scene is looked up by its scene
     * code. initData must have set mSceneType first, or this throws.
     */
    open suspend fun loadLanguages() =
        if (mSceneType == SceneType.WelnoVel) {
            repository.getWelnoVelLanguages()
        } else {
            repository.getSceneLanguages(mSceneType.code)
        }

    /**
     * Called on every source or target change. Subclasses may clear more state here.
     */
    open fun reset() {
        repository.reset()
    }

    /**
     * The repository is reset before the selector text changes, so both follow the new source.
     */
    fun setSourceLanguage(target: LanguageBean) {
        sourceLanguage = target
        reset()
        binding.languageSelectView.setSourceLanguage(target.langCn)
    }

    var pendingLanguage: LanguageBean? = null

    /**
     * Throws unless this fragment is hosted inside a LanguageDialog.
     */
    fun dismiss() {
        (parentFragment as LanguageDialog).apply {
            dismiss()
        }
    }


    override fun initData() {
        // "from" uses a hard cast, so a missing or wrong value throws. "to" may be null, and then
        // setListener hides the selector. "model" defaults to 0.
        mSceneType = requireArguments().getString("sceneType").toSceneType()
        fromLanguage = requireArguments().getSerializable("from") as LanguageBean
        toLanguage = requireArguments().getSerializable("to") as? LanguageBean
        model = requireArguments().getInt("model", DEFAULT_INT)
    }

    override fun initView() {
        // The loading state stays visible until the languages arrive.
        registerLoadSirByView(binding.fragmentOnlineContentRoot, null, LanguageSelectPredicate(this, 0))
        showLoading(LoadingDefault)
    }


    override fun loadData() {
        f_2.n0(LifecycleScopes.scopeOf(this), CoroutineErrorHandler(this), 0, OnlineLanguageLoader(this, null), 2)
    }

    override fun setListener() {
        super.setListener()
        // The 200 ms throttle keeps a double tap from dismissing twice.
        binding.dialogLanguageConfirmButton.setThrottledClickListener(200L) {
            dismiss()
        }
        binding.languageSelectView.setOnLanguageSwitchListener(LanguageSwitchListener(this, 0))
        with(binding.languageRecyclerView) {
            adapter = this@OnlineContentFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this@OnlineContentFragment.adapter.register(
                LanguageBean::class.java,
                MultipleLanguageItemProvider(
                    LanguageSelectHandler(this@OnlineContentFragment),
                    LanguageSelectPredicate(this@OnlineContentFragment, 1)
                )
            )
        }


        // The selector shows text only. Call translation labels its sides as the other party and
        // the owner.
        binding.languageSelectView.binding.leftIcon.hideView()
        binding.languageSelectView.binding.rightIcon.hideView()
        if (mSceneType == SceneType.WelnoVel) {
            binding.languageSelectView.binding.leftText.text =
                getStringRes(R.string.tuiroomkit_room_language_other)
            binding.languageSelectView.binding.rightText.text =
                getStringRes(R.string.tuiroomkit_room_language_onwer)
        }
        // The selector is shown only when a "to" language was passed in.
        toLanguage?.let { toLanguage ->
            binding.languageSelectView.showView()
        } ?: run {
            binding.languageSelectView.hideView()
        }
    }

    companion object {
        private const val DEFAULT_INT = 0

        @JvmStatic
        fun OnlineContentFragment.onSwitchTo(value: LanguageBean, toLanguage: LanguageBean) {
            this.targetLanguage = value
            reset()
            binding.languageSelectView.setTargetLanguage(value.langCn)
            if (value.targetLangs.isNullOrEmpty()) return
            val languages = mutableListOf<LanguageBean>().apply {
                addAll(value.targetLangs?.filter { it.isSupportOrgLanguage } ?: emptyList())
            }
            (languages.find { it.langCode == toLanguage.langCode }
                ?: languages.firstOrNull()
                ?: AiModelDefaults.defaultLanguage.let { BluetoothUiHelper.createEnglishLanguage() })
                .let { setSourceLanguage(it) }
            // Stored after the source is set. If the filter removed everything, this list is empty
            // even though English was chosen.
            orgLanguages = languages
        }

        @JvmStatic
        fun OnlineContentFragment.onSwitchFrom(value: LanguageBean, toLanguage: LanguageBean) {
            setSourceLanguage(value)
            val langs = value.targetLangs
            // Without candidates, only the source changes and the previous target stays.
            if (langs.isNullOrEmpty()) {
                Log.e("switchFrom", "switchFrom:${value.targetLangs?.size}")
                return
            }
            val filter = value.targetLangs?.filter { it.isSupportTagetLanguage } ?: emptyList()
            val items = mutableListOf<LanguageBean>().apply {
                addAll(filter)
            }
            val find =
                items.find { it.langCode == toLanguage.langCode } ?: items.firstOrNull()
                ?: AiModelDefaults.defaultLanguage.let { BluetoothUiHelper.createEnglishLanguage() }
            StringHelper.logError("mToLanguage:", find.langCode, "switchFrom")
            targetLanguage = find
            reset()
            binding.languageSelectView.setTargetLanguage(find.langCn)
            targetLanguages = items
        }
    }


}
