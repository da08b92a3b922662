/*
 * Lets the user pick the app's display language from four choices shown in a list, and applies
 * that choice. initView reads the cached language into currentLanguage and fills languageAdapter
 * with languages. Each row is drawn by a LanguageItemBinder that is given the adapter and this
 * activity. applyLanguage takes a chosen language and does the rest: it saves the choice, updates
 * the app-wide language code, drops the global HTTP response cache and sets the locale. If setting
 * the locale succeeds, the task restarts at MainActivity; otherwise only the list's marked row is
 * refreshed.
 */
package com.galtavo.transaient.ui.set.comprehensive

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.utils.AppUtils2
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.talrefen.base.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityAppLanguageBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main.MainActivity
import com.zenderex.atmosphere.protocol.ann.ILanguage
import app.reflect.CompatUtils
import app.setting.AppLanguageBindingInflater
import app.setting.LanguageItemBinder
import java.util.Locale

class AppLanguageActivity : BaseDataBindActivity<ActivityAppLanguageBinding>(AppLanguageBindingInflater){

    companion object {
        /**
         * Choosing the language that is already cached only re-marks it and redraws the list, with
         * nothing saved and no restart. Each redraw goes through runOnUiThread, so it lands on the
         * UI thread whichever thread calls this.
         */
        fun applyLanguage(activity: AppLanguageActivity, language: ILanguage){
            val cacheInterface = ServiceHub.cacheInterface
            val currentLanguage = cacheInterface.getLanguage()
            if (currentLanguage == language) {
                activity.currentLanguage = language
                activity.runOnUiThread {
                    activity.languageAdapter.notifyDataSetChanged()
                }
                return
            }
            // The choice is saved before the locale call, so it stays saved even when that call
            // reports failure.
            cacheInterface.saveLanguage(language)
            ProviderApplicationInfo.language = language.code
            // 清除全局的响应缓存
            ServiceHub.http.general().invalidateGlobalCache()
            // Each named language fills its CompatUtils locale field only while that field is
            // null, so a locale already stored there is kept and used. Auto goes through
            // AppUtils2.resetLocale instead of a fixed locale. isSuccess is whatever the AppUtils2
            // call returns.
            val isSuccess = if (language== ILanguage.Auto){
                AppUtils2.resetLocale(activity)
            }else if (language== ILanguage.Chinese){
                if (CompatUtils.appLocale == null) {
                    CompatUtils.appLocale = Locale.SIMPLIFIED_CHINESE
                }
                AppUtils2.setAppLocale(activity, CompatUtils.appLocale)
            }else if (language== ILanguage.English){
                if (CompatUtils.defaultLocale == null) {
                    CompatUtils.defaultLocale = Locale.ENGLISH
                }
                AppUtils2.setAppLocale(activity, CompatUtils.defaultLocale)
            }else if (language== ILanguage.Japanese){
                if (CompatUtils.fallbackLocale == null) {
                    CompatUtils.fallbackLocale = Locale.JAPANESE
                }
                AppUtils2.setAppLocale(activity, CompatUtils.fallbackLocale)
            }else throw NoWhenBranchMatchedException()
            // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK starts MainActivity in
            // a fresh task and drops the current back stack, using the alpha_in and alpha_out
            // animations.
            if (isSuccess) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
                activity.finish()
                return
            }
            // When the locale call returns false, the language stays saved and only the list's
            // marked row changes.
            activity.currentLanguage = language
            activity.runOnUiThread {
                activity.languageAdapter.notifyDataSetChanged()
            }
        }
        const val defaultFlag: Int = 0
    }


    /**
     * The order here is the order of the rows in the list.
     */
    val languages: List<ILanguage> = listOf(
        ILanguage.Auto,
        ILanguage.Chinese,
        ILanguage.English,
        ILanguage.Japanese,
    )


    override fun initView() {
        binding.toolbar.setup()
        currentLanguage = ServiceHub.cacheInterface.getLanguage()

        languageAdapter = MultiTypeAdapter().also {
            it.register(ILanguage::class.java,
                LanguageItemBinder(it,this))
        }
        binding.rvAppLanguage.layoutManager = LinearLayoutManager(this)
        binding.rvAppLanguage.adapter = languageAdapter

        languageAdapter.setItems(languages)
        languageAdapter.notifyDataSetChanged()
    }


    /**
     * Starts from the cached language when the activity is built and is read again in initView;
     * applyLanguage updates it before each redraw.
     */
    var currentLanguage=ServiceHub.cacheInterface.getLanguage()
    /**
     * Assigned in initView, and applyLanguage uses it, so applyLanguage must not run before
     * initView.
     */
    lateinit var languageAdapter: MultiTypeAdapter

}
