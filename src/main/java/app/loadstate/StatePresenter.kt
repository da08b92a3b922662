/*
 * Shows a page's load state. Events reach showView through the observer, and showView sends each
 * one, by its type, to the empty, error, loading, success or extra-page handler. Each handler asks
 * the registered GammaLoader to show a state class. Most also store the event as a tag on the
 * loader's layout, so a reload can hand that event back to reloadCallback. Register with
 * registerLoadSir or registerLoadSirByView first: until then loadSir is null, the loader calls do
 * nothing, and stateCallback can still fire. Open hooks let subclasses react to the views that are
 * shown.
 */
package app.loadstate

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.galtavo.transaient.error.isNetError
import app.gamma.load.GammaLoader
import com.zenderex.gamma.callback.Callback
import com.zenderex.gamma.callback.SuccessCallback
import com.zenderex.gamma.core.LoadSir
import app.insets.getActivity
import loading.LoadingStyle
import app.ui.click.EmptyLayoutState
import app.ui.click.ErrorDialogState
import app.ui.click.ErrorLayoutViewBinder
import app.ui.click.LoadingLayoutState
import app.ui.click.LoginLayoutState
import app.ui.click.PaySuccessLayoutState
import app.ui.click.SearchEmptyLayoutState
import app.ui.click.SubmitProblemLayoutState
import app.ui.click.TranscriptionErrorLayoutState
import app.ui.click.TranscriptionErrorRetryState
import app.ui.click.WordsEmptyLayoutState
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.talrefen.base.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.zenderex.loading.dialog.LoadingDialog

open class StatePresenter : PageStateHost {

    @JvmField
    protected var loadSir: GammaLoader? = null

    /**
     * The default observer casts each value to MivoViaEvent, so a value of any other type throws
     * ClassCastException. setObserver can replace it.
     */
    private var pageObserver: Observer<Any?> = Observer { showView(it as MivoViaEvent) }

    override fun getObserver(): Observer<*> = pageObserver

    @Suppress("UNCHECKED_CAST")
    override fun setObserver(observer: Observer<*>) {
        // The cast is unchecked, so an observer of another value type fails only when a value
        // reaches it.
        pageObserver = observer as Observer<Any?>
    }

    /**
     * Receives the state event after the empty, extra and success pages are shown.
     */
    @JvmField
    var stateCallback: ((Any) -> Unit)? = null

    /**
     * Invoked with the tagged event when a reload is triggered on a layout registered through
     * registerLoadSirByView.
     */
    var reloadCallback: ((Any?) -> Unit)? = null

    override fun showEmptyPage(emptyPage: EmptyPageState?) {
        ThreadUtils.runOnUiThread {
            // The `!!` throws inside the posted block if `emptyPage` is null, on the UI thread, not
            // at the caller. A page with no loader registered shows nothing. A search's empty state
            // has its own page; any other shows the empty layout, whose TitleListener sets the title
            // and hands the view to onEmptyPageShown.
            if (emptyPage is SearchEmptyState) {
                loadSir?.showDefaultState(SearchEmptyLayoutState::class.java)
            } else {
                loadSir?.showState(EmptyLayoutState::class.java, TitleListener(emptyPage!!, this))
            }
            // The callback gets EmptyState2 wrapping the state, in both the search case and the
            // plain empty case.
            stateCallback?.invoke(EmptyState2(emptyPage))
        }
    }

    open fun onEmptyPageShown(type: EmptyPageState, view: View) {
    }

    /**
     * Shows the state first, then tags the layout; the reload listener reads that tag back.
     */
    override fun showView(page: Class<*>, m: MivoViaEvent) {
        loadSir?.showDefaultState(page)
        loadSir?.layout?.setTag(R.id.state_page_tag, m)
    }

    /**
     * Passes the bundle straight to the layout's showCallback. The cast is unchecked, so page is
     * assumed to be a Callback subclass.
     */
    override fun showView(page: Class<*>, m: MivoViaEvent, bundle: Bundle) {
        @Suppress("UNCHECKED_CAST")
        loadSir?.layout?.showCallback(page as Class<out Callback>, bundle)
        loadSir?.layout?.setTag(R.id.state_page_tag, m)
    }

    /**
     * Each branch unwraps type with !!, so an event that carries a null type throws a
     * NullPointerException here.
     */
    override fun showView(page: MivoViaEvent) {
        when (page) {
            is EmptyState2 -> {
                showEmptyPage(page.type!!)
            }

            is ErrorState -> {
                showError(page.type!!)
            }

            is LoadingState -> {
                showLoading(page.type!!)
            }

            is SuccessState -> {
                showSuccess()
            }
            is ExtraState -> {

                showExPage(page.data)

            }
        }

        // These are checked after the type dispatch, by equality rather than by type. INSTANCE
        // finishes the hosting activity, and OTHER_INSTANCE dismisses the loading dialog.
        if (page == DefaultState.INSTANCE) {
            showFinish()
        } else if (page == DefaultState.OTHER_INSTANCE) {
            cancelLoading()
        }
    }

    override fun cancelLoading() {
        LoadingDialog.dismiss()
    }


    /**
     * Stores both callbacks through unchecked casts to Unit-returning types, then goes through the
     * open setLoadSir, so subclasses can intercept the loader.
     */
    override fun registerLoadSir(
        mLoadSir: GammaLoader,
        c: ((Any?) -> Any?)?,
        b: ((Any?) -> Any?)?
    ) {
        this.reloadCallback = b as ((Any?) -> Unit)?
        this.stateCallback = c as ((Any) -> Unit)?
        setLoadSir(mLoadSir)
    }

    open fun onViewAttached(view: View) {

    }

    override fun registerLoadSirByView(
        view: Any,
        c: ((Any?) -> Any?)?,
        b: ((Any?) -> Any?)?
    ) {

        // The callbacks are stored here and then stored again when registerLoadSir is called
        // below.
        this.reloadCallback = b as ((Any?) -> Unit)?
        this.stateCallback = c as ((Any) -> Unit)?
        try {

            // A reload hands the event that the page's tag holds to reloadCallback.
            val service = LoadSir.getDefault().register(view) {
                val event = this.loadSir?.layout?.getTag(R.id.state_page_tag) as? MivoViaEvent
                if (event != null) reloadCallback?.invoke(event)
            }
            // Wraps the load layout of the registered service in a new GammaLoader, which the
            // reload listener above reads through this.loadSir.
            var loadSir = GammaLoader().apply { layout = service.loadLayout }

            registerLoadSir(loadSir, c, b)


        } catch (e: Exception) {

            // A failed registration is only printed. The callbacks are already set, but loadSir
            // keeps its earlier value, which may be null.
            e.printStackTrace();
        }
    }


    open fun setLoadSir(mLoadSir: GammaLoader) {
        loadSir = mLoadSir
    }

    open fun onExPageShown(extra: ExtraState?, view: View) {
    }

    open fun onExPageRecycled(extra: ExtraState?, view: View) {
    }


    override fun showError(error: ErrorPageState?) {

        Log.e("showError", "type:${error}")

        // The tag is written before the branch is chosen, so a reload gets this ErrorState in
        // every case.
        loadSir?.layout?.setTag(R.id.state_page_tag, ErrorState(error))
        when (error) {
            is NetError -> {
                ThreadUtils.runOnUiThread({

                    //网络异常
                    ErrorRetryTask(this, error, 0).run()

                })
            }

            is ErrorInfo -> {
                // An ErrorInfo whose cause is a network error goes to showNetError. That path
                // hands null, not the error, to ErrorRetryTask, while the tag still holds the
                // ErrorInfo. Any other ErrorInfo, like an unknown type, runs the task with 1.
                if (error.cause?.isNetError() == true) {
                    showNetError()
                } else {
                    ThreadUtils.runOnUiThread({

                        ErrorRetryTask(this, error, 1).run()

                    })
                }
            }

            else -> {
                ThreadUtils.runOnUiThread({

                    ErrorRetryTask(this, error, 1).run()

                })
            }
        }
    }

    /**
     * Sets the title from ErrorInfo.info, using an empty string when info is null. NetError, other
     * error types and non-ErrorLayout views are left unchanged.
     */
    open fun bindErrorView(error: ErrorPageState?, view: View) {

        if (view is ErrorLayout) {
            when (error) {
                is ErrorInfo -> {
                    view.setTitle(error.info ?: "")
                }
                is NetError -> {
                }
            }
        }
    }

    override fun showLoading(loading: LoadingPageState?) {
        when (loading) {
            is app.loadstate.LoadingDialog -> {

                val loadingDialog = LoadingDialog.create(
                    ActivityUtils.getTopActivity(),
                    LoadingStyle.DEFAULT
                )

                // Assumes the DEFAULT style produces a BaseLoadingDialog; any other dialog type
                // throws ClassCastException here.
                val dialog = loadingDialog.dialog as BaseLoadingDialog

                dialog.setTitle(loading.tip)

                loadingDialog.show()
            }

            else -> {
                ThreadUtils.runOnUiThread({

                    // Every other loading state shows the loading layout, handed to onViewAttached,
                    // and records the tag.
                    loadSir?.showState(LoadingLayoutState::class.java, TitleListener(this, loading))
                    loadSir?.layout?.setTag(R.id.state_page_tag, LoadingState(loading))

                })
            }
        }

    }

    /**
     * Logs, then runs the retry task on the UI thread with no error and 0, the same code used for
     * a NetError.
     */
    override fun showNetError() {

        Log.e("showNetError")

        ThreadUtils.runOnUiThread({

            ErrorRetryTask(this, null, 0).run()

        })

    }

    override fun showExPage(page: ExceptionPage) {

        // The tag is written first. The branches below mix type checks with equality checks
        // against singletons, and several of them show nothing.
        loadSir?.layout?.setTag(R.id.state_page_tag, ExtraState(page))
        if (page is ReadyCallback) {
            loadSir?.showDefaultState(LoginLayoutState::class.java)

        } else if (page is NoPermissionCallback) {

            // The description is passed under the key "data". showState with an empty listener
            // then runs for the same class right after.
            loadSir?.layout?.showCallback(
                ErrorLayoutViewBinder::class.java,
                Bundle().apply { putString("data", page.description) }
            )

            loadSir?.showState(ErrorLayoutViewBinder::class.java) { _, view ->

            }

        } else if (page == ColorTemplateTag1.INSTANCE) {

        } else if (page == ColorTemplateTag2.INSTANCE) {

        } else if (page == ConstantCallback.SECOND) {
            // Shows the default state and then shows it again through showState, with a listener
            // that does nothing.
            loadSir?.showDefaultState(PaySuccessLayoutState::class.java)
            loadSir?.showState(PaySuccessLayoutState::class.java) { _, view ->

            }

        } else if (page == CancelCallback.INSTANCE) {

            loadSir?.showDefaultState(TranscriptionErrorRetryState::class.java)

        } else if (page == ConstantCallback.THIRD) {
            loadSir?.showDefaultState(TranscriptionErrorLayoutState::class.java)

        } else if (page == ConstantCallback.FOURTH) {
            loadSir?.showDefaultState(SubmitProblemLayoutState::class.java)

        } else if (page is ActivationStyle) {

        } else if (page is SummarizeErrorCallback) {

        } else if (page is DialogErrorCallback) {

            // The message is passed under the key "data" for the dialog state.
            loadSir?.layout?.showCallback(
                ErrorDialogState::class.java,
                Bundle().apply { putString("data", page.msg) }
            )

        } else if (page == DefaultCallback.INSTANCE) {

        } else if (page == ConstantCallback.FIRST) {
            // Passes no bundle.
            loadSir?.layout?.showCallback(WordsEmptyLayoutState::class.java, null)
        }

        // Runs for every page, including the branches that show nothing, and also when no loader
        // is registered.
        stateCallback?.invoke(ExtraState(page));
    }

    override fun showSuccess() {
        // Like the other methods, this shows nothing when no loader is registered.
        // The content page: registerLoadSirByView wraps the content in the state library's
        // SuccessCallback (MultiTypeWrapper's register held it as DefaultItem).
        loadSir?.layout?.showCallback(SuccessCallback::class.java, null)
        stateCallback?.invoke(SuccessState.INSTANCE);
    }

    override fun showIdle() {

    }

    override fun showFinish() {
        // Finishes the activity found from the layout's context. Nothing happens without a loader,
        // a context or an activity.
        loadSir?.layout?.context?.getActivity()?.finish()
    }

    /**
     * Returns null until a loader has been registered.
     */
    override fun getCurrentPageState(): GammaLoader? = loadSir

}
